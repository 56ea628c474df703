/*
 * One process-wide object with two separate jobs: it holds a single picked photo Uri that any
 * caller can set or read, and it sorts free text into answer ids. classify tokenises the text
 * once, then walks topics in list order, treating each term as a set of alternative words with
 * optional prefix matching.
 */
package app.media

import android.net.Uri

/**
 * The picture picked for a photo reply, kept from the moment the dialog opens until the upload
 * reads it.
 */
object PendingPhotoHolder {
    /**
     * Holds at most one Uri. A new pick replaces the earlier one, and the value stays until
     * someone assigns null.
     */
    var uri: Uri? = null

    /**
     * The assistant's (Botty's) topics: an answer id of BottyTextComponents.getBottyText and the
     * terms a question must hold, every one of them. A term lists its words split by "|"; a word
     * ending in "*" stands for any word it begins. The first topic that matches wins, so the
     * narrower ones come first.
     */
    private val topics: List<Pair<Int, List<String>>> = listOf(
        14 to listOf("suicid*|kill|hopeless"),
        34 to listOf("accident*|mistake*|wrong*", "report*"),
        41 to listOf("journalist*|press|interview*|reporter*"),
        61 to listOf("delet*|remov*|unsend|recall*", "message*|text*"),
        5 to listOf("delet*|remov*", "photo*|pic*|picture*|image*"),
        4 to listOf("delet*|remov*", "critique*"),
        2 to listOf("delet*|remov*|close|cancel", "account*|profile"),
        46 to listOf("leave|exit|quit", "group*|squad*"),
        47 to listOf("group*|squad*"),
        24 to listOf("password*"),
        8 to listOf("refund*"),
        32 to listOf("report*|block*", "person|user*|someone|somebody|people|him|her|scam*|spam*"),
        31 to listOf("bug*|crash*|broken|glitch*"),
        11 to listOf("undo|accident*|mistake*", "right"),
        12 to listOf("undo|accident*|mistake*", "swip*|left"),
        26 to listOf("know|notif*|tell*", "swip*|like*"),
        9 to listOf("who", "like*", "me"),
        59 to listOf("liked"),
        60 to listOf("mutual*"),
        10 to listOf("only", "men|women|gender|girls|guys"),
        57 to listOf("hide|hidden", "age"),
        58 to listOf("hide|hidden", "location|city"),
        20 to listOf("change|wrong|edit*|update", "age|gender|birthday|birth"),
        29 to listOf("profile", "photo*|pic*|picture*|image*"),
        6 to listOf("send*", "photo*|pic*|picture*|image*"),
        35 to listOf("add|upload*|post", "photo*|pic*|picture*|image*"),
        7 to listOf("detailed|longer|better", "profile*"),
        19 to listOf("edit*|change|update", "profile*|bio|about"),
        21 to listOf("blue", "circle*|dot*"),
        22 to listOf("flirt*"),
        23 to listOf("no|nobody|never|don|doesn|not", "respon*|repl*|answer*"),
        13 to listOf("chat*|conversation*|message*", "disappear*|gone|vanish*|missing"),
        67 to listOf("visit*", "chat*|message*|conversation*"),
        16 to listOf("visitor*|visited"),
        30 to listOf("unread"),
        66 to listOf("read|seen|receipt*"),
        15 to listOf("translat*"),
        53 to listOf("language*"),
        17 to listOf("personality"),
        18 to listOf("where", "live*|from|located"),
        25 to listOf("terms|rules"),
        27 to listOf("contact|email|talk|speak", "staff|support|human|admin*|team"),
        33 to listOf("critique*|review*|feedback"),
        37 to listOf("logout|signout"),
        37 to listOf("log|sign", "out"),
        39 to listOf("distance|radius|miles|km|far|nearby"),
        40 to listOf("privacy|private|data"),
        42 to listOf("cooldown|limit*|wait*"),
        43 to listOf("point*"),
        45 to listOf("verif*", "long|when|still|pending"),
        44 to listOf("verif*"),
        48 to listOf("thank*|thx"),
        49 to listOf("premium|subscri*|upgrade"),
        64 to listOf("free|cost*|price|pay"),
        50 to listOf("online"),
        51 to listOf("phone|number|whatsapp"),
        52 to listOf("shield*"),
        54 to listOf("discussion*|topic*|forum*"),
        56 to listOf("instagram|insta|snapchat|facebook"),
        62 to listOf("dating|date|relationship*"),
        63 to listOf("list|stack|cards|grid"),
        55 to listOf("send|write", "message*"),
        36 to listOf("swip*"),
        3 to listOf("minerel", "mean*|name"),
        65 to listOf("how|start*|begin*", "work*|use|started"),
        28 to listOf("help"),
        38 to listOf("hi|hello|hey|hiya"),
    )

    /**
     * Sorts a question put to the assistant (Botty) into one of the answer ids of
     * BottyTextComponents.getBottyText: the first topic whose terms all match a word of the
     * question, or 1, "not understood", when none does.
     */
    fun classify(text: String): Int {
        // Lowercases without regard to locale and splits on every run of characters that are
        // neither letters nor digits, in any script. For example, "Don't delete my photo!" gives
        // don, t, delete, my, photo; the filter drops the empty piece a leading or trailing
        // separator leaves.
        val words = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }
        // A word ending in * is a prefix test against every question word, and any other word
        // needs an exact match. So "delet*" matches "deleting", but "kill" does not match
        // "killed". Since apostrophes split words, "don't" yields "don", which topic 23 lists.
        fun matches(word: String) =
            if (word.endsWith("*")) words.any { it.startsWith(word.dropLast(1)) } else word in words
        // Tracing "Don't delete my photo!": topics 14, 34 and 41 fail, 61 finds delet* but neither
        // message* nor text*, and 5 finds delet* and photo*, so 5 is returned. Text without
        // letters or digits leaves no words, so the result is 1. The two 37 entries are
        // alternative ways to reach the same answer.
        return topics.firstOrNull { (_, terms) -> terms.all { term -> term.split('|').any(::matches) } }?.first ?: 1
    }
}
