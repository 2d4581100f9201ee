/*
 * Zero-argument Kotlin function, arity 0 passed to Lambda, returning
 * FirebaseInstanceId.getInstance(); its shared INSTANCE initializes the lazy holder in
 * DefaultFirebaseService.
 */
package com.raltalor.purple.android.app.purple.push;

import com.google.firebase.iid.FirebaseInstanceId;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InstanceIdGetter extends Lambda<FirebaseInstanceId> implements Function0<FirebaseInstanceId> {

    public static final InstanceIdGetter INSTANCE = new InstanceIdGetter();

    InstanceIdGetter() {
        super(0);
    }

    @Override
    public final FirebaseInstanceId invoke() {
        return FirebaseInstanceId.getInstance();
    }
}
