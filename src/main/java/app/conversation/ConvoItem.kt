/*
 * Open base for conversation list entries, with a numeric id that defaults to 0.
 */
package app.conversation

open class ConvoItem {
    var id:Long = 0
}
