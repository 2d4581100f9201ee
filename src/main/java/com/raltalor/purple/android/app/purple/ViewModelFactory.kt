/*
 * Builds ViewModel instances from a map of classes to providers, trying an exact class lookup
 * first and then the first registered class assignable to the requested one.
 */
package com.raltalor.purple.android.app.purple

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator = creators[modelClass]
        if (creator == null) {
            // if not exact class, try assignment
            for ((key, value) in creators) {
                // This matches keys equal to or subclassing the requested class, so asking for a
                // base class returns whichever matching entry iteration reaches first.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        // abort if still not found
        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        // The cast to T is unchecked, so a provider returning another type fails at the caller;
        // exceptions from the provider are wrapped in RuntimeException.
        try {
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
