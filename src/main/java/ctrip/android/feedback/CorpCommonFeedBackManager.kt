/*
 * Supplies the default feedback question types as an ordered id-to-label map and sends the
 * selected images' result paths to an upload task, which reports back through the caller's
 * callback.
 */
package ctrip.android.feedback

import com.ctrip.ct.imageloader.imagepicker.event.ImageUploadCallback
import com.ctrip.ct.util.UploadImageTask
import ctrip.android.feedback.model.FeedSelectImageModel

public class CorpCommonFeedBackManager {
    /**
     * 默认的反馈问题类型
     */
    fun getQuestionDefault(): Map<Int, String> = LinkedHashMap<Int, String>().apply{
        put(10, "功能故障")
        put(11, "信息有误")
        put(14, "产品建议")
        put(5, "其它反馈")
    }


    /**
     * 上传图片
     */
    fun upImageToServer(selectImages: MutableList<FeedSelectImageModel>, callback: ImageUploadCallback) {
        // An empty selection returns at once, so the callback is not invoked at all in that case.
        if (!selectImages.isNotEmpty()) {
            return
        }
        var imageList: ArrayList<String> = ArrayList()
        for (model in selectImages) {
            imageList.add(model.resultPath)
        }
        val uploadImageTask = UploadImageTask()
        uploadImageTask.uploadImages(imageList, false, callback)
    }
}
