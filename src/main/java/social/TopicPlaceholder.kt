/*
 * Declares an empty open class that other classes may extend.
 */
package social

open class TopicPlaceholder
