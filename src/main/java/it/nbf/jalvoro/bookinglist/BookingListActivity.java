/*
 * Lists bookings: it resolves the list parameters, sets up a RecyclerView with a
 * BookingListAdapter and fetches the list from the server through a ServerTask, passing the
 * current block number. The reply arrives in onDialogResponse, which parses it into a single
 * BookingListResponse reused for every load and hands its bookings to the adapter. Coming back to
 * the activity reloads the list.
 */
package it.nbf.jalvoro.bookinglist;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.RequestParam;
import it.nbf.jalvoro.helpers.ServerTask;
import it.nbf.jalvoro.q.BookingListResponse;
import it.nbf.jalvoro.q.MenuItemParam;
import it.nbf.jalvoro.q.ResponseParser;

import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Document;

public class BookingListActivity extends BaseActivity{
	BookingListAdapter listAdapter;
	private BookingListResponse listResponse;
	BookingListParam listParam;

	@Override
	public void onDialogResponse(Boolean _esito, Document _risposta, String _from, String _errore, ProgressDialog _d) {
		ResponseParser o;
		try {
			_d.dismiss();
			if (_esito) {
				if (_from.equals("BOOKINGLIST")) {
					o = listResponse;
					o.setDocument(_risposta);
					o.parse();
					if (listResponse.isValid()) {
						listAdapter.setItems(listResponse.getBookings());
						listAdapter.notifyDataSetChanged();
					}
				}
			} else {
				AlertHelper.showError(this,_errore);
			}
		} catch (Exception ex) {
            AlertHelper.showGenericError(this);
			LogHelper.logError("SP_BookingListAct", "8-", ex);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bookinglist_layout);
		LinearLayout llbackground = (LinearLayout) findViewById(R.id.bookinglist_Layout);
		RecyclerView recyclerView = findViewById(R.id.bookinglist_rv);
		MenuItemParam menuParam = (MenuItemParam) getIntent().getParcelableExtra("PARCELLED_EXTRAPARAM_MENUITEM");
		// Parameters from a BookingListParam extra are refreshed before use, while those from a
		// menu item are built fresh. With neither, the activity logs and stops.
		if(menuParam == null) {
			listParam = (BookingListParam) getIntent().getParcelableExtra(BookingListParam.EXTRA_KEY);
			if(listParam == null) {
				LogHelper.log("SP_BookingListAct", "bookingParam null");
				return;
			}
            listParam.refresh();
		} else {
		    listParam = new BookingListParam(menuParam, this);
        }
        super.setHeaderTitle(listParam.getTitle());
		super.applyBackground(llbackground);
		super.applyBackground((LinearLayout) findViewById(R.id.bookinglist_llbackground));
        super.setupHeader();
        super.checkConnection();

		// Without a connection the method returns before the adapter and response exist, which is
		// why onRestart checks both before reloading.
		if(!connected) {
            AlertHelper.showNoConnection(this);
			return;
		}

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
		listAdapter = new BookingListAdapter(this);
        listAdapter.setTextColor(super.getThemeTextColor());
        listAdapter.setButtonColor(super.getThemeButtonColor());
		recyclerView.setAdapter(listAdapter);
		this.listResponse = new BookingListResponse(this);
		loadBookings();
	}
	/**
	 * Resets the shared response and empties the adapter before each request, so old bookings
	 * leave the screen while the request runs. The reset response's block number is then sent as
	 * the nbloc parameter.
	 */
	private void loadBookings() {
		hideKeyboard();
		listResponse.reset();
		listAdapter.setItems(null);
		listAdapter.notifyDataSetChanged();

		try {
			ServerTask task = new ServerTask(this, "BOOKINGLIST",
					new ArrayList<RequestParam>(Arrays.asList(
							new RequestParam("nbloc", listResponse.getBlockNumber().toString())
					)), false);
			task.execute();
		} catch (Exception ex) {
			LogHelper.logError("SP_BookingListAct", "12-", ex);
		}
	}
	@Override
	protected void onRestart() {
	    super.onRestart();
	    if (listResponse != null && listAdapter != null) {
	        loadBookings();
	    }
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideKeyboard();
		return true;
	}
}
