// Stand-in for the billing library's product details: the store stand-in knows none.
package com.android.billingclient.api;

public interface SkuDetails {

    String getSku();

    String getPrice();
}
