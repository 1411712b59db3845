/*
 * Lists feedback options as text cells in a RecyclerView with at most one selected at a time.
 * selectIndex holds the selected position. Each tap toggles it, redraws every row and reports the
 * chosen (id, label) pair, or (-1, "") on deselection, to the callback. setSelectedCallback must
 * be called before any row is tapped, since the lateinit callback is used unchecked.
 */
package ctrip.android.feedback.ui

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ctrip.ct.R
import com.ctrip.ct.common.corp.config.Config

public class FeedBackOpinionAdapter(private val mChoiceOptions: MutableList<Pair<Int, String>>) : RecyclerView.Adapter<FeedBackOpinionAdapter.OpinionViewHolder>() {
    /**
     * Position of the highlighted row, or -1 when nothing is selected; init sets it to -1.
     */
    private var selectIndex: Int

    private lateinit var selectedCallback: FeedOpinionSelectedCallback

    init {
        selectIndex = -1
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpinionViewHolder {
        return OpinionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_opinion_item_layout, parent, false))
    }

    public override fun onBindViewHolder(holder: OpinionViewHolder, position: Int) {
        holder.textView.text = mChoiceOptions.get(position).second
        val language = Config.CURRENT_LANGUAGE
        // A substring match: any language value containing "ch" gets 15dp text, any other gets
        // 12dp.
        if (language.contains("ch")){
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        } else {
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }
        if (position == selectIndex) {
            holder.textView.setBackgroundResource(R.drawable.feedback_opinion_item_selected_bg)
            holder.textView.setTextColor(Color.parseColor("#0086F6"))
        } else {
            holder.textView.setBackgroundResource(R.drawable.feedback_opinion_item_bg)
            holder.textView.setTextColor(Color.parseColor("#666666"))
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                var feedOpinionModel: Pair<Int, String> = Pair<Int, String>(-1, "")
                // Example: with selectIndex 2, tapping row 2 resets it to -1 and sends (-1, "");
                // tapping row 0 instead sets it to 0 and sends mChoiceOptions[0].
                if (selectIndex == position) {
                    selectIndex = -1
                } else {
                    selectIndex = position
                    feedOpinionModel = mChoiceOptions.get(selectIndex)
                }
                // A full refresh lets the previously selected row lose its highlight while the new
                // one gains it.
                notifyDataSetChanged()
                selectedCallback.callback(feedOpinionModel)
            }
        })
    }

    public override fun getItemCount(): Int = mChoiceOptions.count()

    public fun setSelectedCallback(selectedCallback: FeedOpinionSelectedCallback) {
        this.selectedCallback = selectedCallback
    }

    public interface FeedOpinionSelectedCallback {
        public fun callback(selectModel: Pair<Int, String>)
    }

    class OpinionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView

        init {
            textView = itemView.findViewById(R.id.item_feedback_option)
        }
    }
}
