/*
 * Runs a feedback form where the user picks a question type, writes a description counted out of
 * 400 characters, attaches up to 9 images and enters a phone number or email, then submits it.
 * onCreate reads a CommonFeedbackModel from the intent, builds the views and listeners, and
 * prefills the contact field from SharedPreferences when it was saved within 90 days. Submitting
 * goes through onClick, contentCheckBeforeSubmit, performSubmit, an optional image upload through
 * CorpCommonFeedBackManager, and then sendFeedback. The sendFeedback flag blocks a second submit
 * while one is running. Thumbnails, a full-screen gallery with delete, and the confirmation
 * dialogs all share selectImages, and the dialogs report back through onPositiveBtnClick by tag.
 * On finish, a successful submit saves the contact text, and temporary compressed image files are
 * deleted on an IO thread.
 */
package ctrip.android.feedback.ui

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.ctrip.ct.R
import com.ctrip.ct.common.corp.base.BaseCorpActivity
import com.ctrip.ct.common.corp.config.Config
import com.ctrip.ct.common.corp.shark.CorpShark
import com.ctrip.ct.common.corp.utils.DeviceUtils
import com.ctrip.ct.corpfoundation.ubt.CorpLog
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.corpfoundation.utils.JsonUtils
import com.ctrip.ct.corpfoundation.utils.ThreadUtils
import com.ctrip.ct.corpweb.webmanager.WVLoadMonitor
import com.ctrip.ct.imageloader.imagepicker.event.ImageUploadCallback
import com.ctrip.ct.imageloader.imagepicker.model.ImageUploadBean
import com.ctrip.ct.leoma.model.FrameInfo
import com.ctrip.ct.leoma.model.InitFrame
import com.ctrip.ct.util.FileUtils
import com.ctrip.ct.util.GotoHomeManager
import com.ctrip.ct.util.ImageFilePathUtil
import com.netease.cloudmusic.datareport.inject.EventCollector

import ct.feedback.business.CtripFeedBackManager
import ct.feedback.business.FeedbackBroadcastReceiverHelper
import ct.feedback.business.CtripFeedBackManager.FeedBackListener
import ct.feedback.business.CtripFeedBackManager.FeedBackRequestModel

import ctrip.android.basebusiness.ui.text.CtripEditText
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.basecupui.toast.ToastUtil
import ctrip.android.feedback.CorpCommonFeedBackManager
import ctrip.android.feedback.model.CommonFeedbackModel
import ctrip.android.feedback.model.FeedSelectImageModel
import ctrip.android.feedback.ui.FeedBackOpinionAdapter.FeedOpinionSelectedCallback
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2
import ctrip.base.component.dialog.CtripDialogExchangeModel.CtripDialogExchangeModelBuilder
import ctrip.base.component.dialog.CtripDialogManager
import ctrip.base.component.dialog.CtripDialogType
import ctrip.base.component.dialog.CtripHandleDialogFragmentEvent
import ctrip.base.ui.gallery.GalleryView
import ctrip.base.ui.gallery.GalleryView.GalleryCloseAnimalStartListener
import ctrip.base.ui.gallery.GroupChangeListener
import ctrip.base.ui.gallery.ImageItem
import ctrip.business.pic.album.AlbumCore
import ctrip.business.pic.album.core.AlbumCallback
import ctrip.business.pic.album.core.AlbumConfig
import ctrip.business.pic.album.model.ImagePickerImageInfo
import ctrip.business.pic.album.model.VideoInfo
import ctrip.business.pic.picupload.ImagePickerUtil
import ctrip.foundation.collect.UbtCollectUtils
import ctrip.foundation.imm.CtripInputMethodManager
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.StringUtil

import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Implements the thumbnail-row, dialog, click and touch callbacks itself, so every listener set
 * with this lands in the overrides below.
 */
open class CtripCommonFeedBackActivity : BaseCorpActivity(),
    FeedSelectPicView.FeedItemClickListener, CtripHandleDialogFragmentEvent,
    View.OnClickListener, View.OnTouchListener {

    private lateinit var mCallCenterBtn: ImageView
    private lateinit var submit: TextView
    private lateinit var galleryLayout: View
    private lateinit var galleryTop: View
    private lateinit var selectLayout: LinearLayout
    internal lateinit var submitLayout: RelativeLayout
    private lateinit var questionsRecyclerView: RecyclerView
    private lateinit var mPhoneTagTv: TextView
    private lateinit var mPhoneEmail: CtripEditText
    private lateinit var mContent: EditText
    private lateinit var contentCountText: TextView
    private lateinit var galleryView: GalleryView
    private lateinit var scrollView: NestedScrollView
    private lateinit var feedSelectPicView: FeedSelectPicView

    /**
     * True from the moment performSubmit passes validation until an upload or send callback
     * reports back; onClick ignores submit taps while it is set.
     */
    private var sendFeedback: Boolean = false
    var rootViewVisibleHeight //纪录根视图的显示高度
            = 0
    /**
     * Read by finish to decide whether the contact text should be saved for the next visit.
     */
    private var mSubmit = false /*判断提交是否成功*/
    private lateinit var model: CommonFeedbackModel
    private lateinit var mPreferences: SharedPreferences
    private val manager = CorpCommonFeedBackManager()
    private val chatUrlReceiver = FeedbackBroadcastReceiverHelper(this)
    /**
     * -1 means no question type is picked; contentCheckBeforeSubmit rejects the submit until the
     * opinion adapter callback stores a real id.
     */
    private var mChoiceOpinionId = -1
    private var mChoiceOpinion = ""
    /**
     * Mirrors the content box through its watcher, and is written only while the text is at most
     * 400 characters.
     */
    private var mContentText = ""
    /**
     * Holds the full contact value used for validation and saving; it can differ from what the
     * field shows when a stored phone number is displayed masked.
     */
    private var mPhoneEmailText = ""

    /**
     * Attached images in display order; thumbnails, gallery positions and deletePosition all index
     * into this list.
     */
    private val selectImages: MutableList<FeedSelectImageModel> = ArrayList()
    /**
     * Temporary files made by scaling or by the picker, deleted in finish; being a set, the same
     * path is queued only once.
     */
    private val compressImages: MutableSet<File> = HashSet()

    /**
     * Reused for every gallery opening: initGallery sets the fixed flags once, and galleryImage
     * refills the item list and the start position.
     */
    private var option: GalleryView.GalleryOption = GalleryView.GalleryOption()
    private lateinit var questions: Map<Int, String>

    /**
     * Set by the gallery's page-change callback and read by the top-right delete button to learn
     * which image is showing.
     */
    private lateinit var galleryImageItem: ImageItem /*用于保存当前大图正在预览的图片*/
    /**
     * Index into selectImages of the image waiting for delete confirmation, kept between the tap
     * and the dialog's positive button.
     */
    private var deletePosition = -1
    /**
     * Rebuilt from selectImages each time the gallery opens, so its indexes match the list at that
     * moment.
     */
    private val imageItems: MutableList<ImageItem> = ArrayList()

    override fun generatePageCode(): String {
        return "10650066518"
    }

    /**
     * 点击事件
     *
     * @param view
     */
    override fun onClick(view: View) {
        EventCollector.onViewPreClickedStatic(view)
        // Dispatches by view id; only the chat button, the submit button and the gallery delete
        // button are registered with this listener.
        when (view.id) {
            R.id.call_center_btn -> {
                CtripActionLogUtil.logDevTrace("c_corp_feedback_customer_service", null)
                // The button is shown only when the model has a chat link, and that link is the
                // page opened here.
                val site = model.customerService
                goCustomService(site)
            }
            R.id.feedback_submit -> {
                // A request is already running, so a second tap is only logged and the same form
                // is not sent twice.
                if (sendFeedback) {
                    UbtCollectUtils.collectClick("{}", view)
                    EventCollector.trackViewOnClick(view)
                    return
                }
                // Both early returns repeat the click logging because return skips the tracking
                // calls at the end of the method.
                if (!contentCheckBeforeSubmit()) {
                    UbtCollectUtils.collectClick("{}", view)
                    EventCollector.trackViewOnClick(view)
                    return
                }
                performSubmit()
            }
            R.id.feedback_gallery_top_right -> {
                // itemIdInGroup equals the image's index in selectImages, because galleryImage
                // numbers the items that way.
                if (selectImages.isNotEmpty()) {
                    deletePosition = galleryImageItem.itemIdInGroup
                    tipForDeleteImageDialog(DELETE_TAG_GALLERY)
                }
            }
            else -> {
            }
        }
        UbtCollectUtils.collectClick("{}", view)
        EventCollector.trackViewOnClick(view)
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        try {
            if (view.id == R.id.feedback_content) {
                // When the text box holds more text than fits, the parent NestedScrollView is
                // stopped from taking the drag so the box scrolls itself; control goes back to the
                // parent on ACTION_UP.
                if (canVerticalScroll(mContent)) {
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    if (event.action == MotionEvent.ACTION_UP) {
                        view.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            } else {
                // Touches on the scroll view or the question grid close the keyboard.
                if (view.id != R.id.feedback_content) {
                    hideSoft()
                }
            }
        } catch (e: Exception) {
        }
        // Returning false leaves the event to the view's own handling, so scrolling and taps still
        // work.
        return false
    }

    /**
     * @return 判断EditText是否可以垂直滚动
     */
    private fun canVerticalScroll(editText: EditText): Boolean {
        //滚动的距离
        val scrollY = editText.scrollY
        //控件内容的总高度
        val scrollRange = editText.layout.height
        //控件实际显示的高度
        val scrollExtent: Int = editText.height - editText.compoundPaddingTop -
                (editText.compoundPaddingBottom)
        //控件内容总高度与实际显示高度的差值
        val scrollDifference = scrollRange - scrollExtent
        // Example: content 500 tall in a 300 view with 20 padding top and bottom gives extent 260
        // and difference 240, so scrollY 0 passes because 0 < 239. Content 100 tall gives
        // difference -160, and with scrollY 0 both tests fail.
        return (scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1))
    }

    /**
     * The keyboard is closed before the full-screen gallery covers the form.
     */
    override fun onPicClick(position: Int) {
        hideSoft()
        galleryImage(position)
    }

    override fun onAddClick() {
        doSelectImage()
    }

    /**
     * Only the index is recorded here; the image is removed after the user confirms, in
     * onPositiveBtnClick.
     */
    override fun onCloseClick(position: Int) {
        deletePosition = position
        tipForDeleteImageDialog(DELETE_TAG)
    }

    /**
     * Dialog results arrive here by tag: the leave-page prompt, the delete started from the
     * gallery, and the delete started from a thumbnail.
     */
    override fun onPositiveBtnClick(tag: String) {
        when (tag) {
            CANCEL_TAG -> {
                finish()
            }
            DELETE_TAG_GALLERY -> {
                deleteSelectImage(deletePosition)
                // With no images left the gallery would be empty, so it closes and the form comes
                // back.
                if (selectImages.size == 0) {
                    galleryLayout.visibility = View.GONE
                    submitLayout.visibility = View.VISIBLE
                } else {
                    // 删除以后选中删除位置的前一个
                    var galleryPosition: Int = 0 //删除后预览位置
                    // Example: deleting index 3 reopens the gallery at index 2, while deleting
                    // index 0 reopens it at index 0, which now shows the next image.
                    if (deletePosition > 0) {
                        galleryPosition = deletePosition - 1
                    }
                    if (galleryPosition < selectImages.size) {
                        galleryImage(galleryPosition)
                    }
                }
            }
            DELETE_TAG -> {
                // The thumbnail delete happens while the form is visible, so only the list and its
                // view change.
                deleteSelectImage(deletePosition)
            }
            else -> {
            }
        }
    }

    override fun onNegtiveBtnClick(tag: String) {
    }

    /**
     * 不改布局，设置聊天链接
     */
    fun setChatUrl(chatUrl: String?) {
        CorpLog.d("setChatUrl", chatUrl)
        // A non-empty link updates the model so a later tap on the button opens it, while an empty
        // link hides the button.
        if (!StringUtil.emptyOrNull(chatUrl)) {
            model.customerService = chatUrl
            mCallCenterBtn.visibility = View.VISIBLE
            mCallCenterBtn.setOnClickListener(this)
        } else {
            mCallCenterBtn.visibility = View.GONE
        }
    }

    /**
     * Must run before initView, which reads model and questions. It also sets requireImage to
     * true, so contentCheckBeforeSubmit asks for at least one image.
     */
    private fun initData() {
        // The key equals MODEL_TAG, and the caller must put a CommonFeedbackModel under it.
        model = intent.getSerializableExtra("feedback_model") as CommonFeedbackModel

        /*判断是否有下拉选择问题列表*/
        questions =
            if (model.questions.isEmpty()) {
                manager.getQuestionDefault()
            } else {
                model.questions
            }
        /*得到是否需要选图的判定*/
        model.requireImage = true
    }

    private fun initView() {
        mCallCenterBtn = findViewById(R.id.call_center_btn)
        // The English banner is chosen only when the shared string equals banner_En exactly; the
        // false argument makes the comparison case-sensitive.
        val isBanner_En = "banner_En".equals(CorpShark.getString("key.corp.feedback.banner"), false)
        if (isBanner_En) {
            mCallCenterBtn.setImageResource(R.drawable.banner_en)
        } else {
            mCallCenterBtn.setImageResource(R.drawable.banner)
        }
        /*chatURL为空则直接显示title， 否则显示title+客服按钮*/
        if (TextUtils.isEmpty(model.customerService)) {
            // Without a chat link only the title shows.
            mCallCenterBtn.visibility = View.GONE
        } else {
            /*如果是非中文环境，则不显示客服按钮*/
            val logLanguage = Config.CURRENT_LANGUAGE
            // The button shows only when the current language code contains ch or zh, in any
            // letter case.
            if (!logLanguage.contains("ch", true) && !logLanguage.contains("zh", true)) {
                mCallCenterBtn.visibility = View.GONE
            } else {
                mCallCenterBtn.visibility = View.VISIBLE
                mCallCenterBtn.setOnClickListener(this)
                CtripActionLogUtil.logDevTrace("o_judge_can_use_im", null)
            }
        }
        submit = findViewById(R.id.feedback_submit)
        submit.text = CorpShark.getString("key.corp.feedback.send")
        submitLayout = findViewById(R.id.feedback_submit_layout)
        scrollView = findViewById(R.id.content)

        //内容输入框
        mContent = findViewById(R.id.feedback_content)
        mContent.clearFocus()

        //gallery图片及其布局
        galleryView = findViewById(R.id.feedback_gallery_img)
        galleryLayout = findViewById(R.id.feedback_gallery_layout)
        galleryTop = findViewById(R.id.feedback_gallery_top_right)

        //图片布局
        selectLayout = findViewById(R.id.feedback_select_layout)
        questionsRecyclerView = findViewById(R.id.questions_recycler_view)
        val mQuestionsTv: TextView = findViewById(R.id.tv_questions)
        mQuestionsTv.text = CorpShark.getString("key.corp.feedback.problem")
        galleryTop.setOnClickListener(this)
        submit.setOnClickListener(this)
        contentCountText = findViewById(R.id.feedback_content_count)

        //联系方式
        mPhoneTagTv = findViewById(R.id.feedback_phone_tag_tv)
        mPhoneTagTv.text = CorpShark.getString("key.corp.feedback.contact")
        mPhoneEmail = findViewById(R.id.feedback_phone_email)
        mPhoneEmail.setEditorHint(CorpShark.getString("key.corp.input.phone.email"))
        // The first child of CtripEditText is expected to sit in a RelativeLayout, and its params
        // get a 15dp left margin for the inner editor.
        val editParams = mPhoneEmail.getChildAt(0).layoutParams as RelativeLayout.LayoutParams
        editParams.leftMargin = DeviceUtil.getPixelFromDip(15f)
        mPhoneEmail.setCleanImg(
            R.drawable
                .icon_common_feedback_delete_text,
            DeviceUtil.getPixelFromDip(16f), DeviceUtil.getPixelFromDip(16f))
        mPhoneEmail.getmEditText().setSingleLine(true)
        // The clear button shows only while the field has focus and holds non-empty text.
        mPhoneEmail.getmEditText().onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            mPhoneEmail.isSelected = hasFocus
            mPhoneEmail.showClearButton(
                hasFocus && !StringUtil.emptyOrNull(
                    mPhoneEmail.getmEditText().text.toString()))
        }
        mPhoneEmail.getmEditText().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // Any edit resets the label color that performSubmit changes when the contact is
                // rejected.
                mPhoneTagTv.setTextColor(Color.parseColor("#333333"))
            }
        })
        mPreferences = getSharedPreferences(SHARE_PREF_NAME, MODE_PRIVATE)
        val time = mPreferences.getLong(SHARE_PHONE_TIME, 0)
        // A time of 0 means nothing was saved yet; otherwise the saved value is used only within
        // EXPIRE_TIME of the last successful submit.
        if (time == 0L || System.currentTimeMillis() - time <= EXPIRE_TIME) {
            val phone: String? = mPreferences.getString(SHARE_PHONE_NAME, "")
            if (!StringUtil.isBlank(phone)) {
                // An 11-digit number without @ is shown masked; for example 12345678901 becomes
                // 123****8901, from substring(0, 3) plus four stars plus substring(7).
                if (!phone!!.contains("@") && phone.length == 11 && 1 == StringUtil.isNumString(
                        phone)) {
                    val maskedPhone: String = phone.substring(0, 3) + "****" + phone.substring(7)
                    mPhoneEmail.setEditorText(maskedPhone)
                } else {
                    mPhoneEmail.setEditorText(phone)
                }
                // The full value, not the masked one, goes into mPhoneEmailText. The editor
                // watcher is attached further down, so setEditorText above cannot overwrite this
                // value with the masked text.
                mPhoneEmailText = phone
            }
        }
        mPhoneEmail.getmEditText().clearFocus()
        // The text is restored before the watcher is added, so this call does not run the watcher.
        mContent.setText(mContentText)
        mContent.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // Past 400 characters, both the stored text and the counter keep their last
                // values.
                if (s.length > 400) {
                    return
                }
                mContentText = s.toString()
                // Example: 25 characters show as 25/400.
                contentCountText.text = (s.length).toString() + "/400"
            }
        })
        // The same onTouch also handles the question grid, registered in initOpinionView.
        mContent.setOnTouchListener(this)
        scrollView.setOnTouchListener(this)
        // The contact field gets a Done key because it is single-line.
        mPhoneEmail.getmEditText().imeOptions = EditorInfo.IME_ACTION_DONE
        mPhoneEmail.setEditorWatchListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // Any user edit replaces the stored value with exactly what the field shows,
                // including the stars of a masked number if the user edits it.
                mPhoneEmailText = s.toString()
            }
        })
        // initSelectView reads model.imageUrls and initGallery uses galleryView, which is found
        // above, so these run last.
        initOpinionView()
        initSelectView()
        initGallery()
    }

    private fun initOpinionView() {
        // Three question buttons per row; the map becomes a list of (id, text) pairs in the map's
        // iteration order.
        questionsRecyclerView.layoutManager = GridLayoutManager(this, 3)
        val feedBackOpinionAdapter = FeedBackOpinionAdapter(questions.toList().toMutableList())
        feedBackOpinionAdapter.setSelectedCallback(object : FeedOpinionSelectedCallback {
            override fun callback(selectModel: Pair<Int, String>) {
                hideSoft()
                // The id is later sent as feedbackID and the text as question.
                mChoiceOpinionId = selectModel.first
                mChoiceOpinion = selectModel.second
            }
        })
        questionsRecyclerView.adapter = feedBackOpinionAdapter
        questionsRecyclerView.setOnTouchListener(this)
    }

    private fun initSelectView() {
        feedSelectPicView = FeedSelectPicView(this)
        feedSelectPicView.setOnItemClickListener(this)
        // Images passed in by the caller are scaled first so they appear as already attached
        // thumbnails.
        compressImage()
        feedSelectPicView.setData(selectImages)
        selectLayout.addView(feedSelectPicView, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun compressImage() {
        if (model.imageUrls != null) {
            try {
                for (url in model.imageUrls) {
                    val targetPath =
                        FileUtils.FOLDER + "/pickertemp/scaled_" + getFileName(url)
                    val path = ImagePickerUtil.compressImageByScaleSize(url, targetPath, 0, false)
                    // Both the scaled path and the original url are kept in the model.
                    selectImages.add(FeedSelectImageModel(path, url, true, false))
                    // Only a file written at the target path is temporary; when the call returns
                    // another path, nothing is queued for deletion.
                    if (targetPath.equals(path, ignoreCase = false)) {
                        compressImages.add(File(path))
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Returns the text after the last slash, so a/b/c.jpg gives c.jpg; a url without a slash is
     * returned whole because lastIndexOf gives -1.
     */
    private fun getFileName(url: String): String {
        val name: String = if (StringUtil.isBlank(url)) {
            ""
        } else {
            url.substring(url.lastIndexOf("/") + 1)
        }
        return name
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: question type,
     * at least one image when required, then a non-blank contact. The contact format is checked
     * later in performSubmit.
     */
    private fun contentCheckBeforeSubmit(): Boolean {
        if (mChoiceOpinionId == -1) {
            CommonUtil.showToast(CorpShark.getString("key.common.screenshot.qtype"))
            return false
        }
        if (model.requireImage && selectImages.isEmpty()) {
            CommonUtil.showToast(CorpShark.getString("key.common.screenshot.deletenotice"))
            return false
        }
        if (StringUtil.isBlank(mPhoneEmailText)) {
            CommonUtil.showToast(CorpShark.getString("key.corp.input.right.phone.email"))
            return false
        }
        // Closes any progress dialog still held from an earlier attempt.
        mSubmitDialog?.dismiss()
        return true
    }

    /**
     * 走网络请求发送工单
     */
    private fun performSubmit() {
        val requestModel: FeedBackRequestModel =
            FeedBackRequestModel()
        // Accepts non-space text, an @, one or more dot-ended segments, then 1 to 6 non-space
        // characters.
        val checkEmail : Pattern = Pattern.compile("\\S+@(\\S+\\.)+[\\S]{1,6}")
        val matcher : Matcher = checkEmail.matcher(mPhoneEmailText)
        // An 11-character all-digit value counts as a phone number and is tested first. Anything
        // else must match the email pattern, or the submit stops with a toast and the contact
        // label changes color.
        if (mPhoneEmailText.length == 11 && 1 == StringUtil.isNumString(mPhoneEmailText)) {
            requestModel.mobilePhone = mPhoneEmailText
        } else if (matcher.matches()) {
            requestModel.email = mPhoneEmailText
        } else {
            Toast.makeText(getBaseContext(), CorpShark.getString("key.corp.input.right.phone.email"),
                Toast.LENGTH_LONG).show()
            mPhoneTagTv.setTextColor(Color.parseColor("#FF3513"))
            return
        }
        // The flag is set only after validation passes, so a rejected contact leaves the button
        // usable.
        sendFeedback = true
        val dialogModelBuilder: CtripDialogExchangeModelBuilder =
            CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, SUBMIT_TAG)
        // While the request runs, the progress dialog cannot be closed by back, an outside tap or
        // a business cancel.
        dialogModelBuilder.setBackable(false).setSpaceable(false).setDialogContext(
            CorpShark.getString("key.corp.feedback.submitting"))
            .setBussinessCancleable(false)
        mSubmitDialog =
            CtripDialogManager.showDialogFragment(supportFragmentManager,
                dialogModelBuilder.creat(), null, this)
        requestModel.feedbackID = mChoiceOpinionId.toString()
        requestModel.question = mChoiceOpinion
        requestModel.remark = mContent.editableText.toString()
        requestModel.submitFrom = "Printscreen"
        requestModel.pageID = model.pageId
        requestModel.sourceID = DeviceUtils.getChannelID()
        // Without images the request goes out at once; otherwise the upload must finish first, and
        // its URLs are added to images.
        if (selectImages.isEmpty()) {
            sendFeedback(requestModel)
        } else {
            manager.upImageToServer(selectImages, object : ImageUploadCallback {
                override fun onSuccess(imgList: List<ImageUploadBean>) {
                    // Fewer results than selected images count as a failed upload, so the feedback
                    // is not sent with some images missing.
                    if (imgList.size < selectImages.size) {
                        onFailure()
                    } else {
                        for (bean: ImageUploadBean in imgList) {
                            requestModel.images.add(bean.getUrl())
                        }
                        // Sending is posted to the UI thread.
                        ThreadUtils.runOnUIThread { sendFeedback(requestModel) }
                        CtripActionLogUtil.logDevTrace("o_screen_feedback_upload_image_success", requestModel.images)
                    }
                }

                override fun onFailure() {
                    // Clearing the flag lets the user tap submit again.
                    sendFeedback = false
                    ToastUtil.show(CorpShark.getString("key.corp.feedback.failed.submit"))
                    mSubmitDialog?.dismiss()
                    CtripActionLogUtil.logDevTrace("o_screen_feedback_upload_image_failure", null)
                }

            })
        }
    }

    /**
     * Sends the built request through the shared CtripFeedBackManager; both outcomes clear the
     * in-flight flag and close the progress dialog on the UI thread.
     */
    internal fun sendFeedback(requestModel: FeedBackRequestModel) {
        CtripActionLogUtil.logDevTrace("o_screen_feedback_submit", JsonUtils.toJson(requestModel))
        CtripFeedBackManager.getInstance()
            .sendFeedBack(requestModel, object : FeedBackListener {
                override fun onSuccess() {
                    sendFeedback = false
                    // finish saves the contact only when this is set.
                    mSubmit = true
                    ThreadUtils.runOnUIThread {
                        mSubmitDialog?.dismiss()
                        finish()
                    }
                    CtripActionLogUtil.logDevTrace("o_corp_feedback_submit_success", null)
                }

                override fun onFailed() {
                    sendFeedback = false
                    // On failure the form stays open with its input, so the user can retry.
                    ThreadUtils.runOnUIThread {
                        mSubmitDialog?.dismiss()
                        ToastUtil.show(CorpShark.getString("key.corp.feedback.failed.submit"))
                    }
                    CtripActionLogUtil.logDevTrace("o_corp_feedback_submit_fail", null)
                }
            })
    }

    /**
     * Held so validation, the upload callbacks and the send callbacks can all close the same
     * progress dialog.
     */
    internal var mSubmitDialog: CtripBaseDialogFragmentV2? = null
    internal fun hideSoft() {
        CtripInputMethodManager.hideSoftInput(this)
    }

    override fun finish() {
        super.finish()
        // After a successful submit, the contact and the current time are saved; the next opening
        // prefills the field only within EXPIRE_TIME of that time. commit writes synchronously.
        if (mSubmit) {
            mPreferences.edit().putString(SHARE_PHONE_NAME, mPhoneEmailText)
                .putLong(SHARE_PHONE_TIME, System.currentTimeMillis()).commit()
        }
        // Temporary image files are deleted on an IO thread whether or not the form was sent.
        ThreadUtils.runOnIoThread(object : Runnable {
            override fun run() {
                for (file: File in compressImages) {
                    file.delete()
                }
            }
        })
        overridePendingTransition(0, R.anim.common_push_down_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_pub_feedback_activity)
        // initData must come before initView, which reads the model and the questions.
        initData()
        initView()
        softKeyBoardListener(this)
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        chatUrlReceiver.registerAction(FeedbackBroadcastReceiverHelper.FEEDBACK_ACTION)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(chatUrlReceiver)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first closes an open gallery; otherwise it asks before leaving, and only the
        // dialog's positive button, under CANCEL_TAG, calls finish.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (galleryLayout.visibility == View.VISIBLE) {
                galleryLayout.visibility = View.GONE
                submitLayout.visibility = View.VISIBLE
                return true
            }
            val builder =
                CtripDialogExchangeModelBuilder(CtripDialogType.EXCUTE,
                    CANCEL_TAG)
            builder.setBackable(false).setSpaceable(false).setBussinessCancleable(false)
                .setPostiveText(CorpShark.getString("key.corp.base.comfirm.title"))
                .setNegativeText(CorpShark.getString("key.corp.feedback.cancel"))
                .setDialogContext(CorpShark.getString("key.corp.feedback.not.resolved"))
            CtripDialogManager.showDialogFragment(supportFragmentManager, builder.creat(), null,
                this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * @param activity 监听软键盘的页面
     */
    fun softKeyBoardListener(activity: Activity) {
        // The first layout pass records the visible window height as a baseline; later passes
        // update rootViewVisibleHeight only when that height changes, for example when the
        // keyboard opens or closes.
        val decorView = activity.window.decorView
        //保存需要调整布局区域的最初高度，确定能否获取到
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                val visibleHeight = rect.height()
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight
                    return
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return
                }
                rootViewVisibleHeight = visibleHeight
            }
        })
    }

    /**
     * Rebuilds the gallery list from selectImages, numbering each item by its index so a delete
     * from the gallery maps back to the right image, then shows the gallery at position and hides
     * the submit bar.
     */
    private fun galleryImage(position: Int) {
        if (selectImages.isEmpty()) {
            return
        }
        imageItems.clear()
        val size = selectImages.size
        var i = 0
        while (i < size) {
            val imgItem = ImageItem()
            imgItem.largeUrl = ImageFilePathUtil.getImgUrl(selectImages[i].resultPath)
            imgItem.groupCount = selectImages.size
            imgItem.itemIdInGroup = i
            imageItems.add(imgItem)
            i++
        }
        option.arrayList = imageItems
        option.position = position
        galleryLayout.visibility = View.VISIBLE
        galleryView.visibility = View.VISIBLE
        galleryView.setAllViewsVisible()
        galleryView.initData(option)
        submitLayout.visibility = View.GONE
    }

    private fun initGallery() {
        // The gallery shows a back button and hides sharing and downloading, because it only
        // previews the local attachments.
        option.isShowLeftBackButton = true
        option.needHideShareBtn = true
        option.needHideTopDowloadBtn = true
        galleryView.setOnLoadMoreListener(object : GroupChangeListener {
            override fun onScrollToNextGroup(
                listIndex: Int,
                nowImg: ImageItem,
                totalGroupCount: Int,
            ) {
                // Keeps the image now shown so the delete button knows which one to remove, and
                // updates the counter with the live list size.
                galleryImageItem = nowImg
                galleryView.setViewText(
                    listIndex, selectImages.size, "", ""
                )
            }

            override fun onCloseGallery(listIndex: Int, nowImg: ImageItem?) {
                // Both close paths below restore the submit bar, which galleryImage hides.
                galleryLayout.visibility = View.GONE
                submitLayout.visibility = View.VISIBLE
            }
        })
        galleryView.setCloseAnimalStartListener(object : GalleryCloseAnimalStartListener {
            override fun onStartClose() {
                galleryLayout.visibility = View.GONE
                submitLayout.visibility = View.VISIBLE
            }
        })
        galleryView.setAllViewsVisible()
    }

    private fun deleteSelectImage(position: Int) {
        // An out-of-range position makes removeAt throw, and the exception is caught, so the list
        // and the view stay unchanged.
        try {
            selectImages.removeAt(position)
            feedSelectPicView.setData(selectImages)
        } catch (ignored: Exception) {
        }
    }

    private fun doSelectImage() {
        // With 9 images already attached, the picker is not opened.
        if (selectImages.size >= IMAGE_PICKER_MAX_COUNT) {
            CommonUtil.showToast(String.format(
                getString(R.string.image_picker_max_count, IMAGE_PICKER_MAX_COUNT)))
            return
        }
        val imagePickerConfig: AlbumConfig = AlbumConfig()
        imagePickerConfig.showViewMode(AlbumConfig.ViewMode.IMG)
            .setNextText(CorpShark.getString("key.corp.image.picker.complete"))
            .setBUChannel("feedback")
            .setMaxCount(IMAGE_PICKER_MAX_COUNT - selectImages.size).canClickSelect()
            .hideTakePhoto(true).canEditImage()
        AlbumCore.create(imagePickerConfig)
            .start(this, object : AlbumCallback {
                override fun imageSelected(imageList: java.util.ArrayList<ImagePickerImageInfo>) {
                    if (imageList.size > 0) {
                        for (info: ImagePickerImageInfo in imageList) {
                            selectImages.add(FeedSelectImageModel(info.imagePath,
                                info.originImagePath, true, false))
                            // A picker output that differs from the original, when the original
                            // was not chosen, is a temporary copy and joins compressImages;
                            // thumbnails that differ from the original are queued the same way.
                            if (!info.selectOriginImage && !info.imagePath.equals(info.originImagePath,
                                    ignoreCase = false)) {
                                compressImages.add(File(info.imagePath))
                            }
                            if (!TextUtils.isEmpty(info.thumbnailPath)
                                && !info.thumbnailPath.equals(
                                    info.originImagePath,
                                    ignoreCase = false)
                            ) {
                                compressImages.add(File(info.thumbnailPath))
                            }
                        }
                    }
                    // The row is refreshed even when the list came back empty.
                    feedSelectPicView.setData(selectImages)
                }

                override fun imageSelectedCancel() {
                }

                override fun imageFilterSelected(originImage: ImagePickerImageInfo, filterImage: ImagePickerImageInfo) {
                }

                override fun videoSelected(video: VideoInfo) {
                }

                override fun videoSelectedCancel() {
                }

                override fun videoSelectedRecord() {
                }
            })
    }

    /**
     * Empty links and links that GotoHomeManager intercepts stop here; otherwise the web container
     * opens with the model's chat link, and this screen closes.
     */
    private fun goCustomService(site: String) {
        if (TextUtils.isEmpty(site)) {
            return
        }
        if (GotoHomeManager.needGotoHomeIntercepted(site)) {
            return
        }
        val frame = InitFrame()
        val info = FrameInfo()
        info.site = model.customerService
        frame.setFrame(info)
        ARouter.getInstance().build("/Business/WebViewActivity").withSerializable("pageData", frame)
            .navigation()
        WVLoadMonitor.containerStart(model.customerService)
        finish()
    }

    /**
     * The tag decides which branch of onPositiveBtnClick removes the image once the user confirms.
     */
    private fun tipForDeleteImageDialog(tag: String?) {
        val builder =
            CtripDialogExchangeModelBuilder(CtripDialogType.EXCUTE, tag)
        builder.setBackable(false).setSpaceable(false)
            .setBussinessCancleable(false)
            .setPostiveText(CorpShark.getString("key.corp.base.delete"))
            .setNegativeText(CorpShark.getString("key.corp.base.cancel"))
            .setDialogContext(CorpShark.getString("key.common.screenshot.delete"))
        CtripDialogManager.showDialogFragment(supportFragmentManager, builder.creat(), null, this)
    }

    companion object {
        /**
         * 90 days in milliseconds, 7,776,000,000; the Long factor keeps the product out of Int
         * range.
         */
        private const val EXPIRE_TIME = 90 * 24 * 60 * 60 * 1000L
        private const val SHARE_PREF_NAME = "common_feedback_info"
        private const val SHARE_PHONE_NAME = "common_feedback_phone_number"
        private const val SHARE_PHONE_TIME = "common_feedback_submit_time"
        private const val SUBMIT_TAG = "CtripCommonFeedBackActivity_Submit"
        private const val IMAGE_PICKER_MAX_COUNT = 9 /* 最大图片选择数量 */
        private const val CANCEL_TAG = "CtripCommonFeedBackActivity_Cancel"
        private const val DELETE_TAG = "CtripCommonFeedBackActivity_delete"
        private const val DELETE_TAG_GALLERY = "CtripCommonFeedBackActivity_gallery_delete"
        /**
         * The intent extra key that initData reads the model from.
         */
        const val MODEL_TAG = "feedback_model"
        private const val TAG = "CtripCommonFeedBackActivity"
    }
}
