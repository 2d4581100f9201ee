package com.raltalor.purple.android.app;

import androidx.annotation.NonNull;

import io.reactivex.Single;

/**
 * A {@link ByteStorage} is a key-value store with values represented by {@code byte} arrays.
 */
public interface ByteStorage {

    /**
     * Stores the given bytes with the given key
     *
     * @param key   to be used
     * @param bytes to be stored
     */
    void put(String key, byte[] bytes);

    /**
     * Returns the stored bytes associated with the given key
     *
     * @param key for which the stored bytes should be returned
     * @return the stored bytes for the given key
     */
    byte[] get(String key);

    /**
     * Observes changes of the stored keys.
     */
    @NonNull
    Single<com.google.common.base.Optional<String>> observeKeys();

    /**
     * Removes the associated bytes for the given key
     *
     * @param key for which the associated bytes should be removed
     */
    io.reactivex.Completable remove(String key);

    /**
     * Removes the stored bytes for all keys
     */
    io.reactivex.Completable clearAll();

    /**
     * Evicts the stored bytes for the given key
     *
     * @param key for which the associated bytes should be evicted
     */
    void evict(String key);

    /**
     * The completion listener is responsible for notifying about the operations completion.
     */
    interface CompletionListener {

        /**
         * Notifies about the completion of an operation.
         */
        void onComplete();

    }
}
