/*
 * Pairs an ImageView scale type with a Coil Size as an immutable value with value equality. It
 * also offers a factory for width-only sizes and a mask-driven constructor that fills in defaults.
 */
package app.booking;

import android.widget.ImageView;

import coil.size.Dimension;
import coil.size.Size;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageOptions
{
  public static final Factory factory = new Factory(null);
  private final ImageView.ScaleType scaleType;
  private final Size size;

  public ImageOptions(ImageView.ScaleType scaleType, Size size)
  {
    super();
    Intrinsics.checkNotNullParameter(scaleType, "scaleType");
    Intrinsics.checkNotNullParameter(size, "size");
    this.scaleType = scaleType;
    this.size = size;
  }

  public final ImageView.ScaleType getScaleType()
  {
    return scaleType;
  }

  public final Size getSize()
  {
    return size;
  }

  @Override
  public boolean equals(Object other)
  {
    if (this == other)
    {
      return true;
    }
    if (!(other instanceof ImageOptions))
    {
      return false;
    }
    ImageOptions that = (ImageOptions) other;
    // ScaleType is an enum, so reference comparison is exact here.
    if (scaleType != that.scaleType)
    {
      return false;
    }
    if (!Intrinsics.areEqual(size, that.size))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    return scaleType.hashCode() * 31 + size.hashCode();
  }

  @Override
  public String toString()
  {
    ImageView.ScaleType scaleType = this.scaleType;
    Size size = this.size;
    return "ImageOptions(scaleType=" + scaleType + ", size=" + size + ")";
  }

  public static final class Factory
  {
    public Factory(DefaultConstructorMarker marker)
    {
      this();
    }

    private Factory()
    {
    }

    /**
     * Builds a size from width alone with an undefined height.
     */
    public final Size sizeFor(int width)
    {
      // No range check happens here; width goes to Dimension.Pixels unchanged.
      return new Size(
          new Dimension.Pixels(width), 
          Dimension.Undefined.INSTANCE
      );
    }
  }


  // Each set bit of mask replaces the matching argument with its default.
  public ImageOptions(ImageView.ScaleType scaleType, Size size, int mask, DefaultConstructorMarker marker)
  {
    // Bit 1 selects FIT_CENTER and bit 2 selects Size.ORIGINAL. Mask 2 keeps the given scale type
    // but discards size, and mask 3 replaces both arguments, so they may be null without tripping
    // the non-null checks.
    this((mask & 1) != 0 ? ImageView.ScaleType.FIT_CENTER : scaleType, (mask & 2) != 0 ? Size.ORIGINAL : size);
  }
}
