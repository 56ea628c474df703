/*
 * Asks for confirmation before a gender spinner selection is applied. When the selected position
 * differs from positionHolder.element, it builds a yes/no dialog. The yes button passes the new
 * position and options to GenderChoiceListener, and the no button uses
 * DismissClickListener.dismissAlternate. Selecting the position already held shows nothing, and
 * this class never updates positionHolder.
 */
package app.editprofile

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import com.minerel.minerel.R
import kotlin.jvm.internal.Ref.IntRef

class GenderSpinnerListener(val positionHolder: IntRef,
                            val fragment: EditProfileFragment, val options: Array<String>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (positionHolder.element != position) {
            // The !! throws if the fragment has no context when a selection arrives.
            val context = fragment.context!!
            val alertBuilder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
            val title = fragment.getString(R.string.change_gender)
            val message = fragment.getString(R.string.change_gender_explanation)
            val positiveTxt = fragment.getString(R.string.yes)
            val negativeTxt = fragment.getString(R.string.no)

            alertBuilder.setTitle(title)
            alertBuilder.setMessage(message)
            alertBuilder.setPositiveButton(positiveTxt,
                GenderChoiceListener(
                    fragment,
                    position, options
                )
            )
            alertBuilder.setNegativeButton(negativeTxt, DismissClickListener.dismissAlternate)

            val dialog = alertBuilder.create()
            dialog.show()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }


}
