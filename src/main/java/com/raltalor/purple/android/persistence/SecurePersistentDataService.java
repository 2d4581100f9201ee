package com.raltalor.purple.android.persistence;

/**
 * This extends the plain store with an encryption password. That password has to be supplied
 * before any read or write.
 */
public interface SecurePersistentDataService extends PersistentDataService {

    /**
     * Initializes this persistent data service. Must be called before any entries are read or written to this service.
     *
     * @param password A key used for encryption.
     */
    void init(String password);

}
