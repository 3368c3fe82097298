/*
 * Shows a list of choices for one form field and returns the chosen entry to the calling activity
 * through setResult. For the field TBPRENOTAZIONE.DATAORA the choices are booking dates fetched
 * from the server under BOOKINGDATELIST; for any other field, the field's pipe-separated options
 * string is split locally. Both paths share the adapter field, preselect ELEMENT_LIST_SELECTED and
 * return as soon as a tap leaves a selected position. The result carries the selected position and
 * value, and echoes ELEMENT_LIST_POSITION so the caller knows which field was edited.
 */
package it.nbf.jalvoro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.booking.BookingFormActivity;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.q.BookingDateListResponse;
import it.nbf.jalvoro.q.FormListElement;
import it.nbf.jalvoro.q.ResponseParser;

import java.io.FileInputStream;

import org.w3c.dom.Document;

public class SelectActivity extends BaseActivity {

    /**
     * Holds either a BookingDateAdapter or a StringAdapter depending on the branch taken in
     * onCreate; each show method casts it back, so it must only run on its own branch.
     */
    ListAdapter adapter;
    /**
     * Preselected value from the launching intent, applied to the adapter after its items are set.
     */
    private String selectedValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_layout);

        TextView titleView;
        LinearLayout contentLayout, headerLayout;
        Button backButton;
        RecyclerView recyclerView;

        titleView = findViewById(R.id.select_txtTitle);
        contentLayout = findViewById(R.id.select_Layout);
        headerLayout = findViewById(R.id.select_Header);
        backButton = findViewById(R.id.select_btnIndietro);
        recyclerView = findViewById(R.id.select_rv);

        // A failure setting the title is logged and the screen still opens.
        try {
            titleView.setText(getIntent().getStringExtra("TITOLO"));
        } catch (Exception e) {
            LogHelper.logError("SP_SelectAct", "1-", e);
        }

        styleHeader(headerLayout, titleView,
                getSharedPrefs().getString("pref_c01", getResources().getString(R.string.lbl_c01)),
                getSharedPrefs().getString("pref_fc01", getResources().getString(R.string.lbl_fc01)));

        styleContent(contentLayout,
                getSharedPrefs().getString("pref_c02", getResources().getString(R.string.lbl_c02)));

        styleHeaderButton(backButton,
                getSharedPrefs().getString("pref_c01", getResources().getString(R.string.lbl_c01)),
                getSharedPrefs().getString("pref_cb07", getResources().getString(R.string.lbl_cb07)));
        if (!getSharedPrefs().getString("pref_tb07","").equals("")) {
            backButton.setText(getSharedPrefs().getString("pref_tb07",""));
        } else {
            try {
                Bitmap iconBitmap;
                // Same back-icon rule as the other screens: a custom file scaled to the bundled
                // ic_back size, falling back to the tinted bundled icon on any error.
                FileInputStream fis = openFileInput(getSharedPrefs().getString("pref_backicon", "ic_back"));
                iconBitmap = BitmapFactory.decodeStream(fis);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(iconBitmap,
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_back).getWidth(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_back).getHeight(), true);
                BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), scaledBitmap);
                tintDrawable(iconDrawable, getSharedPrefs().getString("pref_cb07", getString(R.string.lbl_cb07)));
                backButton.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            } catch (Exception e) {
                Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
                backButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), iconBitmap), null, null, null);
                BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), iconBitmap);
                tintDrawable(iconDrawable, getSharedPrefs().getString("pref_cb07", getString(R.string.lbl_cb07)));
                backButton.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            }
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back also returns whatever is currently selected, with RESULT_OK, instead of
                // cancelling.
                returnSelection();
            }
        });

        FormListElement.FormElementValue currentElement = getIntent().getParcelableExtra("FORMLISTELEMENT");
        selectedValue = getIntent().getStringExtra("ELEMENT_LIST_SELECTED");

        // The field name decides whether options come from the server or from the element itself.
        if (currentElement.getFieldName().equals("TBPRENOTAZIONE.DATAORA")) {
            adapter = new BookingDateAdapter();
            adapter.setRowStyle(getRowStyle());
            adapter.setRowTextStyle(getRowTextStyle());
            recyclerView.setAdapter(adapter);
            // The adapter gets no items until a matching successful reply arrives in
            // onServiceResponse.
            ServerRequest.send(SelectActivity.this, getRequestCode(), null, "SP_SelectAct");
        } else {
            adapter = new StringAdapter();
            adapter.setRowStyle(getRowStyle());
            adapter.setRowTextStyle(getRowTextStyle());
            recyclerView.setAdapter(adapter);
            // A limit of -1 keeps trailing empty entries: "A|B|" gives ["A","B",""], whereas the
            // default split would drop the last blank.
            showStringList(currentElement.getOptions().split("\\|", -1));
        }
    }

    private void showBookingDateList(BookingDateListResponse response) {
        BookingDateAdapter bookingAdapter = (BookingDateAdapter) adapter;
        bookingAdapter.setItems(response.getBookingDates());
        bookingAdapter.setSelectedValue(selectedValue);
        bookingAdapter.setOnItemClickListener(new ListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap closes the screen only when the adapter reports a selected position other
                // than -1.
                if (adapter.getSelectedPosition() != -1) returnSelection();
            }
        });
        bookingAdapter.refresh();
    }

    private void showStringList(String[] stringArray) {
        StringAdapter strAdapter = (StringAdapter) adapter;
        strAdapter.setItems(stringArray);
        strAdapter.setSelectedValue(selectedValue);
        strAdapter.setOnItemClickListener(new ListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (adapter.getSelectedPosition() != -1) returnSelection();
            }
        });
        strAdapter.refresh();
    }

    private void returnSelection() {
        try {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("SELECTED_POSITION", adapter.getSelectedPosition());
            resultIntent.putExtra("SELECTED_VALUE", adapter.getSelectedValue());
            // Echoed back unchanged, or -1 when the caller did not supply it.
            resultIntent.putExtra("ELEMENT_LIST_POSITION", getIntent().getIntExtra("ELEMENT_LIST_POSITION", -1));
            setResult(Activity.RESULT_OK, resultIntent);
        } catch (Exception e) {
            // If building the result throws, setResult is never reached and the activity finishes
            // with the default cancelled result.
            LogHelper.logException("SP_SelectAct", e);
        }
        finish();
    }

    private String getRequestCode() {
        String requestCode = "";
        // BOOKINGDATELIST is used only when the caller is BookingFormActivity; any other caller
        // gets an empty code.
        if(getCallingActivity().getClassName().equals(BookingFormActivity.class.getName())) {
            requestCode = "BOOKINGDATELIST";
        }
        return requestCode;
    }

    @Override
    public void onServiceResponse(Boolean responseSuccessful, Document document, String requestCode, String errorMessage) {
        try {
            if (responseSuccessful) {
                // The request code is recomputed here to match the reply; an unsuccessful parsed
                // response leaves the list unchanged without a message.
                if (requestCode.equals(getRequestCode())) {
                    ResponseParser parser = new BookingDateListResponse(this, "AD_ArrayOf_bookingdatelist");
                    parser.setDocument(document);
                    parser.parse();
                    BookingDateListResponse response = (BookingDateListResponse) parser;
                    if (response.isSuccessful()) {
                        showBookingDateList(response);
                    }
                }
            } else {
                // A transport failure shows the supplied message, and any exception while parsing
                // shows the generic operation error.
                AlertHelper.showMessage(this, errorMessage);
            }
        } catch (Exception e) {
            AlertHelper.showMessage(this, getString(R.string.lbl_erroreope));
        }
    }
}
