package com.minerel.minerel.gifutils

import com.squareup.moshi.Moshi

/** JsonAdapter for [FixedHeightSmall] (six string fields). */
class FixedHeightSmallJsonAdapter(moshi: Moshi) : StringFieldsJsonAdapter<FixedHeightSmall>(moshi, "FixedHeightSmall",
    arrayOf("url", "width", "height", "size", "webp", "webp_size"),
    { FixedHeightSmall(it[0], it[1], it[2], it[3], it[4], it[5]) },
    { listOf(it.Url, it.Width, it.Height, it.Size, it.Webp, it.WebpSize) })
