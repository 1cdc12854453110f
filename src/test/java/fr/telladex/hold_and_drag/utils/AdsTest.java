/*
 * Checks that an interstitial is shown at each game over and that none is shown once premium is
 * set. A CountingAd placed in the GoogleAds singleton counts the shows, and each round is one
 * touch on the game screen.
 */
package fr.telladex.hold_and_drag.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import fr.telladex.hold_and_drag.CountingAd;
import fr.telladex.hold_and_drag.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * A press and release at the same point ends the round at once, as the count after each call
     * shows.
     */
    private static void round(Host host) {
        host.touch(MotionEvent.ACTION_DOWN, 540, 400);
        host.touch(MotionEvent.ACTION_UP, 540, 400);
    }

    @Test
    public void interstitialAtEveryGameOverAndNoneWithPremium() {
        Host host = Host.menu();
        CountingAd ad = new CountingAd(host.launcher);
        GoogleAds.get().interstitial = ad;
        host.tap("Play");
        round(host);
        assertEquals(1, ad.shown);
        host.tap("Try again");
        round(host);
        assertEquals(2, ad.shown);

        // With premium stored the third game over shows no ad and clears the interstitial to null.
        Host.preferences().edit().putBoolean("premium", true).commit();
        host.tap("Try again");
        round(host);
        assertEquals(2, ad.shown);
        assertNull(GoogleAds.get().interstitial);
    }
}
