/*
 * Shows the shipping options for an order. onCreate builds the themed screen with its body hidden,
 * loads the shared OrderData and, when connected, sends an ORDERSHIPPINGLIST request with its
 * start and end dates. handleResponse parses the reply into the adapter created in onCreate,
 * reveals the body and wires item taps. A tap writes the chosen shipping id into the same
 * OrderData and passes it to the date list screen under "ORDINI_PARAM".
 */
package it.nbf.jalvoro.ordini;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.BaseListAdapter;
import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.model.ListModel;
import it.nbf.jalvoro.model.ResponseParser;
import it.nbf.jalvoro.model.ShippingItem;
import it.nbf.jalvoro.model.ShippingListResponse;

import org.w3c.dom.Document;

public class OrderShippingActivity extends BaseActivity {

    /**
     * Created in onCreate and reused by handleResponse, so a reply must not be handled before
     * onCreate has set it.
     */
    ShippingAdapter adapter;
    LinearLayout bodyLayout;

    /**
     * Carries the order filters between screens; the chosen shipping id is written into it just
     * before the next screen starts.
     */
    OrderData shippingParam;

    @Override
    public void handleResponse(Boolean status, Document xmlData, String methodName, String errorMessage) {
        try {
            if (status)
            {
                // Successful replies for any other method name are ignored without a message.
                if (methodName.equals("ORDERSHIPPINGLIST")) {
                    ResponseParser response = new ShippingListResponse(this);
                    response.parse(xmlData);
                    response.process();
                    ShippingListResponse sResponse = (ShippingListResponse)response;
                    // An invalid parsed reply leaves the body hidden and shows no alert.
                    if (sResponse.isValid())
                    {
                        bodyLayout.setVisibility(View.VISIBLE);
                        ShippingAdapter listAdapter = adapter;
                        listAdapter.setItems(sResponse);
                        listAdapter.setOnItemClickListener(new BaseListAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(ListModel.ItemData item, int position) {
                                Intent menuAct = new Intent(OrderShippingActivity.this, OrderDateListActivity.class);
                                // The same shared object is changed on every tap, so each tap
                                // overwrites the id left by the previous one before it goes into
                                // the intent.
                                shippingParam.setShippingId(((ShippingItem)item).getId());
                                menuAct.putExtra("ORDINI_PARAM", shippingParam);
                                startActivity(menuAct);
                            }
                        });
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
            else
            {
                AlertHelper.showMessage(this, errorMessage);
            }
        } catch (Exception e) {
            // Any exception from parsing or from the adapter is logged and replaced by the generic
            // operation error.
            LogHelper.logError("SP_OrderShippingAct", "1-", e);
            AlertHelper.showMessage(this, getString(R.string.lbl_erroreope));
        }
    }

    @Override
    public void onBackHeaderButtonClick(View v) {
        super.onBackHeaderButtonClick(v);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ordershipping_layout);

        RecyclerView recyclerView = findViewById(R.id.ordershipping_rv);
        LinearLayout headerLyt = findViewById(R.id.ordershipping_Layout);
        LinearLayout descriptionLyt = findViewById(R.id.ordershipping_llDescr1);
        TextView descriptionTxt = findViewById(R.id.ordershipping_txtDescr1);

        bodyLayout = findViewById(R.id.ordershipping_bodyLayout);
        // The body stays invisible until a valid list arrives, so a failed or ignored reply never
        // shows an empty list area.
        bodyLayout.setVisibility(View.INVISIBLE);

        shippingParam = OrderData.getInstance(this);

        shippingParam = OrderData.load(this);
        this.setHeaderTitle(getTitle().toString());

        this.applyTheme(headerLyt);
        this.initHeader();

        descriptionTxt.setTextColor(getPrimaryColor());
        // An empty description hides the whole description row; any other text is shown in the
        // primary colour.
        if (shippingParam.getDescription().equals(""))
            descriptionLyt.setVisibility(View.GONE);
        else
            descriptionTxt.setText(shippingParam.getDescription());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ShippingAdapter listAdapter = new ShippingAdapter();

        listAdapter.setItemTextColor(getPrimaryColor());
        listAdapter.setItemIconColor(getAccentColor());
        adapter = listAdapter;

        recyclerView.setAdapter(listAdapter);

        this.initBase();

        if (connected) {
            // The dates are sent start first, then end, and handleResponse matches the reply on
            // this same method name.
            ServerRequest.send(this,"ORDERSHIPPINGLIST", new String[]{shippingParam.getStartDate(), shippingParam.getEndDate()}, "SP_OrderShippingAct");
        } else {
            AlertHelper.showNoConnection(OrderShippingActivity.this);
        }
    }

    /**
     * Any touch not consumed by a child view hides the soft keyboard and is reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        this.hideKeyboard();
        return true;
    }

}
