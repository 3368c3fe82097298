/*
 * Declares a Parcelable contract of sixteen string getters plus ImageHolder's getImage, with a
 * static helper that implementations can call for the image.
 */
package app.booking;

import android.os.Parcelable;

import app.jalvoro.model.ImageInfo;

public abstract interface EventDetailData extends Parcelable, ImageHolder
{
  String getTime();

  String getLat();

  String getPrice();

  String getDate();

  String getLon();

  String getCompanions();

  String getSuitableForKids();

  String getDesc();

  String getTitle();

  String getSliderImages();

  String getSeats();

  String getUrl();

  String getActionParam();

  String getActionTitle();

  String getLocation();

  String getActionType();


  public static abstract class EventDetailDataDefaults
  {
    /**
     * Ignores its argument and creates a new ImageInfo with an empty URI on every call.
     */
    public static ImageInfo defaultImage(EventDetailData $this)
    {
      return new ImageInfo("", null, null, 6, null);
    }
  }
}
