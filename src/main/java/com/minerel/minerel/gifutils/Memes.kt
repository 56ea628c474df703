/*
 * Top-level response: a success flag defaulting to false, plus optional meme data.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Memes(
    val success: Boolean? = false,
    val data: MemeData? = null,
)
