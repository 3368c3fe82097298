// Stand-in for Firebase's FirebaseApp (firebase-common): the push token service it starts can't be
// had here (see FirebaseInstanceId). It keeps the application context for FirebaseInstanceId.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    /** Like the real one, started with the application (there by its init provider). */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new FirebaseApp(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("FirebaseApp is not initialized", e);
            }
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
