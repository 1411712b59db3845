package ctrip.android.adlib.ext

/**
 * 扩展工程设置以满足对应需求
 * 1.打印一些ubt埋点
 * 2.相关日志的集成和记录
 * 3.获取一些特定的设备信息
 */
data class ExtOptions(
    //UBT相关扩展
    var ubtExt: UBTExt? = null,
    //Log上报相关扩展
    var logExt: ILogan? = null,
    //特例 appInfo 相关对象
    var appInfoExt: AppInfoExt? = null
)
