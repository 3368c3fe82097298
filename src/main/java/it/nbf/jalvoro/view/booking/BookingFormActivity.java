/*
 * Builds a booking form for one event and submits it. onCreate resolves an EventParam from either
 * a BookingForm menu-item extra or a ready EventParam extra, then styles the screen and requests
 * the form fields. onHostCallResult receives both server responses. A valid field list fills the
 * FormAdapter and shows the confirm button. A booking response with status "0" opens
 * BookingEsitoActivity with the EventParam and the parsed MessagesPage. The adapter and eventParam
 * fields are set in onCreate and read by every later callback.
 */
package it.nbf.jalvoro.view.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiRequest;
import app.binding.BookingFormBinding;
import app.jalvoro.model.BookingForm;
import app.jalvoro.model.BookingFormList;
import app.jalvoro.model.MessagesPage;
import app.pelrevex.FormAdapter;
import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import event.EventParam;

import org.w3c.dom.Document;

public class BookingFormActivity extends BaseHeaderActivity {

	BookingFormBinding binding;
	/**
	 * Created in onCreate. It holds the form fields, builds the validation message and joins names
	 * and values for the booking request.
	 */
	private FormAdapter adapter;
	/**
	 * Supplies the title, the event id for the field request and the param value for the booking
	 * request, and is forwarded to the outcome screen.
	 */
	private EventParam eventParam;

	/**
	 * Both the field-list request and the booking request report here, so the branch is chosen by
	 * the request's type.
	 */
	@Override
	public void onHostCallResult(boolean resultCode, Document data, ApiRequest query, String message)
	{
		try
		{
			if (resultCode == true)
			{
				if (query instanceof ApiRequest.BookingFormListRequest)
				{
					BookingFormList bookingFormListParam = (BookingFormList) new BookingFormList(this)
							.setDocument(data)
							.parse();

					// If the list is not ok, the confirm button stays invisible, so nothing can be
					// submitted.
					if (bookingFormListParam.isOk())
					{
						adapter.setItems(bookingFormListParam).refresh();
						binding.bookingformBtnConferma.setVisibility(View.VISIBLE);
					}
				}
				else if (query instanceof ApiRequest.BookingRequest)
				{

					MessagesPage messagesPage = (MessagesPage) new MessagesPage(this)
							.setDocument(data)
							.setShowErrors(true)
							.setShowToast(false)
							.parse();

					// A non-zero status leaves the user on the form without opening the outcome
					// screen.
					if (messagesPage.getStatus().equals("0"))
					{
						Intent intent = new Intent(this, BookingEsitoActivity.class);
						intent.putExtra(EventParam.EXTRA_EVENT_PARAM, eventParam);
						intent.putExtra(EventParam.EXTRA_MESSAGES_PAGE, messagesPage);

						startActivity(intent);
					}
				}
			}
			else
			{
				// A failed call shows the message delivered with the callback.
				DialogUtils.showError(this, message);
			}
		}
		catch (Exception e)
		{
			// Parse errors and any other exception become the generic error dialog.
			DialogUtils.showGenericError(this);
		}
	}

	public void bookingform_onConfermaClick(View v)
	{
		hideKeyboardIfFocused();
		// An empty validation message means every field passed. The message is built again in the
		// else branch to get its text.
		if (adapter.buildValidationMessage().equals(""))
		{
			// Field names and values are joined by the adapter and sent together with the event's
			// param value.
			String textInformation = adapter.joinNames();
			String userInformation = adapter.joinValues();
			String paramValue = eventParam.getParamValue();

			fetchDocument(new ApiRequest.BookingRequest(textInformation, userInformation, paramValue));
		}
		else
		{
			DialogUtils.showDialog(this, adapter.buildValidationMessage(), getString(R.string.lbl_erroreoperazione), false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The adapter receives each activity result after the base class has handled it.
		adapter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackHeaderButtonClick(View v)
	{
		super.onBackHeaderButtonClick(v);

		// Finishing after the base handling closes the form and returns to the previous screen.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = BookingFormBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// The menu-item extra takes priority; only when it is absent is a ready EventParam read
		// from the intent.
		BookingForm menuItemParam = getIntent().getParcelableExtra("PARAM_MENUITEM");

		if (menuItemParam == null)
		{
			eventParam = getIntent().getParcelableExtra(EventParam.EXTRA_EVENT_PARAM);
			if (eventParam == null)
			{
				// With neither extra present, onCreate returns with the layout inflated but
				// unstyled, and the adapter stays null.
				CrashLog.error(getClassName(), "eventiParam null");
				return;
			}
		}
		else
		{
			eventParam = new EventParam(menuItemParam, this);
		}

		setHeaderTitle(eventParam.getTitle());
		binding.container.setBackgroundColor(getPalette().getBackground());

		// The EventParam decides whether the header shows a back button or the menu button.
		if (eventParam.isBackButtonEnabled())
			initBackButton();
		else
			setupMenuButton();
		Utility.setButtonColor(binding.bookingformBtnConferma, getPalette().getButtonColor());

		adapter = new FormAdapter(this)
				.setTextColor(getPalette().getTextColor())
				.setBackgroundColor(getPalette().getButtonColor());
		RecyclerView formListView = (RecyclerView) findViewById(R.id.bookingform_rvForm);
		formListView.setHasFixedSize(false);
		formListView.setLayoutManager(new LinearLayoutManager(this));
		formListView.setAdapter(adapter);
		// Hidden until a valid field list arrives in onHostCallResult.
		binding.bookingformBtnConferma.setVisibility(View.INVISIBLE);

		// The connection state is refreshed first, so getConnected reflects the current network.
		updateConnectionState();

		if (getConnected())
			fetchDocument(new ApiRequest.BookingFormListRequest(eventParam.getEventId()));
		else
			DialogUtils.showNoConnection(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		hideKeyboardIfFocused();

		// Returning true consumes every touch that reaches the activity, after hiding the
		// keyboard.
		return true;
	}
}
