/*
 * Action entry for a form section or field, built from XML either as a full field (the constructor
 * taking a view) or as a section header (fromElement), and parcelable. It holds two separate
 * flags: visible, which show and hide toggle, and shown, which createEmpty clears in this class to
 * mark a placeholder. The flags are boxed Booleans, so writeToParcel and the parcel constructor
 * can carry null as a third state.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import app.api.XmlParser;
import it.nbf.jalvoro.view.BaseActivity;

public class InputField implements ActionList.Action, Parcelable {

    String code = "";
    String title = "";
    String helpText = "";
    String text = "";
    String param = "";
    /**
     * Defaults are not visible, shown and disabled. The XML constructor leaves them like this,
     * while fromElement enables the entry.
     */
    Boolean visible = false;
    Boolean shown = true;
    Boolean enabled = false;

    public static InputField createEmpty(BaseActivity view) {
        InputField result = new InputField();
        result.shown = false;
        return result;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void show() {
        visible = true;
    }

    @Override
    public void hide() {
        visible = false;
    }

    /**
     * Tests helpText, which the XML constructor fills from AD_codice, so the result is true
     * exactly when that element had text. hasHelp makes the same test.
     */
    public Boolean hasCode() { return !getHelpText().equals(""); }

    public boolean hasHelp() {
        return !helpText.equals("");
    }

    public String getHelpText() {
        return helpText;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    /**
     * A null flag restored from a parcel makes this and the other boolean getters throw on
     * unboxing.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * True for entries made by createEmpty, which sets shown to false.
     */
    public boolean isHidden() { return !shown; }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
        dest.writeString(helpText);
        dest.writeString(text);
        dest.writeString(param);
        // nullable flags: 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (visible == null ? 0 : visible ? 1 : 2));
        dest.writeByte((byte) (shown == null ? 0 : shown ? 1 : 2));
        dest.writeByte((byte) (enabled == null ? 0 : enabled ? 1 : 2));
    }

    protected InputField(Parcel in) {
        code = in.readString();
        title = in.readString();
        helpText = in.readString();
        text = in.readString();
        param = in.readString();
        byte visibleVal = in.readByte();
        // Only a stored 1 means true, so a stored 2 reads back as false and a 0 reads back as
        // null.
        visible = visibleVal == 0 ? null : visibleVal == 1;
        byte shownVal = in.readByte();
        shown = shownVal == 0 ? null : shownVal == 1;
        byte enabledVal = in.readByte();
        enabled = enabledVal == 0 ? null : enabledVal == 1;
    }

    public static final Parcelable.Creator<InputField> CREATOR = new Parcelable.Creator<InputField>() {
        @Override
        public InputField createFromParcel(Parcel in) {
            return new InputField(in);
        }

        @Override
        public InputField[] newArray(int size) {
            return new InputField[size];
        }
    };

    /**
     * Fills only the code and title from the section tags and enables the entry. The help text,
     * text and param stay empty.
     */
    public static InputField fromElement(XmlParser parser, Element element) {
        InputField inputField = new InputField();
        inputField.code = parser.getText(element, "AD_sezcodice");
        inputField.title = parser.getText(element, "AD_seztitolo");
        inputField.enabled = true;
        return inputField;
    }

    public InputField() {
    }

    /**
     * Reads the code and title from the section tags, the help text from AD_codice, and the text
     * and param from the tags ending in 01. The three flags keep their defaults.
     */
    public InputField(BaseActivity view, XmlParser parser, Element element) {
        code = parser.getText(element, "AD_sezcodice");
        title = parser.getText(element, "AD_seztitolo");
        helpText = parser.getText(element, "AD_codice");
        text = parser.getText(element, "AD_rigatesto01");
        param = parser.getText(element, "AD_rigaparam01");
    }
}
