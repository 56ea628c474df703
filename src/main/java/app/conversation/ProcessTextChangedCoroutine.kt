/*
 * Runs a GIF or sticker search for the typed text and shows the results in the activity's GIF
 * list. Stickers are searched when the activity's connection state is 3, and GIFs otherwise.
 * Results come from a per-kind cache keyed by the lowercased query, or from a synchronous HTTP
 * call to the Giphy API. They are then filtered against the query and displayed by a separately
 * launched ShowGifResults. Any exception is reported and the list is left unchanged.
 */
package app.conversation

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.minerel.minerel.convo.ConversationActivity
import com.minerel.minerel.gifutils.GiphySearchResult
import app.chat.ChatItem
import app.clicks.ActivityRefs
import app.util.AppHelpers
import app.coroutines.CoroutineLauncher
import app.ui.adapter.GiphyCache
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class ProcessTextChangedCoroutine internal constructor(private val str: String, private val activity: ConversationActivity) {
    suspend operator fun invoke() {
        try {
            Log.d("Minerel", "about to search for GIFs")
            val results = getGiphyResults(str, activity.connectionState == 3)
            try {
                if (results != null) {
                    AppHelpers.filterGifResults(results, str)
                }
                Log.d("Minerel", "results = $results")
                // Display is launched in the activity's scope rather than awaited, so this call
                // returns before the list updates. A null result still launches it, which clears
                // the list.
                CoroutineLauncher.launch(activity.scope) {
                    ShowGifResults(activity, results).invoke()
                }
            } catch (e: Exception) {
                CoroutineLauncher.reportException(e)
                return
            }

        } catch (e: Exception) {
            CoroutineLauncher.reportException(e)
        }
    }

    // Answers repeated queries from the in-memory cache, otherwise asks the Giphy API and caches the result
    private suspend fun getGiphyResults(query: String, stickers: Boolean): GiphySearchResult? {
        if (stickers && GiphyCache.stickerResults.containsKey(query.lowercase())) {
            return GiphyCache.stickerResults[query.lowercase()]
        }
        if (!stickers && GiphyCache.gifResults.containsKey(query.lowercase())) {
            return GiphyCache.gifResults[query.lowercase()]
        }
        // Queries longer than 25 characters are never sent or cached; they yield null, which is
        // shown as an empty list.
        if (query.length > 25) {
            return null
        }
        // The request runs within this block and resumes with the parsed result, or with an
        // exception carrying the response message.
        return suspendCoroutine<GiphySearchResult?> { continuation ->
            val term = if (query.isEmpty()) "hi" else query
            val url = ActivityRefs.giphyBaseUrl + (if (stickers) "v1/stickers" else "v1/gifs") +
                    (if (term.isEmpty()) "/trending" else "/search") +
                    "?api_key=YOUR_GIPHY_API_KEY&q=" + URLEncoder.encode(term, "UTF-8") +
                    "&limit=25&offset=0&rating=pg"
            // One OkHttpClient is created on first use and kept in the cache object for later
            // searches.
            if (GiphyCache.client == null) {
                GiphyCache.client = OkHttpClient()
            }
            Log.d("MinerelGIF", "Querying for $url")
            val request = Request.Builder().url(url).get().build()
            val response = FirebasePerfOkHttpClient.execute(GiphyCache.client!!.newCall(request))
            if (response.isSuccessful) {
                val body = response.body?.string() ?: ""
                Log.d("Body", "$body $url")
                val result = GiphyCache.moshi.adapter(GiphySearchResult::class.java).fromJson(body)
                Log.d("BodyOut", result.toString())
                // The parsed result, even a null one, is cached under the lowercased query, so the
                // same text in any letter case is answered without a new request.
                if (stickers) {
                    GiphyCache.stickerResults[query.lowercase()] = result
                } else {
                    GiphyCache.gifResults[query.lowercase()] = result
                }
                continuation.resume(result)
            } else {
                continuation.resumeWithException(Exception("Error with API request " + response.message))
            }
        }
    }

    /**
     * Rebuilds the GIF list from scratch. It clears the shown items, then adds results in order,
     * skipping any whose source contains one of three blocked words, any without a fixed-height
     * image, and any that fail to convert.
     */
    class ShowGifResults constructor(private val activity: ConversationActivity, private val results: GiphySearchResult?) {
        operator suspend fun invoke() {
            activity.initChatList()
            activity.messages3.clear()
            var counter = 0
            if (results?.Data != null) {
                for (result in results.Data!!) {
                    if (result.Source.contains("fuck") || result.Source.contains("porn") || result.Source.contains("sex")) continue
                    Log.d("MinerelGIF", "$counter $result")
                    try {
                        if (result.images.fixedHeight == null) {
                            continue
                        }
                        activity.messages3.add(ChatItem(result))
                    } catch (e: Exception) {
                        CoroutineLauncher.reportException(e)
                        continue
                    }
                    // The count rises only for added items, and the loop stops once the count
                    // exceeds 12, so at most 13 items are shown.
                    counter++
                    if (counter > 12) break
                }
            }
            activity.GIFAdapter.notifyDataSetChanged()
            Log.d("MinerelGIF", "There are " + activity.messages3.size + " items")
        }
    }
}
