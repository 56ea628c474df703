/*
 * List entry type with no state of its own beyond TopicPlaceholder.
 */
package social

class ThreadItem : TopicPlaceholder()
