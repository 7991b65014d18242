/*
 * Tip codes for the detection flow: 0 means no error, negative codes are progress tips and
 * positive codes are errors, each carrying the user text, which may be empty.
 */
package unnamed

/**
 * 动作检测的结果类型，非错误提示码小于0，错误提示码大于0并对应各个类型的错误
 *
 * @param code 错误码
 * @param message 错误信息
 */
 enum class DetectTip(val code: Int, val message: String) {
    /**
     * 无错误
     */
    TIP_NO_ERROR(0, ""),


    //非错误提示 <0
    TIP_START(-1, ""), TIP_FACE_KEEPING(
        -2, "请注视并保持不动"
    ),
    TIP_SUCCESS(-3, "动作正确"),


    //错误提示 >0
    TIP_ERROR_NO_FACE(1, "请将脸部移入圆形框中心"), TIP_ERROR_OUT_OF_DETECTION_RECT(
        2, "请将脸部移入圆形框中心"
    ),
    TIP_ERROR_SINGLE_TIME_OUT(3, ""),

    TIP_ERROR_MORE_ONE_FACE(5, "请确保屏幕内只出现一张人脸"),
    TIP_ERROR_TOO_NEAR(6, "请离远一点"), TIP_ERROR_TOO_FAR(7, "请离近一点"), TIP_ERROR_BODY_SHAKE(
        8, "请摆正头部角度"
    ),

    TIP_ERROR_EYE_CLOSED(9, "请睁大一点眼睛"),

    TIP_ERROR_NOT_LIVE(10, "请确保是本人操作"), TIP_ERROR_CAMERA_ROTATE(
        11, "请旋转屏幕，保持正脸对框"
    ),
    TIP_ERROR_ACTION_WRONG(12, "动作错误");


}
