/*
 * Exposes two device identifiers, each read from DeviceIdProvider on every access.
 */
package unnamed

internal object DeviceIds {
    val deviceId: String
        get() = ServiceLocator2.getService(DeviceIdProvider::class.java).diu

    val androidDeviceId: String
        get() = ServiceLocator2.getService(DeviceIdProvider::class.java).adiu

}
