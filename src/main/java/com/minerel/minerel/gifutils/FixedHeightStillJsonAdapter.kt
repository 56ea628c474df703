package com.minerel.minerel.gifutils

import com.squareup.moshi.Moshi

/** JsonAdapter for [FixedHeightStill] (url, width, height). */
class FixedHeightStillJsonAdapter(moshi: Moshi) : StringFieldsJsonAdapter<FixedHeightStill>(moshi, "FixedHeightStill",
    arrayOf("url", "width", "height"),
    { FixedHeightStill(it[0], it[1], it[2]) },
    { listOf(it.Url, it.Width, it.Height) })
