package app.ui.adapter

import com.minerel.minerel.gifutils.Meme
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date

object MemeCache {
    /**
     * Reading this before it is assigned throws.
     */
    var memes: List<Meme>? = null
    /**
     * Unlike GiphyCache, the api here is nullable and starts unset.
     */
    var client: okhttp3.OkHttpClient? = null
    val moshi: Moshi = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()
}
