/*
 * An AsyncTarget that can give back its underlying Java class.
 */
package app.internal

import app.async.AsyncTarget

internal interface JavaClassProvider : AsyncTarget {

    fun getJavaClass(): Class<*>
}
