/*
 * Declares the getImage contract and, through the Companion singleton, a shared holder whose image
 * has an empty URI.
 */
package app.booking;

import app.jalvoro.model.ImageInfo;

public abstract interface ImageHolder
{
  public static final Companion instance = Companion.INSTANCE;

  ImageInfo getImage();


  public static final class Companion
  {
    static final Companion INSTANCE = new Companion();
    /**
     * Built once with the class, and its ImageInfo is built once too; getDefault hands out this
     * same holder to every caller.
     */
    private static final ImageHolder EMPTY = new ImageHolder()
    {
      private final ImageInfo image = new ImageInfo("", null, null, 6, null);

      @Override
      public ImageInfo getImage()
      {
        return image;
      }
    };

    private Companion()
    {
    }

    public final ImageHolder getDefault()
    {
      return EMPTY;
    }
  }
}
