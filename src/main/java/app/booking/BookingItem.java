/*
 * Contract for a parcelable booking that has an image. It exposes its code, image URL, title,
 * time, status and section, along with three row texts, six row params and four styled rows.
 */
package app.booking;

import android.os.Parcelable;

public interface BookingItem extends Parcelable, ImageHolder {
    String getCode();

    String getImageUrl();

    String getBookingTitle();

    String getBookingTime();

    String getStatus();

    String getSectionCode();

    String getSectionTitle();

    String getRowText1();

    String getRowText2();

    String getRowText3();

    String getRowParam1();

    String getRowParam2();

    String getRowParam3();

    String getRowParam4();

    String getRowParam5();

    String getRowParam6();

    TextStyle getRowFormat1();

    TextStyle getRowFormat2();

    TextStyle getRowFormat3();

    TextStyle getRowFormat4();
}
