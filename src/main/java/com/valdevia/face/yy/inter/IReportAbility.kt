/*
 * Reporting hooks supplied by the host: a JSON config, event reporting and file upload with a
 * callback.
 */
package com.valdevia.face.yy.inter

import androidx.annotation.Keep
import java.io.File

@Keep
interface IReportAbility{
    val reportConfig:String?//返回上报配置json字符串

    fun reportData(eventCode:String, json: String)//调用上报,参数包含上报的类型和上报数据json字符串

    fun uploadReportFile(file: File, block: (Int, String, String) -> Unit)//上报文件
}
