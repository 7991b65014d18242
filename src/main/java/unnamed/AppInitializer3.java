/*
 * Holds a static initialize entry point whose body does nothing.
 */
package unnamed;

import android.app.Application;

public class AppInitializer3 {

  public static void initialize(Application app) {
  }
}
