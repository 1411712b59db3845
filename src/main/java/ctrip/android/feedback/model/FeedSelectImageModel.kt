/*
 * Holds one selected image's result and original paths, a compression flag and a last-entry flag,
 * all mutable with defaults.
 */
package ctrip.android.feedback.model

class FeedSelectImageModel(resultPath: String = "", originPath: String = "", isCompressed: Boolean = true, isLast: Boolean = false) {
    var resultPath: String = resultPath

    var originPath: String = originPath

    var isCompressed: Boolean = isCompressed

    /**
     * 选中条目是否是最后一个
     */
    var isLast: Boolean = isLast
}
