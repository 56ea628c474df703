/*
 * Requests the read and write contacts permissions when a dialog entry is tapped; the tapped index
 * is ignored.
 */
package solletec

import android.app.Activity
import android.content.DialogInterface
import androidx.core.app.ActivityCompat

/**
 * Asks for the contacts permissions that adding a contact needs.
 */
class ContactDialogListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ActivityCompat.requestPermissions(activity,
            arrayOf("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"), REQUEST_CODE)
    }

    companion object {
        /**
         * The result comes back to the activity under this code, which tells it apart from other
         * permission requests.
         */
        const val REQUEST_CODE = 4512
    }
}
