/*
 * Both maps are single process-wide instances keyed and valued by Any, so entries of any kind can
 * mix.
 */
package imaging

/**
 * The two caches of transformed images that logout empties (MinerelActivity.logout), so the next
 * user sees none of the previous user's pictures. Only logout reads them by name.
 */
object TransformCache {
    @JvmField
    val myTransformCache = HashMap<Any, Any>()

    @JvmField
    val sTransformCache = HashMap<Any, Any>()
}
