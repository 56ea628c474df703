/*
 * Creates ViewModels by matching the requested class against the registered entries and calling
 * that entry's initializer with the given extras. Only the create overload that takes extras is
 * supported.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Factory class which provides ability to create [ViewModel] with additional [CreationExtras]
 *
 * @param initializers Set of [InitializerEntry] to create [ViewModel] instances.
 */
class InitializerFactory(vararg initializers: InitializerEntry<*>) : ViewModelProvider.Factory {

    private val initializers = initializers

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null

        // There is no break, so when several entries share a class the last one wins.
        for (initializer in initializers) {
            if (initializer.viewModelClass == modelClass) {
                viewModel = initializer.initializer(extras) as? ViewModel
            }
        }

        // No matching entry, or an initializer result that is not a ViewModel, ends in
        // IllegalArgumentException.
        return viewModel as? T
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException(
            "Factory.create(String) is unsupported.  This Factory requires " +
                    "`CreationExtras` to be passed into `create` method."
        )
    }
}
