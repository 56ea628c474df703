package app.adapters

import app.clicks.ActivityRefs
import app.clicks.MainPagerAdapter

import storage.SP

import com.minerel.minerel.community.CommunityActivity

class OnSelectedContinuation(private val entry: CommunityItem, private val activity: CommunityActivity) {
    /**
     * Records the chosen community, switches the main screen to view 1, refreshes the social tab,
     * then closes this activity.
     */
    suspend operator fun invoke() {

        // A null community is recorded as ID 0 and an empty designator.
        SP.putLong("CommunityID", entry.community?.ID ?: 0L)
        SP.putString("CommunityDesignator", entry.community?.MemberDesignation ?: "")

        ActivityRefs.mainActivityRef?.get()?.toggleView(1)
        ActivityRefs.mainActivityRef?.get()?.updateTitle(false)
        // The Social page is made only once the pager reaches it; until then there is nothing to refresh.
        (ActivityRefs.mainActivityRef?.get()?.binding?.pager?.adapter as? MainPagerAdapter)?.let { runCatching { it.socialFragment }.getOrNull() }?.refresh(true)
        activity.finish()
        // Cleared after finish so a second tap is ignored until the activity closes.
        activity.selectionInProgress = false
    }
}
