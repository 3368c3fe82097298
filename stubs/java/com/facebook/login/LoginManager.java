// Stand-in for the Facebook SDK's LoginManager (a sign-in service that can't be had here). The
// Facebook account is a test profile (a fixed one unless a test sets another; none = the user
// cancels): logging in grants the asked permissions to that profile and hands the result to the
// activity's onActivityResult under the SDK's login request code, as the SDK's login screen would;
// the registered callback then gets the login (LoginResult with a new current AccessToken).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

public final class LoginManager {
    /** The SDK's request code for the login screen's result. */
    static final int LOGIN_REQUEST_CODE = 64206;

    private static final String EXTRA_TOKEN = "com.facebook.login.token";
    private static final String EXTRA_USER_ID = "com.facebook.login.user_id";
    private static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";

    private static LoginManager instance;
    private static JSONObject testProfile = defaultProfile();

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    private LoginManager() {}

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    /** The Facebook account the stand-in logs in as; null makes every login a cancel. */
    public static synchronized void setTestProfile(JSONObject profile) {
        testProfile = profile;
    }

    public static synchronized JSONObject getTestProfile() {
        return testProfile;
    }

    private static JSONObject defaultProfile() {
        try {
            return new JSONObject()
                    .put("id", "1000100200300400")
                    .put("name", "Luca Verdi")
                    .put("first_name", "Luca")
                    .put("last_name", "Verdi")
                    .put("email", "luca.verdi@example.com")
                    .put("gender", "male")
                    .put("birthday", "07/31/1990");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stored, but no login here reads it, where the SDK uses it to choose how login is shown.
     */
    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        JSONObject profile = getTestProfile();
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        if (profile != null) {
            resultCode = Activity.RESULT_OK;
            data.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
            data.putExtra(EXTRA_USER_ID, profile.optString("id"));
            // Every permission asked for is granted here, where in the SDK the user may decline
            // some.
            data.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        }
        int code = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> deliver(activity, code, data));
    }

    /** Hands the login screen's result to the activity, as the system does when it closes. */
    private static void deliver(Activity activity, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, LOGIN_REQUEST_CODE, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    private static boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (token == null) {
            callback.onError(new FacebookException("Login result without an access token"));
            return true;
        }
        List<String> granted = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
        AccessToken accessToken = new AccessToken(token, data.getStringExtra(EXTRA_USER_ID),
                new LinkedHashSet<>(granted == null ? new ArrayList<>() : granted));
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken, accessToken.getPermissions()));
        return true;
    }
}
