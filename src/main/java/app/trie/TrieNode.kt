/*
 * A node of a character trie, holding its children by character, a parent link and the words
 * recorded for it.
 */
package app.trie

class TrieNode {
    /**
     * getChild reads this map and gives null for a character that has no child.
     */
    internal var children: HashMap<Char, TrieNode>

    // found words for this char
    internal var words: ArrayList<String>
    var character: Char = ' '
    var parent: TrieNode? = null

    internal var link: TrieNode? = null

    constructor(character: Char, parent: TrieNode?) {
        children = HashMap<Char, TrieNode>()
        words = ArrayList<String>()
        this.character = character
        this.parent = parent
    }

    /**
     * The root form: character stays a space and parent stays null.
     */
    constructor() {
        children = HashMap()
        words = ArrayList<String>()
    }

    fun getChild(ch: Char): TrieNode? {
        return if(children.containsKey(ch)) children[ch] else null
    }

    override fun toString(): String {
        return Character.toString(character);
    }
}
