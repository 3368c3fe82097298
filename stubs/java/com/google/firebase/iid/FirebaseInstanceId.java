// Stand-in for Firebase's FirebaseInstanceId (firebase-iid): the real one gets its token from
// Google's servers through Google Play services, neither of which is here. This one makes the
// instance id and token once, keeps them in the app's private preferences (they stay until the app
// data is cleared, as the real ones do) and hands them over as a completed Task.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final String STORE = "com.google.firebase.iid.standin";
    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        String id = store.getString("id", null);
        String token = store.getString("token", null);
        if (id == null || token == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
            token = id + ":" + UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("id", id).putString("token", token).apply();
        }
        final String resultId = id;
        final String resultToken = token;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return resultId;
            }

            @Override
            public String getToken() {
                return resultToken;
            }
        });
    }
}
