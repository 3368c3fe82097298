/*
 * Parcelable contract for a reference contact record; its nested resolver ignores the record and
 * returns the default image from ImageHolder.instance.
 */
package app.booking;

import android.os.Parcelable;

import app.jalvoro.model.ImageInfo;

public interface ReferenceData extends Parcelable, ImageHolder {

    String getClienteDescr();

    String getEmail();

    String getIdCard();

    String getLeaf();

    abstract class ReferenceImageResolver {
        public static ImageInfo resolveImage(ReferenceData ref) {
            return ImageHolder.instance.getDefault().getImage();
        }

    }
}
