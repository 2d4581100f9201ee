/*
 * Abstraction over Firebase setup, instance-id deletion and asynchronous token lookup.
 */
package com.raltalor.purple.android.app.purple.push;

import io.reactivex.Single;

import java.io.IOException;

public interface FirebaseService {

    void initializeApp();

    void deleteInstanceId() throws IOException;

    Single<String> getToken();
}
