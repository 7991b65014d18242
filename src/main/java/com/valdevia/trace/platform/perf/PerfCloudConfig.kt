package com.valdevia.trace.platform.perf

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 采集性能数据的云控配置。
 * **/
@Keep
data class PerfCloudConfig(
    /**
     * 是否开启采集性能数据
     * */
    @SerializedName("enable")
    val enable: Boolean = false,

    /**
     * 采集cpu占用数据配置
     * **/
    @SerializedName("cpu")
    val cpuConfig: CpuConfig = CpuConfig(),

    /**
     * 采集内存占用数据配置
     * **/
    @SerializedName("mem")
    val memConfig: MemConfig = MemConfig()
)
