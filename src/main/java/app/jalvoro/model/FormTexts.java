/*
 * Holds eight text fields in a Parcelable whose only constructor reads them from a Parcel.
 * getDescription, getDetail and getNote turn HTML line-break tags into newlines, while the other
 * getters return raw values. writeToParcel writes the fields in the same order that the
 * constructor reads them.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FormTexts implements Parcelable {
    String code = "";
    String description = "";
    String detail = "";
    String note = "";
    String value = "";
    String param1 = "";
    String param2 = "";
    String param3 = "";

    /**
     * The read order must match writeToParcel field for field.
     */
    protected FormTexts(Parcel in) {
        code = in.readString();
        description = in.readString();
        detail = in.readString();
        note = in.readString();
        value = in.readString();
        param1 = in.readString();
        param2 = in.readString();
        param3 = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getParam3() {
        return param3;
    }

    public String getParam2() {
        return param2;
    }

    public String getDescription() {
        // The pattern matches exactly "<br />", "<br/>" and "<br>". The replacement "\\\n" is an
        // escaped newline, so "a<br/>b" becomes "a" and "b" joined by a plain newline. Upper-case
        // tags such as "<BR>" are left as they are.
        return description.replaceAll("(<br />|<br/>|<br>)", "\\\n");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDetail() {
        return detail.replaceAll("(<br />|<br/>|<br>)", "\\\n");
    }

    public String getNote() {
        return note.replaceAll("(<br />|<br/>|<br>)", "\\\n");
    }

    public String getParam1() {
        return param1;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(description);
        dest.writeString(detail);
        dest.writeString(note);
        dest.writeString(value);
        dest.writeString(param1);
        dest.writeString(param2);
        dest.writeString(param3);
    }

    public static final Creator<FormTexts> CREATOR = new Creator<FormTexts>() {
        @Override
        public FormTexts createFromParcel(Parcel in) {
            return new FormTexts(in);
        }

        @Override
        public FormTexts[] newArray(int size) {
            return new FormTexts[size];
        }
    };
}
