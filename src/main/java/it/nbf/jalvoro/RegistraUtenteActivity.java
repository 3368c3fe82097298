/*
 * Shows a sign-up form whose texts, colors and fields come from a server configuration, lets the
 * user fill it by hand or from their Facebook profile, and sends the registration. onCreate hides
 * the body and attaches a ProfileFormAdapter, then gets the configuration either as a parcelable
 * intent extra or through a "SIGNUPLIST" server request. Either way, bindSignUpList styles the
 * views, builds the form and reveals the body. submitRegistration sends "SIGNUPREG" once the
 * adapter reports no validation error. onServiceResponse handles both replies, so the stored
 * signUpList must already be set when the registration reply arrives.
 */
package it.nbf.jalvoro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.helpers.ViewStyler;
import it.nbf.jalvoro.login.LoginActivity;
import it.nbf.jalvoro.q.AppInfoRequest;
import it.nbf.jalvoro.q.ResponseParser;
import it.nbf.jalvoro.q.SignUpListResponse;
import it.nbf.jalvoro.q.SignUpResponse;
import it.nbf.jalvoro.r.ProfileFormAdapter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Server replies reach this activity through the overridden onServiceResponse, keyed by the
 * request identifier given to ServerRequest.send.
 */
public class RegistraUtenteActivity extends BaseActivity {
	
	// Var
	private CallbackManager facebookCallbackManager;
	private ProgressDialog progressDialog;

	/**
	 * Default shared preferences, assigned in onCreate; the registration reply writes the returned
	 * login and password here when auto-login is on.
	 */
	private SharedPreferences preferences;

	/**
	 * Sign-up configuration, set either from the intent extra or from the parsed SIGNUPLIST reply;
	 * the SIGNUPREG handler reads its colors and texts to build the result screen intent.
	 */
	private SignUpListResponse signUpList;

	/**
	 * Holds the form fields; the bind methods, the Facebook callback, submitRegistration and
	 * onActivityResult all work through this one instance.
	 */
	private ProfileFormAdapter formAdapter;

	/**
	 * Profile values from the last Facebook Graph reply; a field missing from the reply is stored
	 * as an empty string, not null.
	 */
	private String email = "";
	private String firstName = "";
	private String lastName = "";
	private String gender = "";
	private String birthday = "";

	/**
	 * Receives the configured background color in bindSignUpList.
	 */
	private LinearLayout mainLayout;
	/**
	 * Kept invisible from onCreate until bindSignUpList has built everything, so a failed or
	 * invalid configuration never shows a half-styled form.
	 */
	private LinearLayout bodyLayout;
	
	// Layout
	private void bindPrivacy(final SignUpListResponse signUpList) {
		// An empty privacy text hides the whole privacy block, so neither the label nor the link
		// icon appears.
		final String iPrivacy = signUpList.getPrivacyUrl();
		LinearLayout LPrivacy = (LinearLayout) findViewById(R.id.registrautente_llPrivacy);
		LinearLayout LLinkPrivacy = (LinearLayout) findViewById(R.id.registrautente_llivPrivacy);
		TextView TPrivacy = (TextView) findViewById(R.id.registrautente_txtPrivacy);
		ImageView ImgLinkPrivacy = (ImageView) findViewById(R.id.registrautente_ivPrivacy);

		if (signUpList.getPrivacyText().equals("")) {
			LPrivacy.setVisibility(View.GONE);
		} else {
			TPrivacy.setText(signUpList.getPrivacyText());
			try {
				// Colors are the resource prefix joined to the server value and parsed; a value
				// that does not parse is logged and the view keeps its layout color, while the
				// text set above stays.
				TPrivacy.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpList.getBackgroundFontColor()));
				ImgLinkPrivacy.setColorFilter(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpList.getAccentColor()), PorterDuff.Mode.SRC_ATOP);
			} catch (Exception e) {
				LogHelper.logError("SP_RegUtenteAct", "10-", e);
			}
			LLinkPrivacy.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// Opens the configured privacy URL in whatever app handles ACTION_VIEW; a
						// missing handler or unusable URL only logs the error.
						Intent iLinkPrivacy = new Intent(Intent.ACTION_VIEW, Uri.parse(iPrivacy));
						startActivity(iLinkPrivacy);
					} catch (Exception e) {
						LogHelper.logError("SP_RegUtenteAct", "11-", e);
					}
				}
			});
		}
	}
	private void bindDescription2(final SignUpListResponse signUpList) {
		// Same rule as the privacy block: empty text hides the container; otherwise the color is
		// applied before the text.
		LinearLayout LDescr2 = (LinearLayout) findViewById(R.id.registrautente_llDescr2);
		TextView TDescr2 = (TextView) findViewById(R.id.registrautente_txtDescr2);

		if (signUpList.getDescription2Text().equals("")) {
			LDescr2.setVisibility(View.GONE);
		} else {
			try {
				TDescr2.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpList.getDescription2FontColor()));
			} catch (Exception e) {
				LogHelper.logError("SP_RegUtenteAct", "3-", e);
			}
			TDescr2.setText(signUpList.getDescription2Text());
		}
	}

	private void bindDescription3(final SignUpListResponse signUpList) {
		// Hidden when its text is empty, styled and filled otherwise, as for description 2.
		LinearLayout LDescr3 = (LinearLayout) findViewById(R.id.registrautente_llDescr3);
		TextView TDescr3 = (TextView) findViewById(R.id.registrautente_txtDescr3);

		if (signUpList.getDescription3Text().equals("")) {
			LDescr3.setVisibility(View.GONE);
		} else {
			try {
				TDescr3.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpList.getDescription3FontColor()));
			} catch (Exception e) {
				LogHelper.logError("SP_RegUtenteAct", "4-", e);
			}
			TDescr3.setText(signUpList.getDescription3Text());
		}
	}

	private void bindFacebookButton(final SignUpListResponse signUpList) {
		Button btnRegistratiFb = (Button) findViewById(R.id.registrautente_btnRegistratiFb);

		// The button appears only when the flag is exactly "S"; any other value, including
		// lowercase, hides it.
		if (signUpList.getFacebookSignUpEnabled().equals("S")) {
			try {
				String signUpBtnTxt = signUpList.getFacebookButtonText();

				// An empty configured label falls back to the app's own Facebook sign-up string.
				if (signUpBtnTxt.equals("")) {
					signUpBtnTxt = getString(R.string.lbl_registratifb);
				}

				btnRegistratiFb.setText(signUpBtnTxt);

				// BUTTON STYLE
				ViewStyler.styleButton(
						btnRegistratiFb,
						Color.parseColor(getString(R.string.lbl_prefcolor) + signUpList.getFacebookButtonColor())
				);

				// BUTTON LISTENER
				btnRegistratiFb.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						loginWithFacebook();
					}
				});
			} catch (Exception e) {
				LogHelper.logError("SP_RegUtenteAct", "18-", e);
			}
		} else {
			btnRegistratiFb.setVisibility(View.GONE);
		}
	}

	private void bindDescription1(final SignUpListResponse signUpList) {
		// Unlike descriptions 2 and 3 this one is never hidden; an empty text just leaves an empty
		// label.
		TextView TDescr1 = (TextView) findViewById(R.id.registrautente_txtDescr1);
		try {
			TDescr1.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpList.getDescription1FontColor()));
		} catch (Exception e) {
			LogHelper.logError("SP_RegUtenteAct", "15-", e);
		}
		TDescr1.setText(signUpList.getDescription1Text());
	}

	private void bindButtons(final SignUpListResponse signUpList) {
		Button btnAnnulla = (Button) findViewById(R.id.registrautente_btnAnnulla);
		Button btnConferma = (Button) findViewById(R.id.registrautente_btnConferma);

		// Labels are set outside the try block, so a bad color still leaves both buttons with
		// their text.
		btnAnnulla.setText(signUpList.getCancelButtonText());
		btnConferma.setText(signUpList.getConfirmButtonText());
		try {
			// BUTTONS STYLE
			int color = Color.parseColor(getString(R.string.lbl_prefcolor) + signUpList.getButtonsColor());

			ViewStyler.styleButton(btnAnnulla, color);
			ViewStyler.styleButton(btnConferma, color);
		} catch (Exception e) {
			LogHelper.logError("SP_RegUtenteAct", "5-", e);
		}
	}

	private void bindTitle(final SignUpListResponse signUpList) {
		TextView TTitle = (TextView) findViewById(R.id.registrautente_txtTitle);

		try {
			// Both colors share one try block: if the font color fails to parse, the background
			// color is not applied either.
			TTitle.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpList.getTitleFontColor()));
			TTitle.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpList.getTitleBackgroundColor()));
		} catch (Exception e) {
			LogHelper.logError("SP_RegUtenteAct", "16-", e);
		}

		TTitle.setText(signUpList.getTitleText());
	}

	private void bindSignUpList(final SignUpListResponse signUpList) {
		// An invalid configuration does nothing here, leaving the body invisible and showing no
		// alert.
		if (signUpList.isValid()) {
			try {
				// COMPILE TITLE
				bindTitle(signUpList);
				// COMPILE REGISTRATI FB BUTTON
				bindFacebookButton(signUpList);
				// COMPILE DESCRIZIONE 1
				bindDescription1(signUpList);
				// COMPILE FORM
				// PASS SIGNUP LIST TO FORM
				formAdapter.setSignUpList(signUpList);
				// SETTING BACKGROUND COLOR
				try {
					// The adapter gets the configuration and its colors before buildForm runs; a
					// bad color is logged separately, so the form is still built.
					mainLayout.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpList.getBackgroundColor()));
					formAdapter.setFontColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpList.getBackgroundFontColor()));
					formAdapter.setAccentColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpList.getAccentColor()));
				} catch (Exception e) {
					LogHelper.logError("SP_RegUtenteAct", "2a-", e);
				}
				// BUILD FORM
				formAdapter.buildForm();
				// COMPILE PRIVACY
				bindPrivacy(signUpList);
				// COMPILE DESCRIZIONE 2
				bindDescription2(signUpList);
				// COMPILE BUTTONS
				bindButtons(signUpList);
				// COMPILE DESCRIZIONE 3
				bindDescription3(signUpList);
				// SHOW MAIN LAYOUT
				bodyLayout.setVisibility(LinearLayout.VISIBLE);

			} catch (Exception e) {
				// Any other failure while binding shows the generic operation error, and the body
				// stays hidden because it is made visible only as the last step.
				LogHelper.logError("SP_RegUtenteAct", "2b-", e);
				// SHOW SIMPLE ALERT WITH OPERATION ERROR MESSAGE
				AlertHelper alertHelper = new AlertHelper(this);
				alertHelper.setMessage(getString(R.string.lbl_erroreope));
				alertHelper.setCancelable(true);
				alertHelper.show();
			}
		}
	}

	// SERVER RESPONSE
	private void requestSignUpList() {
		// CREATE REGISTRATION PARAMETERS
		try {
			// Sends the two identifiers received as intent extras V01 and V02; the reply comes
			// back to onServiceResponse under the "SIGNUPLIST" identifier.
			ServerRequest.send(
					this,
					"SIGNUPLIST",
					new String[]{
							getIntent().getStringExtra("V01"),
							getIntent().getStringExtra("V02")
					},
					"SP_RegUtenteAct"
			);
		} catch (Exception e) {
			// SHOW SIMPLE ALERT WITH OPERATION ERROR MESSAGE
			LogHelper.logError("SP_RegUtenteAct", "35-", e);
			AlertHelper alertHelper = new AlertHelper(this);
			alertHelper.setMessage(getString(R.string.lbl_erroreope));
			alertHelper.setCancelable(true);
			alertHelper.show();
		}

	}

	// RESPONSE HANDLER
	@Override
	public void onServiceResponse(
			final Boolean isSuccessful,
			Document response,
			final String requestIdentifier,
			final String message
	) {
		// The two identifiers are tested by separate ifs; a reply with any other identifier is
		// ignored.
		if (requestIdentifier.equals("SIGNUPLIST")) {
			// OPERATION IS SIGNUPLIST
			try {
				if (isSuccessful) {
					// CREATE SIGNUPLIST OBJECT FROM RESPONSE
					LogHelper.logInfo("SP_RegUtenteAct", "create new SignUpListClass in RegistraUtenteActivity");

					// Parsing goes through the ResponseParser base type, then the object is cast
					// back to read the configuration getters.
					ResponseParser responseParser = new SignUpListResponse(this);
					responseParser.setDocument(response);

					responseParser.parse();
					// Stored in the field because the later SIGNUPREG reply reads its colors and
					// texts.
					signUpList = (SignUpListResponse) responseParser;

					bindSignUpList(signUpList);

				} else {
					// SHOW SIMPLE ALERT WITH ERROR MESSAGE FROM RESPONSE
					AlertHelper alertHelper = new AlertHelper(this);
					// On a failed request the message supplied with the reply is shown as is.
					alertHelper.setMessage(message);
					alertHelper.setCancelable(true);
					alertHelper.show();
				}
			} catch (Exception e) {
				// SHOW SIMPLE ALERT WITH OPERATION ERROR MESSAGE
				LogHelper.logError("SP_RegUtenteAct", "1-", e);
				AlertHelper alertHelper = new AlertHelper(this);
				alertHelper.setMessage(getString(R.string.lbl_erroreope));
				alertHelper.setCancelable(true);
				alertHelper.show();
			}
		}

		if (requestIdentifier.equals("SIGNUPREG")) {
			// OPERATION IS SIGNUPREG
			try {
				if (isSuccessful) {
					// CREATE SIGNUP OBJECT FROM RESPONSE
					ResponseParser responseParser = new SignUpResponse(this);
					responseParser.setDocument(response);

					responseParser.parse();
					SignUpResponse res01 = (SignUpResponse) responseParser;

					// A reply that parses but is not valid is silently ignored and the user stays
					// on the form.
					if (res01.isValid()) {
						// With auto-login "S" the returned credentials are saved under pref_login
						// and pref_password before opening MainActivity.
						if (res01.getAutoLoginFlag().equals("S")) {
							// SAVE LOGIN AND PASSWORD IN SHARED PREFERENCES
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("pref_login", res01.getLogin());
							editor.putString("pref_password", res01.getPassword());
							editor.apply();
							// GO TO MAINACTIVITY
							startActivity(new Intent(this, MainActivity.class));
						} else {
							// GO TO SIGNUP RESULT SCREEN
							Intent gotoEndReg = new Intent(this, EsitoRegistrazioneActivity.class);
							// BACKGROUND COLOR
							gotoEndReg.putExtra("C01", signUpList.getBackgroundColor());
							// BACKGROUND FONT COLOR
							gotoEndReg.putExtra("FC01", signUpList.getBackgroundFontColor());
							// TITLE BACKGROUND COLOR
							gotoEndReg.putExtra("C02", signUpList.getTitleBackgroundColor());
							// TITLE FONT COLOR
							gotoEndReg.putExtra("FC02", signUpList.getTitleFontColor());
							// TITLE TEXT
							gotoEndReg.putExtra("T02", signUpList.getTitleText());
							// MESSAGES FONT COLOR
							gotoEndReg.putExtra("FC10", signUpList.getMessage1FontColor());
							gotoEndReg.putExtra("FC11", signUpList.getMessage2FontColor());
							gotoEndReg.putExtra("FC12", signUpList.getMessage3FontColor());
							// MESSAGES TEXT
							gotoEndReg.putExtra("T10", res01.getMessage1Text());
							gotoEndReg.putExtra("T11", res01.getMessage2Text());
							gotoEndReg.putExtra("T12", signUpList.getMessage3Text());

							startActivity(gotoEndReg);
						}

						// Reached on both valid paths, so Back from the next screen does not
						// return to the filled form.
						finish();

					}

				} else {
					// SHOW SIMPLE ALERT WITH ERROR MESSAGE FROM RESPONSE
					AlertHelper.showMessage(this, message);
				}

			} catch (Exception e) {
				// SHOW SIMPLE ALERT WITH OPERATION ERROR MESSAGE
				LogHelper.logError("SP_RegUtenteAct", "1b-", e);
				AlertHelper.showOperationError(this);
			}
		}

	}

	// FACEBOOK METHODS
	public void loginWithFacebook() {
		try {
			// Logging out first forces a new Facebook login instead of reusing an existing
			// session.
			LoginManager.getInstance().logOut();

			// A fresh callback manager is made on each attempt; onActivityResult forwards the
			// login result to it.
			facebookCallbackManager = CallbackManager.Factory.create();
			LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));
			LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(final LoginResult loginResult) {
					// After login, a Graph "me" request fetches the profile fields set in the
					// parameters below; its callback fills the form.
					GraphRequest request = GraphRequest.newMeRequest(
							loginResult.getAccessToken(),
							new GraphRequest.GraphJSONObjectCallback() {
								@Override
								public void onCompleted(JSONObject object, GraphResponse response) {
									if (response.getError() == null) {
										try {
											try {
												// Each optional field is read on its own, so a
												// missing email, gender or birthday becomes an empty
												// string without stopping the others.
												email = object.getString("email");
											} catch (Exception e) {
												LogHelper.logError("SP_RegUtenteAct", "20-", e);
												email = "";
											}
											try {
												gender = object.getString("gender");
											} catch (Exception e) {
												LogHelper.logError("SP_RegUtenteAct", "21-", e);
												gender = "";
											}
											try {
												birthday = object.getString("birthday");
											} catch (Exception e) {
												LogHelper.logError("SP_RegUtenteAct", "22-", e);
												birthday = "";
											}
											firstName = "";
											lastName = "";
											try {
												// Splits the name on spaces: "Anna Bianchi" gives
												// first "Anna", last "Bianchi"; "Anna Maria Bianchi"
												// gives "Anna" and "Maria"; a single word makes
												// splitName[1] throw, so the whole name becomes the
												// first name. A missing name throws again in the
												// catch, reaching the outer error alert.
												String[] splitName = object.getString("name").split(" ", -1);
												firstName = splitName[0];
												lastName = splitName[1];
											} catch (Exception e) {
												LogHelper.logError("SP_RegUtenteAct", "23-", e);
												firstName = object.getString("name");
												lastName = "";
											}
											// -- BUILD FORM ANCLI FIELDS
											formAdapter.setFieldValue("ANCLIENTE#NOME", firstName);
											formAdapter.setFieldValue("ANCLIENTE#COGNOME", lastName);
											// PARSING BIRTHDAY DATE TO dd/MM/yyyy
											try {
												// Strict parsing of the MM/dd/yyyy birthday,
												// rewritten as dd/MM/yyyy: "07/25/1990" becomes
												// "25/07/1990"; an empty or partial date fails to
												// parse and the birth date field is left untouched.
												SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
												dateFormat.setLenient(false);
												// DATE FROM FACEBOOK
												Date fromFacebookDate = dateFormat.parse(birthday);

												dateFormat.applyPattern("dd/MM/yyyy");
												String parsedDate = dateFormat.format(fromFacebookDate);

												formAdapter.setFieldValue("ANCLIENTE#DATANASC", parsedDate);
											} catch (Exception e) {
												LogHelper.logError("SP_RegUtenteAct", "25-", e);
											}
											formAdapter.setFieldValue("ANCLIENTE#EMAIL", email);
											// SET VALUE OF GENDER
											switch (gender) {
												case "male":
													if (!formAdapter.setFieldValue("ANCLIENTE#SESSO", "M")) {
														formAdapter.setFieldValue("ANCLIENTE#SESSO", "m");
													}
													break;
												case "female":
													if (!formAdapter.setFieldValue("ANCLIENTE#SESSO", "F")) {
														formAdapter.setFieldValue("ANCLIENTE#SESSO", "f");
													}
													break;
												default:
													break;
											}
											// SEND REGISTRATION FORM IF ALL REQUIRED FIELDS ARE FILLED
											submitRegistration(false);
										} catch (JSONException e) {
											LogHelper.logError("SP_RegUtenteAct", "26-", e);
											// SHOW SIMPLE ALERT WITH OPERATION ERROR MESSAGE
											AlertHelper.showOperationError(RegistraUtenteActivity.this);
										}
									} else {
										// SHOW SIMPLE ALERT WITH OPERATION ERROR MESSAGE
										AlertHelper.showOperationError(RegistraUtenteActivity.this);
									}
								}
							}
					);
					Bundle parameters = new Bundle();
					parameters.putString("fields", "id,name,email,gender, birthday");
					request.setParameters(parameters);
					request.executeAsync();
				}

				@Override
				public void onCancel() {
					// A cancelled login only dismisses the progress dialog if one exists.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}

				@Override
				public void onError(FacebookException error) {
					// SHOW SIMPLE ALERT WITH OPERATION ERROR MESSAGE
					AlertHelper.showOperationError(RegistraUtenteActivity.this);
				}
			});

		} catch (Exception e) {
			// SHOW SIMPLE ALERT WITH OPERATION ERROR MESSAGE
			LogHelper.logError("SP_RegUtenteAct", "30-", e);
			AlertHelper.showOperationError(this);
		}
	}

	/**
	 * Called with true from the Confirm button and with false after the Facebook prefill.
	 */
	public void submitRegistration(Boolean showErrorMessage) {
		// CLOSE KEYBOARD
		hideKeyboard();
		// CHECK IF ALL REQUIRED FIELDS ARE FILLED AND PRIVACY ACCEPTED
		if (formAdapter.getValidationError().equals("")) {
			// CREATE REGISTRATION PARAMETERS
			ServerRequest.send(
					this,
					"SIGNUPREG",
					new String[]{
							getIntent().getStringExtra("V01"),
							getIntent().getStringExtra("V02"),
							formAdapter.getFormFields(),
							formAdapter.getFormValues()
					},
					"SP_RegUtenteAct"
			);
		} else {
			// Validation messages are shown only for a submission the user started.
			if (showErrorMessage) {
				// SHOW SIMPLE ALERT WITH ERROR MESSAGE
				AlertHelper alertHelper = new AlertHelper(this);
				alertHelper.setMessage(formAdapter.getValidationError());
				alertHelper.setTitle(getString(R.string.lbl_erroreoperazione));
				alertHelper.show();
			}
		}
	}

	// SYSTEM METHODS
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);

			// Results carrying this request code go to the Facebook callback manager and all
			// others to the form adapter; if no Facebook login has run yet the manager is null and
			// the exception is only logged.
			if (requestCode == 64206) {
				facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
			} else {
				// CUSTOM FORM ACTIVITY RESULTS HANDLER
				formAdapter.handleActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			LogHelper.logError("SP_RegUtenteAct", "31-", e);
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not return to the previous screen; it closes this one and opens the login
		// activity.
		finish();
		startActivity(new Intent(this, LoginActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registrautente_layout);
		// PREFERENCES
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// FIND VIEW FROM XML
		mainLayout = (LinearLayout) findViewById(R.id.registrautente_mainLayout);

		bodyLayout = (LinearLayout) findViewById(R.id.registrautente_llbody);
		// Invisible rather than gone, so the body keeps its space while the configuration loads.
		bodyLayout.setVisibility(View.INVISIBLE);

		// SERVER SETUP
		new AppInfoRequest(
				this,
				"",
				"YOUR_APP_HASH",
				getString(R.string.s_software_version),
				"YOUR_SS_ID"
		);

		// CUSTOM FORM ADAPTER
		formAdapter = new ProfileFormAdapter(this);
		// Fixed size tells the RecyclerView that adapter changes will not alter its own
		// dimensions.
		RecyclerView mainRecyclerView = (RecyclerView) findViewById(R.id.registrautente_rvForm);
		mainRecyclerView.setHasFixedSize(true);
		mainRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mainRecyclerView.setAdapter(formAdapter);


		// A configuration passed in the intent skips the network request; it needs setContext
		// again because a Context cannot travel inside a Parcelable.
		if (getIntent().hasExtra("SIGNUPLISTCLASS")) {
			signUpList = getIntent().getParcelableExtra("SIGNUPLISTCLASS");
			if (signUpList != null) {
				signUpList.setContext(this);
				bindSignUpList(signUpList);
			} else {
				// SHOW SIMPLE ALERT WITH OPERATION ERROR MESSAGE
				AlertHelper.showOperationError(this);
			}
		} else {
			// Without the extra, the configuration is fetched and bound when the SIGNUPLIST reply
			// arrives.
			requestSignUpList();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch on the background closes the keyboard, and returning true marks the event as
		// consumed.
		hideKeyboard();
		return true;
	}

	// ONCLICK METHODS
	public void registrautente_onAnnullaClick(View view) {
		// CLOSE KEYBOARD
		hideKeyboard();
		// Cancel closes the keyboard before leaving.
		closeActivity();
	}

	public void registrautente_onConfermaClick(View view) {
		// The Confirm button validates with error messages turned on.
		submitRegistration(true);
	}
}
