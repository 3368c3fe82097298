// Stand-in for the Facebook SDK's CallbackManager (a sign-in service that can't be had here): the
// activity hands it its results, and it passes each to the callback registered for that request
// code (LoginManager registers the login's).
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** A handler of one request code's results. */
    interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    final class Factory {
        private Factory() {}

        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** Keeps one handler per request code. */
    final class Impl implements CallbackManager {
        private final Map<Integer, Callback> callbacks = new HashMap<>();

        public void registerCallback(int requestCode, Callback callback) {
            callbacks.put(requestCode, callback);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = callbacks.get(requestCode);
            return callback != null && callback.onActivityResult(resultCode, data);
        }
    }
}
