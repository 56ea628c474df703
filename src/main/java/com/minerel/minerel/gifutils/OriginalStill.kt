package com.minerel.minerel.gifutils

import l9.j_2
import l9.l_2

/**
 * All three fields default to "", so any subset of keys can be parsed.
 */
@l_2(generateAdapter = true)
data class OriginalStill(
    @j_2(name = "url")
    val Url: String = "",
    @j_2(name = "width")
    val Width: String = "",
    @j_2(name = "height")
    val Height: String = ""
)
