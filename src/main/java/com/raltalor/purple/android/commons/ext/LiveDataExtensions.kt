/*
 * The function-level JvmName gives the extension the JVM name observeLiveDataWith, because
 * otherwise it would compile to the same Java signature as the plain observeWith below, which only
 * delegates to it.
 */
@file:JvmName("LiveDataExtensions")

package com.raltalor.purple.android.commons.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes the LiveData for the lifetime of the owner and hands each value to onNext.
 */
@JvmName("observeLiveDataWith")
fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, onNext: (T?) -> Unit) {
    observe(owner, Observer { onNext(it) })
}

/**
 * Observes the LiveData for the lifetime of the owner and hands each value to onNext.
 */
fun <T> observeWith(liveData: LiveData<T>, owner: LifecycleOwner, onNext: (T?) -> Unit) {
    liveData.observeWith(owner, onNext)
}
