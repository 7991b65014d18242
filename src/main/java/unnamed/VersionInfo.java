/*
 * Holds mutable static strings for version name, build number and code.
 */
package unnamed;

public class VersionInfo {

    public static String versionName = "6.30.0.0012";
    public static String  buildNumber= "6300", versionCode= "060300";
}
