/*
 * Contract that hands out the app's IJ2Context through getMapStateProvider.
 */
package unnamed;

/**
 * The app-level component (a registered service) that gives the app's configuration context.
 */
public interface AppComponent {
    IJ2Context getMapStateProvider();
}
