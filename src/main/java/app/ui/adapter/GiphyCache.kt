/*
 * Process-wide singleton holding GIF and sticker search results keyed by string, a shared nullable
 * OkHttp client, and a Moshi instance that reads Date fields as RFC 3339 text and passes nulls
 * through.
 */
package app.ui.adapter

import com.minerel.minerel.gifutils.GiphySearchResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date

object GiphyCache {

    var gifResults: HashMap<String, GiphySearchResult?> =
            HashMap<String, GiphySearchResult?>()
    var stickerResults: HashMap<String, GiphySearchResult?> =
            HashMap<String, GiphySearchResult?>()
    var client: okhttp3.OkHttpClient? = null
    val moshi: Moshi = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()

}
