/*
 * Runs an invite screen where the user picks a contact and then sends an invitation by email, SMS
 * or WhatsApp. onCreate reads a BookingForm extra whose params set which channels are shown,
 * whether sending is direct or server-side, and the message texts. Picking a contact goes through
 * a READ_CONTACTS permission check, then the contact picker, then onActivityResult, which fills
 * the name, phone and email fields, asking the user to choose when there are several. Each button
 * either opens an external app with the preset text or, after a confirmation, sends a GiftRequest
 * whose reply comes back in onHostCallResult.
 */
package it.nbf.jalvoro.view;

import app.jalvoro.model.BookingForm;
import app.jalvoro.model.ResultResponse;

import app.api.ApiRequest;
import app.binding.AmicoLayoutBinding;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import app.util.ViewUtils;
import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.dialog.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class AmicoActivity extends BaseHeaderActivity  {
	
	/**
	 * Request code shared by both launches of the contact picker and checked again in
	 * onActivityResult to recognise its result.
	 */
	private static final Integer PICK_CONTACT_REQUEST = 1;

	private AmicoLayoutBinding binding;

	//flag che indica se sono abilitati i bottoni dell'activity..in particolare
	//dice quali sono i bottoni abilitati
	private String[] enabledFlags;
	/**
	 * These five texts are filled from param03 to param07 in onCreate only when enabledFlags[0] is
	 * "01"; otherwise they keep their empty default.
	 */
	private String emailSubject = "";
	private String emailBody = "";
	private String whatsappTemplate = "";
	private String smsBody = "";
	/**
	 * Read by the WhatsApp button and the phone text watcher: "S" keeps the WhatsApp button
	 * enabled even with an empty phone field and skips the empty-number check.
	 */
	private String whatsappMode = "";
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// 3000 must match the code passed to the permission request in requestContactPick; the
		// picker opens only when the first requested permission was granted, and a refusal does
		// nothing here.
		if (requestCode == 3000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, PICK_CONTACT_REQUEST);
		}

		// The result is also forwarded to EasyPermissions so the library can run its own callbacks
		// for the same request.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
	 
	 
	private void showEmailPicker(List email) {

		// Not cancellable, so when a contact has several addresses the user must choose one before
		// the field is filled.
		new AlertDialogBuilder(this)
			.setTitle(R.string.pick_email)

			.setItems((CharSequence[]) email.toArray(new CharSequence[]{}), (dialog, which) ->
					AmicoActivity.this.selectEmail(email, dialog, which))

			.setCancelable(false)

			.show();

	}
	
	private void showPhonePicker(List phone) {

		new AlertDialogBuilder(this)
				.setTitle(R.string.pick_phone_number)

				.setItems((CharSequence[]) phone.toArray(new CharSequence[]{}), (dialog, which) ->
						AmicoActivity.this.selectPhone(phone, dialog, which))

				.setCancelable(false)

				.show();

	}

	private void selectEmail(List email, DialogInterface dialog, int item) {
		// The index comes from the dialog's list, so it is always a valid position in the same
		// list passed to showEmailPicker.
		binding.amicoTxtEmail.setText((String) email.get(item));
	}

	private void selectPhone(List phone, DialogInterface dialog, int item) {

		// Spaces are removed so the number is stored as one unbroken string, e.g. "+39 333 1234"
		// becomes "+393331234".
		binding.amicoTxtCellulare.setText(((String) phone.get(item)).replace(" ", ""));
	}
	 
	private void clearFields() {
		
		binding.amicoTxtContatto.setText("");
		binding.amicoTxtEmail.setText("");
		binding.amicoTxtCellulare.setText("");
	}
	

	/**
	 * Only GiftRequest replies are handled here. On success a dialog confirms the operation and
	 * clears the three fields once OK is pressed. A reply that is not ok shows nothing, a request
	 * not handled by the host shows the returned message, and any exception while parsing shows a
	 * generic error.
	 */
	@Override
	public void onHostCallResult(boolean handled, Document xmlResponse, ApiRequest request, String message) {

		try {

			if (handled) {

				if (request instanceof ApiRequest.GiftRequest) {

					ResultResponse response = (ResultResponse) new ResultResponse(this).setDocument(xmlResponse).parse();
					if (response.isOk()) {
						AmicoActivity activity = this;

						new AlertDialogBuilder(this)
								.setMessage(getString(R.string.lbl_opeeseguitacorrettamente))
								.setPositiveButton(R.string.btn_ok, (dialog, which) -> {
									activity.clearFields();
								})
								.show();
					}
				}

			} else {
				DialogUtils.showMessage(this, message);
			}

		} catch (Exception e) {

			DialogUtils.showError(this);
		}
	}

	private void disableButton(Button btn) {
		// The grey colour and the disabled state are set together so the button looks and behaves
		// as inactive.
		Utility.setButtonColor(btn, Color.parseColor("#a8a8a8"));
		btn.setEnabled(false);
		btn.setClickable(false);
	}

	private void enableButton(Button btn) {
		// Uses the palette's accent colour so an enabled button matches the rest of the themed
		// screen.
		Utility.setButtonColor(btn, getPalette().getAccentColor());
		btn.setEnabled(true);
		btn.setClickable(true);
	}

	public void amico_onEmailButtonClick(View v) {

		// The address must be non-blank and match Android's email pattern; the text watcher
		// enables the button on the same test.
		if(binding.amicoTxtEmail.getText().toString().trim().equals("") ||
				!Patterns.EMAIL_ADDRESS.matcher(binding.amicoTxtEmail.getText().toString().trim()).matches()) {
			//controllo email presente e formato email
			DialogUtils.showMessage(this, getString(R.string.msg_alert_emailamico));
			return;
		}

		// "01" means direct mode: the user's mail app is opened with the preset subject and body.
		// Any other first flag sends the invite through the server after a yes/no confirmation.
		if (enabledFlags[0].equals("01")) {
			String[] emailField = {binding.amicoTxtEmail.getText().toString()};

			Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
			// The mailto: data with ACTION_SENDTO limits the chooser to email apps; the address
			// goes in EXTRA_EMAIL as a one-element array.
			emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
			emailIntent.putExtra(Intent.EXTRA_EMAIL, emailField);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
			emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
			startActivity(Intent.createChooser(emailIntent, ""));
		}
		else {
			AmicoActivity activity = this;
			new android.app.AlertDialog.Builder(this)
					.setMessage(getString(R.string.msg_alert_confermi))
					.setNegativeButton(getString(R.string.lbl_no), (dialog, which) -> dismissEmailDialog(dialog, which))
					.setPositiveButton(getString(R.string.lbl_si), (dialog, which) -> activity.confirmEmailSend(dialog, which))
					.show();
		}

	}
	
	/**
	 * The contact name is split at the first space into a first part and the rest. For example,
	 * "Ada Lee King" gives first "Ada" and middle "Lee King"; "Ada" gives first "Ada" and an empty
	 * middle; an empty name gives two empty strings. The GiftRequest carries the email and an
	 * empty phone.
	 */
	private void confirmEmailSend(DialogInterface dialog, int which) {
		dialog.dismiss();

		String first = binding.amicoTxtContatto.getText().toString();
		String middle = "";
		if(!first.equals("")) {
			String[] nome = first.split(" ");
			if (nome.length > 1) {
				middle = first.replace(nome[0] + " ", "");
				first = nome[0];
			}
		}
		else {
			first = "";
			middle = "";
		}

		ApiRequest r = new ApiRequest.GiftRequest("EMAIL",
				first,
				middle,
				binding.amicoTxtEmail.getText().toString(),
				"");

		// The reply arrives asynchronously in onHostCallResult, which clears the fields on
		// success.
		sendRequest(r);
	}

	private static void dismissEmailDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	

	private static void dismissSmsDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	
	public void amico_onSmsButtonClick(View v) {

		// The phone must be non-blank and match Android's phone pattern before either sending path
		// runs.
		if(binding.amicoTxtCellulare.getText().toString().trim().equals("") ||
				!Patterns.PHONE.matcher(binding.amicoTxtCellulare.getText().toString().trim()).matches())
		{
			DialogUtils.showMessage(this, getString(R.string.msg_alert_telamico));
			return;
		}

		if (enabledFlags[0].equals("01")) {
			String smsNumber = binding.amicoTxtCellulare.getText().toString();
			// In direct mode the default messaging app opens on an smsto: URI with the preset text
			// in the sms_body extra; the number is also given as the address extra.
			Intent sms = new Intent(Intent.ACTION_VIEW);
			sms.putExtra("address", binding.amicoTxtCellulare.getText().toString());
			sms.putExtra("sms_body", smsBody);
			sms.setData(Uri.parse("smsto:" + smsNumber));
			startActivity(sms);
		}
		else {
			AmicoActivity activity = this;
			new android.app.AlertDialog.Builder(this)
					.setMessage(getString(R.string.msg_alert_confermi))
					.setNegativeButton(getString(R.string.lbl_no), (dialog, which) -> dismissSmsDialog(dialog, which))
					.setPositiveButton(getString(R.string.lbl_si), (dialog, which) -> activity.confirmSmsSend(dialog, which))
					.show();
		}

	}
	
	/**
	 * Splits the name as in confirmEmailSend, but this request carries the phone number and an
	 * empty email.
	 */
	private void confirmSmsSend(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();

		String first = binding.amicoTxtContatto.getText().toString();
		String middle = "";
		if(!first.equals("")) {
			String[] nome = first.split(" ");
			if (nome.length > 1) {
				middle = first.replace(nome[0] + " ", "");
				first = nome[0];
			}
		}
		else {
			first = "";
			middle = "";
		}

		ApiRequest r = new ApiRequest.GiftRequest("SMS",
				first,
				middle,
				"",
				binding.amicoTxtCellulare.getText().toString());

		sendRequest(r);
	}
	

	/**
	 * Bound as the click listener of the read-only contact field. Without READ_CONTACTS it asks
	 * for it with code 3000 and an app-named rationale, and the picker then opens from
	 * onRequestPermissionsResult; with the permission it opens the picker at once.
	 */
	private void requestContactPick(View v) {

		if (!EasyPermissions.hasPermissions(getBaseContext(), Manifest.permission.READ_CONTACTS)) {

			EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 3000, Manifest.permission.READ_CONTACTS)
					.setRationale("\"" + getString(R.string.lbl_app_name) + "\" " + getString(R.string.permission_contacts))
					.setNegativeButtonText(getString(R.string.btn_annulla))
					.setPositiveButtonText(getString(R.string.btn_ok))
					.build());

		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, PICK_CONTACT_REQUEST);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The outer try logs any failure to CrashLog, so a bad contact result never closes the
		// screen.
		super.onActivityResult(requestCode, resultCode, data);

		try {

			if (requestCode == PICK_CONTACT_REQUEST) {
				if (resultCode == RESULT_OK) {
					// A contact was picked.  Here we will just display it
					// to the user.
					if (data != null) {
						Uri contactData = data.getData();

						if (contactData != null) {

							Cursor c =  null;
							Cursor cursor = null;
							Cursor emails = null;

							String contactId = "";
							String name = "";
							List<String> listaEmail = new ArrayList<String>();
							List<String> listaTelefoni = new ArrayList<String>();

							try {

								ContentResolver cr = getContentResolver();
								// First query on the picked contact URI, used only to read the
								// contact's _ID and display name from its first row.
								c = cr.query(contactData, null, null, null, null);


								if (c != null) {

									c.moveToFirst();
									final int contactIdColumnIndex = c.getColumnIndex(ContactsContract.Contacts._ID);

									// Without an _ID column no detail rows can be looked up, so
									// all three fields end up empty.
									if (contactIdColumnIndex > -1) {

										contactId = c.getString(contactIdColumnIndex);
										name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
										c.close();

										// Collects every email row linked to the contact id; rows
										// without a DATA column are skipped.
										cursor =cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
												ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);

										if (cursor != null) {
											while (cursor.moveToNext()) {
												final int dataIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
												if (dataIndex > -1) {
													listaEmail.add(cursor.getString(dataIndex));
												}
											}
											cursor.close();
										}

										// Despite the variable's name, this query collects the
										// contact's phone numbers from the Phone table by the same
										// contact id.
										emails = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
												ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
										if (emails != null) {
											while (emails.moveToNext()) {
												final int numberIndex =emails.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
												if(numberIndex > -1) {
													listaTelefoni.add(emails.getString(numberIndex));
												}
											}
											emails.close();
										}
									}
								}

							} catch (Exception e) {
								// On any query failure the partial results are thrown away, so the
								// fields below are emptied instead of half filled.
								listaEmail.clear();
								listaTelefoni.clear();
								name = "";

							} finally {
								// All cursors are closed here whether or not the queries
								// succeeded.
								if (c != null) {
									c.close();
								}

								if (cursor != null) {
									cursor.close();
								}

								if (emails != null) {
									emails.close();
								}

							}



							// Several numbers open a chooser, exactly one fills the field directly
							// with spaces removed, and none clears the field. The email list
							// follows the same rule, so two choosers can open one after the other.
							if (listaTelefoni.size() > 1) {
								showPhonePicker(listaTelefoni);
							} else if (listaTelefoni.size() == 1) {
								binding.amicoTxtCellulare.setText(listaTelefoni.get(0).replace(" ", ""));
							} else {
								binding.amicoTxtCellulare.setText("");
							}

							if (listaEmail.size() > 1) {
								showEmailPicker(listaEmail);
							} else if (listaEmail.size() == 1) {
								binding.amicoTxtEmail.setText(listaEmail.get(0));
							} else {
								binding.amicoTxtEmail.setText("");
							}

							// The name is set even when both lists are empty; after a failure it
							// is the empty string.
							binding.amicoTxtContatto.setText(name);

						}


					}
				}
			}


		} catch (Exception e) {

			CrashLog.exception("AmicoActivity", "onActivityResult error", e);
		}

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = AmicoLayoutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// Without this extra none of the screen setup below runs and enabledFlags stays unset.
		BookingForm menuItem = getIntent().getParcelableExtra("PARAM_MENUITEM");

		if(menuItem == null) {
			CrashLog.error("AmicoActivity", "111- menuItemParam null");
			return;
		}

		//comunque vada prendo pure il titolo dal menu applicativo
		String localTitle = menuItem.getSubtitle();

		//abilitazioni dei link
		String param02 = menuItem.getParam02();
		//subject per la mail;
		String param03 = menuItem.getParam03();
		//contenuto mail
		String param04 = menuItem.getParam04();
		String param05 = menuItem.getParam05();
		String param06 = menuItem.getParam06();
		String param07 = menuItem.getParam07();

		// The menu subtitle is used as the header title when it is non-blank; otherwise the
		// default title resource is used.
		setHeaderTitleFromBinding(binding.header, localTitle != null && !localTitle.isBlank() ? localTitle : getResources().getString(R.string.title_amico));
		initMenuButton(binding.header);
		setSlideMenu(binding.slideMenuLayout);

		binding.container.setBackgroundColor(getPalette().getBackgroundColor());

		// Removing the key listener makes the contact field read-only, so a name can only come
		// from the contact picker.
		binding.amicoTxtContatto.setKeyListener(null);

		// Field underlines use the accent colour while focused and the primary colour otherwise.
		int[][] states = new int[][] {
				new int[] { android.R.attr.state_focused}, //focused
				new int[] { -android.R.attr.state_focused}  //not focused
		};

		int[] colors = new int[] {
				getPalette().getAccentColor(),
				getResources().getColor(R.color.colorPrimary)
		};

		ColorStateList colorStateList = new ColorStateList(states, colors);
		binding.amicoTxtEmail.setBackgroundTintList(colorStateList);
		binding.amicoTxtCellulare.setBackgroundTintList(colorStateList);
		binding.amicoTxtContatto.setBackgroundTintList(colorStateList);

		ViewUtils.setTintColor(binding.amicoTxtEmail,
				getPalette().getAccentColor());

		ViewUtils.setTintColor(binding.amicoTxtCellulare,
				getPalette().getAccentColor());

		ViewUtils.setTintColor(binding.amicoTxtContatto,
				getPalette().getAccentColor());

		//carica gli stili dalla palette per i text_view
		binding.amicoLblContatto.setTextColor(getPalette().getTextColor());
		binding.amicoLblCellulare.setTextColor(getPalette().getTextColor());
		binding.amicoLblEmail.setTextColor(getPalette().getTextColor());

		// Icon tints follow the button's enabled state: accent when enabled, primary when
		// disabled.
		int[][] states1 = new int[][] {
				new int[] { android.R.attr.state_enabled}, //abilitato
				new int[] { -android.R.attr.enabled}       //disabilitato
		};

		int[] colors1 = new int[] {
				getPalette().getAccentColor(),
				getResources().getColor(R.color.colorPrimary)
		};

		ColorStateList colorStateList1 = new ColorStateList(states1, colors1);
		binding.amicoBtnSms.setIconTint(colorStateList1);
		binding.amicoBtnEmail.setIconTint(colorStateList1);
		binding.amicoBtnWhatsapp.setIconTint(colorStateList1);
		
		updateConnectionState();		
		// Listeners and flags are set only when online; offline the screen shows a connection
		// error and no field reacts to input.
		if (getConnected()) {

			binding.amicoTxtContatto.setOnClickListener(this::requestContactPick);
			
			try {
				// param02 has the form "mode|visibility", e.g. "01|NYN". A null param02 makes
				// split throw, and the fallback "01" and "NNN" gives direct mode with every
				// channel hidden.
				enabledFlags = param02.split("\\|");
			} catch (Exception e) {
				enabledFlags = new String[2];
				enabledFlags[0] = "01";
				enabledFlags[1] = "NNN";
			}

			if (enabledFlags[0].equals("01")) {
				try {
					// Each preset text maps null to the empty string so later Intent extras and
					// template replacement always receive a string.
					emailSubject = param03 == null || param03.equals("") ? "" : param03;
				} catch (Exception e) {
					emailSubject = "";
				}

				try {
					emailBody = param04 == null || param04.equals("") ? "" : param04;
				} catch (Exception e) {
					emailBody = "";
				}

				try {
					smsBody = param05 == null || param05.equals("") ? "" : param05;
				} catch (Exception e) {
					smsBody = "";
				}
				try {
					whatsappTemplate = param06 == null || param06.equals("") ? "" : param06;
				} catch (Exception e) {
					whatsappTemplate = "";
				}
				try {
					whatsappMode = param07 == null || param07.equals("") ? "" : param07;
				} catch (Exception e) {
					whatsappMode = "";
				}
			}

			// Each character of the second flag controls one channel: position 0 email, 1 SMS, 2
			// WhatsApp, and "N" hides it. With "01|NYN" only the SMS row stays visible.
			if (enabledFlags[1].startsWith("N")) {
				binding.amicoBtnEmail.setVisibility(View.GONE);
				binding.amicoTxtEmail.setVisibility(View.GONE);
				binding.amicoLblEmail.setVisibility(View.GONE);
			}

			if (enabledFlags[1].startsWith("N", 1)) {
				binding.amicoBtnSms.setVisibility(View.GONE);
				binding.amicoTxtCellulare.setVisibility(View.GONE);
				binding.amicoLblCellulare.setVisibility(View.GONE);
			}

			//solo se è presente whatsapp
			if (enabledFlags[1].startsWith("N", 2)//whatsapp diasbilitato
					||
					enabledFlags[0].equals("02")
					||
					!isPackageEnabled("com.whatsapp") //non è installato whatsapp
			) {
				binding.amicoBtnWhatsapp.setVisibility(View.GONE);
			}

			//DISABILITA INIZIALMENTE I BOTTONI CHE DEVONO ESSERE UTILIZZATI SOLO SE C'E' ALMENO UN CARATTERE NEL RELATIVO EDITTEXT
			disableButton(binding.amicoBtnSms);
			disableButton(binding.amicoBtnEmail);
			if (!whatsappMode.equals("S")) {
				disableButton(binding.amicoBtnWhatsapp);
			} else {
				enableButton(binding.amicoBtnWhatsapp);
			}
			
			// SMS and WhatsApp buttons follow the phone field: a non-blank number enables both, a
			// blank one disables SMS and also WhatsApp unless the mode is "S".
			binding.amicoTxtCellulare.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void afterTextChanged(Editable s) {	
				}
		 
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
		 
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (!binding.amicoTxtCellulare.getText().toString().trim().equals("")) {
						enableButton(binding.amicoBtnSms);
						enableButton(binding.amicoBtnWhatsapp);
					} else {
						disableButton(binding.amicoBtnSms);
						if (!whatsappMode.equals("S")) {
							disableButton(binding.amicoBtnWhatsapp);
						}
					}
				}
			});
			
			// The email button is enabled only while the field holds a non-blank text matching
			// Android's email pattern, the same test used on click.
			binding.amicoTxtEmail.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void afterTextChanged(Editable s) {	
				}
		 
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
		 
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (!binding.amicoTxtEmail.getText().toString().trim().equals("")
							&&
							Patterns.EMAIL_ADDRESS.matcher(binding.amicoTxtEmail.getText().toString().trim()).matches()
					) {
						enableButton(binding.amicoBtnEmail);
						binding.amicoBtnEmail.setEnabled(true);
						binding.amicoBtnEmail.setClickable(true);
					} else {
						disableButton(binding.amicoBtnEmail);
					}
				}
			});
		}
		else {
			CrashLog.error("AmicoActivity", "500");
			DialogUtils.showConnectionError(this);
		}
	}

	/**
	 * Builds the link by putting the typed number in place of "[CELL]" in the template, e.g.
	 * template "X[CELL]Y" with number "3331234" gives "X3331234Y". Mode "S" opens it even with an
	 * empty number; modes "N" and "" require a number first.
	 */
	public void amico_onWhatsappButtonClick(View v){
		//valori possibili "S", "N", "" (VUOTO)
		if (whatsappMode.equals("S")) {
			String number = binding.amicoTxtCellulare.getText().toString();

			String link = number.equals("") ? whatsappTemplate.replace("[CELL]", "") : whatsappTemplate.replace("[CELL]", number);

			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.setData(Uri.parse(link));

			startActivity(sendIntent);
		}
		else {
			if (whatsappMode.equals("N") || whatsappMode.equals("")) {
				if(binding.amicoTxtCellulare.getText().toString().trim().equals("")) {
					DialogUtils.showMessage(this, getString(R.string.msg_alert_telamico));
				}
				else {
					String number = binding.amicoTxtCellulare.getText().toString();

					String link = number.equals("") ? whatsappTemplate.replace("[CELL]", "") : whatsappTemplate.replace("[CELL]", number);

					Intent sendIntent;
					try {
						sendIntent = new Intent(Intent.ACTION_VIEW);
						sendIntent.setData(Uri.parse(link));
						startActivity(sendIntent);
					} catch (Exception e) {
						// A failure to start the activity here is only printed, and the screen
						// stays as it was.
						e.printStackTrace();
					}
				}
			}
		}
	}
	
}
