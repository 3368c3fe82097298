/*
 * Signs the user in through the Facebook SDK as soon as the activity is created and turns the
 * outcome into navigation. onCreate clears any earlier session, starts the login with the read
 * permissions and registers a callback on a CallbackManager. onActivityResult forwards the SDK
 * result to that manager, which then calls onSuccess, onCancel or onError. On success an
 * asynchronous Graph "me" request fetches the profile, and its callback either starts MainActivity
 * with the profile in extras or returns to LoginActivity with an error description. Each outcome
 * handled by these callbacks finishes this activity.
 */
package it.nbf.jalvoro.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.MainActivity;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginActivity extends BaseActivity {
	
	/**
	 * Created in onCreate before the try block. onActivityResult uses it to forward every result
	 * whose code is not 0.
	 */
	private CallbackManager callbackManager;
	
	// Permissions
    private final List<String> readPermissions = Arrays.asList("public_profile", "email");

	// region - callBacks
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result code of 0 is Activity.RESULT_CANCELED. It is handled here, before the SDK sees
		// it, by returning to LoginActivity with an empty ERRDESCR. So this case never reaches the
		// callback's onCancel.
		if(resultCode==0) {
			// intendo che sia stata premuta la back o il pulsante di close 
        	Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra("ERRDESCR","");
			startActivity(intent);
			finish();
		  return;
		}		
		
		// Any other result goes to the SDK, which dispatches it to the FacebookCallback registered
		// in onCreate.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		
	}
	// endregion
	
	// region - overriding ereditati
	@Override
	public void onCreate(Bundle icicle) {
	
		super.onCreate(icicle);
		
		setContentView(R.layout.main_layout);
		
        // background color
		try {
            getWindow().getDecorView().setBackgroundColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + preferences.getString("pref_c04", getResources().getString(R.string.lbl_c04))));
        } catch (Exception e) { getWindow().getDecorView().setBackgroundColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + getResources().getString(R.string.lbl_c04))); }

		// Logging out first drops any cached Facebook session, so the login below always starts
		// fresh.
		LoginManager.getInstance().logOut();
		callbackManager = CallbackManager.Factory.create();
		
		try {
				
			// The login is issued before the callback is registered. This works because the result
			// only comes back later through onActivityResult, after onCreate has returned.
			LoginManager.getInstance().logInWithReadPermissions(this, this.readPermissions);
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
				
            	@Override
                public void onSuccess(LoginResult loginResult) {

					GraphRequest request = GraphRequest.newMeRequest(
					        loginResult.getAccessToken(), // token d'accesso Facebook
					        new GraphRequest.GraphJSONObjectCallback() {
			                    @Override
			                    public void onCompleted(
			                    	JSONObject object,
			                        GraphResponse response) {
			                        
			                    	Intent intent;
			                    	
			                    	// On a Graph error the intent targets LoginActivity, and the
			                    	// shared tail below adds the error description.
			                    	if(response.getError()!=null) { //comunicazione fallita
			                    	    finish();
			        					intent = new Intent(FacebookLoginActivity.this, LoginActivity.class);
			                    	} else {
			                    		
			                    		String id="";
			                    		String email="";
			                    		String sesso="";
			                    		String nome="";
			                    		String cognome="";
			                    		
			                    		try {
											
			                    			
			                    			// email and id use getString, which throws
			                    			// JSONException when the key is missing; that skips to
			                    			// the catch and the error tail. The optional name and
			                    			// gender fields catch their own failures and fall back
			                    			// to empty strings.
			                    			email = object.getString("email");
											id = object.getString("id");

											sesso = "";
											
											nome = "";
											
											try{ nome = object.getString("first_name"); } catch (Exception e) { nome=""; }
											
											cognome = "";
											
											try{ cognome = object.getString("last_name"); } catch (Exception e) { cognome=""; }
											
											try{ sesso = object.getString("gender"); } catch (Exception e) { sesso=""; }
											
											intent = new Intent(FacebookLoginActivity.this, MainActivity.class);
					    					// Login code "02" goes with extras V01 to V05, which
					    					// carry id, email, first name, last name and gender in
					    					// that order.
					    					intent.putExtra("STARTUP_LOGINCODE_INTENT_KEY","02");
					    					intent.putExtra("V01", id);
												intent.putExtra("V02", email);
												intent.putExtra("V03", nome);
												intent.putExtra("V04", cognome);
												intent.putExtra("V05", sesso);
											
											finish();
											startActivity(intent);
											
											// Returning here skips the shared tail, which would
											// otherwise add an error description and start a
											// second activity.
											return;
											
										} catch (JSONException e) {
											// email o id mancanti: si torna al login con errore
										}
			                    			    
			                        	finish();
			        					intent = new Intent(FacebookLoginActivity.this, LoginActivity.class);
			                    	}
			                        
		        					// Shared tail for both failure branches. Here intent always
		        					// targets LoginActivity, and it carries the generic operation
		        					// error text.
		        					intent.putExtra("ERRDESCR", getString(R.string.lbl_erroreope));
		        					startActivity(intent);
			                    }
					      });
					    Bundle parameters = new Bundle();
					    // Restricts the "me" request to these fields. The callback above reads id,
					    // email, first_name, last_name and gender.
					    parameters.putString("fields", "id,first_name,last_name,email,gender, birthday");
					    request.setParameters(parameters);
					    request.executeAsync();
            	}
				
				// Login cancel
    	        @Override

    	        public void onCancel() {

        	        // Cancellation returns to LoginActivity with no ERRDESCR extra, unlike the
        	        // error paths.
        	        finish();
        	        Intent intent = new Intent(FacebookLoginActivity.this, LoginActivity.class);
        	        
        	        startActivity(intent);
        	        return;
        	        
    	        }

    	        // Login error
    	        @Override
    	        public void onError(FacebookException error) {

						// The SDK exception is only logged at debug level. The user sees just the
						// generic lbl_erroreope text on LoginActivity.
						LogHelper.debug("SP_FacebookLoginAct",error.toString());

    	            finish();
    	            Intent intent = new Intent(FacebookLoginActivity.this, LoginActivity.class);
    	            
    	            intent.putExtra("ERRDESCR", getString(R.string.lbl_erroreope));
    	            startActivity(intent);
    	            return;
    	            
    	        }
    	    });

		} catch (Exception e) {
    		// Report
    		LogHelper.exception("SP_FacebookLoginAct",e);	    	        		
    	}
		
	}
    // endregion
}
