// Stand-in for the Play billing helper (util.Inventory), which no registry here serves: only what
// Main2Activity calls.
package util;

import java.util.HashMap;
import java.util.Map;

/** The purchases that an inventory query found, by SKU. */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory() {
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
