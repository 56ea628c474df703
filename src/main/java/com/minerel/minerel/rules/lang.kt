/*
 * Immutable data holder with an Int value, text, and twoletter, which defaults to an empty string.
 */
package com.minerel.minerel.rules

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class lang(val value: Int, val text: String, val twoletter: String = "")
