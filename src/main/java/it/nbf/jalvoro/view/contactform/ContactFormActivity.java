package it.nbf.jalvoro.view.contactform;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ApiRequest;
import app.binding.ContactFormLayoutBinding;
import app.jalvoro.model.BookingForm;
import app.jalvoro.model.ContactFormList;
import app.jalvoro.model.MessageForm;
import app.pelrevex.FormAdapter;
import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.dialog.AlertDialogBuilder;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import org.w3c.dom.Document;

import contact.ContactParam;

/**
 * Contact form screen: loads fields from the server, validates locally, sends them and opens the
 * result screen.
 */
public class ContactFormActivity extends BaseHeaderActivity {

	ContactFormLayoutBinding binding;

	ContactParam contactParam;
	private FormAdapter adapter;

	@Override
	public void onHostCallResult(boolean resultCode, Document data, ApiRequest query, String message)
	{
		try
		{
			if (resultCode)
			{
				if (query instanceof ApiRequest.ContactFormListRequest)
				{
					ContactFormList contactFormListParam = (ContactFormList) new ContactFormList(this)
							.setDocument(data)
							.parse();

					if (contactFormListParam.isOk())
					{
						adapter.setItems(contactFormListParam).refresh();
						// Confirm appears only after a successful field list, so a send always has
						// fields to join.
						binding.confirmButton.setVisibility(View.VISIBLE);
					}

				}

				if (query instanceof ApiRequest.ContactFormSendRequest)
				{
					MessageForm messageFormparam = (MessageForm) new MessageForm(this)
							.setDocument(data)
							.setShowAll(false)
							.parse();

					if (messageFormparam.getStatus().equals("0"))
					{
						// The parsed result travels inside contactParam, which the result screen
						// unpacks; a non-zero status stays here and shows the server error.
						contactParam.setMessageForm(messageFormparam);

						Intent intent = new Intent(this, ContactFormEsitoActivity.class);
						intent.putExtra(ContactParam.EXTRA_CONTACT_PARAM, contactParam);
						startActivity(intent);
					}
					else
					{
						DialogUtils.showError(this, messageFormparam.getErrorMessage());
					}

				}
			}
			else
			{
				DialogUtils.showError(this, message);
			}
		}
		catch (Exception e)
		{
			DialogUtils.showGenericError(this);
			CrashLog.error("ContactFormAct", e);
		}
	}

	public void contactform_onConfermaClick(View v)
	{
		hideKeyboardIfFocused();

		// buildValidationMessage is called again in the else branch to build the dialog text.
		if (adapter.buildValidationMessage().equals(""))
		{
			String userinfo = adapter.joinNames();
			String param = adapter.joinValues();

			fetchDocument(new ApiRequest.ContactFormSendRequest(userinfo, param));
		}
		else
		{
			new AlertDialogBuilder(this)
					.setTitle(getString(R.string.lbl_erroreoperazione))
					.setMessage(adapter.buildValidationMessage())
					.setPositiveButton(R.string.menu_chiudi, null)
					.create()
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		adapter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		BookingForm menuItemParam = getIntent().getParcelableExtra("PARAM_MENUITEM");

		// Without a menu item there is no title or parameter; setup stops before any layout is
		// set.
		if (menuItemParam == null)
		{
			CrashLog.error("ContactFormAct", "111- menuItemParam null");
			return;
		}

		contactParam = new ContactParam(menuItemParam, this);

		binding = ContactFormLayoutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		String subTitle = menuItemParam.getSubtitle();
		// A null or blank subtitle falls back to the default contact form title.
		setHeaderTitle(subTitle == null || subTitle.isBlank() ?
				getResources().getString(R.string.title_contactform) :
				subTitle);


		binding.content.setBackgroundColor(getPalette().getBackground());
		setupMenuButton();
        Utility.setButtonColor(binding.confirmButton, getPalette().getButtonColor());
        adapter = new FormAdapter(this)
                .setTextColor(getPalette().getTextColor())
                .setBackgroundColor(getPalette().getButtonColor());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        binding.formList.setLayoutManager(linearLayoutManager);
        binding.formList.setAdapter(adapter);

        updateConnectionState();

        if (connected)
            fetchDocument(ApiRequest.ContactFormListRequest.INSTANCE);
        else
            DialogUtils.showNoConnection(this);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideKeyboardIfFocused();
		// Unlike the booking form, the touch is passed on to the default handling after hiding the
		// keyboard.
		return super.onTouchEvent(event);
	}
}
