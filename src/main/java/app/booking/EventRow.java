package app.booking;

import android.os.Parcelable;

import app.jalvoro.model.ImageInfo;

public abstract interface EventRow extends Parcelable, ImageHolder
{
  int getIntValue1();

  int getIntValue2();

  String getStringValue1();

  boolean isFlag1();

  String getStringValue2();

  int getIntValue3();

  int getIntValue4();

  String getStringValue3();

  boolean isFlag2();

  String getStringValue4();

  String getStringValue5();

  int getIntValue5();

  boolean isFlag3();

  int getIntValue6();

  int getIntValue7();

  boolean isFlag4();

  String getStringValue6();

  String getStringValue7();

  int getIntValue8();

  String getStringValue8();

  String getStringValue9();

  int getIntValue9();

  String getStringValue10();

  boolean isFlag5();

  int getIntValue10();

  String getStringValue11();


  /**
   * Fallback image for rows: the shared empty holder's image, so every row that uses it returns
   * the same ImageInfo instance.
   */
  public static abstract class EventRowDefaults
  {
    public static ImageInfo defaultImage(EventRow $this)
    {
      return ImageHolder.instance.getDefault().getImage();
    }
  }
}
