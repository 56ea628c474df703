/*
 * Searches a meme list for a conversation screen's GIF picker. On the first call, or when the
 * cached list is empty, the list is fetched synchronously with OkHttp, parsed with Moshi, and
 * stored in MemeCache. Later calls reuse that cache and the shared client. Matching memes are then
 * written into the activity's messages3 list and its adapter is refreshed. That UI work runs in a
 * coroutine launched on the activity's mainScope, so it happens after this function returns. Any
 * failure is logged and leaves the list as it was.
 */
package app.conversation

import android.util.Log
import app.clicks.ActivityRefs
import app.ui.adapter.MemeCache
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.minerel.minerel.convo.ConversationActivity
import com.minerel.minerel.gifutils.Meme
import com.minerel.minerel.gifutils.Memes
import app.chat.ChatItem
import okhttp3.OkHttpClient
import okhttp3.Request
import app.coroutines.CoroutineLauncher

/**
 * Loads the meme list (cached in [MemeCache] after the first request),
 * filters it by [query] and shows the matches in the activity's GIF list.
 */
suspend fun memeSearchCoroutine(query: String?, activity: ConversationActivity) {

    try {

        Log.d("Minerel", "about to search for GIFs")

        // A cached empty list counts as missing, so it triggers another request.
        var memes: List<Meme>? = MemeCache.memes

        if (memes == null || memes.isEmpty()) {

            Log.d("MinerelGIF", "Querying for memes")
            // The client is created once and kept in MemeCache for reuse.
            if (MemeCache.client == null) {
                MemeCache.client = OkHttpClient()
            }
            val request: Request = Request.Builder()
                .url(ActivityRefs.memeListUrl)
                .get()
                .build()
            val response = FirebasePerfOkHttpClient.execute(MemeCache.client!!.newCall(request))
            // A non-2xx status throws, which jumps to the final catch, so nothing is cached or
            // shown.
            if (!response.isSuccessful) {
                throw Exception("Error with API request " + response.code)
            }

            val body = response.body?.string() ?: ""
            Log.d("Body", "$body ")
            val memeResults: Memes? = MemeCache.moshi.adapter(Memes::class.java)
                .fromJson(body)
            Log.d("BodyOut", memeResults.toString())
            memes = memeResults?.data?.memes
            // The parsed list is cached even when it is null, and the next call then fetches
            // again.
            MemeCache.memes = memes

        }

        val results = memes?.filterMemes(query)

        Log.d("Minerel", "results = $results")

        CoroutineLauncher.launch(activity.mainScope) {
            activity.initChatList()
            // The old matches are cleared before refilling. With null results the list stays empty
            // and the adapter is not notified.
            activity.messages3.clear()
            results?.let { r ->
                var count = 0
                for (m in r) {
                    Log.d("MinerelGIF", "$count $m")
                    try {
                        // Entries with an empty URL are skipped without advancing the count.
                        if (m.url.isEmpty()) continue
                        val item = ChatItem()
                        item.url = m.url
                        item.width = m.width
                        item.height = m.height
                        item.id = m.id
                        item.originalHeight = m.height
                        item.originalWidth = m.width
                        activity.messages3.add(item)
                        // Show at most 51 memes
                        if (count++ >= 50) break
                    } catch (ex: Exception) {
                        CoroutineLauncher.logException(ex)
                    }
                }
                activity.GIFAdapter.notifyDataSetChanged()
            }

            Log.d("MinerelGIF", "There are ${activity.messages3.size} memes")
        }

    } catch (ex: Exception) { CoroutineLauncher.logException(ex) }
}

/** The memes whose name holds every word of [query]; all of them for an empty query. */
private fun List<Meme>.filterMemes(query: String?): List<Meme> {
    // Matching is case-insensitive and word-based. The query "Funny Cat" gives ["funny", "cat"],
    // which matches "Big funny cat". An empty or null query gives no words, and all() is then true
    // for every meme.
    val words = (query ?: "").lowercase().split(' ').filter { it.isNotBlank() }
    return filter { meme -> words.all { meme.name.lowercase().contains(it) } }
}
