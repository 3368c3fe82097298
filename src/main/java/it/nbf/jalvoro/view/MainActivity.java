/*
 * Runs the app's entry flow: it picks a login path, sends backend requests and routes the user
 * according to each reply. onCreate fixes the UI language, paints the splash screen and clears
 * notifications. onStart runs the flow once: it either honours a logout request or calls login.
 * Each reply reaches onHostCallResult, which dispatches on the operation name. A successful LOGIN
 * or CODESCAN registers for push, downloads card and digit images, validates and saves the menu,
 * then opens the first menu entry, or a password change before it. Every failure goes through
 * startOrOpenLogin. Its first call sends STARTUP, whose reply then opens LoginActivity, and later
 * calls open LoginActivity directly. errorMessage and startupSent carry state between those two
 * steps.
 */
package it.nbf.jalvoro.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import app.api.ApiRequest;
import app.api.ApiRequest.LoginType;
import app.api.XmlResponse;
import app.binding.MainLayoutBinding;
import app.connection.PrefStore;
import app.jalvoro.menu.MenuCode;
import app.jalvoro.model.BookingForm;
import app.jalvoro.model.DeviceParams;
import app.jalvoro.model.LoginXmlHandler;
import app.jalvoro.model.PushRegistrationTask;
import app.jalvoro.model.SignUpListResponse;
import app.jalvoro.model.StartupList;
import app.util.CrashLog;
import app.util2.Languages;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.login.LoginActivity;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

public class MainActivity extends BaseHeaderActivity  {
	
	/**
	 * Holds the latest push token, set in the success listener and sent straight away in a PUSHREG
	 * request.
	 */
	private String fcmToken;
	
	/**
	 * Holds the error text from the last startOrOpenLogin call. Both that method and the STARTUP
	 * success branch forward it as ERRDESCR, and an empty value means no extra is added.
	 */
	private String errorMessage = "";
	
	/**
	 * Becomes true once STARTUP has been sent. While false, startOrOpenLogin sends STARTUP instead
	 * of opening the login screen.
	 */
	private boolean startupSent = false;

	/** Set by the first onStart, so the login or logout flow runs once per activity instance. */
	private boolean loginFlowStarted = false;

	/** The menu entry opened after a first access has changed its password (result 1100). */
	private int startMenuIndex = -1;
	
	/**
	 * Chooses the request from the STARTUP_LOGINCODE_INTENT_KEY extra. With no code and stored
	 * credentials the code becomes "00", which takes the default branch and sends a credential
	 * LOGIN.
	 */
	private void login() {

		//estrazione
		String myUser = preferences.getString("pref_login", "");
		// The stored pref_pwd value is the default used when pref_password is absent.
		String myPassword = preferences.getString("pref_password", preferences.getString("pref_pwd", ""));

		try {
			
			String currLC = getIntent().getStringExtra("STARTUP_LOGINCODE_INTENT_KEY");
			
			// With no login code and a missing user or password, the user goes to the login screen
			// with no message; on the first call this sends STARTUP.
			if (currLC == null) {
				if (myUser.equals("") || myPassword.equals("")) {
					this.goToLogin();
					return;	
				} else {
					currLC = "00";
				}
			}
			
			// "03" sends a barcode login with V01, "02" sends a Facebook login with V01 to V05,
			// and "07" sends a code scan. Any other code, including "00", uses the stored
			// credentials.
			switch(currLC) {
				case "03":
					// tipologin 04
					sendRequest(new ApiRequest.LoginRequest(LoginType.BARCODE, getIntent().getStringExtra("V01")));
					break;
				case "02":
					// tipologin 03
					sendRequest(new ApiRequest.LoginRequest(LoginType.FACEBOOK,
							getIntent().getStringExtra("V01"),
							getIntent().getStringExtra("V02"),
							getIntent().getStringExtra("V03"),
							getIntent().getStringExtra("V04"),
							getIntent().getStringExtra("V05")));
					break;
				case "07":
					sendRequest(new ApiRequest.CodeScanRequest(getIntent().getStringExtra("V01")));
					// Returns instead of breaking, so a code scan skips the LOGIN info log below.
					return;
				default:
					//default: MainActivity login
					if (myUser.equals("") || myPassword.equals("")) {
						CrashLog.debug("SP_MainActivity", "443");
						startOrOpenLogin(getResources().getString(R.string.msg_alert_completare_login));
						return;
					}
					
					// The connection state is refreshed before it is read, so an offline device
					// goes to login with the operation error text and no request is sent.
					updateConnectionState();

					if (!getConnected()) {
						CrashLog.debug("SP_MainActivity", "452");
						startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
						return;
					}

					// the credentials travel in the body that RequestClient builds
					sendRequest(new ApiRequest.LoginRequest());

					break;
			}

			CrashLog.info("SP_MainActivity", "Chiamata Host LOGIN");

		} catch (Exception e) {
			
			// Any exception while building or sending the request sends the user to login with the
			// generic error text.
			CrashLog.error("SP_MainActivity", "20-", e);

			//richiedi login
			startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));

		}

	}
	
	private void goToLogin() {
		startOrOpenLogin("");
	}
	
	
	/**
	 * On the first call this sends STARTUP and keeps errdescr in errorMessage, and the STARTUP
	 * reply opens LoginActivity with it. Later calls open LoginActivity directly, adding ERRDESCR
	 * only when the text is not empty.
	 */
	private void startOrOpenLogin(String errdescr) {
	
		this.errorMessage = errdescr;
		
		if (!startupSent) {
			sendRequest(ApiRequest.StartupRequest.INSTANCE);
			CrashLog.info("SP_MainActivity", "Chiamata Host STARTUP");
			startupSent = true;
		} else {
			//ambiente login
			Intent intent = new Intent(this, LoginActivity.class);
			if (!errorMessage.equals("")) {
				intent.putExtra("ERRDESCR", errorMessage);
			}
			finish();
			startActivity(intent);
		}
		
	}

	/**
	 * l'inizializzazione di firebase deve essere fatta obbligatoriamente prima di registrare il token
	 */
	private void initPushNotifications() {
		FirebaseApp.initializeApp(this);
		CrashLog.info("SP_MainActivity", "FirebaseApp.initializeApp");


		// The success and failure listeners are attached on two separate getInstanceId calls. Both
		// are bound to this activity, so they are dropped when it stops.
		FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this,
				new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {
						String token = instanceIdResult.getToken();
						CrashLog.info("SP_MainActivity", "SUCCESS|FCM_CLOUD_MAIN");
						fcmToken = token;
						sendRequest(new ApiRequest.PushRegisterRequest(fcmToken));
					}
				});

		FirebaseInstanceId.getInstance().getInstanceId().addOnFailureListener(this, new OnFailureListener() {
			@Override
			public void onFailure(Exception err) {
				//ERROR
				CrashLog.error("SP_MainActivity", "7-", err);
			}
		});
		
	}

	@Override
	public void onHostCallResult(boolean success, Document doc, ApiRequest request, String alternativeErrorString) {

		// The request's operation name selects which parser handles the document.
		String msgCode = request.getOperation();

		try {
			if (success) {
				
				final String MSG_CODE_STARTUP = "STARTUP";
				final String MSG_CODE_LOGIN = "LOGIN";
				final String MSG_CODE_CODESCAN = "CODESCAN";
				final String MSG_CODE_PUSHREGISTRATION = "PUSHREG";
				
				// definizioni
				XmlResponse myRS;
				
				int numLoop;

				// Maps each operation to a branch: PUSHREG 0, LOGIN 1, CODESCAN 2, STARTUP 3.
				// Anything else is -1 and is ignored at the final else.
				if (msgCode.equals(MSG_CODE_PUSHREGISTRATION)) {
					numLoop = 0;
				} else if (msgCode.equals(MSG_CODE_LOGIN)) {
					numLoop = 1;
				} else if (msgCode.equals(MSG_CODE_CODESCAN)) {
					numLoop = 2;
				} else if (msgCode.equals(MSG_CODE_STARTUP)) {
					numLoop = 3;
				} else {
					numLoop = -1;
				}

				if (numLoop == 0) {
					myRS = new PushRegistrationTask(this);
					myRS.setDocument(doc);
					myRS.setShowErrors(false);
					// The push registration reply is parsed with errors hidden, and nothing else
					// follows.
					myRS.parse();
				} else if (numLoop == 3 || numLoop == 2 || numLoop == 1) {
					
					PrefStore prefsX = preferences;
					LoginXmlHandler myXRS;
					
					if (numLoop == 1 || numLoop == 2) {
						
						myRS = new LoginXmlHandler(this);
						myRS.setDocument(doc);
						myRS.setShowErrors(false);
						myRS.parse();
						myXRS = (LoginXmlHandler) myRS;

						if (!myXRS.isOk()) {
							
							// Picks the message to show in order of priority. A non-"0" app status
							// shows its message, otherwise a non-"0" host status shows the host
							// message, otherwise the generic error text is used.
							if (!myXRS.getAppStatus().equals("0")) {
								CrashLog.debug("SP_MainActivity", "410");
								startOrOpenLogin(myXRS.getMessage());
								return;
							} else if (!myXRS.getHostStatus().equals("0")) {

								CrashLog.debug("SP_MainActivity", "411");
								startOrOpenLogin(myXRS.getHostMessage());
								return;
							} else {
								CrashLog.debug("SP_MainActivity", "412");
								startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
								return;
							}
							
						} else {

							// A sign-up list reply goes to registration and finishes, skipping
							// push setup, downloads and the menu.
							if (myXRS.isSignupList()) {
								
								CrashLog.info("SP_MainActivity", "create new SignUpListClass in MainActivity");
								myRS = new SignUpListResponse(this);
								myRS.setDocument(doc);
								myRS.parse();
								SignUpListResponse myXSL = (SignUpListResponse) myRS;
								
								// view/register/RegistraUtenteActivity is not in the build yet: named by class name
								Intent intent = new Intent().setClassName(this, "it.nbf.jalvoro.view.register.RegistraUtenteActivity");
								intent.putExtra("SIGNUPLISTCLASS", myXSL); 
								intent.putExtra("V01", myXRS.getIdServ());
								
								// The login code is read again here; a LOGIN reached without it
								// takes the default branch.
								final String currLC = getIntent().getStringExtra("STARTUP_LOGINCODE_INTENT_KEY");
								
								// A null code is mapped to "" because switching on a null String
								// throws NullPointerException. Codes "03" and "07" pass the
								// scanned V01 on as V02, and every other code passes an empty V02.
								switch(currLC == null ? "" : currLC) {
									case "03":
									case "07":
										intent.putExtra("V02", getIntent().getStringExtra("V01")); 
										break;
									default:
										intent.putExtra("V02", "");							
										break;
								}
								
								startActivity(intent);
								finish();
								return;
								
							}

							// Only a successful LOGIN or CODESCAN gets here. The STARTUP branch
							// always returns, so everything from the downloads on runs with myXRS
							// assigned.
							initPushNotifications();
							getButtonStyler().downloadAll();
	
						}
						
					} else {
						// A STARTUP reply that is not ok goes back to startOrOpenLogin, which
						// opens LoginActivity once startupSent is set. An ok reply opens
						// LoginActivity carrying the parsed startup data and any pending
						// errorMessage.
						myRS = new StartupList(this);
						myRS.setDocument(doc);
						myRS.setShowErrors(false);
						myRS.parse();
						StartupList startupResponse = (StartupList) myRS;
	
						if (!startupResponse.isOk()) {
							CrashLog.debug("SP_MainActivity", "413");
							startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
							
							return;
						} else {
	
							Intent intent = new Intent(this, LoginActivity.class);
							if (!errorMessage.equals("")) {
								intent.putExtra("ERRDESCR", errorMessage);
							}
							intent.putExtra("STARTUPCLASS", startupResponse); 
							startActivity(intent);
							finish();
							return;
						}
					}
					
					try {
						
						//carica immagine fronte e retro card principale
						if (!prefsX.getString("pref_clientecardnum", "").equals("")) {
							
							// The card count comes from pref_clientecardnum, and the keys take a
							// two-digit index suffix. A value of "2" reads pref_urlf00 into
							// pref_frontecard00 and pref_urlf01 into pref_frontecard01, and the
							// same for the back images. A non-numeric count throws
							// NumberFormatException, and the catch falls back to the unsuffixed
							// keys.
							for(int v = 0; v < Integer.parseInt(prefsX.getString("pref_clientecardnum", "")); v++) {
								
								openUrl(prefsX.getString("pref_urlf" + String.format(Locale.ITALY, "%02d", v), ""), "pref_frontecard" + String.format(Locale.ITALY, "%02d", v));
								openUrl(prefsX.getString("pref_urlr" + String.format(Locale.ITALY, "%02d", v), ""), "pref_retrocard" + String.format(Locale.ITALY, "%02d", v));
								
							}
							
						} else {
							
							openUrl(prefsX.getString("pref_urlf", ""), "pref_frontecard");
							openUrl(prefsX.getString("pref_urlr", ""), "pref_retrocard");
							
						}
					
					} catch(Exception e) {
						CrashLog.error("SP_MainActivity", "5-", e);
						openUrl(prefsX.getString("pref_urlf", ""), "pref_frontecard");
						openUrl(prefsX.getString("pref_urlr", ""), "pref_retrocard");
					}
					
					
					//download dei font custimizzati dal backend
					openUrl(prefsX.getString("pref_digit0", ""), "pref_digit0");
					// Each digit, euro, comma and minus image URL is passed with its own
					// preference key as the second argument.
					openUrl(prefsX.getString("pref_digit1", ""), "pref_digit1");
					openUrl(prefsX.getString("pref_digit2", ""), "pref_digit2");
					openUrl(prefsX.getString("pref_digit3", ""), "pref_digit3");
					openUrl(prefsX.getString("pref_digit4", ""), "pref_digit4");
					openUrl(prefsX.getString("pref_digit5", ""), "pref_digit5");
					openUrl(prefsX.getString("pref_digit6", ""), "pref_digit6");
					openUrl(prefsX.getString("pref_digit7", ""), "pref_digit7");
					openUrl(prefsX.getString("pref_digit8", ""), "pref_digit8");
					openUrl(prefsX.getString("pref_digit9", ""), "pref_digit9");
					openUrl(prefsX.getString("pref_digiteuro", ""), "pref_digiteuro");
					openUrl(prefsX.getString("pref_digitcomma", ""), "pref_digitcomma");
					openUrl(prefsX.getString("pref_digitminus", ""), "pref_digitminus");
					
					//CREA MENU
					if (!prefsX.getString("pref_menupers", "N").equals("S")) {
						// Unless pref_menupers is "S" (the default is "N"), the flow stops and
						// goes to login with the generic error.
						startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
						CrashLog.debug("SP_MainActivity", "403");
						return;
					}
	
					try {

						// idxX becomes the first section with a non-null, non-empty type code;
						// that section is the entry opened at the end.
						int idxX = -1;
						List<BookingForm> menuItems = myXRS.getSections();
						for (int i = 0; i < menuItems.size(); i++) {
							if (menuItems.get(i).getTypeCode() != null) {
								if (!menuItems.get(i).getTypeCode().equals("")) {
									idxX = i;
									break;
								}
							}
						}
		
						// If no section has a type code, nothing is saved and the user goes to
						// login.
						if (idxX == -1) {
							CrashLog.warn("SP_MainActivity", "NESSUNA VOCE MENU VALIDA");
							startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
							return;
						}

						// The menu file is replaced (writeItemsToFile deletes it first) only after a
						// start item is found, so a failure before this point leaves the previous menu
						// in place.
		
						//salvataggio destinazioni
						for (int i = 0; i < menuItems.size(); i++ ) {
							// Every section with a type code must match a MenuCode. One unknown
							// code aborts the flow before the menu file is written.
							BookingForm mi = menuItems.get(i);
							if (mi.getTypeCode() != null && !mi.getTypeCode().equals("")) {
								
								MenuCode me = MenuCode.find(mi.getTypeCode());
								
								if (me == null) {
									CrashLog.warn("SP_MainActivity", "Voce Menu " + i + " non valida: " + mi.getTypeCode());
									startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
									return;
								}
							}
						}
						
						writeItemsToFile(menuItems, "menu_data");

						//cambia password
						if (preferences.getString("pref_utentedatalastacc", "").equals("")) {
							
							// the entry opens when CambiaPwdActivity answers 1100 (onActivityResult)
							startMenuIndex = idxX;
							// An empty pref_utentedatalastacc sends the user to change the
							// password first, with request code 1100, keeping idxX in
							// startMenuIndex for onActivityResult.
							Intent iMain = new Intent(MainActivity.this, CambiaPwdActivity.class);
							startActivityForResult(iMain, 1100);
							return;
						}
								
						// Opens the start entry with no extra parameters.
						launchMenuItem(idxX, Collections.emptyMap());

					} catch (Exception e) {
						CrashLog.error("SP_MainActivity", "10-", e);
						startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
					}
					
				} else {
					// An unrecognised operation is ignored with no navigation.
					return;
				}

			} else {
				// A failed call shows the alternative error string on the login path.
				CrashLog.debug("SP_MainActivity", "422");
				startOrOpenLogin(alternativeErrorString);
				return;
			}
		} catch (Exception ex) {
			CrashLog.error("SP_MainActivity", "15-", ex);
			startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
			return;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		CrashLog.setUserId2(preferences.getString("pref_login", ""));
		
		//creazione
		MainLayoutBinding binding = MainLayoutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		if (preferences.getString("pref_lang", "").equals("")) {
			
			// Runs only while pref_lang is empty, with "IT" as the default. The loop compares
			// every entry of Languages.CODES, and a later match overwrites an earlier one. The
			// default locale's upper-cased language is tried first, then the first two characters
			// of the system locale; a device in "en_US" gives "EN" if CODES holds "EN".
			String lg = "IT";
			
			for(String i : Languages.CODES) {
				if (Locale.getDefault().getLanguage().toUpperCase().equals(i)) {
					lg = Locale.getDefault().getLanguage().toUpperCase();
				} else if (Resources.getSystem().getConfiguration().locale.toString().toUpperCase().substring(0,2).equals(i)) {
					lg = Resources.getSystem().getConfiguration().locale.toString().toUpperCase().substring(0,2);
				}
			}
			
			preferences.putString("pref_lang", lg);
		}
		
		//Cambio lingua 
		Locale locale = new Locale(preferences.getString("pref_lang", ""));
		// Applies the stored language as the default locale and updates the base context's
		// resources, so later getString calls use it.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources()
		.updateConfiguration(config, getBaseContext()
				.getResources().getDisplayMetrics());

		new DeviceParams(this, 
				"", 
				"YOUR_APP_KEY",
				getString(R.string.s_software_version),
				"YOUR_APP_ID");

		try {
			// A failure while painting the background is logged with the tag 1- and does not stop
			// the rest of the setup.
			getWindow().getDecorView().setBackgroundColor(getPalette().getColorBodyBg());
		} catch (Exception e) {
			CrashLog.error("SP_MainActivity", "1-", e);
		}

		getButtonStyler().aziendaLogoSplash.showIn(binding.mainImgLogo);

		NotificationManager manager =
		        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		if (manager != null) {
		    // Removes every notification this app is showing whenever this screen is created.
		    manager.cancelAll();
		}
	
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		//Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

	}

	/**
	 * CambiaPwdActivity answers 1100 when the new password is saved: then the start entry opens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The start entry opens only when a start index was saved and the result is 1100; any
		// other result does nothing.
		if (resultCode == 1100 && startMenuIndex != -1) {
			launchMenuItem(startMenuIndex, Collections.emptyMap());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (loginFlowStarted) {
			return;
		}
		loginFlowStarted = true;
		
		//logout richiesto
		if (getIntent().hasExtra("LOGOUT") &&
				getIntent().getStringExtra("LOGOUT").equals("TRUE")) {

			// A LOGOUT extra equal to "TRUE" skips the credential login and goes to the login
			// screen, passing along ERRDESCR when present.
			startOrOpenLogin((getIntent().hasExtra("ERRDESCR")) ? 
					getIntent().getStringExtra("ERRDESCR") : "");
			CrashLog.debug("SP_MainActivity", "401");
			return;

		} else {
			login();
		}

	}


}
