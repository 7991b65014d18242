/*
 * Holds the fully qualified name of the generated service loader init class.
 */
package unnamed;

public class ServiceLoaderConstants {

    public static final String SERVICE_LOADER_INIT_CLASS = "com.valdevia.router.generated.ServiceLoaderInit";

}
