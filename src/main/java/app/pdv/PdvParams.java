/*
 * Packs the point-of-sale screen settings into one Parcelable so they can travel between
 * activities. The constructor reads the booking form, the calling activity's type, its `config`
 * preferences and its string resources. The activity type decides which of `category`,
 * `detailTitle` or `mapFilter` takes the form subtitle. The activity type also decides whether
 * category arrays are built at all. The Parcel constructor rebuilds every field from
 * `writeToParcel`'s output.
 */
package app.pdv;

import app.jalvoro.model.BookingForm;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseActivity;
import it.nbf.jalvoro.view.pdv.MapActivity;
import it.nbf.jalvoro.view.pdv.PdvCategoryActivity;
import it.nbf.jalvoro.view.pdv.PdvDetailActivity;
import it.nbf.jalvoro.view.pdv.PdvListActivity;

public class PdvParams implements Parcelable {
    /**
     * Android needs this static `CREATOR` to unparcel the class; it hands each Parcel to the
     * protected constructor.
     */
    public static final Creator<PdvParams> CREATOR = new Creator<PdvParams>() {
        @Override
        public PdvParams createFromParcel(Parcel in) {
            return new PdvParams(in);
        }

        @Override
        public PdvParams[] newArray(int size) {
            return new PdvParams[size];
        }
    };
    public static String EXTRA_FROM_MAP = "PDV_FROM_MAP";
    public static String EXTRA_PARAM = "PDV_PARAM";
    public static String EXTRA_CAT = "PDV_CAT";
    public static String EXTRA_CAT_CODE = "PDV_CAT_CODE";
    public static String EXTRA_CAT_TITLE = "PDV_CAT_TITLE";
    public static String EXTRA_CAT_PARAM01 = "PDV_CAT_PARAM01";
    public static String EXTRA_CAT_PARAM02 = "PDV_CAT_PARAM02";
    public static String EXTRA_EVENTOITEM = "PDV_EVENTOITEM";
    private final String[] listFilters;
    private final String[] listOptions;
    private final String secondValue;
    /**
     * These start as "" rather than null, so the `equals("")` checks below are safe when the
     * activity type sets nothing.
     */
    private String category = "";
    private String detailTitle = "";
    private String mapFilter = "";
    /**
     * These stay null unless the activity is a list or category screen or a setter fills them.
     */
    private String[] categoryCodes;
    private String[] categoryTitles;
    private int position;
    private String extra;
    String activityName;
    String firstValue;

    public PdvParams(BookingForm bookingForm, BaseActivity baseActivity) {
        activityName = baseActivity.getLocalClassName();
        // Only one subtitle target is set per activity type: list/category screens get `category`,
        // detail screens `detailTitle`, map screens `mapFilter`.
        if (baseActivity instanceof PdvListActivity || baseActivity instanceof PdvCategoryActivity)
            category = bookingForm.getSubtitle();
        if (baseActivity instanceof PdvDetailActivity) detailTitle = bookingForm.getSubtitle();
        if (baseActivity instanceof MapActivity) mapFilter = bookingForm.getSubtitle();
        // Falls back in three steps: subtitle (detail screens only), then the `pref_pdvtitledett`
        // preference, then `R.string.title_pdvdett`. For example, on a list screen with an empty
        // preference, the resource string is used.
        if (detailTitle.equals("")) detailTitle = baseActivity.config.getString("pref_pdvtitledett", "");
        if (detailTitle.equals(""))
            detailTitle = baseActivity.getResources().getString(R.string.title_pdvdett);
        if (baseActivity instanceof PdvListActivity || baseActivity instanceof PdvCategoryActivity) {
            // Codes come from param04 and titles from param03, each split on a literal pipe
            // (escaped because the argument is a regex).
            categoryCodes = Utility.splitPadded(bookingForm.getParam04(), "\\|", 0);
            categoryTitles = Utility.splitPadded(bookingForm.getParam03(), "\\|", 0);
            // When param04 yields no codes, both arrays are replaced by three fixed pairs: "00",
            // "01" and "02" with their labels. This happens even if param03 had titles.
            if (categoryCodes.length == 0) {
                categoryCodes = new String[3];
                categoryTitles = new String[3];
                categoryCodes[0] = "00";
                categoryTitles[0] = baseActivity.getString(R.string.lbl_pdvtutti);
                categoryCodes[1] = "01";
                categoryTitles[1] = baseActivity.getString(R.string.lbl_pdvpref);
                categoryCodes[2] = "02";
                categoryTitles[2] = baseActivity.getString(R.string.lbl_pdvvicini);
            }
        }
        listFilters = Utility.splitPadded(baseActivity.config.getString("pref_pdvlistparam05", ""), "\\|", 0);
        // Passes `listFilters.length` as the third argument, so `listFilters` must be assigned
        // first.
        listOptions = Utility.splitPadded(baseActivity.config.getString("pref_pdvlistparam04", ""), "\\|", listFilters.length);
        // Indexes 0 and 1 are read unconditionally, so this relies on the split returning at least
        // two entries.
        String[] splitPadded = Utility.splitPadded(bookingForm.getParam07(), "\\|", 2);
        firstValue = splitPadded[0];
        secondValue = splitPadded[1];
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String[] getActionValori() {
        return listFilters;
    }

    public String[] getActionChiavi() {
        return listOptions;
    }

    /**
     * Takes a pipe-delimited string, not an array, and re-splits it just as the constructor does.
     */
    public void setCategoryCodes(String categoryCodes) {
        this.categoryCodes = Utility.splitPadded(categoryCodes, "\\|", 0);
    }

    public String[] getCategoryCodes() {
        return categoryCodes;
    }

    public String[] getCategoryTitles() {
        return categoryTitles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCategoryTitles(String categoryTitles) {
        this.categoryTitles = Utility.splitPadded(categoryTitles, "\\|", 0);
    }

    public int getPosition() {
        return position;
    }

    public String getExtra() {
        return extra;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public String getFirstValue() {
        return firstValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstValue);
        dest.writeString(activityName);
        dest.writeString(category);
        dest.writeString(detailTitle);
        dest.writeString(mapFilter);
        dest.writeString(secondValue);
        dest.writeStringArray(categoryCodes);
        dest.writeStringArray(categoryTitles);
        dest.writeStringArray(listFilters);
        dest.writeStringArray(listOptions);
        dest.writeString(extra);
        dest.writeInt(position);
    }

    protected PdvParams(Parcel in) {
        firstValue = in.readString();
        activityName = in.readString();
        category = in.readString();
        detailTitle = in.readString();
        mapFilter = in.readString();
        secondValue = in.readString();
        categoryCodes = in.createStringArray();
        categoryTitles = in.createStringArray();
        listFilters = in.createStringArray();
        listOptions = in.createStringArray();
        extra = in.readString();
        position = in.readInt();
    }
}
