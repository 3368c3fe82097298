/*
 * Drives a booking form: it resolves the booking data, asks the server for the form fields,
 * renders them through a ProfileFormAdapter and, on confirmation, submits the entered values. Both
 * server calls come back through onResponse, told apart by their request tag. A successful
 * submission opens BookingEsitoActivity with the data and the reply, then closes the form. The
 * confirm button stays hidden until a valid field list has arrived.
 */
package it.nbf.jalvoro.booking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.q.BookingFormListResponse;
import it.nbf.jalvoro.q.BookingRequestResponse;
import it.nbf.jalvoro.q.MenuItemParam;
import it.nbf.jalvoro.q.ResponseParser;
import it.nbf.jalvoro.r.ProfileFormAdapter;

import org.w3c.dom.Document;

public class BookingFormActivity extends BaseActivity{
    private BookingData bookingParams;
    private ProfileFormAdapter bookingAdapter;
    private Button confirmButton;

    /**
     * An empty validation message means every field passed; the request then carries the field
     * ids, their values and the booking code as positional parameters. Otherwise the message is
     * shown in an alert and nothing is sent.
     */
    public void bookingform_onConfermaClick(View _v) {
        hideKeyboard();
        if(bookingAdapter.getValidationError().equals("")) {
            ServerRequest.send(this, "BOOKINGREQUEST", new String[]{ bookingAdapter.getFieldIds(), bookingAdapter.getFieldValues(), bookingParams.getCode() }, "SP_BookingFormAct");
        } else {
            AlertHelper p = new AlertHelper(this);
            p.setMessage(bookingAdapter.getValidationError());
            p.setTitle(getString(R.string.lbl_erroreoperazione));
            p.show();
        }
    }

    @Override
    public void onResponse(Boolean _esito, Document _risposta, String _from, String _errore) {
        ResponseParser o = null;
        try {
            if (_esito) {
                if (_from.equals("BOOKINGFORMLIST")) {
                    o = new BookingFormListResponse(this);
                    o.setDocument(_risposta);
                    o.parse();
                    if (o.isValid()) {
                        bookingAdapter.setForm((BookingFormListResponse)o);
                        bookingAdapter.notifyDataSetChanged();
                        // Revealed only now, so the user cannot submit before the fields exist.
                        confirmButton.setVisibility(View.VISIBLE);
                    }
                } else if (_from.equals("BOOKINGREQUEST")) {
                    o = new BookingRequestResponse(this);
                    o.setDocument(_risposta);
                    // A result other than "0" is not handled below, so the form simply stays open.
                    o.setCheckResult(true);
                    o.setShowErrors(false);
                    o.parse();
                    if (((BookingRequestResponse)o).getResult().equals("0")) {
                        Intent o1 = new Intent(this, BookingEsitoActivity.class);
                        o1.putExtra(BookingData.EXTRA_BOOKING_DATA, bookingParams);
                        o1.putExtra(BookingData.EXTRA_BOOKING_RESULT, (BookingRequestResponse) o);
                        startActivity(o1);
                        // Finishing removes the form from the back stack, so going back from the
                        // outcome screen does not return to an already submitted form.
                        finish();
                    }
                }
            } else {
                AlertHelper.showError(this, _errore);
            }
        } catch (Exception ex) {
            AlertHelper.showGenericError(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bookingform_layout);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        LinearLayout llb = findViewById(R.id.bookingform_Layout);
        confirmButton = findViewById(R.id.bookingform_btnConferma);
        LinearLayout llbackground = (LinearLayout) findViewById(R.id.bookingform_Layout);
        // Booking data comes either from a menu item, wrapped in a new BookingData, or from a
        // BookingData extra. With neither, the activity logs and stops, leaving no adapter and
        // sending no request.
        MenuItemParam menuParam = (MenuItemParam) getIntent().getParcelableExtra("PARCELLED_EXTRAPARAM_MENUITEM");
        if (menuParam == null) {
            this.bookingParams = getIntent().getParcelableExtra(BookingData.EXTRA_BOOKING_DATA);
            if (this.bookingParams == null) {
                LogHelper.log("SP_BookingFormAct", "eventiParam null");
                return;
            }
        } else {
            this.bookingParams = new BookingData(menuParam, this);
        }

        super.setHeaderTitle(this.bookingParams.getTitle());
        super.applyBackground(llbackground);
        // Nested bookings get a header with a back button, handled by onBackHeaderButtonClick.
        if(this.bookingParams.isNested()) super.setupHeaderWithBack();
        else super.setupHeader();

        bookingAdapter = new ProfileFormAdapter(this);
        bookingAdapter.setTextColor(super.getThemeTextColor());
        bookingAdapter.setButtonColor(super.getThemeButtonColor());
        RecyclerView recyclerView = findViewById(R.id.bookingform_rvForm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bookingAdapter);
        this.confirmButton.setVisibility(View.INVISIBLE);
        // A stored colour preference, prefixed with a string resource to form a colour string,
        // tints both the button text and its left drawable. Parse failures are caught and logged.
        String bc02 = prefs.getString("pref_bc02", "");
        if(!bc02.equals("")) {
            try {
                confirmButton.setTextColor(Color.parseColor(this.getString(R.string.lbl_prefcolor) + bc02));
                Drawable d = DrawableCompat.wrap(confirmButton.getCompoundDrawables()[0]);
                DrawableCompat.setTint(d, Color.parseColor(this.getString(R.string.lbl_prefcolor) + bc02));
                confirmButton.setCompoundDrawables(d, null, null, null);
            } catch (Exception ex) {
                LogHelper.logException("SP_BookingFormAct", ex);
            }
        }

        // The form list is requested only when checkConnection reports a connection; otherwise the
        // button stays hidden and a no-connection alert appears.
        checkConnection();
        if(connected) ServerRequest.send(this, "BOOKINGFORMLIST", this.bookingParams.getFormParams(), "SP_BookingFormAct");
        else AlertHelper.showNoConnection(this);
    }

    @Override
    public void onBackHeaderButtonClick(View v) {
        super.onBackHeaderButtonClick(v);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard();
        return true;
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // Every activity result is also passed on to the form adapter.
        super.onActivityResult(arg0, arg1, arg2);
        bookingAdapter.onActivityResult(arg0, arg1, arg2);
    }

}
