/*
 * Lets any AlertDialog be closed by calling dismissDialog() instead of dismiss().
 */
package com.minerel.minerel.settings

import androidx.appcompat.app.AlertDialog

internal fun AlertDialog.dismissDialog() = dismiss()
