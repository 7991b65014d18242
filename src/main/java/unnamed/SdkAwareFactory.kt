/*
 * Uses SdkRandom as the scheduler on API 24 or later, reading SDK_INT by reflection; a missing,
 * unreadable or non-positive value also counts as meeting the requirement.
 */
package unnamed

open class SdkAwareFactory : AbstractFactory() {
    internal object SdkVersion {
        @JvmField
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        }.getOrNull().takeIf { (it ?: 0) > 0 }
    }

    // 读取不到 SDK 版本时视为满足要求
    private fun isSdkAtLeast(level: Int): Boolean = SdkVersion.sdkInt?.let { it >= level } ?: true

    override fun createScheduler(): RandomSource {
        return if (isSdkAtLeast(24)) SdkRandom() else super.createScheduler()
    }
}
