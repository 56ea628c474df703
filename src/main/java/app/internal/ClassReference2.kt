/*
 * Wraps a Java Class as a JavaClassProvider, with equality and hashing taken only from that class.
 */
package app.internal

internal class ClassReference2(val jClass: Class<*>) : JavaClassProvider {

    override fun equals(other: Any?): Boolean =
        other is ClassReference2 && other.jClass == jClass

    override fun hashCode(): Int =
        jClass.hashCode()

    override fun toString(): String =
        jClass.toString() + " (Kotlin reflection is not available)"

    override fun getJavaClass(): Class<*> =
        jClass

}
