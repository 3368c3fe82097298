// Stand-in for the Facebook SDK's GraphRequest (a sign-in service that can't be had here): the "me"
// request answers, on the main thread, the logged-in profile's fields that the "fields" parameter
// asks for (LoginManager's test profile); without the current access token it answers an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    /** Told the answer of a request whose answer is one JSON object. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void executeAsync() {
        // The answer is built and delivered on the main thread, where the SDK runs the request on
        // a background thread.
        new Handler(Looper.getMainLooper()).post(this::execute);
    }

    private void execute() {
        GraphResponse response = answer();
        if (callback != null) callback.onCompleted(response.getJSONObject(), response);
    }

    /**
     * The answer comes from the test profile on the device, where the SDK asks the Graph API over
     * the network.
     */
    private GraphResponse answer() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (accessToken == null || current == null || !accessToken.getToken().equals(current.getToken()))
            return new GraphResponse(null, new FacebookRequestError("An active access token must be used"));
        JSONObject profile = LoginManager.getTestProfile();
        if (profile == null || !accessToken.getUserId().equals(profile.optString("id")))
            return new GraphResponse(null, new FacebookRequestError("Unknown user " + accessToken.getUserId()));
        JSONObject object = new JSONObject();
        String fields = parameters.getString("fields", "id,name");
        try {
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (profile.has(name)) object.put(name, profile.get(name));
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
        return new GraphResponse(object, null);
    }
}
