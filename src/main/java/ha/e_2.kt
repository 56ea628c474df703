/*
 * Declares interface e_2, which extends f_2 and ca.a_2 and declares a nested interface a_2.
 */
package ha

interface e_2<V> : f_2<V>, ca.a_2<V> {
    fun e(): a_2<V>
    fun get(): V

    interface a_2<V> : d<V>, ca.a_2<V>
}
