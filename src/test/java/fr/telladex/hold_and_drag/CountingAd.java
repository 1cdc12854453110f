// A test's own ad in place of the game's interstitial: always ready, it counts what the game shows.
package fr.telladex.hold_and_drag;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class CountingAd extends InterstitialAd {

    public int shown;

    public CountingAd(Context context) {
        super(context);
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void show() {
        shown++;
    }
}
