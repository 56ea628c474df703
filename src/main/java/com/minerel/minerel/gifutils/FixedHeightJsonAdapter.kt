package com.minerel.minerel.gifutils

import com.squareup.moshi.Moshi

/** JsonAdapter for [FixedHeight] (eight string fields). */
class FixedHeightJsonAdapter(moshi: Moshi) : StringFieldsJsonAdapter<FixedHeight>(moshi, "FixedHeight",
    arrayOf("url", "width", "height", "size", "mp4", "mp4_size", "webp", "webp_size"),
    { FixedHeight(it[0], it[1], it[2], it[3], it[4], it[5], it[6], it[7]) },
    { listOf(it.Url, it.Width, it.Height, it.Size, it.Mp4, it.Mp4Size, it.Webp, it.WebpSize) })
