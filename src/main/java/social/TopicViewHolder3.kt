/*
 * Binds one audio topic row in a recycled list. It fills the text fields from the held topic,
 * picks a thumbnail source and hides the author for anonymous topics. It attaches click listeners
 * once per holder. On each bind, reset() puts the play control in its stopped state before the new
 * clip is stored.
 */
package social

import android.util.Log
import android.view.View
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import app.ui.binding.RvSocialAudioBinding as SocialAudioBinding
import app.messaging.DateFormatting
import app.messaging.UploadPaths
import app.messaging.loadProfileImage
import app.clicks.ActivityRefs
import app.clicks.ClickDispatcher3
import app.clicks.ClickDispatcher4
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

class TopicViewHolder3(b: SocialAudioBinding) : BaseTopicViewHolder(b.root) {
    /**
     * Set on every bind right after reset(), so it always holds the item the row currently shows.
     */
    @JvmField
    var audioClip: AudioTopicHolder? = null
    @JvmField
    var playbackBusy = false
    @JvmField
    var binding: SocialAudioBinding = b

    fun bind(openedTopic: AudioTopicHolder) {
        // the play listener below is only attached on the first bind
        val wasBound = listenersSet
        topicItem = openedTopic
        val t = openedTopic.topic
        binding.title.text = t?.title
        binding.tag.text = if (t != null && t.tag?.isEmpty() == true) "" else "${t?.tag} "
        // An empty display name falls back to the username, while a null one stays null.
        val displayName = if (t != null && t.userDisplayName?.isEmpty() == true) t.username else t?.userDisplayName
        binding.username.text = displayName
        var dst = ""
        if(t != null){
            val imsource = t.smallThumbnailLocation
            // relative thumbnails live under the upload folder; absolute ones are only used from our own host
            dst = if(imsource.isNotBlank() && !imsource.lowercase().contains( "profile")){
                if (!imsource.startsWith("http")) {
                    val basePath = UploadPaths.basePath.let {
                        if(it.isNullOrBlank()){
                            ActivityRefs.baseUrl + "Content/uploads/"
                        }
                        else{
                            it + "Content/uploads/"
                        }
                    }
                    "$basePath${t.smallThumbnailLocation}"
                }
                else{
                    if(t.smallThumbnailLocation?.startsWith(ActivityRefs.baseUrl) == true){
                        t.smallThumbnailLocation
                    }
                    else{
                        ""
                    }
                }
            }
            else{
                if(t.gender == 0) "profileman.jpg" else "profilewoman.jpg"
            }
        }
        Log.d("Brightnest", "imsource = $dst")
        // Exactly one reply uses the singular string. Any other count, zero included, goes into
        // the plural string.
        val commString = if (t != null && t.comments == 1L) {
            view.resources.getString(R.string.one_response)
        } else {
            binding.root.resources.getString(R.string.n_responses, t?.comments?.toString() ?: "")
        }
        binding.responses.text = commString
        // The seconds from the parsed post date to now feed timeAgo. The age text is only written
        // when a date exists and parses.
        val dateDiff = if (t != null && t.postDate != null) DateFormatting.fromDate(t.postDate!!)?.until(LocalDateTime.now(), ChronoUnit.SECONDS) else null
        if (dateDiff != null) binding.postTime.text = DateFormatting.timeAgo(dateDiff, view.resources)
        binding.votes.text = t?.let { it.upvotes - it.downvotes }.toString()
        // The arrows start coloured by the user's own vote, as on the other rows.
        if (t != null) refreshVotes()
        // Scales 30 by screen density to get pixels, so a density of 2.0 gives 60.
        loadProfileImage(dst, view, binding.profilePicture, (30f * view.resources.displayMetrics.density).toInt(), -1)
        binding.profilePicture.contentDescription = binding.root.resources.getString(R.string.profile_picture_acc,displayName)
        val isAnon = t != null && t.anonymous == 1
        // Both branches set visibility because a recycled row may still be hidden from an earlier
        // anonymous topic.
        if (isAnon) {
            binding.profilePicture.visibility = View.GONE
            binding.username.visibility = View.GONE
        }else{
            binding.profilePicture.visibility = View.VISIBLE
            binding.username.visibility = View.VISIBLE
        }
        // Each listener receives this holder rather than the topic, so the listeners stay attached
        // across rebinds.
        if(!listenersSet){
            listenersSet = true
            binding.profilePicture.setOnClickListener(TopicProfileListener(this, 0))
            binding.title.setOnClickListener(ClickDispatcher3(this, 26))
            binding.topicPicture.setOnClickListener(ClickDispatcher4(this, 24))
            binding.audioControls.setOnClickListener(AudioPlaybackListener(this, 1))
            binding.replyButton.setOnClickListener(TopicProfileListener(this, 1))
        }
        reset()
        audioClip = openedTopic
        // A positive media id loads a snapshot whose URL carries the API user id and token. The
        // log line drops everything from the token onward.
        if((openedTopic.topic?.mediaID?: 0L)>0L){
            val src = ActivityRefs.baseUrl + "Media/GetAudioSnapshot?id=${openedTopic.topic?.mediaID?: 0L}&APIUserID=${ MinerelApplication.api.userID}&APIToken=${ MinerelApplication.api.token}&Topic=1"
            Log.d("Brightnest", "Loading image ${src.substringBefore("&APIToken=")}")
            loadProfileImage(src, view, binding.topicPicture, 0, -1)
            binding.statusText.text = openedTopic.durationText
        } else {
            // Clearing these keeps a recycled row from showing the previous topic's snapshot and
            // duration.
            binding.topicPicture.setImageDrawable(null)
            binding.statusText.text = ""
        }
        // wasBound was read before listenersSet became true, so this runs only on the holder's
        // first bind.
        if (!wasBound){
            binding.playButton.setOnClickListener(AudioPlaybackListener(this, 0))
        }

    }

    /**
     * Shows the row as stopped before it takes a new item, so a recycled row does not keep the
     * pause glyph of the clip it showed before.
     */
    fun reset() {
        playbackBusy = false
        binding.playButton.text = "\uf04b"
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
