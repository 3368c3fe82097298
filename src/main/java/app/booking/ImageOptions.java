package app.booking;

import android.widget.ImageView;

import ua.DefaultConstructorMarker;
import ua.Intrinsics;

/**
 * Value pair of a scale type and a size, compared by both.
 */
public final class ImageOptions
{
  public static final Factory factory = new Factory(null);
  private final ImageView.ScaleType scaleType;
  private final s1.i_2 size;

  public ImageOptions(ImageView.ScaleType scaleType, s1.i_2 size)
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

  public final s1.i_2 getSize()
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
    // ScaleType is an enum, so comparing by identity is enough.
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
    s1.i_2 size = this.size;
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
     * Builds a size from width alone by passing it to s1.b_2.a.
     */
    public final s1.i_2 sizeFor(int width)
    {
      return s1.b_2.a(
          width, 
          s1.c_2.b_2.a
      );
    }
  }


  // Each set bit of mask replaces the matching argument with its default.
  public ImageOptions(ImageView.ScaleType scaleType, s1.i_2 size, int mask, DefaultConstructorMarker marker)
  {
    this((mask & 1) != 0 ? ImageView.ScaleType.FIT_CENTER : scaleType, (mask & 2) != 0 ? s1.i_2.d : size);
  }
}
