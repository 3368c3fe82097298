/*
 * Contract for a parcelable booking entry that has an image: its code, section code and title, and
 * six styled text rows.
 */
package app.booking;

import android.os.Parcelable;

public interface BookingData extends Parcelable, ImageHolder {
    String getCode();

    String getSectionCode();

    String getSectionTitle();

    TextStyle getRowFormat1();

    TextStyle getRowFormat2();

    TextStyle getRowFormat3();

    TextStyle getRowFormat4();

    TextStyle getRowFormat5();

    TextStyle getRowFormat6();
}
