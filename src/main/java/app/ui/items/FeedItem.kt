package app.ui.items

import android.widget.ImageView
import androidx.annotation.LayoutRes
import app.booking.ImageHolder
import app.booking.ImageOptions
import app.ui.holder.ItemViewHolder
import coil.size.Size
import it.nbf.jalvoro.util.ImageLoader

/**
 * One row of a feed list: the layout it is inflated from, the data it shows and how the data's
 * image is loaded.
 */
abstract class FeedItem(
    @LayoutRes val layoutId: Int,
    open val data: ImageHolder? = null,
    val imageOptions: ImageOptions = ImageOptions(ImageView.ScaleType.FIT_CENTER, Size.ORIGINAL)
) {
    /** Whether otherItem is this same row (the list diff's "same item"). */
    abstract fun isSameItem(otherItem: FeedItem): Boolean

    /** Whether otherItem shows the same content, so the row needs no new bind. */
    abstract fun isContentSame(otherItem: FeedItem): Boolean

    /**
     * The holder's binding is inflated from layoutId, so bind must cast it to that layout's
     * binding class.
     */
    abstract fun bind(holder: ItemViewHolder)

    /** Called when the row's view leaves the list. */
    open fun onRecycle() {}

    /** Loads the data's image into imageView, sized and scaled by imageOptions. */
    open fun showImage(imageView: ImageView) {
        // With no data or no image, a null address goes to the loader.
        ImageLoader.loadImageInto(
            data?.image?.uri, imageView, imageOptions.size, imageOptions.scaleType, true, null
        )
    }

    /** Loads the data's image into the loader's cache before its row is shown. */
    open fun preloadImage() {
        // With no data or no image address, there is nothing to preload.
        val uri = data?.image?.uri ?: return
        ImageLoader.loadSizedWithDefaults(ImageLoader.INSTANCE, uri, imageOptions.size, null, 4, null)
    }
}
