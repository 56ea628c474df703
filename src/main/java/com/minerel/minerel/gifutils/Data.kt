/*
 * Holds sixteen string fields and one nested Images object read from a JSON object, with each
 * snake_case key mapped by @Json to a property. DataJsonAdapter converts it to and from JSON.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every string property defaults to "", so a JSON object that lacks that key still yields an
 * instance. images has no default and must always be supplied.
 */
@JsonClass(generateAdapter = true)
data class Data(
    @Json(name = "type") val Type: String = "",
    @Json(name = "id") val Id: String = "",
    @Json(name = "slug") val Slug: String = "",
    @Json(name = "url") val Url: String = "",
    @Json(name = "bitly_gif_url") val BitlyGifUrl: String = "",
    @Json(name = "bitly_url") val BitlyUrl: String = "",
    @Json(name = "embed_url") val EmbedUrl: String = "",
    @Json(name = "username") val Username: String = "",
    @Json(name = "source") val Source: String = "",
    @Json(name = "rating") val Rating: String = "",
    @Json(name = "caption") val Caption: String = "",
    @Json(name = "content_url") val ContentUrl: String = "",
    @Json(name = "source_tld") val SourceTld: String = "",
    @Json(name = "source_post_url") val SourcePostUrl: String = "",
    @Json(name = "import_datetime") val ImportDatetime: String = "",
    @Json(name = "trending_datetime") val TrendingDatetime: String = "",
    @Json(name = "images") val images: Images
)
