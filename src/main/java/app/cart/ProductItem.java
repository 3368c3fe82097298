/*
 * Models one catalog row. The row is either a product with a code, two text lines, a price string
 * and parsed options, or a section header built by fromXml, or an invisible placeholder. The XML
 * constructor fills the fields and turns the packed variant string into ProductOption objects,
 * each holding OptionValue entries. Chosen combinations are kept as SelectedVariant objects in
 * selectedVariants, added and removed by identifier, next to a plain quantity counter. The whole
 * item, with its nested options and selections, travels through Android Parcels.
 */
package app.cart;

import app.api.XmlParser;
import app.jalvoro.model.ActionList;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CrashLog;
import app.util.Utility;

import it.nbf.jalvoro.view.BaseActivity;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

public class ProductItem implements Parcelable, Identifiable, ActionList.Action {

    public String getFirstLineText() {
        return getLine1Text();
    }

    String sectionCode = "";
    String sectionTitle = "";
    String code = "";
    String line1Text = "";
    String line1Param = "";
    String line2Text = "";
    String line2Param = "";
    String price = "";
    /**
     * These are boxed Booleans so they can be null after unparceling, and writeToParcel encodes
     * them in three states.
     */
    Boolean visible = true;
    Boolean section = false;
    /**
     * Raw lists: options holds ProductOption and selectedVariants holds SelectedVariant, and the
     * casts elsewhere rely on this.
     */
    List options = new LinkedList();
    List selectedVariants = new LinkedList();

    @Override
    public String getCode() {
        return getCode2();
    }

    public boolean hasOptions() {
        return options.size() > 0;
    }

    public void incrementQuantity() {
        quantity++;
    }

    public int getQuantity() {
        return quantity;
    }

    private int quantity = 0;


    public boolean isHidden() {
        return !visible;
    }

    public Boolean getSectionFlag() {
        return section;
    }

    /**
     * Only visible is changed, so the placeholder has empty strings, no options and zero quantity.
     */
    public static ProductItem createHiddenItem(BaseActivity activity) {
        ProductItem result = new ProductItem();
        result.visible = false;
        return result;
    }

    /**
     * Builds a section header: only the two section fields are read and section is set true,
     * leaving code, text and price empty.
     */
    public static ProductItem fromXml(XmlParser xml, Element element) {

        ProductItem result = new ProductItem();
        result.sectionCode = xml.getText(element,"AD_sezcodice");
        result.sectionTitle = xml.getText(element,"AD_seztitolo");
        result.section = true;


        return result;
    }

    /**
     * Removes only the first entry whose identifier matches and then stops. An unknown identifier
     * leaves the list unchanged.
     */
    public void removeSelection(String identifier) {
        if (selectedVariants == null) return;

        for (int i = 0; i < selectedVariants.size(); i++) {
            if (((SelectedVariant)selectedVariants.get(i)).getIdentifier().equals(identifier)) {
                selectedVariants.remove(i);
                return;
            }
        }

    }

    public String getQuantityText() {
        return Integer.toString(quantity);
    }

    @Override
    public void show() {

    }

    public String getLine1Text() {
        return line1Text;
    }

    @Override
    public String getIdentifier() {
        return code;
    }


    @Override
    public void hide() {

    }

    /**
     * Never goes below zero, and a decrement at zero is ignored.
     */
    public void decrementQuantity() {
        if (quantity > 0) quantity--;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLine2Text() {
        return line2Text;
    }

    public String getPriceText() {
        return Utility.formatCentsString(price);
    }

    public void addSelection(SelectedVariant variant) {
        selectedVariants.add(variant);
    }

    public List getSelectedVariants() {
        return selectedVariants;
    }

    public String getCode2() {
        return code;
    }

    public List getOptions() {
        return options;
    }

    /**
     * Parses the packed variant string. Entries are separated by "||", split with limit -1 so
     * empty trailing entries are kept. Each entry holds seven "##" fields: option code, title,
     * min, max, value key, value label and value price. A new ProductOption starts whenever the
     * option code differs from the previous entry's, so the values of one option must be adjacent.
     * Example: "A##Size##1##1##S##Small##150||A##Size##1##1##M##Medium##200" gives one option A
     * with values S and M.
     */
    private List parseOptions(String host) {
        if (host.equals("")) return new LinkedList();

        List result = new LinkedList();

        String[] occurs = host.split("\\|\\|", -1);

        String previous = null;
        int currentPOS = -1;



        try {
            for (String o : occurs) {
                String[] vals = Utility.splitPadded(o, "##", 7);

                if (!vals[0].equals(previous)) {
                    previous = vals[0];
                    result.add(new ProductOption().setCode(vals[0]).setTitle(vals[1]).setMin(vals[2]).setMax(vals[3]));
                    // Holds the index of the last option added, so the value below attaches to the
                    // option of its own run.
                    currentPOS++;
                }

                OptionValue c = new OptionValue(vals[4], vals[5]).setPrice(vals[6]);

                ((ProductOption)result.get(currentPOS)).addVariant(c);
            }
        } catch (Exception e) {
            // Errors are logged, and the options parsed before the failing entry are still
            // returned.
            CrashLog.error("ProductItem", "error in createOptionFromHostString", e);
        }


        return result;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    /**
     * An empty price gives zero. Any other string goes to the BigInteger constructor, which throws
     * NumberFormatException if it is not a number.
     */
    public BigInteger getPrice() {
        if (price.equals("")) return BigInteger.valueOf(0);
        return new BigInteger(price);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sectionCode);
        dest.writeString(sectionTitle);
        dest.writeString(code);
        dest.writeString(line1Text);
        dest.writeString(line1Param);
        dest.writeString(line2Text);
        dest.writeString(line2Param);
        dest.writeString(price);
        // nullable flags: 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (visible == null ? 0 : visible ? 1 : 2));
        dest.writeByte((byte) (section == null ? 0 : section ? 1 : 2));
        // Nested lists are written with writeTypedList, so each ProductOption and SelectedVariant
        // writes its own fields in turn.
        dest.writeTypedList(options);
        dest.writeTypedList(selectedVariants);
        dest.writeInt(quantity);
    }

    protected ProductItem(Parcel in) {
        sectionCode = in.readString();
        sectionTitle = in.readString();
        code = in.readString();
        line1Text = in.readString();
        line1Param = in.readString();
        line2Text = in.readString();
        line2Param = in.readString();
        price = in.readString();
        byte tmpVisible = in.readByte();
        // Decodes the three-state byte: 0 becomes null, 1 becomes true, and any other value
        // becomes false.
        visible = tmpVisible == 0 ? null : tmpVisible == 1;
        byte tmpSection = in.readByte();
        section = tmpSection == 0 ? null : tmpSection == 1;
        // Recreates the lists as ArrayLists through the nested CREATORs.
        options = in.createTypedArrayList(ProductOption.CREATOR);
        selectedVariants = in.createTypedArrayList(SelectedVariant.CREATOR);
        quantity = in.readInt();
    }

    public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
        @Override
        public ProductItem createFromParcel(Parcel in) {
            return new ProductItem(in);
        }

        @Override
        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };

    public ProductItem() {

    }

    public ProductItem(BaseActivity activity, XmlParser xml, Element element) {

        sectionCode = xml.getText(element,"AD_sezcodice");
        sectionTitle = xml.getText(element, "AD_seztitolo");
        code = xml.getText(element,"AD_codice");
        line1Text = xml.getText(element,"AD_rigatesto01");
        line1Param = xml.getText(element,"AD_rigaparam01");
        line2Text = xml.getText(element,"AD_rigatesto02");
        line2Param = xml.getText(element,"AD_rigaparam02");
        price = xml.getText(element,"AD_prezzo");
        // Options come from the packed variant text, and an empty text adds none.
        options.addAll(parseOptions(xml.getText(element,"AD_varianti")));
    }
}
