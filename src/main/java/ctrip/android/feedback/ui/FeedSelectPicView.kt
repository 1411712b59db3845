/*
 * Shows a list of picture models in a four-column grid, followed by an add cell while fewer than
 * nine are present, and passes taps on a picture, its remove icon or the add cell to a listener
 * the caller supplies. The outer view inflates its layout, puts a PhotoAdapter on the RecyclerView
 * and passes setData and setOnItemClickListener straight to it. The adapter keeps the list and
 * works out both the cell count and each cell's type from its size. It builds a PhotoViewHolder
 * for each picture and an AddViewHolder for the last slot. Picture cells load their bitmap
 * asynchronously and drop results that arrive after the cell has been rebound. Most methods first
 * ask PatchProxy whether it supports the call and, if so, return at once (with its result where
 * one is needed); AppMethodBeat.i and o calls bracket the rest of the body.
 */
package ctrip.android.feedback.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ctrip.ct.R
import com.ctrip.ct.ui.widget.RoundAngleImageView
import com.ctrip.ct.util.ImageFilePathUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.netease.cloudmusic.datareport.inject.EventCollector
import com.tencent.matrix.trace.core.AppMethodBeat

import ctrip.android.feedback.model.FeedSelectImageModel
import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.listener.ImageLoadListener
import ctrip.foundation.collect.UbtCollectUtils
import ctrip.foundation.imm.CtripInputMethodManager

class FeedSelectPicView : RelativeLayout {

    /**
     * Created in initView. Every constructor reaches initView through the three-argument
     * constructor, so setData and setOnItemClickListener can use the adapter right after
     * construction.
     */
    private lateinit var adapter: PhotoAdapter

    /**
     * Used only inside initView, to attach the layout manager, the adapter and the touch listener.
     */
    private lateinit var recyclerView: RecyclerView

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Picture limit: once the list is this size or larger, the add cell is no longer offered.
         * The add cell's label writes the same 9 out separately, so the two values must be changed
         * together.
         */
        private const val MAX_COUNT = 9
    }

    /**
     * Delegates to the three-argument constructor, so initView runs exactly once whichever
     * constructor is used.
     */
    constructor(context: Context) : this(context, null, 0) {
        AppMethodBeat.i(77)
        AppMethodBeat.o(77)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        AppMethodBeat.i(72)
        AppMethodBeat.o(72)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        AppMethodBeat.i(41)
        initView()
        AppMethodBeat.o(41)
    }

    /**
     * Inflates feedback_select_layout with this view as the root, so the layout's children become
     * children of this RelativeLayout. It then looks up the grid inside them.
     */
    private fun initView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20882, arrayOf()).isSupported) {
            return
        }
        AppMethodBeat.i(55)
        val view = LayoutInflater.from(context).inflate(R.layout.feedback_select_layout, this)
        recyclerView =
            view.findViewById<View>(R.id.feedback_select_recycleview) as RecyclerView
        // Four columns: nine pictures fill rows of 4, 4 and 1, and eight pictures plus the add
        // cell fill the same three rows.
        val gridLayoutManager = GridLayoutManager(
            context,
            4
        )
        recyclerView.layoutManager = gridLayoutManager
        adapter = PhotoAdapter()
        recyclerView.adapter = adapter
        // Touching the picture grid dismisses the soft keyboard
        recyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                val patchResult: PatchProxyResult = PatchProxy.proxy(
                    arrayOf<Any>(view, event),
                    this,
                    changeQuickRedirect,
                    false,
                    20903,
                    arrayOf<Class<*>>(View::class.java, MotionEvent::class.java)
                )
                if (patchResult.isSupported) {
                    return patchResult.result as Boolean
                }
                AppMethodBeat.i(47)
                // The keyboard helper takes an Activity. When the view's context is any other
                // kind, nothing is hidden.
                if (this@FeedSelectPicView.context is Activity) {
                    CtripInputMethodManager.hideSoftInput(this@FeedSelectPicView.context as Activity)
                }
                AppMethodBeat.o(47)
                // Returning false leaves the event unconsumed, so the grid still scrolls and its
                // cells still receive clicks.
                return false
            }
        })
        AppMethodBeat.o(55)
    }

    /**
     * Replaces the list shown. The adapter keeps this same list reference and redraws every cell.
     */
    fun setData(dataList: List<FeedSelectImageModel>) {
        if (PatchProxy.proxy(
                arrayOf(dataList),
                this,
                changeQuickRedirect,
                false,
                20883,
                arrayOf(MutableList::class.java)
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(60)
        adapter.setData(dataList)
        AppMethodBeat.o(60)
    }

    /**
     * Must be called before the grid binds its first cell, because onBindViewHolder passes the
     * adapter's lateinit listener to each holder.
     */
    fun setOnItemClickListener(listener: FeedItemClickListener) {
        if (PatchProxy.proxy(
                arrayOf(listener),
                this,
                changeQuickRedirect,
                false,
                20884,
                arrayOf(FeedItemClickListener::class.java)
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(66)
        adapter.setOnItemClickListener(listener)
        AppMethodBeat.o(66)
    }

    /**
     * Keeps the picture list and the click listener, and maps the list size to cells. Positions
     * below the size are pictures. The position equal to the size is the add cell, but only while
     * the size is below MAX_COUNT.
     */
    class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The constructor starts this as an empty list, so the grid shows only the add cell until
         * setData is called.
         */
        private lateinit var dataList: List<FeedSelectImageModel>
        /**
         * Set only through setOnItemClickListener and read on every bind.
         */
        private lateinit var listener: FeedItemClickListener

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            /**
             * View-type values returned by getItemViewType and tested in onCreateViewHolder.
             */
            private const val ADD = 1
            private const val NORMAL = 0

        }

        constructor() : super() {
            AppMethodBeat.i(44)
            dataList = ArrayList()
            AppMethodBeat.o(44)
        }

        /**
         * Inflates with attachToRoot set to false, because the RecyclerView attaches item views
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val patchResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(parent, Integer.valueOf(viewType)),
                this,
                changeQuickRedirect,
                false,
                20891,
                arrayOf<Class<*>>(ViewGroup::class.java, Integer.TYPE)
            )
            if (patchResult.isSupported) {
                return patchResult.result as RecyclerView.ViewHolder
            }
            AppMethodBeat.i(69)
            var viewHolder: RecyclerView.ViewHolder
            // Any view type other than NORMAL, including ADD, gets the add cell, so the type values
            // and getItemViewType must stay in step.
            if (viewType == NORMAL) {
                viewHolder = PhotoViewHolder(
                    LayoutInflater.from(
                        parent.context
                    ).inflate(R.layout.item_feedback_select_pic, parent, false)
                )
            } else {
                viewHolder = AddViewHolder(
                    LayoutInflater.from(
                        parent.context
                    ).inflate(
                        R.layout.item_feedback_select_pic_last,
                        parent,
                        false
                    )
                )
            }
            AppMethodBeat.o(69)
            return viewHolder
        }

        /**
         * Chooses the bind by holder class, not by view type. Picture holders get their list
         * entry, and the add holder gets its position, which equals the list size.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(holder, Integer.valueOf(position)),
                    this,
                    changeQuickRedirect,
                    false,
                    20892,
                    arrayOf<Class<*>>(RecyclerView.ViewHolder::class.java, Integer.TYPE)
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(75)
            // Indexing the list is in range here because picture holders are only created for
            // positions below the list size. Once the size reaches MAX_COUNT, the cell count
            // equals the size.
            if (holder is PhotoViewHolder) {
                holder.bindData(dataList[position], position, listener)
            } else if (holder is AddViewHolder) {
                holder.bindData(position, listener)
            }
            AppMethodBeat.o(75)
        }

        /**
         * Example: with 3 pictures, positions 0 to 2 are NORMAL and position 3 is ADD. With 9 or
         * more, every position is NORMAL, which matches getItemCount adding no extra cell.
         */
        override fun getItemViewType(position: Int): Int {
            val patchResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(Integer.valueOf(position)),
                this,
                changeQuickRedirect,
                false,
                20894,
                arrayOf<Class<*>>(Integer.TYPE)
            )
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(82)
            val itemViewType =
                if (dataList.size >= MAX_COUNT || dataList.size > position) NORMAL else ADD
            AppMethodBeat.o(82)
            return itemViewType
        }

        /**
         * Examples: an empty list gives 1 (the add cell only), 8 pictures give 9, 9 give 9 and 12
         * give 12.
         */
        override fun getItemCount(): Int {
            val patchResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                20893,
                arrayOf()
            )
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(80)
            // One extra cell for the add button until the picture limit is reached
            val size = if (dataList.size >= MAX_COUNT) dataList.size else dataList.size + 1
            AppMethodBeat.o(80)
            return size
        }

        /**
         * Stores the caller's list itself, not a copy. Later changes to that list show up only
         * after the adapter is notified again.
         */
        fun setData(dataList: List<FeedSelectImageModel>) {
            if (PatchProxy.proxy(
                    arrayOf(dataList),
                    this,
                    changeQuickRedirect,
                    false,
                    20889,
                    arrayOf(MutableList::class.java)
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(52)
            this.dataList = dataList
            // A full refresh rebinds every cell. This also renews the positions captured by the
            // click listeners and the add cell's count label.
            notifyDataSetChanged()
            AppMethodBeat.o(52)
        }

        /**
         * Only stores the listener. Cells that are already bound keep the listener they captured
         * until they are bound again.
         */
        fun setOnItemClickListener(listener: FeedItemClickListener) {
            if (PatchProxy.proxy(
                    arrayOf(listener),
                    this,
                    changeQuickRedirect,
                    false,
                    20890,
                    arrayOf(FeedItemClickListener::class.java)
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(57)
            this.listener = listener
            AppMethodBeat.o(57)
        }

    }

    /**
     * Shows one picture with a remove icon. Both views are looked up once, when the holder is
     * created, and reused on every bind.
     */
    class PhotoViewHolder : RecyclerView.ViewHolder {

        private lateinit var img: RoundAngleImageView
        private lateinit var close: ImageView
        /**
         * URL of the picture this holder was last bound to. Load callbacks compare against it,
         * because a recycled holder can be rebound before an earlier load finishes.
         */
        private var boundUrl: String? = null

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        constructor(itemView: View) : super(itemView) {
            AppMethodBeat.i(46)
            img =
                itemView.findViewById<View>(R.id.feedback_select_item_pic) as RoundAngleImageView
            close =
                itemView.findViewById<View>(R.id.feedback_select_item_pic_remove) as ImageView
            AppMethodBeat.o(46)
        }

        /**
         * Called for each bind. It starts a new bitmap load and replaces both click listeners, and
         * each listener captures this bind's position and listener.
         */
        fun bindData(data: FeedSelectImageModel, position: Int, listener: FeedItemClickListener) {
            if (PatchProxy.proxy(
                    arrayOf(data, Integer.valueOf(position), listener),
                    this,
                    changeQuickRedirect,
                    false,
                    20897,
                    arrayOf(
                        FeedSelectImageModel::class.java,
                        Integer.TYPE,
                        FeedItemClickListener::class.java
                    )
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(76)
            // The cell is cleared at bind. The bitmap is set only in onLoadingComplete, and only
            // while the cell still shows the same picture.
            val imgUrl = ImageFilePathUtil.getImgUrl(data.resultPath)
            // Recorded before the load starts, so a callback that arrives during the loadBitmap
            // call still matches.
            boundUrl = imgUrl
            img.setImageDrawable(null)
            CtripImageLoader.getInstance().loadBitmap(
                imgUrl, object :
                    ImageLoadListener {
                    // The start and failure callbacks do nothing beyond the patch check. After a
                    // failed load, the cell stays empty because its drawable was cleared earlier.
                    override fun onLoadingStarted(url: String, view: ImageView?) {
                        val patchResult: PatchProxyResult = PatchProxy.proxy(
                            arrayOf<Any?>(url, view),
                            this,
                            changeQuickRedirect,
                            false,
                            20898,
                            arrayOf<Class<*>>(String::class.java, ImageView::class.java)
                        )
                        if (patchResult.isSupported) {
                            return
                        }
                        AppMethodBeat.i(49)
                        AppMethodBeat.o(49)
                    }

                    override fun onLoadingFailed(
                        url: String,
                        view: ImageView?,
                        throwable: Throwable?
                    ) {
                        val patchResult: PatchProxyResult = PatchProxy.proxy(
                            arrayOf<Any?>(url, view, throwable),
                            this,
                            changeQuickRedirect,
                            false,
                            20899,
                            arrayOf<Class<*>>(
                                String::class.java,
                                ImageView::class.java,
                                Throwable::class.java
                            )
                        )
                        if (patchResult.isSupported) {
                            return
                        }
                        AppMethodBeat.i(56)
                        AppMethodBeat.o(56)
                    }

                    override fun onLoadingComplete(
                        url: String,
                        view: ImageView?,
                        bitmap: Bitmap
                    ) {
                        val patchResult: PatchProxyResult = PatchProxy.proxy(
                            arrayOf<Any?>(url, view, bitmap),
                            this,
                            changeQuickRedirect,
                            false,
                            20900,
                            arrayOf<Class<*>>(
                                String::class.java,
                                ImageView::class.java,
                                Bitmap::class.java
                            )
                        )
                        if (patchResult.isSupported) {
                            return
                        }
                        AppMethodBeat.i(68)
                        // Example: a holder is bound to A and then rebound to B. When A's bitmap
                        // arrives, boundUrl is B, so A's bitmap is dropped and B's own load fills
                        // the cell.
                        if (boundUrl == imgUrl) {
                            img.setImageBitmap(bitmap)
                        }
                        AppMethodBeat.o(68)
                    }
                })
            img.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val patchResult: PatchProxyResult = PatchProxy.proxy(
                        arrayOf<Any>(view),
                        this,
                        changeQuickRedirect,
                        false,
                        20901,
                        arrayOf<Class<*>>(View::class.java)
                    )
                    if (patchResult.isSupported) {
                        return
                    }
                    // Analytics calls wrap the callback: the pre-click hook runs before the
                    // listener, and click collection and tracking run after it.
                    EventCollector.onViewPreClickedStatic(view)
                    AppMethodBeat.i(51)
                    // The position is the one captured at bind time, not read from the holder when
                    // clicked.
                    listener.onPicClick(position)
                    AppMethodBeat.o(51)
                    UbtCollectUtils.collectClick("{}", view)
                    EventCollector.trackViewOnClick(view)
                }
            })
            close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val patchResult: PatchProxyResult = PatchProxy.proxy(
                        arrayOf<Any>(view),
                        this,
                        changeQuickRedirect,
                        false,
                        20902,
                        arrayOf<Class<*>>(View::class.java)
                    )
                    if (patchResult.isSupported) {
                        return
                    }
                    EventCollector.onViewPreClickedStatic(view)
                    AppMethodBeat.i(53)
                    // Reports only the position. The adapter removes nothing itself, and the grid
                    // changes only when setData is called again.
                    listener.onCloseClick(position)
                    AppMethodBeat.o(53)
                    UbtCollectUtils.collectClick("{}", view)
                    EventCollector.trackViewOnClick(view)
                }
            })
            AppMethodBeat.o(76)
        }

        /**
         * Return the views found in the constructor, or those replaced through the setters.
         */
        fun getClose(): ImageView {
            return close
        }

        fun getImg(): RoundAngleImageView {
            return img
        }

        /**
         * Changes which view later binds load into and attach the click listener to. The inflated
         * view stays in the item layout.
         */
        fun setImg(img: RoundAngleImageView) {
            if (PatchProxy.proxy(
                    arrayOf(img),
                    this,
                    changeQuickRedirect,
                    false,
                    20895,
                    arrayOf(RoundAngleImageView::class.java)
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(58)
            this.img = img
            AppMethodBeat.o(58)
        }

        fun setClose(close: ImageView) {
            if (PatchProxy.proxy(
                    arrayOf(close),
                    this,
                    changeQuickRedirect,
                    false,
                    20896,
                    arrayOf(ImageView::class.java)
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(70)
            this.close = close
            AppMethodBeat.o(70)
        }

    }

    /**
     * Callbacks from the grid. onAddClick comes from the add cell. onPicClick and onCloseClick
     * come from a picture cell and carry that cell's position at bind time.
     */
    interface FeedItemClickListener {
        fun onAddClick()
        fun onCloseClick(position: Int)
        fun onPicClick(position: Int)
    }

    /**
     * The trailing add cell: a clickable layout plus a label showing how many pictures have been
     * chosen.
     */
    class AddViewHolder : RecyclerView.ViewHolder {
        private lateinit var layout: RelativeLayout
        private lateinit var textView: TextView

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        constructor(itemView: View) : super(itemView) {
            AppMethodBeat.i(50)
            layout =
                itemView.findViewById<View>(R.id.feedback_select_item_layout) as RelativeLayout
            textView =
                itemView.findViewById<View>(R.id.feedback_select_item_count) as TextView
            AppMethodBeat.o(50)
        }

        /**
         * The position passed here is the list size, because the add cell always comes right after
         * the last picture.
         */
        fun bindData(position: Int, listener: FeedItemClickListener) {
            if (PatchProxy.proxy(
                    arrayOf(Integer.valueOf(position), listener),
                    this,
                    changeQuickRedirect,
                    false,
                    20887,
                    arrayOf(Integer.TYPE, FeedItemClickListener::class.java)
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(78)
            // The listener is replaced on every bind, so only the latest listener passed in is
            // called.
            layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val patchResult: PatchProxyResult = PatchProxy.proxy(
                        arrayOf<Any>(view),
                        this,
                        changeQuickRedirect,
                        false,
                        20888,
                        arrayOf<Class<*>>(View::class.java)
                    )
                    if (patchResult.isSupported) {
                        return
                    }
                    EventCollector.onViewPreClickedStatic(view)
                    AppMethodBeat.i(54)
                    listener.onAddClick()
                    AppMethodBeat.o(54)
                    UbtCollectUtils.collectClick("{}", view)
                    EventCollector.trackViewOnClick(view)
                }
            })
            // With 3 pictures the add cell sits at position 3, so the label reads 3/9; with an
            // empty list it reads 0/9. The 9 is written out here and does not follow MAX_COUNT.
            textView.setText("$position/9")
            AppMethodBeat.o(78)
        }

        fun getLayout(): RelativeLayout {
            return layout
        }

        fun getTextView(): TextView {
            return textView
        }

        /**
         * Affects only later binds. The click listener already set on the previous layout stays on
         * it.
         */
        fun setLayout(layout: RelativeLayout) {
            if (PatchProxy.proxy(
                    arrayOf(layout),
                    this,
                    changeQuickRedirect,
                    false,
                    20885,
                    arrayOf(RelativeLayout::class.java)
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(61)
            this.layout = layout
            AppMethodBeat.o(61)
        }

        /**
         * Like setLayout, this affects only later binds: the label is written again on the next
         * bindData.
         */
        fun setTextView(textView: TextView) {
            if (PatchProxy.proxy(
                    arrayOf(textView),
                    this,
                    changeQuickRedirect,
                    false,
                    20886,
                    arrayOf<Class<*>>(TextView::class.java)
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(73)
            this.textView = textView
            AppMethodBeat.o(73)
        }

    }

}
