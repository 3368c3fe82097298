package it.nbf.jalvoro;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.RequestParam;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.helpers.ServerTask;
import it.nbf.jalvoro.login.LoginActivity;
import it.nbf.jalvoro.q.AppInfoRequest;
import it.nbf.jalvoro.q.LoginResponse;
import it.nbf.jalvoro.q.MenuItemParam;
import it.nbf.jalvoro.q.PushRegistrationResponse;
import it.nbf.jalvoro.q.ResponseParser;
import it.nbf.jalvoro.q.SignUpListResponse;
import it.nbf.jalvoro.q.StartupResponse;
import it.nbf.jalvoro.slidemenu.MenuEntry;
import it.nbf.jalvoro.slidemenu.MenuRegistry;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

public class MainActivity extends BaseActivity  {
	
	private String fcmToken;
	
	private String errorMessage = "";
	
	/**
	 * Guards startOrOpenLogin so STARTUP is requested only once; later calls go straight to
	 * LoginActivity.
	 */
	private boolean startupSent = false;
	
	private void login() {

		//estrazione
		String myUser = getPrefs().getString("pref_login", "");
		// The password is read from pref_password, falling back to pref_pwd, then to empty.
		String myPassword = getPrefs().getString("pref_password", getPrefs().getString("pref_pwd", ""));

		try {
			
			String currLC = getIntent().getStringExtra("STARTUP_LOGINCODE_INTENT_KEY");
			
			// With no login code in the intent, missing credentials open login; otherwise "00"
			// selects the default stored-credential login.
			if (currLC == null) {
				if (myUser.equals("") || myPassword.equals("")) {
					this.goToLogin();
					return;	
				} else {
					currLC = "00";
				}
			}
			
			// Codes map to server login types: "03" sends tipologin 04 with V01, "02" sends
			// tipologin 03 with V01 to V05, "07" sends a CODESCAN; anything else logs in with the
			// stored user.
			switch(currLC) {
				case "03":
					List<RequestParam> params04;
					params04 = new ArrayList<>();
					params04.add(new RequestParam("tipologin", "04"));
					params04.add(new RequestParam("v01", getIntent().getStringExtra("V01")));
					new ServerTask(this, "LOGIN", params04).execute();
					break;
				case "02":
					List<RequestParam> params03;
					params03 = new ArrayList<>();
					params03.add(new RequestParam("tipologin", "03"));
					params03.add(new RequestParam("v01", getIntent().getStringExtra("V01")));
					params03.add(new RequestParam("v02", getIntent().getStringExtra("V02")));
					params03.add(new RequestParam("v03", getIntent().getStringExtra("V03")));
					params03.add(new RequestParam("v04", getIntent().getStringExtra("V04")));
					params03.add(new RequestParam("v05", getIntent().getStringExtra("V05")));
					new ServerTask(this, "LOGIN", params03).execute();
					break;
				case "07":
					ServerRequest.send(this, "CODESCAN", new String[]{getIntent().getStringExtra("V01")}, "SP_MainActivity");
					return;
				default:
					//default: MainActivity login
					if (myUser.equals("") || myPassword.equals("")) {
						LogHelper.trace("SP_MainActivity", "443");
						startOrOpenLogin(getResources().getString(R.string.msg_alert_completare_login));
						return;
					}
					
					initCommon();

					if (!online) {
						LogHelper.trace("SP_MainActivity", "452");
						startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
						return;
					}

					new ServerTask(this, "LOGIN").execute();

					break;
			}

			LogHelper.info("SP_MainActivity", "Chiamata Host LOGIN");

		} catch (Exception e) {
			
			LogHelper.error("SP_MainActivity", "20-", e);

			//richiedi login
			startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));

		}

	}
	
	private void goToLogin() {
		startOrOpenLogin("");
	}
	
	
	/**
	 * The first call sends STARTUP and remembers the message; its response then opens
	 * LoginActivity carrying that message as ERRDESCR. Later calls open LoginActivity directly.
	 */
	private void startOrOpenLogin(String errdescr) {
	
		this.errorMessage = errdescr;
		
		if (!startupSent) {
			new ServerTask(this, "STARTUP").execute();
			LogHelper.info("SP_MainActivity", "Chiamata Host STARTUP");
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
		LogHelper.info("SP_MainActivity", "FirebaseApp.initializeApp");


		FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this,
				new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {
						String token = instanceIdResult.getToken();
						LogHelper.info("SP_MainActivity", "SUCCESS|FCM_CLOUD_MAIN");
						fcmToken = token;
						ServerTask sr = new ServerTask(MainActivity.this, "PUSHREG", fcmToken);
						sr.execute();
					}
				});

		FirebaseInstanceId.getInstance().getInstanceId().addOnFailureListener(this, new OnFailureListener() {
			@Override
			public void onFailure(Exception err) {
				//ERROR
				LogHelper.error("SP_MainActivity", "7-", err);
			}
		});
		
	}

	@Override
	public void onServiceResponse(Boolean success, Document doc, String msgCode, String alternativeErrorString) {

		try {
			if (success) {
				
				final String MSG_CODE_STARTUP = "STARTUP";
				final String MSG_CODE_LOGIN = "LOGIN";
				final String MSG_CODE_CODESCAN = "CODESCAN";
				final String MSG_CODE_PUSHREGISTRATION = "PUSHREG";
				
				// definizioni
				ResponseParser myRS;
				
				int numLoop;

				// Maps the message code to a branch: 0 push registration, 1 login, 2 code scan, 3
				// startup, -1 ignored.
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

				// Push registration has its alerts off and changes no navigation.
				if (numLoop == 0) {
					myRS = new PushRegistrationResponse(this);
					myRS.setDocument(doc);
					myRS.setShowAlerts(false);
					myRS.process();
				} else if (numLoop == 3 || numLoop == 2 || numLoop == 1) {
					
					SharedPreferences prefsX = getPrefs();
					LoginResponse myXRS;
					
					if (numLoop == 1 || numLoop == 2) {
						
						myRS = new LoginResponse(this);
						myRS.setDocument(doc);
						myRS.setShowAlerts(false);
						myRS.process();
						myXRS = (LoginResponse) myRS;

						// Error priority: app error code first, then host error code, then a
						// generic message; each sends the user to login.
						if (!myXRS.isSuccess()) {
							
							if (!myXRS.getErrorCode().equals("0")) {
								LogHelper.trace("SP_MainActivity", "410");
								startOrOpenLogin(myXRS.getErrorMessage());
								return;
							} else if (!myXRS.getHostErrorCode().equals("0")) {

								LogHelper.trace("SP_MainActivity", "411");
								startOrOpenLogin(myXRS.getHostErrorMessage());
								return;
							} else {
								LogHelper.trace("SP_MainActivity", "412");
								startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
								return;
							}
							
						} else {

							if (myXRS.isSignUpRequired()) {
								
								LogHelper.info("SP_MainActivity", "create new SignUpListClass in MainActivity");
								myRS = new SignUpListResponse(this);
								myRS.setDocument(doc);
								myRS.process();
								SignUpListResponse myXSL = (SignUpListResponse) myRS;
								
								Intent intent = new Intent(this, RegistraUtenteActivity.class);
								intent.putExtra("SIGNUPLISTCLASS", myXSL); 
								intent.putExtra("V01", myXRS.getSignUpCode());
								
								// The login code is read again here; a LOGIN or CODESCAN reached
								// without it would make this switch throw on null, caught by the
								// outer handler.
								final String currLC = getIntent().getStringExtra("STARTUP_LOGINCODE_INTENT_KEY");
								
								// For codes "03" and "07" the scanned V01 value is passed on as
								// V02 to registration; other codes pass an empty string.
								switch(currLC) {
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

							// Push registration and branding refresh start only after a successful
							// login that needs no sign-up.
							initPushNotifications();
							getBranding().refresh();
	
						}
						
					} else {
						myRS = new StartupResponse(this);
						myRS.setDocument(doc);
						myRS.setShowAlerts(false);
						myRS.process();
						StartupResponse startupResponse = (StartupResponse) myRS;
	
						// A failed STARTUP still ends at login, via startOrOpenLogin, which now
						// opens LoginActivity because startupSent is set.
						if (!startupResponse.isSuccess()) {
							LogHelper.trace("SP_MainActivity", "413");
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
							
							for(int v = 0; v < Integer.parseInt(prefsX.getString("pref_clientecardnum", "")); v++) {
								
								imgDownloader(prefsX.getString("pref_urlf" + String.format(Locale.ITALY, "%02d", v), ""), "pref_frontecard" + String.format(Locale.ITALY, "%02d", v), "default_fronte");
								imgDownloader(prefsX.getString("pref_urlr" + String.format(Locale.ITALY, "%02d", v), ""), "pref_retrocard" + String.format(Locale.ITALY, "%02d", v), "default_retro");
								
							}
							
						} else {
							
							imgDownloader(prefsX.getString("pref_urlf", ""), "pref_frontecard", "default_fronte");
							imgDownloader(prefsX.getString("pref_urlr", ""), "pref_retrocard", "default_retro");
							
						}
					
					} catch(Exception e) {
						LogHelper.error("SP_MainActivity", "5-", e);
						imgDownloader(prefsX.getString("pref_urlf", ""), "pref_frontecard", "default_fronte");
						imgDownloader(prefsX.getString("pref_urlr", ""), "pref_retrocard", "default_retro");
					}
					
					
					//download dei font custimizzati dal backend
					imgDownloader(prefsX.getString("pref_digit0", ""), "pref_digit0", "digit_0");
					imgDownloader(prefsX.getString("pref_digit1", ""), "pref_digit1", "digit_1");
					imgDownloader(prefsX.getString("pref_digit2", ""), "pref_digit2", "digit_2");
					imgDownloader(prefsX.getString("pref_digit3", ""), "pref_digit3", "digit_3");
					imgDownloader(prefsX.getString("pref_digit4", ""), "pref_digit4", "digit_4");
					imgDownloader(prefsX.getString("pref_digit5", ""), "pref_digit5", "digit_5");
					imgDownloader(prefsX.getString("pref_digit6", ""), "pref_digit6", "digit_6");
					imgDownloader(prefsX.getString("pref_digit7", ""), "pref_digit7", "digit_7");
					imgDownloader(prefsX.getString("pref_digit8", ""), "pref_digit8", "digit_8");
					imgDownloader(prefsX.getString("pref_digit9", ""), "pref_digit9", "digit_9");
					imgDownloader(prefsX.getString("pref_digiteuro", ""), "pref_digiteuro", "digit_euro");
					imgDownloader(prefsX.getString("pref_digitcomma", ""), "pref_digitcomma", "digit_comma");
					imgDownloader(prefsX.getString("pref_digitminus", ""), "pref_digitminus", "digit_minussign");
					
					//CREA MENU
					if (!prefsX.getString("pref_menupers", "N").equals("S")) {
						startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
						LogHelper.trace("SP_MainActivity", "403");
						return;
					}
	
					try {

						// The first item with a non-empty menu code is the start page; none means
						// no usable menu.
						int idxX = -1;
						for (int i = 0; i < myXRS.getMenuItems().size(); i++) {
							if (myXRS.getMenuItems().get(i).getMenuCode() != null) {
								if (!myXRS.getMenuItems().get(i).getMenuCode().equals("")) {
									idxX = i;
									break;
								}
							}
						}
		
						if (idxX == -1) {
							LogHelper.warn("SP_MainActivity", "NESSUNA VOCE MENU VALIDA");
							startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
							return;
						}

						// The menu store is cleared only after a start item is found, so a failure
						// before this point leaves the previous menu in place.
						MenuStore.clear(this, false);
		
						//salvataggio destinazioni
						for (int i = 0; i < myXRS.getMenuItems().size(); i++ ) {
							MenuItemParam mi = myXRS.getMenuItems().get(i);
							if (!mi.getDestinationKey().equals("")) {
								
								MenuEntry me = MenuRegistry.find(mi.getMenuCode());
								
								// Any destination whose menu code is not registered aborts the
								// whole login, leaving destinations saved so far.
								if (me == null) {
									LogHelper.warn("SP_MainActivity", "Voce Menu " + i + " non valida: " + mi.getMenuCode());
									startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
									return;
								}
								
								saveDestination(mi.getDestinationKey(), me.getTarget());
							}
						}
						
						storeObject("menu_data", myXRS.getMenuItems());

						//cambia password
						if (getPrefs().getString("pref_utentedatalastacc", "").equals("")) {
							
							storeStartMenuIndex(idxX);
							Intent iMain = new Intent(MainActivity.this, CambiaPwdActivity.class);
							startActivity(iMain);
							finish();
							return;
						}
								
						openMenuItem(idxX);

					} catch (Exception e) {
						LogHelper.error("SP_MainActivity", "10-", e);
						startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
					}
					
				} else {
					return;
				}

			} else {
				LogHelper.trace("SP_MainActivity", "422");
				startOrOpenLogin(alternativeErrorString);
				return;
			}
		} catch (Exception ex) {
			LogHelper.error("SP_MainActivity", "15-", ex);
			startOrOpenLogin(getResources().getString(R.string.lbl_erroreope));
			return;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		LogHelper.setUser(getPrefs().getString("pref_login", ""));
		
		//creazione
		setContentView(R.layout.main_layout);

		if (getPrefs().getString("pref_lang", "").equals("")) {
			SharedPreferences prefsX = getPrefs();
			final SharedPreferences.Editor editorX = prefsX.edit();
			
			String lg = "IT";
			
			// The last matching code in LANGUAGE_CODES wins, checking the default locale language
			// and then the first two letters of the system locale; IT if neither matches. Done
			// only when pref_lang is empty.
			for(String i : LanguageConfig.LANGUAGE_CODES) {
				if (Locale.getDefault().getLanguage().toUpperCase().equals(i)) {
					lg = Locale.getDefault().getLanguage().toUpperCase();
				} else if (Resources.getSystem().getConfiguration().locale.toString().toUpperCase().substring(0,2).equals(i)) {
					lg = Resources.getSystem().getConfiguration().locale.toString().toUpperCase().substring(0,2);
				}
			}
			
			editorX.putString("pref_lang", lg);
			editorX.apply();
		}
		
		//Cambio lingua 
		Locale locale = new Locale(getPrefs().getString("pref_lang", ""));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources()
		.updateConfiguration(config, getBaseContext()
				.getResources().getDisplayMetrics());

		new AppInfoRequest(this, 
				"", 
				"YOUR_APP_KEY",
				getString(R.string.s_software_version),
				"YOUR_APP_ID");

		try {
			getWindow().getDecorView().setBackgroundColor(getBackgroundColor());
		} catch (Exception e) {
			LogHelper.error("SP_MainActivity", "1-", e);
		}

		ImageView imgvx = (ImageView) findViewById(R.id.main_imgLogo);
		getBranding().mainLogo.load(imgvx);

		NotificationManager manager =
		        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		if (manager != null) {
		    manager.cancelAll();
		}
	
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		//Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		
		//logout richiesto
		if (getIntent().hasExtra("LOGOUT") &&
				getIntent().getStringExtra("LOGOUT").equals("TRUE")) {

			startOrOpenLogin((getIntent().hasExtra("ERRDESCR")) ? 
					getIntent().getStringExtra("ERRDESCR") : "");
			LogHelper.trace("SP_MainActivity", "401");
			return;

		} else {
			login();
		}

	}


}
