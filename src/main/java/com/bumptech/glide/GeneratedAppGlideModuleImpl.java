/*
 * Hands Glide the app's request manager type: the factory returns a constructor reference, so
 * every request manager Glide creates is an AppRequestManager. The module excludes no other module
 * classes from Glide's setup.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.raltalor.purple.android.AppRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app (the build compiles without annotation
 * processing): Glide finds this class by name and builds every request manager through its
 * factory, so {@code Glide.with()} hands out the app's {@link AppRequestManager} that
 * {@link com.raltalor.purple.android.AppGlide} casts to.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * The context is not kept, and the module holds no state.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    @NonNull
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    @NonNull
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppRequestManager::new;
    }
}
