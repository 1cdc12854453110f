// Stands in for the device's EGL check: Robolectric has no EGL natives, and the GL that Host
// hands the game is ES 2.0.
package fr.telladex.hold_and_drag;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
