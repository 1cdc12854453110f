/*
 * Wraps a single interstitial ad as a singleton built from Start. The constructor requests the
 * first ad and reloads after each close. loadAd shows the ad when one is ready, otherwise starts a
 * load if none is running. Every ad call is posted to the Android UI thread through the launcher.
 */
package fr.telladex.hold_and_drag.utils;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import fr.telladex.hold_and_drag.start.Start;

public class GoogleAds {

    // google ads
    private static GoogleAds googleAds;
    Start start;
    InterstitialAd interstitial;

    public static void create(Start start) {
        googleAds = new GoogleAds(start);
    }

    public static GoogleAds get() {
        return googleAds;
    }

    public GoogleAds(Start start) {

        // create start
        this.start = start;

        // create interstitial
        interstitial = new InterstitialAd(start.androidLauncher);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // on close
        interstitial.setAdListener(new AdListener() {
            // Loading again after a close means the next loadAd call usually finds an ad ready.
            public void onAdClosed() {
                start.androidLauncher.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        interstitial.loadAd(new AdRequest.Builder().build());
                    }

                });
            }

        });

        // load at start
        start.androidLauncher.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                interstitial.loadAd(new AdRequest.Builder().build());
            }

        });

    }

    public void loadAd(){

        // if is premium
        if(Gdx.app.getPreferences("hold_and_drag").getBoolean("premium", false)){
            // Once the premium flag is seen, the interstitial is dropped and stays null, so this
            // instance shows no more ads even if the flag is cleared later.
            interstitial = null;
            return;
        }

        // show ads
        if(interstitial != null) {
            start.androidLauncher.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // show ads
                    if(interstitial.isLoaded()){
                        interstitial.show();
                    }

                    // no loading
                    else if (!interstitial.isLoading()){
                        interstitial.loadAd(new AdRequest.Builder().build());
                    }

                }

            });

        }

    }

}
