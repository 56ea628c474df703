/*
 * Static helpers that either forward to the api object or build and log request lines. A request
 * is logged in two steps. First i finishes the size line with the url, logs it and starts the body
 * line. Then e finishes that line with the route, logs it and parses the body.
 */
package android.support.v4.media

import android.util.Log
import com.minerel.minerel.database.api
import okhttp3.FormBody

/**
 * The request helpers that every api call shares, under the short name the api calls them by:
 * the log builder, the session fields, the reinitialization flag, the body log line and the
 * Moshi parse of the body.
 */
object d {

    @JvmStatic
    fun h(text: String): StringBuilder = StringBuilder(text)

    /** Adds the session's user id and token to a request form under the two given names. */
    @JvmStatic
    fun j(database: api, builder: FormBody.Builder, userIDName: String, tokenName: String) =
        database.addAuthParams(builder, userIDName, tokenName)

    @JvmStatic
    fun l(database: api): Boolean = database.requestedReinitialization

    /**
     * Ends the size line with the url and close, logs it under tag, then starts the body line: the
     * body followed by end.
     */
    @JvmStatic
    fun i(sizeLog: StringBuilder, url: String, close: Char, tag: String, body: String, end: Char): StringBuilder {
        sizeLog.append(url)
        sizeLog.append(close)
        Log.d(tag, sizeLog.toString())
        return StringBuilder(body).append(end)
    }

    /**
     * Ends the body line with the route and logs it under tag, then parses body with the api's
     * Moshi adapter for cls. An empty body throws.
     */
    @JvmStatic
    fun <T> e(bodyLog: CharSequence, route: String, tag: String, database: api, cls: Class<T>, body: String): T? {
        Log.d(tag, StringBuilder(bodyLog).append(route).toString())
        // Moshi's fromJson returns null for a JSON null body, which is why the result is nullable.
        // A malformed or empty body throws from the adapter.
        return database.moshi.adapter(cls).fromJson(body)
    }
}
