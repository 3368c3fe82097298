/*
 * Shows a prize's description and required points, then lists the prize's notes so the user can
 * pick one. onCreate reads the PremiParam session from the launching intent and fills the header
 * and texts. It builds the note list only when updateConnectionState reports a connection.
 * Clicking a usable note stores its value in the session and forwards the session to the address
 * entry screen when the prize is active, or to the summary screen otherwise.
 */
package it.nbf.jalvoro.view.premi;

import app.binding.PremioNoteListBinding;
import app.booking.PrizeXml;
import app.jalvoro.model.ListItem;
import app.premi.PremiParam;
import app.premi.PremioNoteListAdapter;
import app.util.CrashLog;
import app.util.Utility;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import java.util.LinkedList;
import java.util.List;

// -------------------------------------------------------------------------------------------------------------------------------------
public class PremioNoteListActivity extends BaseHeaderActivity
// -------------------------------------------------------------------------------------------------------------------------------------
{
	// =============================================================================== PRIVATE

	// ---------- OBJECTS

	PrizeXml premioInfo;

	/**
	 * Loaded from the launching intent in onCreate; the click listener writes the chosen note into
	 * it and passes it on to the next screen.
	 */
	PremiParam session;

	/**
	 * Last clicked list entry, set by the click listener before it checks type and value.
	 */
	private ListItem selectedNote;

	/**
	 * Backing data for the note adapter; every entry is created with type "S", the type the click
	 * listener requires before moving on.
	 */
	private final List noteItems = new LinkedList();

	// =============================================================================== PROTECTED

	// ------------------------------------------------------------------------------------------------------------------------- ACTIVITY

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		PremioNoteListBinding b = PremioNoteListBinding.inflate(getLayoutInflater());
		setContentView(b.getRoot());

		// ---------- Reset List

		noteItems.clear();

		// ---------- Get Param for Prize

		session = PremiParam.fromIntent(this);

		// ---------- Get Prize Info

		premioInfo = session.getPremio();

		// ------ variables

		String s;

		// ---------- Set Colors and Header

		setHeaderTitle (session.getNotesTitle(this));

		b.container.setBackgroundColor (getPalette().getHeaderColor());

		// ---------- Show back button

		initBackButton ();

		b.descriptionText.setTextColor (getPalette().getTextColor());
		b.pointsText.setTextColor (getPalette().getTextColor());
		b.noteLabel.setTextColor (getPalette().getTextColor());

		// ---------- Set Prize infos

		Utility.setTextOrHide (b.descriptionText, premioInfo.getDesc());

		// An empty points string means no points are needed, so the line is left blank.
		if (premioInfo.getPoints().equals(""))
		{
			b.pointsText.setText("");        // points not required
		}
		else
		{
			// points required
			s = "";
			// The contribution text is appended only when it is not blank; with points "100" and
			// contribution "5", the points line is lbl_puntirichiesti filled with " 100" followed
			// by lbl_contributo filled with "5".
			if (premioInfo.getContribution().isBlank() == false)
				s = getResources().getString (R.string.lbl_contributo, premioInfo.getContribution());
			b.pointsText.setText(getResources().getString(R.string.lbl_puntirichiesti, " " + premioInfo.getPoints() + s));
		}

		b.noteLabel.setText(session.getNotesLabel(this));

		// updateConnectionState sets connected; notes are built only when it is true.
		updateConnectionState();

		// ---------- Notes

		if (getConnected())
		{
			// go
			try
			{
				// Replacing "|" with ";-;" lets both act as separators, and the limit -1 keeps
				// trailing empty pieces, so "A|B;-;" gives "A", "B" and "". split never returns an
				// empty array, so the length check always passes, and an empty notes string yields
				// one empty entry.
				String[] dataArray = premioInfo.getNotes().replace("|",";-;").split(";-;",-1);
				if (dataArray.length > 0)
				{
					// build list
					for (String item : dataArray )
						noteItems.add (new ListItem (item, "S"));

					// create adapter
					PremioNoteListAdapter adapter = new PremioNoteListAdapter (this, R.layout.premionotelistrow_layout, noteItems);
					b.noteList.setAdapter (adapter);

					b.noteList.setOnItemClickListener(myOnNoteItemClickListener);
				}
			}
			catch (Exception e)
			{
				// On any failure the error is logged and the list stays without entries or click
				// handling.
				CrashLog.error(getClassName(), e);
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------------------- EVENTS

	@Override
	public void onBackHeaderButtonClick (View view)
	{
		super.onBackHeaderButtonClick (view);

		hideKeyboardIfFocused ();

		// Closes this screen after its exit transition.
		finishAfterTransition();
	}

	// ---------- Events

	private final AdapterView.OnItemClickListener myOnNoteItemClickListener = (parent, view, position, id) ->
	{
		ListItem p = (ListItem) parent.getItemAtPosition(position);
		selectedNote = p;

		// Only "S" entries with a non-empty value go on; clicks on other entries do nothing.
		if (selectedNote.getType().equals("S") && selectedNote.getValue().equals("") == false)
		{
			// go on, after setting prize note
			Intent activityIntent;

			// go: to activity for address entry or to summary activity
			if (session.isPremioActive())    activityIntent = new Intent (PremioNoteListActivity.this, PremioIndirizzoActivity.class);
			else                           activityIntent = new Intent (PremioNoteListActivity.this, PremioRiepilogoActivity.class);

			// The note must be set before the session is put in the intent, so the next screen
			// receives it.
			session.setNote (selectedNote.getValue());
			activityIntent.putExtra(PremiParam.PREMI_PARAM_KEY, session);

			startActivityWithTransition(activityIntent);
		}
	};

	// ------------------------------------------------------------------------------------------------------------------------ *** PRIVATE ***
} // end of class
