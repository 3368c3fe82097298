/*
 * Summary screen that shows the prize, the chosen note and, for active prizes, the delivery
 * address or email, then sends the prize request. onCreate fills the view from the PremiParam
 * session carried by the intent. The Avanti click builds a RequestPrizeRequest from the session
 * and passes it to fetchDocument. The reply arrives in onHostCallResult, which parses it as an
 * ExtraParamsResponse. That method either writes an error into errorsText or opens
 * PremioEsitoActivity in a new task with the session and response.
 */
package it.nbf.jalvoro.view.premi;

import app.api.ApiRequest;
import app.binding.PremioRiepilogoBinding;
import app.booking.PrizeXml;
import app.premi.PremiParam;
import app.jalvoro.model.ExtraParamsResponse;
import app.util.Utility;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import org.w3c.dom.Document;

// -------------------------------------------------------------------------------------------------------------------------------------
public class PremioRiepilogoActivity extends BaseHeaderActivity
// -------------------------------------------------------------------------------------------------------------------------------------
{
	// =============================================================================== PROTECTED

	// ---------- OBJECTS

	PrizeXml premioInfo;

	PremiParam session;

	/**
	 * Kept as a field because the click handlers and the host callback write to errorsText after
	 * onCreate returns.
	 */
	PremioRiepilogoBinding b;

	// =============================================================================== PROTECTED

	// ------------------------------------------------------------------------------------------------------------------------- ACTIVITY

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		b = PremioRiepilogoBinding.inflate(getLayoutInflater());
		setContentView (b.getRoot());

		// ---------- Get Param for Prize

		session = PremiParam.fromIntent(this);

		// ---------- Get Prize Info

		premioInfo = session.getPremio();

		// ------ variables

		String s;

		// ---------- Set Colors and Header

		setHeaderTitle (session.getRiepilogoTitle(this));

		b.container.setBackgroundColor (getPalette().getHeaderColor());

		// ---------- Show back button

		initBackButton ();

		b.descriptionText.setTextColor (getPalette().getTextColor());
		b.pointsText.setTextColor (getPalette().getTextColor());
		b.noteText.setTextColor (getPalette().getTextColor());
		b.dataLabel.setTextColor (getPalette().getTextColor());
		b.addressLabel.setTextColor (getPalette().getTextColor());
		b.addressText.setTextColor (getPalette().getTextColor());
		b.errorsText.setTextColor (getPalette().getTextColor());

		Utility.setButtonColor(b.cancelButton, getPalette().getButtonColor());
		Utility.setButtonColor(b.nextButton, getPalette().getButtonColor());

		// ---------- Set Prize infos

		Utility.setTextOrHide (b.descriptionText, premioInfo.getDesc());

		if (premioInfo.getPoints().equals(""))
		{
			// points not required
			b.pointsText.setText ("");
		}
		else
		{
			// points required
			s = "";
			if (premioInfo.getContribution().isBlank() == false)
				s = getResources().getString (R.string.lbl_contributo, premioInfo.getContribution());
			b.pointsText.setText (getResources().getString(R.string.lbl_puntirichiesti, " " + premioInfo.getPoints() + s));
		}

		// ---------- Set Prize Note

		if (session.getNote().isEmpty())
			b.noteText.setText("");
		else
			b.noteText.setText(session.getNotePrefixed(this) + " " + session.getNote());

		// ---------- Set Prize Address

		if (session.isPremioActive())
		{
			if (session.isDomicilio())
			{
				// Home delivery shows the session's shipping prefix and address summary.
				b.addressLabel.setText(session.getShippingPrefix());
				b.addressText.setText(session.getAddressSummary());
			}
			else
			{
				b.addressLabel.setText(getString(R.string.lbl_email) + ":");
				// Shows the raw email value without its first nine characters, while the request
				// sends the full raw value.
				b.addressText.setText(session.getEmailRaw().substring(9));
			}
		}
		else
		{
			// Prizes that are not active have no delivery target, matching the empty address type
			// and address sent in the request.
			b.addressLabel.setVisibility (View.GONE);
			b.addressText.setVisibility (View.GONE);
		}
	}

	// ------------------------------------------------------------------------------------------------------------------------- *** EVENTS ***

	// ---------- Back activity

	@Override
	public void onBackHeaderButtonClick (View view)
	{
		super.onBackHeaderButtonClick (view);

		finishAfterTransition();     // to complete transition effect and make self close
	}

	// ---------- Undo prize request

	public void premioriepilogo_onAnnullaClick (View v)
	{
		// Closes the screen without sending any request.
		finish();
	}

	// ---------- Execute prize request

	public void premioriepilogo_onAvantiClick (View v)
	{
		String idPremio, nota, tipoIndirizzo, indirizzo;

		try
		{
			// request prize, with prize note
			idPremio = premioInfo.getIdPremio();
			nota = session.getNote();

			// Both stay empty when the prize is not active.
			tipoIndirizzo = "";
			indirizzo = "";

			if (session.isPremioActive())
			{
				if (session.isDomicilio())
				{
					// Home delivery sends "DOMICILIO" with the raw address; otherwise "VIRTUALE"
					// is sent with the raw email.
					tipoIndirizzo = "DOMICILIO";
					indirizzo = session.getAddressRaw();
				}
				else
				{
					tipoIndirizzo = "VIRTUALE";
					indirizzo = session.getEmailRaw();
				}
			}

			// ---------- send prize request

			fetchDocument (new ApiRequest.RequestPrizeRequest(idPremio, nota, tipoIndirizzo, indirizzo));
		}
		catch (Exception e)
		{
			// A failure while building or sending the request shows the generic operation error.
			b.errorsText.setText(getString(R.string.lbl_erroreope));
		}
	}

	// ------------------------------------------------------------------------------------------------------------------------ *** EVENTS ***

	@Override
	public void onHostCallResult (boolean fSuccess, Document xmlDoc, ApiRequest request, String errMessage)
	{
		Intent activityIntent;
		ExtraParamsResponse response;

		try
		{
			// A failed call shows errMessage. On success, a host status other than "0" shows the
			// host message, and isOk false with app status "0" shows the generic error. Any other
			// case proceeds: for example host "0", isOk false and app status "1" still opens the
			// result screen.
			if (fSuccess == true)
			{
				// ---------- request selector

				if (request instanceof ApiRequest.RequestPrizeRequest)
				{
					// ---------- get structure

					response = (ExtraParamsResponse) new ExtraParamsResponse(this)
					   .setDocument (xmlDoc)
					   .setShowAll (false)
					   .parse ();

					// ---------- check for prize request errors

					if (response.getHostStatus().equals("0") == false)
					{
						// host error -> show message
						b.errorsText.setText(response.getHostMessage());
					}
					else if (response.isOk() == false && response.getAppStatus().equals("0"))
					{
						// ko --> error
						b.errorsText.setText(getResources().getString(R.string.lbl_erroreope));
					}
					else
					{
						// ---------- that's it, goto end

						activityIntent = new Intent(this, PremioEsitoActivity.class);

						// The result screen receives both the session and the parsed response.
						activityIntent.putExtra(PremiParam.PREMI_PARAM_KEY, session);
						activityIntent.putExtra(PremiParam.PREMI_RICHIESTA_KEY, response);

						// NEW_TASK with CLEAR_TASK clears the current task, so Back from the
						// result screen does not return to this summary or the earlier prize
						// screens.
						activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivityWithTransition(activityIntent);
					}
				}
			}
			else
			{
				// ----- error on call
				b.errorsText.setText(errMessage);
			}
		}
		catch (Exception e)
		{
			// An exception while parsing or handling the reply shows the connection error text.
			b.errorsText.setText(getResources().getString(R.string.connection_ko));
		}
	}

	// ------------------------------------------------------------------------------------------------------------------------ *** PRIVATE ***
} // end of class
