/*
 * Checks a first launch: the splash stays up through 2.5 s of real frames, then the Menu shows the
 * title, and the first start stores a 36-character uuid and the default colours that a later
 * launch keeps.
 */
package fr.telladex.hold_and_drag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;


import fr.telladex.hold_and_drag.screens.Load;
import fr.telladex.hold_and_drag.screens.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashThenMenuAndFirstStartPreferences() {
        Host host = new Host();
        host.frame();
        assertTrue(host.start.getScreen() instanceof Load);
        // The splash runs on real time, not on frame count, so run sleeps between frames.
        host.run(2500);
        assertTrue(host.start.getScreen() instanceof Load);
        assertTrue(host.until(() -> host.start.getScreen() instanceof Menu));
        assertTrue(host.texts().contains("Hold & Drag"));

        SharedPreferences preferences = Host.preferences();
        String uuid = preferences.getString("uuid", null);
        assertEquals(36, uuid.length());
        assertEquals("white", preferences.getString("you", null));
        assertEquals("red", preferences.getString("ennemy", null));

        preferences.edit().putString("you", "blue").apply();
        // A fresh activity and game over the same preferences must not reset the uuid or the
        // changed colour.
        new Host();
        assertEquals(uuid, preferences.getString("uuid", null));
        assertEquals("blue", preferences.getString("you", null));
        assertEquals("red", preferences.getString("ennemy", null));
    }
}
