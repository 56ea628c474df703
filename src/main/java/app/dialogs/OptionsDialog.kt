package app.dialogs

import androidx.fragment.app.DialogFragment

/**
 * The options dialog fragment; ClickDispatcher case 1 dismisses its AlertDialog.
 */
class OptionsDialog : DialogFragment()
