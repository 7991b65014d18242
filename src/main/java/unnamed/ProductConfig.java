/*
 * Holds the product id in a volatile static; null is stored as "", so getProductId never returns
 * null.
 */
package unnamed;

/**
 * The product the app currently serves (multi-product builds may switch it).
 */
public final class ProductConfig {
    private static volatile String productId = "";

    private ProductConfig() {
    }

    public static void setProductId(String id) {
        productId = id == null ? "" : id;
    }

    public static String getProductId() {
        return productId;
    }
}
