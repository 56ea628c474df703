package com.minerel.minerel.gifutils

import com.squareup.moshi.Moshi

/** JsonAdapter for [FixedHeightSmallStill] (url, width, height). */
class FixedHeightSmallStillJsonAdapter(moshi: Moshi) : StringFieldsJsonAdapter<FixedHeightSmallStill>(moshi, "FixedHeightSmallStill",
    arrayOf("url", "width", "height"),
    { FixedHeightSmallStill(it[0], it[1], it[2]) },
    { listOf(it.Url, it.Width, it.Height) })
