package com.minerel.minerel.gifutils

import l9.j_2
import l9.l_2

/**
 * Every property defaults to an empty string, so keys missing from the JSON become "" rather than
 * failing parsing.
 */
@l_2(generateAdapter = true)
data class Original(
    @j_2(name = "url")
    val Url: String = "",
    @j_2(name = "width")
    val Width: String = "",
    @j_2(name = "height")
    val Height: String = "",
    @j_2(name = "size")
    val Size: String = "",
    @j_2(name = "frames")
    val Frames: String = "",
    @j_2(name = "mp4")
    val Mp4: String = "",
    @j_2(name = "mp4_size")
    val Mp4Size: String = "",
    @j_2(name = "webp")
    val Webp: String = "",
    @j_2(name = "webp_size")
    val WebpSize: String = ""
)
