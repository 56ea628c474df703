/*
 * Feeds a RecyclerView from one untyped list in one of two modes, fixed by type. In mode 0, every
 * position maps straight to a ChatItem bound by an image holder. In any other mode, position 0 is
 * a legend header and each later position p shows items[p - 1] as a QuestionAnswer. getItemCount,
 * getItemViewType and onBindViewHolder must keep this one-slot offset in step. The list must hold
 * the element type its mode casts to.
 */
package app.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatItem
import app.messaging.inflateView
import app.qa.BaseViewHolder as ItemViewHolder
import app.qa.QaViewHolder
import app.qa.QuestionAnswer
import com.minerel.minerel.R
import app.ui.binding.RvHorizontalImageBinding
import app.ui.binding.RvQaRegularBinding

// Type 0 shows horizontal images; any other type shows question/answer rows below a legend header.
class ImageQaAdapter(
    var items: ArrayList<Any>,
    val type: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * In legend mode, three items give a count of four: the header plus three rows.
     */
    override fun getItemCount(): Int {
        return when {
            type != 0 -> {
                //Set size + 1 as we have one extra item.
                items.size + 1
            }
            else -> {
                items.size
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {

            type != 0 -> {
                val holder = holder as ItemViewHolder
                // Position 0 is the legend, which has nothing to bind, so position 2 reads
                // items[1].
                if (position > 0 && items.size > position - 1) {
                    Log.d("Chatter", "QuestionAnswers size is ${items.size} and index is $position")
                    if (holder is QaViewHolder) {
                        val questionAnswer = items[position - 1] as QuestionAnswer

                        holder.binding.qaAnswer.text = questionAnswer.answer
                        holder.binding.qaQuestion.text = questionAnswer.question
                    }
                }
            }

            else -> {
                // Positions map one to one here, so position 0 binds items[0].
                if (position >= 0) {
                    val holder = holder as BaseHolder
                    if (holder is ImageViewHolder) {
                        val item = items[position] as ChatItem
                        holder.bind(item)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            type != 0 -> {
                // getItemViewType returns view type 0 for every row after the header.
                if (viewType == 0) {
                    QaViewHolder(RvQaRegularBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                } else {
                    val view = parent.inflateView(R.layout.rv_qa_matches_legend)
                    ItemViewHolder(view)
                }
            }

            else -> {
                ImageViewHolder(RvHorizontalImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            type != 0 -> {
                // Only the first slot is the header, and in mode 0 every slot shares view type 0.
                if (position == 0) {
                    1
                } else {
                    0
                }
            }
            else -> 0
        }
    }

}
