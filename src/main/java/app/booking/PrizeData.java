/*
 * Contract for a parcelable prize record that also supplies an image through ImageHolder. Most
 * values are strings, several are TextStyle-formatted, and the enabled flag is the one value
 * callers can change.
 */
package app.booking;

import android.os.Parcelable;

public interface PrizeData extends Parcelable, ImageHolder {

    TextStyle getBanner();

    String getCaption();

    String getCategory();

    String getCode();

    String getDescription();

    boolean isEnabled();

    String getExtraInfo();

    String getExtraInfo2();

    TextStyle getIcon();

    TextStyle getImageList();

    TextStyle getPreview();

    TextStyle getThumbnail();

    String getFooter();

    String getFullName();

    String getLabel();

    String getLink();

    String getNote2();

    String getNotes();

    String getPriority();

    String getSecondaryLabel();

    String getHint();

    String getSubtitle();

    String getSummary();

    String getMapTitle();

    String getTitleExtra();

    String getValue();

    String getValue2();

    String getStatus();

    TextStyle getPhoto();

    String getSliderImages();

    /**
     * Sole mutator in this contract; it changes the value that isEnabled reports.
     */
    void setEnabled(boolean enabled);
}
