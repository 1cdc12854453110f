/*
 * Maps each constant to a store product ID, a fixed prefix plus the lowercased name, and lists
 * every such ID in declaration order.
 */
package fr.telladex.hold_and_drag.utils;

import java.util.ArrayList;
import java.util.List;

public enum SKU {
    PREMIUM;

    public static String getSku(SKU sku) {
        return "fr.telladex.hold_and_drag." + sku.name().toLowerCase();
    }

    public static List<String> getSkusList() {
        List<String> list = new ArrayList<>();

        for (SKU sku : SKU.values()) {
            list.add(getSku(sku));
        }

        return list;
    }
}
