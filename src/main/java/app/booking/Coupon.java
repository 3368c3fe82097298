/*
 * Declares a Parcelable and ImageHolder contract that supplies six TextStyle rows, plus the title,
 * subtitle and usage-days text.
 */
package app.booking;

import android.os.Parcelable;

public interface Coupon extends Parcelable, ImageHolder {
    TextStyle getRowFormat1();

    TextStyle getRowFormat2();

    TextStyle getRowFormat3();

    TextStyle getRowFormat4();

    TextStyle getRowFormat5();

    TextStyle getRowFormat6();

    String getSubtitleText();

    String getTitleText();

    String getUsageDays();
}
