/*
 * Lists the loadable component types, each with a string name exposed as a Java field and a
 * priority number. The priority is only a constructor parameter, not a property, so it cannot be
 * read back from an entry. Declaration order does not follow priority: UPGRADE, at 3700, is
 * second.
 */
package unnamed

import kotlin.jvm.JvmField

/**
 * 组件类型枚举
 * 定义所有可加载的组件类型及其优先级
 */
enum class ComponentType(@JvmField val componentName: String, priority: Int) {
    XLOG("xlog", 1200),                      // 日志库
    UPGRADE("upgrade", 3700),                       // 升级服务
    BUNDLE_MIGRATE("bundle_migrate", 1400),
    TOAST("toast", 1500),                    // Toast 组件
    FACE_TENCENT("face_tencent", 3100),      // 腾讯人脸识别
    FACE_ALIYUN("face_aliyun", 3300),        // 阿里人脸识别
    FACE_MEGVII("face_megvii", 3200),        // 旷视人脸识别
    IM("im", 2400),                     // 即时通讯组件
    TTS("tts", 2200),
    CRO("cro", 2500),
    SECURITY("security", 2600),              // 安全组件
    SHARE("share", 3500),                    // 分享组件
    PAY("pay", 3600),                       // 支付组件
    ONE_KEY_LOGIN("onekeylogin", 2700)     // 一键登录组件
}
