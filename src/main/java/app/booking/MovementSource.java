/*
 * Parcelable view of a movement exposing its timestamp, identifiers, operation type and
 * description, plus ImageHolder's image access.
 */
package app.booking;

import android.os.Parcelable;

import app.news.Timestamp;

public interface MovementSource extends Parcelable, ImageHolder {
    Timestamp getTimestamp();

    String getMovementId();

    String getCausaleId();

    String getOperationType();

    String getDescription();
}
