package app.registration

import android.view.View
import com.minerel.minerel.loginregister.Registration
import kotlinx.coroutines.CoroutineScope

internal fun Registration.setSavingVisibility(saving: Boolean) {
    // GONE rather than INVISIBLE, so the bar takes no layout space while not saving.
    binding.progressBar.visibility = if (saving) {
        View.VISIBLE
    } else {
        View.GONE
    }
}

/**
 * The same as a block for launch: the sign-up page step shows the progress while a page loads.
 */
internal class ToggleSavingTask(private val activity: Registration, private val saving: Boolean) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.setSavingVisibility(saving)
}
