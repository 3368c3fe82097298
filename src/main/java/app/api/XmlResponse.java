package app.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import it.nbf.jalvoro.view.BaseActivity;
import it.nbf.jalvoro.util.dialog.DialogUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A server reply read into a screen's model. {@link #parse()} reads the envelope (AD_HOST_status,
 * AD_APP_status, "0" = ok, their messages, AD_dbname, AD_hosts) and then lets the subclass read
 * its AD_ fields. The screen it belongs to is not parcelled: re-attach it after unparcelling.
 */
public abstract class XmlResponse implements Parcelable {

    /**
     * Used only to show errors; it is null after unparcelling, and parse then shows nothing until
     * a screen is attached.
     */
    private BaseActivity view;
    /**
     * Must be set before parse, which reads its root element; it is not parcelled.
     */
    private Document document;
    // Read the application data even when the reply is an error
    private boolean showAll = true;
    // Show the reply's error message, as a toast or, without showToast, as a dialog (on unless
    // the caller turns it off, as MainActivity and the order and game screens do)
    private boolean showErrors = true;
    private boolean showToast = true;

    /**
     * The envelope starts as "", so isOk is false until parse has read two "0" statuses.
     */
    private String hostStatus = "";
    private String hostMessage = "";
    private String appStatus = "";
    private String appMessage = "";
    private String dbName = "";
    private String hosts = "";

    /**
     * view may be null; error messages are then not shown.
     */
    public XmlResponse(BaseActivity view) {
        this.view = view;
    }

    /**
     * Reads the envelope in the order writeToParcel writes it.
     */
    protected XmlResponse(Parcel in) {
        // Parcel strings are read by position, so this order must match writeToParcel exactly. The
        // flags and document are not parcelled and return to their defaults.
        hostStatus = in.readString();
        hostMessage = in.readString();
        appStatus = in.readString();
        appMessage = in.readString();
        dbName = in.readString();
        hosts = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A subclass must write its own fields after these six, so the Parcel constructor reads
        // them in the same order.
        dest.writeString(hostStatus);
        dest.writeString(hostMessage);
        dest.writeString(appStatus);
        dest.writeString(appMessage);
        dest.writeString(dbName);
        dest.writeString(hosts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public XmlResponse setDocument(Document document) {
        this.document = document;
        return this;
    }

    public XmlResponse setShowAll(boolean showAll) {
        this.showAll = showAll;
        return this;
    }

    public XmlResponse setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
        return this;
    }

    public XmlResponse setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    /**
     * Reads the envelope, then (when the reply is ok, or showAll) the application data, then
     * calls onParsed. With showErrors an error reply's message is shown.
     */
    public XmlResponse parse() {
        XmlParser xml = XmlParser.INSTANCE;
        // Throws if setDocument was not called first.
        Element root = document.getDocumentElement();
        hostStatus = xml.getText(root, "AD_HOST_status");
        hostMessage = xml.getText(root, "AD_HOST_message");
        appStatus = xml.getText(root, "AD_APP_status");
        appMessage = xml.getText(root, "AD_APP_message");
        dbName = XmlParser.INSTANCE.getDbName(root);
        hosts = XmlParser.INSTANCE.getHostsUrl(root);
        // With showAll, which is the default, the subclass also reads from an error reply, so its
        // fields may come back as "" from missing tags.
        if (isOk() || showAll) {
            parseApplicationData(xml, root);
            onApplicationData(xml, root);
        }
        if (!isOk() && showErrors && view != null) {
            // Same precedence as XmlParser.getStatus: a host failure's message is shown rather
            // than the application's.
            String message = !hostStatus.equals("0") ? hostMessage : appMessage;
            if (showToast) {
                Toast.makeText(view, message, Toast.LENGTH_LONG).show();
            } else {
                DialogUtils.showErrorDialog(view, message, false);
            }
        }
        // Runs for ok and error replies alike, after any error has been shown.
        onParsed();
        return this;
    }

    /** Reads the operation's own AD_ fields from the reply's root */
    protected abstract void parseApplicationData(XmlParser xml, Element root);

    /** Called after parseApplicationData */
    protected void onApplicationData(XmlParser xml, Element root) {
    }

    /** Called at the end of parse, whatever the status */
    protected void onParsed() {
    }

    public boolean isOk() {
        // Both statuses must be exactly "0"; a missing tag ("") is not ok.
        return hostStatus.equals("0") && appStatus.equals("0");
    }

    public boolean isSuccessful() {
        return isOk();
    }

    /** The host status, "0" when the server handled the call */
    public String getStatus() {
        return hostStatus;
    }

    public String getHostStatus() {
        return hostStatus;
    }

    public String getAppStatus() {
        return appStatus;
    }

    /** The application status, "0" when the operation succeeded */
    public String getResultCode() {
        return appStatus;
    }

    public String getHostMessage() {
        return hostMessage;
    }

    public String getHostDescription() {
        return hostMessage;
    }

    /** The application's message */
    public String getMessage() {
        return appMessage;
    }

    public String getAppDescription() {
        return appMessage;
    }

    public String getErrorDescription() {
        return appMessage;
    }

    /**
     * Unlike getErrorDescription, this returns the host message.
     */
    public String getErrorMessage() {
        return hostMessage;
    }

    public BaseActivity getView() {
        return view;
    }

    public BaseActivity getActivity() {
        return view;
    }

    public void setView(BaseActivity view) {
        this.view = view;
    }

    /**
     * Needed after unparcelling for error messages to be shown again.
     */
    public void attachActivity(BaseActivity view) {
        this.view = view;
    }
}
