/*
 * Reads media and call details out of message text by finding a bracketed tag and splitting its
 * contents on spaces. It also reduces a whole message to a preview word. Each reader uses the
 * first occurrence of its tag anywhere in the text. cleanText checks only the start of the text,
 * after removing a leading quote.
 */
package app.conversation

import app.clicks.ActivityRefs
import com.minerel.minerel.database.models.Conference

// Readers for the bracketed tags that media and call messages carry in their text:
// "[gif]<url>&<note for old apps>", "[photo <id> <w> <h> <title>]", "[audio <id> <secs>]",
// "[video <id> <secs>]", "[meme <file> <w> <h>]", "[call <type> <secs>]" and
// "[conference <room> <hash> <video>]".

/** The words between "[tag" and the closing bracket, or null when the text has no such tag. */
private fun String.tagWords(tag: String): List<String>? {
    val start = indexOf("[$tag")
    if (start < 0) return null
    // Without a closing bracket the words run to the end of the text. For example, "[audio 12 30]"
    // gives the words "12" and "30".
    val end = indexOf(']', start)
    val inner = if (end < 0) substring(start + tag.length + 1) else substring(start + tag.length + 1, end)
    // Empty words from repeated spaces are dropped, so positions count only real words.
    return inner.trim().split(' ').filter { it.isNotEmpty() }
}

/** Size in dp at which a GIF or sticker shows, since its message carries none. */
const val GIF_SIZE = 150

/** GIF address (the text after "[gif]" up to the note for old apps), shown at [GIF_SIZE]. */
fun String.findGif(): Triple<String, Int, Int>? {
    val start = indexOf("[gif]")
    if (start < 0) return null
    val rest = substring(start + 5)
    // lastIndexOf cuts at the final note, so the same text appearing earlier inside the address is
    // kept.
    val end = rest.lastIndexOf("&If you")
    val url = if (end < 0) rest else rest.substring(0, end)
    // A tag with nothing after it gives null rather than an empty address.
    return if (url.isBlank()) null else Triple(url, GIF_SIZE, GIF_SIZE)
}

/** Address, width and height of a photo message; the address carries [userId] and [token]. */
fun String.findPhoto(userId: String, token: String): Triple<String, Int, Int>? {
    val words = tagWords("photo") ?: return null
    // A missing or non-numeric id drops the whole photo, while a missing size reads as 0 by 0.
    val id = words.getOrNull(0)?.toLongOrNull() ?: return null
    val url = ActivityRefs.baseUrl + "Photos/GetTopicImage?id=" + id + "&APIUserID=" + userId + "&APIToken=" + token
    return Triple(url, words.getOrNull(1)?.toIntOrNull() ?: 0, words.getOrNull(2)?.toIntOrNull() ?: 0)
}

/** Media id and length in seconds of an audio message. */
fun String.findAudio(): Pair<Long, Int>? {
    val words = tagWords("audio") ?: return null
    val id = words.getOrNull(0)?.toLongOrNull() ?: return null
    return Pair(id, words.getOrNull(1)?.toIntOrNull() ?: 0)
}

/** Media id and length in seconds of a video message. */
fun String.findVideo(): Pair<Long, Int>? {
    val words = tagWords("video") ?: return null
    val id = words.getOrNull(0)?.toLongOrNull() ?: return null
    return Pair(id, words.getOrNull(1)?.toIntOrNull() ?: 0)
}

/** Address, width and height of a rendered meme. */
fun String.findMeme(): Triple<String, Int, Int>? {
    val words = tagWords("meme") ?: return null
    val file = words.getOrNull(0) ?: return null
    return Triple(ActivityRefs.baseUrl + "Content/uploads/" + file,
        words.getOrNull(1)?.toIntOrNull() ?: 0, words.getOrNull(2)?.toIntOrNull() ?: 0)
}

/** Call type and length in seconds of a call message. */
fun String.findCall(): Pair<String, Int>? {
    val words = tagWords("call") ?: return null
    val type = words.getOrNull(0) ?: return null
    return Pair(type, words.getOrNull(1)?.toIntOrNull() ?: 0)
}

/** Room, hash and video flag of a conference message. */
fun String.findConference(): Conference? {
    val words = tagWords("conference") ?: return null
    // Room and hash are both required, and the video flag defaults to 0.
    if (words.size < 2) return null
    return Conference(words[0], words[1], words.getOrNull(2)?.toIntOrNull() ?: 0)
}

/** Message text for a one-line preview: the quote tag is dropped and media tags become a word. */
fun String.cleanText(): String {
    var text = this
    val quoteEnd = text.indexOf("(endquote)")
    // The quote is removed only when the text opens with it and the end marker exists. For
    // example, "(quote)hi(endquote)[photo 5 10 10]" previews as Photo.
    if (text.startsWith("(quote)") && quoteEnd >= 0) text = text.substring(quoteEnd + "(endquote)".length)
    // Media tags are checked only at the start of the remaining text, so a tag after other words
    // is shown as plain text.
    return when {
        text.startsWith("[gif]") -> "GIF"
        text.startsWith("[photo") -> "Photo"
        text.startsWith("[audio") -> "Audio"
        text.startsWith("[video") -> "Video"
        text.startsWith("[meme") -> "Meme"
        text.startsWith("[call") || text.startsWith("[conference") -> "Call"
        else -> text
    }
}
