/*
 * Connects to Google Play Billing, caches localized prices for the in-app products listed in SKU,
 * and starts purchases. start must run first: it builds the client, whose purchase listener
 * records the premium product in the game's preferences, and then connects; once setup finishes,
 * query fills the price map that getPrice reads. On disconnect, start runs again and builds a
 * fresh client. All state is static, so a single connection serves the whole app.
 */
package fr.telladex.hold_and_drag.utils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import fr.telladex.hold_and_drag.AndroidLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Payment {

    private static AndroidLauncher androidLauncher;
    private static BillingClient billingClient;

    private static Map<String, String> skus = new HashMap<>();

    public static void start(final AndroidLauncher androidLauncher) {
        Payment.androidLauncher = androidLauncher;

        // Only an OK response with a purchase list is handled; each purchase whose ID matches the
        // premium product sets the premium flag and flushes it to storage.
        billingClient = BillingClient.newBuilder(androidLauncher.getContext()).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                if (purchases != null && responseCode == BillingClient.BillingResponse.OK) {
                    Preferences preferences = Gdx.app.getPreferences("hold_and_drag");
                    for (Purchase purchase : purchases) {
                        if (purchase.getSku().equals(SKU.getSku(SKU.PREMIUM))) {
                            preferences.putBoolean("premium", true);
                            preferences.flush();
                        }
                    }
                }
            }
        }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                query();
            }
            @Override
            public void onBillingServiceDisconnected() {
                start(Payment.androidLauncher);
            }
        });
    }

    private static void query() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Every product ID from SKU is requested as a one-time in-app product.
        params.setSkusList(SKU.getSkusList()).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                if (skuDetailsList != null && responseCode == BillingClient.BillingResponse.OK) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        // Keyed by product ID, holding the store's formatted price string.
                        skus.put(skuDetails.getSku(), skuDetails.getPrice());
                    }
                }
            }
        });
    }

    public static String getPrice(fr.telladex.hold_and_drag.utils.SKU sku) {
        String _sku = SKU.getSku(sku);
        if (skus.containsKey(_sku)) {
            return skus.get(_sku);
        }
        // Returned until the price query has answered, or when the product was not found.
        return "-,--";
    }

    public static void purchase(fr.telladex.hold_and_drag.utils.SKU sku) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(SKU.getSku(sku)).setType(BillingClient.SkuType.INAPP).build();
        // Opens the store's purchase screen over the launcher activity; the outcome arrives later
        // through the listener set in start.
        billingClient.launchBillingFlow(androidLauncher, params);
    }
}
