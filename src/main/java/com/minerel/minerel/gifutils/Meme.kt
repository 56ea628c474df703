/*
 * Holds one meme entry; every property has a default, so any key may be absent.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Meme(
    val id: String = "",
    val name: String = "",
    val url: String = "",
    val width: Int = 0,
    val height: Int = 0,
)
