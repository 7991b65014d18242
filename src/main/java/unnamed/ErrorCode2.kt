/*
 * Pairs each liveness failure with a numeric code and the message text for it. The codes come from
 * two ranges, one from 41000 and one from 1101, and the enum order does not follow the codes.
 */
package unnamed

/**
 * The liveness check's result codes: 0 is a pass, every other code a failure, given back with its
 * message.
 */
enum class ErrorCode2(val code: Int, val message: String) {
    ERROR_USER_CANCEL(41000, "用户取消"),
    ERROR_NO_CAMERA_PERMISSION(41001, "没有相机权限"),
    ERROR_CAMERA(41002, "相机打开失败"),
    ERROR_INIT_SDK(41003, "初始化失败"),
    ERROR_INIT_MODEL(41004, "模型加载失败"),
    ERROR_NO_IMAGE(41005, "未采集到人脸图像"),
    ERROR_TIME_OUT(41007, "检测超时"),
    ERROR_OUT_OF_RECT(41008, "人脸不在检测框内"),
    ERROR_NOT_LIVE(41009, "活体检测未通过"),
    ERROR_NO_FACE(1101, "未检测到人脸"),
    ERROR_MORE_ONE_FACE(1102, "检测到多张人脸"),
    ERROR_ACTION_WRONG(1104, "动作错误")
}
