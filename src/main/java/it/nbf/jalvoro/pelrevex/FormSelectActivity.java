/*
 * Full-screen picker that lets the user choose one value for a form field and sends it back to the
 * calling activity. onCreate reads the field from the intent extras and chooses an adapter. For
 * the booking date field it uses DataOraAdapter, filled once the async booking date request comes
 * back through onHostCallResult. For any other field it uses StringSelectAdapter, filled at once
 * from the field caption split on '|'. A tap that leaves a row selected, or the back button, ends
 * the screen through returnSelection.
 */
package it.nbf.jalvoro.pelrevex;

import app.jalvoro.model.DataOraList;
import app.jalvoro.model.ItemList;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;

import app.events.StringSelectAdapter;

import app.api.ApiRequest;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import org.w3c.dom.Document;

public class FormSelectActivity extends BaseHeaderActivity {
    /**
     * Holds whichever of the two adapters onCreate chose; the populate methods cast it back to
     * that concrete type.
     */
    BaseSelectAdapter adapter;
    private String selectedValue;

    @Override
    public void onHostCallResult(boolean success, Document document, ApiRequest request, String token)
    {
        try {
            if (success) {
                if (request instanceof ApiRequest.BookingDateListRequest) {
                    DataOraList list = (DataOraList) new DataOraList(this, "AD_ArrayOf_bookingdatelist").setDocument(document).parse();
                    if (list.isOk())  {
                        populateBookingDates(list);
                    }
                }
            }
            else {
                DialogUtils.showError(this, token);
            }
        } catch (Exception e) {
            DialogUtils.showError(this,	getString(R.string.lbl_erroreope));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_layout);
        LinearLayout layout = (LinearLayout)findViewById(R.id.select_Layout);
        RecyclerView rv = (RecyclerView)findViewById(R.id.select_rv);

        setHeaderTitle(getIntent().getStringExtra("TITOLO"));
        layout.setBackgroundColor(getPalette().getBackgroundColor());
        bindBackButton(() ->	returnSelection());

        rv.setHasFixedSize(false);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // Extras read here: FORMLISTELEMENT gives the field, ELEMENT_LIST_SELECTED the current
        // value, and ELEMENT_LIST_POSITION is echoed back unchanged in the result.
        ItemList.Item selectItem = getIntent().getParcelableExtra("FORMLISTELEMENT");

        selectedValue = getIntent().getStringExtra("ELEMENT_LIST_SELECTED");

        if (selectItem.getCode().equals("TBPRENOTAZIONE.DATAORA")) {
            DataOraAdapter dataOraAdapter = new DataOraAdapter();
            adapter = dataOraAdapter;
            rv.setAdapter(dataOraAdapter.setCheckColor(getPalette().getCheckColor()).setTextColor(getPalette().getTextColor()));
            // The list stays empty until the request answers through onHostCallResult.
            fetchDocument(ApiRequest.BookingDateListRequest.INSTANCE);
        }
        else {
            StringSelectAdapter stringAdapter = new StringSelectAdapter();
            adapter = stringAdapter;
            rv.setAdapter(stringAdapter.setCheckColor(getPalette().getCheckColor()).setTextColor(getPalette().getTextColor()));
            // The -1 limit keeps trailing empty entries, so "a|b|" gives three options, "a", "b"
            // and "".
            populateStringList(selectItem.getCaption().split("\\|", -1));
        }
    }

    private void populateStringList(String[] list){
        ((StringSelectAdapter)adapter).setItems(list).selectValue(selectedValue).setOnItemSelectedListener(this::onItemSelected).notifyDataSetChanged();
    }

    private void populateBookingDates(DataOraList items)
    {
        ((DataOraAdapter)adapter).setItems(items.getItems()).selectValue(selectedValue).setOnItemSelectedListener(this::onDateSelected).notifyDataSetChanged();
    }

    /**
     * Builds the result even when nothing is chosen, giving position -1 and value "". finish runs
     * even if building the result throws, and then no result is set.
     */
    private void returnSelection () {
        try {
            Intent resIntent = new Intent();
            resIntent.putExtra("SELECTED_POSITION", adapter.getSelectedPosition());
            resIntent.putExtra("SELECTED_VALUE", adapter.getSelectedValue());
            resIntent.putExtra("ELEMENT_LIST_POSITION", getIntent().getIntExtra("ELEMENT_LIST_POSITION", -1));
            setResult(RESULT_OK, resIntent);
        }
        catch (Exception e) {
            CrashLog.error("SelectAct", "_finishSelectActivity error", e);
        }
        finish();
    }


    private void onDateSelected(int index) {
        // A tap that deselected the row leaves position -1, so the screen stays open for another
        // choice.
        if(adapter.getSelectedPosition() != -1) {
            returnSelection();
        }
    }

    private void onItemSelected(int index) {
        if(adapter.getSelectedPosition() != -1) {
            returnSelection();
        }
    }

}
