package app.dialogs

import androidx.fragment.app.DialogFragment

/**
 * The message dialog fragment; ClickDispatcher case 20 dismisses its AlertDialog.
 */
class MessageDialog : DialogFragment()
