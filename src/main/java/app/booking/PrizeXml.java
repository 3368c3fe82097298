/*
 * Parcelable contract for a prize record with an ImageHolder image, exposing string fields and a
 * single requestable flag.
 */
package app.booking;

import android.os.Parcelable;

public interface PrizeXml extends Parcelable, ImageHolder {

    String getContribution();

    String getDeliveryMethod();

    String getDesc();

    String getFullDesc();

    String getIdPremio();

    String getNotes();

    String getPoints();

    String getRequestMessage();

    String getSliderImages();

    boolean canBeRequested();

}
