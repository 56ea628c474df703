/*
 * Common RecyclerView holder base that the questionnaire row holders extend.
 */
package questionnaire

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
