/*
 * Wraps the meme list; an absent memes key leaves it null.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemeData(
    val memes: List<Meme>? = null,
)
