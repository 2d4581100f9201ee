/*
 * Wraps Firebase app setup and instance-id access behind FirebaseService, exposing the push token
 * as an RxJava Single. The FirebaseInstanceId is fetched once through a lazy holder and reused by
 * deleteInstanceId and getToken. getToken builds a Single that, on each subscription, asks
 * Firebase for the instance id. TokenTaskListener turns the completed task into an InstanceId
 * value or an error, and TokenMapper then reduces that value to its token string.
 */
package com.raltalor.purple.android.app.purple.push;

import android.app.Application;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultFirebaseService implements FirebaseService {

    /**
     * Stateless mapper shared through INSTANCE; it keeps only the token and drops the id.
     */
    private static final class TokenMapper<T, R> implements Function<InstanceId, String> {

        public static final TokenMapper INSTANCE = new TokenMapper();

        @Override
        public final String apply(InstanceId it) {
            return it.getToken();
        }
    }

    /**
     * Wraps the id and the token of an instance id result for the Rx streams.
     */
    public static final class InstanceId {

        private final String id;

        private final String token;

        public InstanceId(String id, String token) {
            this.id = id;
            this.token = token;
        }

        public final String getToken() {
            return token;
        }

        /**
         * Value equality: two instances match when both id and token are equal, with
         * Intrinsics.areEqual treating two nulls as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o instanceof InstanceId) {
                final InstanceId instanceId = (InstanceId) o;
                if (Intrinsics.areEqual((Object) id, (Object) instanceId.id)) {
                    if (Intrinsics.areEqual((Object) token, (Object) instanceId.token)) {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public int hashCode() {
            // Computes 31 * hash(id) + hash(token), using 0 for a null field, so equal objects
            // hash alike; with both fields null the result is 0.
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (token != null ? token.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "InstanceId(id=" + id + ", token=" + token + ")";
        }
    }

    private final Application application;

    /**
     * Kotlin lazy calls InstanceIdGetter only on the first getValue and returns the cached
     * FirebaseInstanceId afterwards.
     */
    private final Lazy firebaseInstanceIdLazy = LazyKt.lazy(InstanceIdGetter.INSTANCE);

    /**
     * Constructor of this service.
     *
     * @param application Application object
     */
    public DefaultFirebaseService(Application application) {
        this.application = application;
    }

    @Override
    public void initializeApp() {
        // Initializes Firebase only when no FirebaseApp exists for this application, so repeated
        // calls leave an existing app in place.
        if (FirebaseApp.getApps(application).isEmpty()) {
            FirebaseApp.initializeApp(application);
        }
    }

    @Override
    public void deleteInstanceId() throws IOException {
        getFirebaseInstanceId().deleteInstanceId();
    }

    @Override
    public Single<String> getToken() {
        return getInstanceId().map(TokenMapper.INSTANCE);
    }

    private FirebaseInstanceId getFirebaseInstanceId() {
        return (FirebaseInstanceId) this.firebaseInstanceIdLazy.getValue();
    }

    private static final class TokenTaskListener<TResult> implements OnCompleteListener<InstanceIdResult> {

        final SingleEmitter emitter;

        @Override
        public final void onComplete(Task<InstanceIdResult> task) {
            // A missing result, id or token becomes an empty string, so the emitted InstanceId
            // never holds null.
            if (task.isSuccessful()) {
                final InstanceIdResult result = task.getResult();

                String id = result != null ? result.getId() : null;
                if (id == null) {
                    id = "";
                }

                String token = result != null ? result.getToken() : null;
                if (token == null) {
                    token = "";
                }

                final InstanceId instanceId = new InstanceId(id, token);
                emitter.onSuccess(instanceId);
            } else {
                final SingleEmitter<InstanceId> singleEmitter = emitter;
                Exception exception = task.getException();
                // A failed task without an exception still fails the Single, with a generic
                // exception; tryOnError drops the error instead of signalling it if the subscriber
                // has already disposed.
                if (exception == null) {
                    exception = new Exception("Unknown error");
                }

                singleEmitter.tryOnError(exception);
            }

        }

        TokenTaskListener(SingleEmitter emitter) {
            this.emitter = emitter;
        }
    }

    /**
     * Single.create defers the work, so nothing happens until subscription and each new subscriber
     * starts its own getInstanceId request; the listener completes the emitter when Firebase
     * finishes the task.
     */
    private final Single<InstanceId> getInstanceId() {
        Single task = Single.create(new SingleOnSubscribe() {
            @Override
            public final void subscribe(SingleEmitter emitter) {
                final FirebaseInstanceId firebaseInstanceId = DefaultFirebaseService.getInstanceIdFrom(DefaultFirebaseService.this);
                firebaseInstanceId.getInstanceId().addOnCompleteListener(new DefaultFirebaseService.TokenTaskListener(emitter));
            }
        });
        return task;
    }

    /**
     * Static accessor that lets the anonymous SingleOnSubscribe reach the private lazy getter.
     */
    public static final FirebaseInstanceId getInstanceIdFrom(DefaultFirebaseService service) {
        return service.getFirebaseInstanceId();
    }
}
