// Stand-in for Firebase Installations (firebase-installations): the real one registers the
// installation with Google's servers. This one gives the same instance id that the
// FirebaseInstanceId stand-in keeps, as a completed Task.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;

public final class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    private FirebaseInstallations() {}

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public Task<String> getId() {
        return Tasks.forResult(FirebaseInstanceId.getInstance().getInstanceId().getResult().getId());
    }
}
