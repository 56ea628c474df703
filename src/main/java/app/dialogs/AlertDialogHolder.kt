package app.dialogs

import android.widget.Button
import androidx.appcompat.app.AlertDialog

/**
 * What showTitledDialog returns: the dialog, its first button and its second button.
 */
typealias AlertDialogHolder = Triple<AlertDialog, Button, Button>

fun AlertDialogHolder.primaryButton(): Button = second

fun AlertDialogHolder.secondaryButton(): Button = third
