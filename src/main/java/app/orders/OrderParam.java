/*
 * Carries the texts and state of the order flow between screens as a Parcelable, read back by
 * fromIntent under the key ORDINI_PARAM. The BookingForm constructor fills the titles and texts by
 * splitting param02 into twelve parts, and each title getter falls back to a string resource when
 * its text is empty. During payment, checkOrderStatus stores the OrderMessage and chooses between
 * the web payment and the result screen. handlePaymentResponse parses the JSON reply, saves its
 * non-empty values to the default SharedPreferences and routes the activity by the reply code. The
 * customer and order-number getters prefer the parsed reply and fall back to the stored
 * OrderMessage.
 */
package app.orders;

import app.jalvoro.model.BookingForm;
import app.jalvoro.model.FormTexts;
import app.jalvoro.model.OrderMessage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import app.util.CrashLog;
import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.orders.OrderFormActivity;

/**
 * Texts of the order screens, mostly read from the param02 of the booking form,
 * together with the state of the order and of its payment.
 */
public class OrderParam implements Parcelable {

    /**
     * The text fields start as empty strings so the getters can call equals without a null check;
     * outcome is the only String field with no initial value, so it stays null until setOutcome
     * runs.
     */
    private String riepilogoTitle="";
    private String ordiniTitle="";
    private String esitoTitle="";

    private String summaryText = "";
    private String customerCode="";
    private String sessionId="";
    private String outcome;
    private String deliveryTitle="";
    private String paymentDate="";
    private String balanceText="";
    private String timeTitle="";
    private String timeSlot = "";
    private String paymentOutcome= "";
    private String paymentTitle="";
    private String shippingNote="";
    private String clientBalance="";
    private String summaryTitle="";
    private String confirmText="";
    private String alertText="";
    private String lastPaymentDate="";
    private String lastReturnDate="";
    /**
     * Null until handlePaymentResponse runs, or until the object is rebuilt from a Parcel that
     * held a value.
     */
    FormTexts orderResponse;
    /**
     * Null until checkOrderStatus runs. getOrderStatusCode reads it without a check, and so do the
     * customer getters whenever the reply has no matching text.
     */
    OrderMessage orderStatus;


    /**
     * Empty constructor.
     */
    public OrderParam() {
        super();
    }


    /**
     * The resource string is loaded on every call but returned only when summaryTitle is empty.
     * For example, an empty part 7 of param02 gives the title_riepilogo_ordine resource. The other
     * title getters follow the same rule.
     */
    public String getSummaryTitle(Activity a){
        String result = a.getResources().getString(R.string.title_riepilogo_ordine);
        if (summaryTitle.equals(""))
            return result;
        else
            return summaryTitle;
    }

    public String getSummaryText(){
        return summaryText;
    }

    public String getShippingNote(){
        return shippingNote;
    }

    public String getTimeSlot(){
        return timeSlot;
    }

    public String getPaymentTitle(Activity a){
        String result = a.getResources().getString(R.string.title_paymentlist);
        if (paymentTitle.equals(""))
            return result;
        else
            return paymentTitle;
    }
    public String getPaymentDate(){
        return paymentDate;
    }

    public String getDeliveryTitle(Activity a){
        String result = a.getResources().getString(R.string.title_consegna);
        if (deliveryTitle.equals(""))
            return result;
        else
            return deliveryTitle;
    }

    public String getOrdiniTitle(Activity a){
        String result = a.getResources().getString(R.string.title_ordini);
        if (ordiniTitle.equals(""))
            return result;
        else
            return ordiniTitle;
    }

    public String getTimeTitle(Activity a){
        String result = a.getResources().getString(R.string.title_orario);
        if (timeTitle.equals(""))
            return result;
        else
            return timeTitle;
    }

    /**
     * Statically read from the given intent, the field is identified by the key ORDINI_PARAM.
     * An empty instance is returned when the intent has none.
     *
     * @param act contains the intent
     */
    public static OrderParam fromIntent(Activity act) {

        // getParcelableExtra returns null when the intent has no such extra. The fresh instance
        // then gives empty texts and resource titles, while orderStatus and orderResponse stay
        // null.
        OrderParam result = act.getIntent().getParcelableExtra("ORDINI_PARAM");

        if (result == null) {
            result = new OrderParam();
        }
        return result;
    }

    /**
     * Precondition: orderStatus must have been set by checkOrderStatus or by a Parcel, otherwise
     * this throws a NullPointerException.
     */
    public String getOrderStatusCode(){
        return orderStatus.getUrl();
    }

    public void setPaymentOutcome(String result){
         paymentOutcome = result;
    }

    public void checkOrderStatus(OrderFormActivity activity,OrderMessage result){
        // The message is stored before branching so that the later getters can read it on either
        // screen. A non-empty URL leads to openWebPayment; an empty one goes straight to
        // openResultScreen.
        orderStatus = result;
        if (!orderStatus.getUrl().equals("")){
            activity.openWebPayment();
        }
        else {
            activity.openResultScreen();
        }
    }

    public void handlePaymentResponse(OrderFormActivity activity, String response){
        orderResponse = new Gson().fromJson(response, FormTexts.class);
        SharedPreferences.Editor e=PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // Only non-empty reply fields overwrite their preference key, so an empty field keeps the
        // value saved by an earlier reply.
        if (!orderResponse.getParam1().equals(""))
            e.putString("pref_clientesaldop00",orderResponse.getParam1());
        if (!orderResponse.getParam3().equals(""))
            e.putString("pref_clientedatalastp00",orderResponse.getParam3());
        if (!orderResponse.getValue().equals(""))
            e.putString("pref_clientesaldor00",orderResponse.getValue());
        if (!orderResponse.getParam2().equals(""))
            e.putString("pref_clientedatalastr00",orderResponse.getParam2());
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so the new values can be read straight after this line without blocking.
        e.apply();

        // esito
        switch (orderResponse.getCode()){
            // PROCESS and ERROR both end on the result screen. CANCEL and any unknown code call
            // submitOrder, and the unknown case is also logged. getCode() must not return null,
            // because a switch on a null String throws a NullPointerException.
            case "PROCESS":
                activity.openResultScreen();
                break;
            case "CANCEL":
                activity.submitOrder();
                break;
            case "ERROR":
                activity.openResultScreen();
                break;
            default:
                activity.submitOrder();
                CrashLog.log("OrderParamClass", "pagamento Esito Action ");
        }
    }

    public String getCustomerName() {
        // The reply text wins when a reply was parsed and its description is non-empty. Otherwise
        // message 01 of orderStatus is used, so at least one of the two must be present.
        if (orderResponse != null && !orderResponse.getDescription().equals("")) {
            return orderResponse.getDescription();
        }
        return  orderStatus.getMessage01();
    }

    public String getCustomerName2() {
        // Same choice as getCustomerName, but between the reply detail and message 02.
        if (orderResponse != null && !orderResponse.getDetail().equals("")) {
            return orderResponse.getDetail();
        }
        return  orderStatus.getMessage02();
    }

    public String getOrderNumber() {
        // Same choice again, between the reply note and message 03.
        if (orderResponse != null && !orderResponse.getNote().equals("")) {
            return orderResponse.getNote();
        }
        return  orderStatus.getMessage03();
    }

    public void setLastPaymentDate(String date){
         lastPaymentDate = date;
    }

    public void setLastReturnDate(String date){
         lastReturnDate = date;
    }

    public String getEsitoTitle(Activity a){
        String result = a.getResources().getString(R.string.title_esito);
        if (esitoTitle.equals(""))
            return result;
        else
            return esitoTitle;
    }

    /**
     * Uses the same fallback resource as getSummaryTitle, but the text comes from part 10 of
     * param02 instead of part 7.
     */
    public String getRiepilogoTitle(Activity a){
        String result = a.getResources().getString(R.string.title_riepilogo_ordine);
        if (riepilogoTitle.equals(""))
            return result;
        else
            return riepilogoTitle;
    }

    public String getSessionId(){
        return sessionId;
    }

    public String getClientBalance(){
        return clientBalance;
    }

    public String getBalanceText(){
        return balanceText;
    }

    /**
     * The resource message is used only when both confirmText and alertText are empty. If
     * confirmText is set and alertText is empty, for example parts 8 and 9 are "Ok" and "", the
     * result is the empty alertText.
     */
    public String getAlertText(Activity a){
        String result = a.getResources().getString(R.string.msg_alert_confermi);
        if (confirmText.equals("") && alertText.equals("")) {
            return result;
        }
        else {
            return alertText;
        }
    }

    public String getConfirmText(Activity a){
        return confirmText;
    }

    public String getPaymentOutcome(){
        return paymentOutcome;
    }

    public String getOutcome(){
        return outcome;
    }

    public String getLastPaymentDate(){
        return lastPaymentDate;
    }

    public String getLastReturnDate(){
        return lastReturnDate;
    }

    public String getCustomerCode(){
        return customerCode;
    }

    public void setOutcome(String result){
        this.outcome = result;
    }

    public void setClientBalance(String balance){
        this.clientBalance = balance;
    }

    public void setBalanceText(String text){
        this.balanceText = text;
    }

    public void setCustomerCode(String code){
        this.customerCode =code;
    }

    public void setSessionId(String id){
        this.sessionId = id;
    }

    /**
     * Only the screen texts are filled here; customerCode, sessionId, the balances, the dates and
     * the outcomes keep their defaults until their setters run.
     */
    public OrderParam(BookingForm model) {
        ordiniTitle = model.getSubtitle();
        // param02 holds twelve texts separated by '|'
        String [] value = Utility.splitPadded(model.getParam02(), "\\|", 12);

        // Indexes 0 to 11 are read, so the array returned by splitPadded must have at least twelve
        // entries.
        summaryText = value[0];
        deliveryTitle = value[1];
        paymentDate = value[2];
        timeTitle = value[3];
        timeSlot = value[4];
        paymentTitle = value[5];
        shippingNote = value[6];
        summaryTitle = value[7];
        confirmText = value[8];
        alertText = value[9];
        riepilogoTitle = value[10];
        esitoTitle = value[11];
    }


    /* Parcelable implementation */
    protected OrderParam(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Adding or moving a field
        // needs the same change in both places, or every later value lands in the wrong field. A
        // null outcome is written and read back as null.
        orderResponse = in.readParcelable(FormTexts.class.getClassLoader());
        orderStatus = in.readParcelable(OrderMessage.class.getClassLoader());
        ordiniTitle = in.readString();
        summaryText = in.readString();
        customerCode = in.readString();
        sessionId = in.readString() ;
        outcome = in.readString() ;
        deliveryTitle = in.readString() ;
        paymentDate = in.readString();
        balanceText = in.readString();
        timeTitle = in.readString();
        timeSlot = in.readString();
        paymentOutcome = in.readString();
        paymentTitle = in.readString();
        shippingNote = in.readString();
        clientBalance = in.readString();
        summaryTitle = in.readString();
        confirmText = in.readString();
        alertText = in.readString();
        lastPaymentDate = in.readString();
        lastReturnDate = in.readString();
        riepilogoTitle = in.readString();
        esitoTitle= in.readString();

    }

    /**
     * Android needs this static CREATOR to rebuild the object from a Parcel, as getParcelableExtra
     * does in fromIntent.
     */
    public static final Creator<OrderParam> CREATOR = new Creator<OrderParam>() {
        @Override
        public OrderParam createFromParcel(Parcel in) {
            return new OrderParam(in);
        }

        @Override
        public OrderParam[] newArray(int size) {
            return new OrderParam[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two nested Parcelables are written first, then the strings, matching the order used
        // by the Parcel constructor.
        dest.writeParcelable(orderResponse, flags);
        dest.writeParcelable(orderStatus, flags);
        dest.writeString(ordiniTitle);
        dest.writeString(summaryText);
        dest.writeString(customerCode);
        dest.writeString(sessionId);
        dest.writeString(outcome);
        dest.writeString(deliveryTitle);
        dest.writeString(paymentDate);
        dest.writeString(balanceText);
        dest.writeString(timeTitle);
        dest.writeString(timeSlot);
        dest.writeString(paymentOutcome);
        dest.writeString(paymentTitle);
        dest.writeString(shippingNote);
        dest.writeString(clientBalance);
        dest.writeString(summaryTitle);
        dest.writeString(confirmText);
        dest.writeString(alertText);
        dest.writeString(lastPaymentDate);
        dest.writeString(lastReturnDate);
        dest.writeString(riepilogoTitle);
        dest.writeString(esitoTitle);
    }
}
