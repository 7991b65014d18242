/*
 * Writes productId into the save_mult_cp store through the service locator and applies the change
 * at once.
 */
package unnamed;

/**
 * Keeps the product id of the current order in the save_mult_cp preferences, where the map
 * activity reads it back ("productId") on its next start.
 */
public class ProductIdStore {
    public static void save(String productId) {
        ServiceLocator2.getService(PreferenceProvider.class)
                .get(StorageType.save_mult_cp.toString()).putString("productId", productId).apply();
    }
}
