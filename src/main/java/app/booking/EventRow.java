/*
 * Declares a Parcelable row with numbered getters for five text lines and their matching size,
 * align, flag and extra values, plus getIdMov and getDareAvere.
 */
package app.booking;

import android.os.Parcelable;

import app.jalvoro.model.ImageInfo;

public abstract interface EventRow extends Parcelable, ImageHolder
{
  int getAlign4();

  int getSize2();

  String getIdMov();

  boolean isFlag3();

  String getExtra2();

  int getAlign1();

  int getSize1();

  String getRigaTesto02();

  boolean isFlag1();

  String getDareAvere();

  String getRigaTesto05();

  int getSize4();

  boolean isFlag2();

  int getSize3();

  int getAlign5();

  boolean isFlag5();

  String getExtra3();

  String getExtra1();

  int getAlign2();

  String getRigaTesto03();

  String getRigaTesto01();

  int getSize5();

  String getExtra4();

  String getExtra5();

  boolean isFlag4();

  int getAlign3();

  String getRigaTesto04();


  public static abstract class EventRowDefaults
  {
    /**
     * Returns the single ImageInfo owned by the shared empty holder, so every caller receives the
     * same object rather than a new one.
     */
    public static ImageInfo defaultImage(EventRow $this)
    {
      return ImageHolder.instance.getDefault().getImage();
    }
  }
}
