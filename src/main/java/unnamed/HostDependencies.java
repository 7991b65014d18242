/*
 * Interface through which the host app hands the security manager its collaborators; each getter
 * returns one service the manager calls into.
 */
package unnamed;

/**
 * What the trip-security manager (SecurityManager) takes from the app that hosts it: city and order
 * state, its config, the audio recorder's hooks, the server requests, its folder, and where its
 * logs and reports go.
 */
public interface HostDependencies {
    CityInfo getCityInfo();

    MemoryConfigSource getMemoryConfigSource();

    EventReporter3 getEventReporter();

    BridgeStorage getCloudConfigStore();

    MapEventCallback getEventCallback();

    DeviceInfo2 getDeviceInfo();

    StateStore getStateStore();
}
