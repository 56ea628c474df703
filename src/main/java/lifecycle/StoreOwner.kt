/*
 * Declares a type that extends l_2 and must expose a store property.
 */
package lifecycle

import androidx.lifecycle.l_2

interface StoreOwner : l_2 {
    val store: Store
}
