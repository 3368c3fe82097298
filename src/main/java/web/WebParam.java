/*
 * Carries the web screen's inputs and results in one Parcelable, which WebActivity receives and
 * returns under the same intent extra. Every field starts as an empty string, so a WebParam built
 * with no setters gives empty values. Each setter returns this so calls can be chained, as
 * WebActivity does when it fills in the response and error.
 */
package web;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the web page screen is given (title, the page address as statusCode) and what it hands
 * back (the page's response, or an error message).
 */
public class WebParam implements Parcelable {
    /**
     * A null passed to a setter is written and read back as null, because Parcel's writeString and
     * readString keep null.
     */
    private String title = "";
    private String statusCode = "";
    private String response = "";
    private String errorMessage = "";

    public WebParam() {
    }

    public String getTitle() {
        return title;
    }

    public WebParam setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public WebParam setStatusCode(String statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public String getResponse() {
        return response;
    }

    public WebParam setResponse(String response) {
        this.response = response;
        return this;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public WebParam setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    /**
     * Fields are read in the order writeToParcel writes them: title, statusCode, response,
     * errorMessage. Changing one order without the other mixes up the values.
     */
    protected WebParam(Parcel in) {
        title = in.readString();
        statusCode = in.readString();
        response = in.readString();
        errorMessage = in.readString();
    }

    public static final Creator<WebParam> CREATOR = new Creator<WebParam>() {
        @Override
        public WebParam createFromParcel(Parcel in) {
            return new WebParam(in);
        }

        @Override
        public WebParam[] newArray(int size) {
            return new WebParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(statusCode);
        dest.writeString(response);
        dest.writeString(errorMessage);
    }
}
