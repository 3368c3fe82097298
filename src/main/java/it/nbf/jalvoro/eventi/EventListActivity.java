package it.nbf.jalvoro.eventi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.BaseListAdapter;
import it.nbf.jalvoro.CouponTabController;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.RequestParam;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.helpers.ServerTask;
import it.nbf.jalvoro.model.EventItem;
import it.nbf.jalvoro.model.EventListData;
import it.nbf.jalvoro.model.EventSummary;
import it.nbf.jalvoro.model.ListModel;
import it.nbf.jalvoro.model.MenuItemParam;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Event list activity
 */

public class EventListActivity extends BaseActivity {

	// Data
	private EventListData eventList;
	EventExtras listParams;
	EventAdapter adapter;

	// GUI Controls
	private EditText searchText;
	private CouponTabController filterSelector;

	/**
	 * Get data
	 */
	private void requestEvents() {

		// Close keyboard
		hideKeyboard();

		// Reset existing data
		eventList.reset();
		// Clearing the adapter first means old rows disappear while the new request runs.
		adapter.setItems(null);
		adapter.notifyDataSetChanged();

		// HttpRequest
		// -----------------------------------------------------------------------------
		try {
			// Add URI params
			List<RequestParam> pars = new ArrayList<RequestParam>();
			// nbloc is read after reset(), so it carries the count as it stands after reset.
			pars.add(new RequestParam("nbloc", eventList.getLoadedCount().toString()));

			// Add extra params v## from searchbox
			if (!searchText.getText().toString().equals(""))
				pars.add(new RequestParam("v01", searchText.getText().toString()));

			// Add extra params v## from tab filter
			if (!filterSelector.getSelectedValue().equals(""))
				pars.add(new RequestParam("v02", filterSelector.getSelectedValue()));

			// The reply comes back through onRequestResult with requestType "EVENTLIST".
			new ServerTask(this, "EVENTLIST", pars,false).execute();
		} catch (Exception ex) {
			LogHelper.e("SP_EventiListAct", "12-", ex);
		}
	}

	@Override
	public void onRequestResult(Boolean success, Document doc,
			String requestType, String errMessage, ProgressDialog progressDialog) {

		// The wait dialog is dismissed first, so it closes whichever branch follows; an exception
		// anywhere in the handler shows the generic error.
		try {
			// Close the wait dialog
			progressDialog.dismiss();

			if (success) {
				// LIST ?
				if (requestType.equals("EVENTLIST")) {
					// Loads data into BaseResponseParser
					eventList.load(doc);

					// Serializes xml data into EventLis Model
					eventList.parse();

					// Checks if data vaild
					if (eventList.isValid()) {
						// Transfer fetched data to list
						adapter.setItems(eventList.getItems());
						// attach a listener for click event
						adapter.setOnItemClickListener(new BaseListAdapter.ItemClickListener() {
							@Override
							public void onItemClick(ListModel.ItemData item,
									int position) {
								hideKeyboard();
								// Get detail of event
								EventSummary context = (EventSummary) item;
								// The detail reply arrives in onRequestResult as "EVENTGET" and
								// opens EventDetailActivity.
								ServerRequest.send(EventListActivity.this,
										"EVENTGET", new String[] { context
												.getId() }, true, "SP_EventiListAct");
							}
						});
						// reload the adapter
						adapter.notifyDataSetChanged();
					}
				} else if (requestType.equals("EVENTGET")) {
					// Loads data into BaseResponseParser
					EventItem eventItem = new EventItem(this);
					eventItem.load(doc);

					// Serializes xml data into EventItem Model
					eventItem.parse();

					// Checks if data vaild
					if (eventItem.isValid()) {

						// Transfer fetched data to activity
						Intent intent = new Intent(this,
								EventDetailActivity.class);
						// The parsed item is passed as a parcelable; an invalid item opens nothing
						// and shows no message.
						intent.putExtra(EventExtras.EXTRA_EVENT_ITEM, eventItem);
						startActivity(intent);

					}
				}
			} else {
				AlertHelper.showError(this, errMessage);
			}
		} catch (Exception ex) {

			AlertHelper.showGenericError(this);			
			LogHelper.e("SP_EventiListAct", "8-", ex);
		}

	}

	/**
	 * Search button onClick Event
	 * 
	 * @param view
	 */
	public void eventilist_onSearchButtonClick(View view) {

		// Request post with filter of search text and search tab
		requestEvents();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventilist_layout);

		final ImageButton btnSearch = (ImageButton) findViewById(R.id.eventilist_btnSearch);
		searchText = (EditText) findViewById(R.id.eventilist_txtSearchText);
		final LinearLayout verticalLayout = (LinearLayout) findViewById(R.id.eventilist_Layout);		
		final LinearLayout llet = (LinearLayout) findViewById(R.id.eventilist_preBody);

		// RecyclerView
		final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.eventilist_rv);

		// **********************
		//
		// Start request Extras
		//
		// **********************

		// Get params from parent activity
		MenuItemParam mip = (MenuItemParam) (this.getIntent()
				.getParcelableExtra("PARCELLED_EXTRAPARAM_MENUITEM"));
		// A menu item parameter takes precedence; otherwise list parameters from the launching
		// intent are required.
		if (mip == null) {
			// Get data for the click-selected menu item from the intent passed
			// by parent view
			listParams = ((EventExtras) this.getIntent().getParcelableExtra(
					EventExtras.EXTRA_LIST_PARAMS));
			if (listParams == null) {
				LogHelper.d("SP_EventiListAct", "211");
				// Without parameters the rest of the setup is skipped and the list stays empty.
				return;
			}

			listParams.prepare();

		} else {
			// New instance for parameter from start url extra
			listParams = new EventExtras(mip, this);

		}

		// **********************************
		//
		// Apply preferences from parent view
		//
		// **********************************

		//Apply descriptive header bar
		setHeaderTitle(listParams.getTitle());

		// Apply background
		applyBackground(verticalLayout);
		applyBackground((LinearLayout) findViewById(R.id.eventilist_llbackground));

		setupListHeader();

		// Header
		llet.setBackgroundColor(getContrastColor());

		// Search button
		btnSearch.setColorFilter(getAccentColor());
		
		// Placeholder
		if (!listParams.getSearchHint().equals(""))
			searchText.setHint(listParams.getSearchHint());

		// Listener for search txt box
		searchText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView textView, int actionId,
							KeyEvent keyEvent) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							// Request post with filter of search text and
							// category filter tab
							requestEvents();

							return true;
						}
						return false;
					}

				});

		// Get menutab elements and assign to controller object
		final String[] strVal = listParams.getTabValues();
		final String[] strTitle = listParams.getTabTitles();
		// Every tab click repeats the search with the current text and the selected tab value.
		filterSelector = new CouponTabController(this) {
			@Override
			public void onTabClicked(int clickedIndex, String clickedText,
					String clickedValue) {

				// Request post with filter of search text and category filter
				// tab
				requestEvents();
			}
		};

		// Pass text title and value to controller
		filterSelector.setTitles(strTitle);
		filterSelector.setValues(strVal);

		searchText.requestFocus();

		// Close soft keyboard initially
		hideKeyboard();

		checkConnection();
		
		// When offline the adapter and eventList are not created and no request is sent.
		if (!isConnected) {
			AlertHelper.showConnectionError(this);
			return;
		}
		
		recyclerView.setHasFixedSize(true);

		// LinearLayoutManager is used here, this will layout the elements in a
		// similar fashion
		// to the way ListView would layout elements. The RecyclerView.LayoutManager
		// defines how elements are laid out.
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// Apply list adapter
		adapter = new EventAdapter(this);
		adapter.setListTextColor(getListTextColor());
		adapter.setAccentColor(getAccentColor());
		recyclerView.setAdapter(adapter);

		// Prepare response parser helper for data loading
		eventList = new EventListData(this);

		// Call web-service to get data
		requestEvents();

	}

	@Override
	protected void onRestart() {
		// Returning to this screen, for example from the detail view, reloads the list with the
		// current filters.
		super.onRestart();

		// Request post with filter of search text and category filter tab
		if (adapter != null && eventList != null)
			requestEvents();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		//Hide keyboard manually
		hideKeyboard();		
		// Returning true consumes touches that reach the activity after the keyboard is hidden.
		return true;
	} 
}
