/*
 * Holds Gson-mapped settings for memory usage sampling: a switch that is off by default, an
 * interval counted in steps of five, and a minimal API level that defaults to 0.
 */
package com.valdevia.trace.platform.perf

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 采集内存占用数据的配置
 * **/
@Keep
data class MemConfig(
    /**
     * 是否开启采集内存占用数据
     * */
    @SerializedName("enable")
    val enable: Boolean = false,

    /**
     * 采集内存占用数据的时间间隔，即当interval=n时的真实间隔时间为5n
     * */
    @SerializedName("interval")
    val interval: Int = 24,

    /**
     * minimal api level
     *  */
    @SerializedName("api_level")
    val apiLevel: Int = 0
) {
    /**
     * With the default interval of 24, this returns 24 * 5 = 120.
     */
    fun getIntervalTime(): Int {
        return interval * 5
    }
}
