/*
 * Covers the Menu: its texts in drawing order, its 50 moving balls, the Credits page and how it
 * closes, the website dialog, and the rating prompt counted over Menus reached through Play and
 * back.
 */
package fr.telladex.hold_and_drag.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import fr.telladex.hold_and_drag.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuShowsItsButtonsBestScoreAndBalls() {
        // commit writes before the launch reads it.
        Host.preferences().edit().putInt("bestScore", 7).commit();
        Host host = Host.menu();
        assertEquals(Arrays.asList("Hold & Drag", "Play", "Best Score : 7", "Online", "Premium", "Credits"), host.texts());
        Menu menu = (Menu) host.start.getScreen();
        assertEquals(50, menu.circles.size());
        float x = menu.player.x;
        // The dot moves on its own with real time.
        host.run(300);
        assertTrue(menu.player.x != x);
    }

    @Test
    public void creditsWebsiteDialogAndPagesCloseWithXOrATapOutside() {
        Host host = Host.menu();
        host.tap("Credits");
        assertTrue(host.texts().contains("Owner & Developer"));
        // This tap lands on the open page, which stays open, as the taps on its studio button
        // below need.
        host.tap(540, 1200);
        assertTrue(host.start.getScreen() instanceof Menu);

        host.tap("Northwind Studio");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Website", shadowOf(dialog).getTitle());
        // Negative closes the dialog without starting anything; positive then opens the site with
        // a VIEW intent.
        host.click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(host.launcher).getNextStartedActivity());
        host.tap("Northwind Studio");
        host.click(AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(host.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.studio.example/", intent.getDataString());

        host.tap("X");
        assertFalse(host.texts().contains("Owner & Developer"));
        host.tap("Credits");
        // A tap near the bottom, outside the page, closes it like X.
        host.tap(540, 100);
        assertFalse(host.texts().contains("Owner & Developer"));
        host.tap("Play");
        assertTrue(host.start.getScreen() instanceof Game);
    }

    /** Menus after the first, each through Play and back. */
    private static void menus(Host host, int count) {
        // Each pass brings one more Menu.
        for (int i = 0; i < count; i++) {
            host.tap("Play");
            host.tap("<");
        }
    }

    @Test
    public void ratingPromptOnTheSixthMenuAndSixMenusAfterLater() {
        Host host = Host.menu();
        // With the launch Menu, four passes make five Menus and no prompt; the sixth Menu shows
        // it.
        menus(host, 4);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        menus(host, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("What do you think about our game ?", shadowOf(dialog).getTitle());
        host.click(AlertDialog.BUTTON_NEUTRAL);

        // After Later the prompt stays closed for five Menus and returns on the sixth; accepting
        // stores -1 in rate.
        menus(host, 5);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        menus(host, 1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        host.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=fr.telladex.hold_and_drag", shadowOf(host.launcher).getNextStartedActivity().getDataString());
        assertEquals(-1, Host.preferences().getInt("rate", 0));
    }

    @Test
    public void neverStopsTheRatingPrompt() {
        // A stored rate of 0 brings the prompt on the first Menu; Never stores -1 and stops it.
        Host.preferences().edit().putInt("rate", 0).commit();
        Host host = Host.menu();
        host.click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(-1, Host.preferences().getInt("rate", 0));
        menus(host, 6);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(host.launcher).getNextStartedActivity());
    }
}
