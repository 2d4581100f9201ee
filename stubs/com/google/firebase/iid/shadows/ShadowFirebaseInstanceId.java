// Stand-in for the Firebase instance-id host (Google Play services and Google's instance-id servers): a Robolectric shadow of FirebaseInstanceId.
package com.google.firebase.iid.shadows;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.lang.reflect.Constructor;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Gives what the servers give an installed app: one instance id with its push token, the same on
 * every request until it is deleted; after deleteInstanceId the next request gets a new one. The
 * served firebase-iid classes stay in place; only these calls, which need Play services and the
 * network, are answered here. Registered through robolectric.properties.
 */
@Implements(className = "com.google.firebase.iid.FirebaseInstanceId", isInAndroidSdk = false)
public class ShadowFirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private static String id;

    private static String token;

    /** The served constructor's work (an initialized FirebaseApp, Play services) is left out. */
    @Implementation
    protected void __constructor__(FirebaseApp app, @ClassName("com.google.firebase.iid.zzao") Object metadata,
            Executor first, Executor second, Subscriber subscriber, UserAgentPublisher publisher,
            HeartBeatInfo heartBeatInfo, FirebaseInstallationsApi installations) {
    }

    @Implementation
    protected static synchronized FirebaseInstanceId getInstance() throws ReflectiveOperationException {
        if (instance == null) {
            Constructor<FirebaseInstanceId> constructor = FirebaseInstanceId.class.getDeclaredConstructor(FirebaseApp.class,
                    Class.forName("com.google.firebase.iid.zzao"), Executor.class, Executor.class, Subscriber.class,
                    UserAgentPublisher.class, HeartBeatInfo.class, FirebaseInstallationsApi.class);
            constructor.setAccessible(true);
            // The all-null arguments work only because the shadowed constructor does nothing; the
            // library's getInstance uses the default FirebaseApp instead, and fails when none is
            // initialized.
            instance = constructor.newInstance(null, null, null, null, null, null, null, null);
        }
        return instance;
    }

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        synchronized (ShadowFirebaseInstanceId.class) {
            if (token == null) {
                // The id and token are made locally from random UUIDs and returned as an already
                // completed Task, whereas the library gets them from Google's servers and
                // completes later.
                id = UUID.randomUUID().toString().substring(0, 11);
                token = id + ":" + UUID.randomUUID().toString().replace("-", "");
            }
            final String currentId = id;
            final String currentToken = token;
            return Tasks.forResult(new InstanceIdResult() {
                @Override
                public String getId() {
                    return currentId;
                }

                @Override
                public String getToken() {
                    return currentToken;
                }
            });
        }
    }

    @Implementation
    protected void deleteInstanceId() {
        synchronized (ShadowFirebaseInstanceId.class) {
            id = null;
            token = null;
        }
    }

    @Resetter
    public static synchronized void reset() {
        instance = null;
        id = null;
        token = null;
    }
}
