/*
 * Runs a web-only Facebook login as soon as the activity is created and turns the outcome into
 * navigation. onCreate clears any earlier session, starts the login and registers a callback with
 * the CallbackManager. onActivityResult passes non-cancelled results to that manager. On success
 * the callback asks the Graph API for the profile, and when id and email are present it starts
 * MainActivity with the profile fields as extras. The cancel and error paths open LoginActivity,
 * most of them with an error text in ERRDESCR.
 */
package it.nbf.jalvoro.view.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import app.util.CrashLog;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.MainActivity;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginActivity extends BaseHeaderActivity
{
    /**
     * Read permissions asked for at login. parseProfile sends the user to LoginActivity when the
     * email field is missing from the profile.
     */
    private final List permissions = Arrays.asList("public_profile", "email");
    /**
     * Created in onCreate; onActivityResult forwards to it, so it has to exist before a
     * non-cancelled result arrives.
     */
    private CallbackManager loginManager = null;

    @Override
    public void onActivityResult(int requestCode, int resultC, Intent data)
    {
        super.onActivityResult(requestCode, resultC, data);
        // A cancelled result skips the callback manager and reopens LoginActivity with an empty
        // ERRDESCR, so this path never reaches onCancel.
        if (resultC == RESULT_CANCELED)
        {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("ERRDESCR", "");
            startActivity(intent);
        }
        else loginManager.onActivityResult(requestCode, resultC, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        try
        {
            // The colour string is the lbl_prefcolor prefix joined to the stored pref_c04 value,
            // which defaults to lbl_c04. If parsing throws, the resource default alone is used.
            getWindow().getDecorView().setBackgroundColor(Color.parseColor((getResources().getString(R.string.lbl_prefcolor)) + preferences.getString("pref_c04", getResources().getString(R.string.lbl_c04))));
        }
        catch (Exception e)
        {
            getWindow().getDecorView().setBackgroundColor(Color.parseColor((getResources().getString(R.string.lbl_prefcolor)) + getResources().getString(R.string.lbl_c04)));
        }

        // Logging out first makes the login start with no cached session.
        LoginManager.getInstance().logOut();
        loginManager = CallbackManager.Factory.create();


        try
        {
            // WEB_ONLY makes the SDK use its web login rather than an installed app.
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
            LoginManager.getInstance().logInWithReadPermissions(FacebookLoginActivity.this, permissions);

            LoginManager.getInstance().registerCallback(loginManager, new FacebookCallback()
            {
                public void requestProfile(LoginResult loginResult)
                {
                    // The lambda runs when the asynchronous Graph request completes. The fields
                    // parameter set below decides which keys the returned object holds.
                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) ->
                    {
                        parseProfile(object, response);
                    });

                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,first_name,last_name,email,gender, birthday");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                private void parseProfile(JSONObject object, GraphResponse response)
                {
                    Intent intent;
                    if (response.getError() != null)
                        intent = new Intent(FacebookLoginActivity.this, LoginActivity.class);
                    else
                    {
                        try
                        {
                            // The id and email are required: if either is missing, getString
                            // throws JSONException and the user goes to LoginActivity with an
                            // error. First name, last name and gender fall back to empty strings.
                            String email = object.getString("email");
                            String facebookId = object.getString("id");
                            String firstName = "", lastName = "";
                            try { firstName = object.getString("first_name"); } catch (Exception ignored) {}
                            try { lastName = object.getString("last_name"); } catch (Exception ignored) {}
                            intent = new Intent(FacebookLoginActivity.this, MainActivity.class);
                            // The login code "02" and the V01 to V05 extras are what MainActivity
                            // receives from this login path.
                            intent.putExtra("STARTUP_LOGINCODE_INTENT_KEY", "02");
                            intent.putExtra("V01", facebookId);
                            intent.putExtra("V02", email);
                            try { intent.putExtra("V03", firstName); } catch (Exception ex) { intent.putExtra("V03", ""); }
                            try { intent.putExtra("V04", lastName); } catch (Exception ex) { intent.putExtra("V04", ""); }
                            try { intent.putExtra("V05", object.getString("gender")); } catch (Exception ex) { intent.putExtra("V05", ""); }
                            startActivity(intent);
                            // Returning here skips the error extra and the second startActivity,
                            // which only run on failure.
                            return;
                        }
                        catch (JSONException e)
                        {
                            intent = new Intent(FacebookLoginActivity.this, LoginActivity.class);
                        }
                    }
                    intent.putExtra("ERRDESCR", getString(R.string.lbl_erroreope));
                    startActivity(intent);
                }

                @Override
                public void onCancel()
                {
                    Intent intent = new Intent(FacebookLoginActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onError(FacebookException exception)
                {
                    CrashLog.error("FacebookLoginAct", exception.toString());
                    Intent intent = new Intent(FacebookLoginActivity.this, LoginActivity.class);
                    intent.putExtra("ERRDESCR", getString(R.string.lbl_erroreope));
                    startActivity(intent);
                }

                @Override
                public void onSuccess(Object obj)
                {
                    requestProfile((LoginResult) obj);
                }
            });
        }
        catch (Exception e)
        {
            // An exception while starting the login is only logged, and no navigation follows.
            CrashLog.error("FacebookLoginAct", e);
        }
    }
}
