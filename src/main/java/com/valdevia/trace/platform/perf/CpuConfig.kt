/*
 * Holds Gson-mapped settings for CPU usage sampling: a switch that is off by default and an
 * interval counted in steps of five.
 */
package com.valdevia.trace.platform.perf

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 采集cpu占用数据的配置
 * **/
@Keep
data class CpuConfig(
    /**
     * 是否开启采集cpu占用数据
     * */
    @SerializedName("enable")
    val enable: Boolean = false,

    /**
     * 采集cpu占用数据的时间间隔，即当interval=n时的真实间隔时间为5n
     * */
    @SerializedName("interval")
    val interval: Int = 2
) {
    /**
     * With the default interval of 2, this returns 2 * 5 = 10.
     */
    fun getIntervalTime(): Int {
        return interval * 5
    }
}
