/*
 * Declares interface d, which extends both a_2 and r9.a_2 and adds no members.
 */
package ha

interface d<R> : a_2<R>, r9.a_2<R> {

}
