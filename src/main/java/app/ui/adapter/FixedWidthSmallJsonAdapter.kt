package app.ui.adapter

import com.minerel.minerel.gifutils.StringFieldsJsonAdapter
import com.squareup.moshi.Moshi

/** JsonAdapter for [FixedWidthSmall] (six string fields), found by Moshi beside its class. */
class FixedWidthSmallJsonAdapter(moshi: Moshi) : StringFieldsJsonAdapter<FixedWidthSmall>(moshi, "FixedWidthSmall",
    arrayOf("url", "width", "height", "size", "webp", "webp_size"),
    { FixedWidthSmall(it[0], it[1], it[2], it[3], it[4], it[5]) },
    { listOf(it.Url, it.Width, it.Height, it.Size, it.Webp, it.WebpSize) })
