package com.raltalor.purple.android.persistence;

/**
 * The app's own persistent store, whose values are kept encrypted ({@link EncryptedPersistentData}).
 */
public interface DefaultPersistentDataStore extends PersistentDataStore {
}
