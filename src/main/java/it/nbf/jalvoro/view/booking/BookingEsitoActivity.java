/*
 * Shows the outcome of a booking, using the MessagesPage and EventParam that BookingFormActivity
 * puts into the launching intent. Status "0" with result code "0" shows the first two messages
 * and, when the third is non-empty, reveals the button with it as label. Status "0" with any other
 * result code shows a generic operation-error label and the error description. Any other status
 * shows the generic error dialog instead.
 */
package it.nbf.jalvoro.view.booking;

import android.os.Bundle;
import android.view.View;

import app.binding.BookingEsitoBinding;
import app.jalvoro.model.MessagesPage;
import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import app.jalvoro.menu.MenuCode;

import event.EventParam;

public class BookingEsitoActivity extends BaseHeaderActivity {

	/**
	 * Opens the screen registered under the event-list menu code, so the user can start another
	 * booking from the outcome page.
	 */
	public void bookingesito_onNuovoClick(View v)
	{
		openActivityByCode(MenuCode.EventList.code);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BookingEsitoBinding binding = BookingEsitoBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// INVISIBLE keeps the button's space in the layout; only a successful result with a
		// non-empty third message shows it.
		binding.bookingesitoBtnNuovo.setVisibility(View.INVISIBLE);

		try
		{
			MessagesPage messagesPageParam = getIntent().getParcelableExtra(EventParam.EXTRA_MESSAGES_PAGE);
			EventParam eventParamParam = getIntent().getParcelableExtra(EventParam.EXTRA_EVENT_PARAM);

			// Both extras are required, and BookingFormActivity always puts both; returning here
			// leaves the inflated layout with empty texts and default colours.
			if (messagesPageParam == null || eventParamParam == null)
			{
				DialogUtils.showGenericError(this);
				return;
			}

			setHeaderTitle(getResources().getString(R.string.title_esito));
			binding.container.setBackgroundColor(getPalette().getBackground());
			setupMenuButton();

			binding.bookingesitoTxtDescrEsito.setTextColor(getPalette().getTextColor());
			binding.bookingesitoTxtMessaggio.setTextColor(getPalette().getTextColor());
			// Only event type 60001 gets the left icon on the button; other types keep the
			// layout's drawable.
			if (eventParamParam.getEventType() == 60001)
				binding.bookingesitoBtnNuovo.setCompoundDrawablesWithIntrinsicBounds(loadDrawable(R.drawable.ic_nuovo), null, null, null);

			Utility.setButtonColor(binding.bookingesitoBtnNuovo, getPalette().getButtonColor());

			messagesPageParam.attachActivity(this);
			if (messagesPageParam.getStatus().equals("0"))
			{
				if (messagesPageParam.getResultCode().equals("0"))
				{
					binding.bookingesitoTxtDescrEsito.setText(messagesPageParam.getMessage01());
					binding.bookingesitoTxtMessaggio.setText(messagesPageParam.getMessage02());

					// An empty third message keeps the button hidden; for example "" leaves it
					// invisible, while any other text becomes its label.
					if (!messagesPageParam.getMessage03().equals("")) {
						binding.bookingesitoBtnNuovo.setVisibility(View.VISIBLE);
						binding.bookingesitoBtnNuovo.setText(messagesPageParam.getMessage03());
					}
				}
				else
				{
					binding.bookingesitoTxtDescrEsito
							.setText(getResources().getString(R.string.lbl_erroreope));
					binding.bookingesitoTxtMessaggio.setText(messagesPageParam.getErrorDescription());
				}
			}
			else
			{
				DialogUtils.showGenericError(this);
			}
		}
		catch (Exception e)
		{
			// Any exception, such as a null status or message from the page, is only logged, and
			// the screen stays as far as it was built.
			CrashLog.error(getClassName(), "BookingEsitoActivity onCreate error", e);
		}
	}
}
