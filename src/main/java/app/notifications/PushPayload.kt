/*
 * Copies a push message's string data map into typed fields and keeps the defaults for absent
 * keys. Text fields take the raw string. The numeric IDs parse as Long and fall back to 0 when the
 * key is missing or the value is not a number.
 */
package app.notifications

class PushPayload {
    var message: String = ""
    var category: String = ""
    var snippet: String = ""
    var squadId: Long = 0
    var messageId: Long = 0
    var senderUid: Long = 0
    var newUserId = 0L
    fun parseData(data: Map<String, String>) {
        // optional
        if (data.containsKey("message")) message = data["message"]!!
        if (data.containsKey("Category")) category = data["Category"]!!
        if (data.containsKey("Snippet")) snippet = data["Snippet"]!!
        if (data.containsKey("SenderImage")) { val senderImage = data["SenderImage"]!! }
        if (data.containsKey("sound")) { val sound = data["sound"]!! }
        if (data.containsKey("badge")) data["badge"]?.toIntOrNull()

        // Example: "SquadID" mapped to "42" gives 42, "abc" gives 0, and a missing key gives 0.
        squadId = if (data.containsKey("SquadID")) data["SquadID"]?.toLongOrNull() ?: 0L else 0L
        messageId = if (data.containsKey("MessageID")) data["MessageID"]?.toLongOrNull() ?: 0L else 0L
        senderUid = if (data.containsKey("SenderUID")) data["SenderUID"]?.toLongOrNull() ?: 0L else 0L
        newUserId = if (data.containsKey("NewUserID")) data["NewUserID"]?.toLongOrNull() ?: 0L else 0L
    }
}
