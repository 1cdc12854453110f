// Stand-in for the ads SDK's listener: the one event the game listens to.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
