// Stand-in for the Play billing helper (util.Purchase), which no registry here serves: only what
// Main2Activity calls.
package util;

/** One owned item. */
public class Purchase {
    private final String sku;
    private final String developerPayload;

    /**
     * Takes the SKU directly, whereas the helper's Purchase parses it from the store's purchase
     * JSON.
     */
    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase(sku: " + sku + ", developerPayload: " + developerPayload + ")";
    }
}
