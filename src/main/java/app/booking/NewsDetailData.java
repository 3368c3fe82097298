/*
 * Read-only accessors for a parcelable detailed news entry with an image; NewsDetailDataXml
 * implements them from XML or a parcel.
 */
package app.booking;

import android.os.Parcelable;

public interface NewsDetailData extends Parcelable, ImageHolder {

    String getTitle();

    String getSubtitle();

    String getDate();

    String getDescription();

    String getActionType();

    String getActionTitle();

    String getActionParam();

    boolean isRead();

    String getReadTitle();

    boolean isReadConfirmed();

    String getSliderImages();

    String getCode();
}
