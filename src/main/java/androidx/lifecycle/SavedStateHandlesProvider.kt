/*
 * Gives a SavedStateRegistry one Bundle that combines the bundle in c with the state of each
 * SavedStateHandle held by a SavedStateHandlesVM. That view model is fetched lazily from the
 * owner's ViewModelStore under a fixed key, using the owner's default creation extras when it has
 * any. saveState copies c first and then writes each handle's bundle under its own key, so a
 * handle overrides an equal key taken from c; it then clears b.
 */
package androidx.lifecycle

import android.os.Bundle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactory
import androidx.lifecycle.viewmodel.ViewModelInitializer
import androidx.savedstate.SavedStateRegistry

internal class SavedStateHandlesProvider(
    val savedStateRegistry: SavedStateRegistry,
    viewModelStoreOwner: ViewModelStoreOwner,
) : SavedStateRegistry.SavedStateProvider {

    var c: Bundle? = null
    var b: Boolean = false

    private val d by lazy {
        ViewModelProvider(
            viewModelStoreOwner.viewModelStore,
            InitializerViewModelFactory(
                ViewModelInitializer(SavedStateHandlesVM::class.java) { SavedStateHandlesVM() },
            ),
            if (viewModelStoreOwner is HasDefaultViewModelProviderFactory){
                viewModelStoreOwner.defaultViewModelCreationExtras
            }
            else{
                CreationExtras.Empty
            },
        ).get(
            "androidx.lifecycle.internal.SavedStateHandlesVM",
            SavedStateHandlesVM::class.java,
        )
    }

    override fun saveState(): Bundle {
        val bundle = Bundle()
        c?.let { bundle.putAll(it) }

        d.c.forEach { (key, value) ->
            val savedState = value.savedStateProvider().saveState()
            // Bundle compares by identity, so this skips only the shared Bundle.EMPTY instance and
            // still stores a fresh empty Bundle.
            if (savedState != Bundle.EMPTY)
                bundle.putBundle(key, savedState)
        }

        b = false
        return bundle
    }
}
