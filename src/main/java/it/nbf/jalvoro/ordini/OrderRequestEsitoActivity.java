/*
 * Shows the outcome of an order request using only values stored in OrderData: a result
 * description, a message and, when configured, a new-order button that goes back to the home
 * screen.
 */
package it.nbf.jalvoro.ordini;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.ViewStyler;

public class OrderRequestEsitoActivity extends BaseActivity {

    OrderData orderData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderrequestesito_layout);

        LinearLayout pageLyt;
        TextView esitoTxt;
        TextView msgTxt;
        Button nuovoBtn;

        esitoTxt = findViewById(R.id.orderrequestesito_txtDescrEsito);
        msgTxt = findViewById(R.id.orderrequestesito_txtMessaggio);
        pageLyt = findViewById(R.id.orderrequestesito_Layout);
        nuovoBtn = findViewById(R.id.orderrequestesito_btnNuovo);
        // Hidden by default and shown only when OrderData supplies non-empty button text.
        nuovoBtn.setVisibility(View.INVISIBLE);

        orderData = OrderData.load(this);
        setHeaderTitle(orderData.getResultTitle(this));

        setPageLayout(pageLyt);
        // Uses the main header rather than a back header, so there is no header button back into
        // the finished order flow.
        showMainHeader();
        esitoTxt.setTextColor(getTextColor());
        msgTxt.setTextColor(getTextColor());
        ViewStyler.styleButton(nuovoBtn, getAccentColor());

        esitoTxt.setText(orderData.getResultDescription());
        msgTxt.setText(orderData.getResultMessage());
        if (!orderData.getNewOrderButtonText().equals("")) {
            nuovoBtn.setVisibility(View.VISIBLE);
            nuovoBtn.setText(orderData.getNewOrderButtonText());
        }

    }

    /**
     * Starting a new order simply returns to the home screen.
     */
    public void orderrequestesito_onNuovoClick(View view) {
        super.returnToHome();
    }

}
