/*
 * Parses the bracketed media tags the server puts into post and comment text, returning plain
 * values. Both parsers trim the text first and return null on any mismatch instead of throwing.
 */
package social

/**
 * Reads the tag the server gives a photo comment, "[photo <id> <width> <height> <caption>]": the
 * picture's id, its size and the caption; null when the text is not such a tag.
 */
fun parsePhotoTag(text: String): Triple<Long, Pair<Int, Int>, String>? {
    // The optional space lets the caption be empty: "[photo 7 640 480]" gives (7, (640, 480), "").
    val match = Regex("""^\[photo (\d+) (\d+) (\d+) ?(.*)]$""", RegexOption.DOT_MATCHES_ALL)
        .find(text.trim()) ?: return null
    val id = match.groupValues[1].toLongOrNull() ?: return null
    val width = match.groupValues[2].toIntOrNull() ?: return null
    val height = match.groupValues[3].toIntOrNull() ?: return null
    return Triple(id, Pair(width, height), match.groupValues[4].trim())
}

/**
 * Reads the tag of an audio post or comment, "[audio <id> <seconds>]": the clip's media id and
 * its length; null when the text is not such a tag.
 */
fun parseAudioTag(text: String): Pair<Long, Int>? {
    // Only the start of the text is anchored, so anything after the closing bracket is ignored.
    val match = Regex("""^\[audio (\d+) (\d+)]""").find(text.trim()) ?: return null
    val id = match.groupValues[1].toLongOrNull() ?: return null
    val seconds = match.groupValues[2].toIntOrNull() ?: return null
    return Pair(id, seconds)
}
