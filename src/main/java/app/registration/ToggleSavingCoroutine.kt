package app.registration

import android.view.View
import com.minerel.minerel.loginregister.Registration

internal fun Registration.setSavingVisibility(saving: Boolean) {
    // GONE rather than INVISIBLE, so the bar takes no layout space while not saving.
    binding.progressBar.visibility = if (saving) {
        View.VISIBLE
    } else {
        View.GONE
    }
}
