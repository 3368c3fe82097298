/*
 * Wraps an image carousel as a feed item. Each bind builds a fresh CouponImageStrip over the view
 * binding with the stored settings and keeps it, so onRecycle can stop its auto-scroll.
 */
package app.ui.items

import app.jalvoro.model.ColorPalette
import coil.size.Size as ImageSize
import app.ui.holder.ItemViewHolder
import app.util.CouponImageStrip
import it.nbf.jalvoro.R
import app.binding.ImageSliderBinding
import java.util.function.Consumer
import kotlinx.coroutines.CoroutineScope

class ImageSliderItem(
    private val images: Array<String>,
    private val imgSize: ImageSize,
    private val autoPlay: Boolean,
    private val loop: Boolean,
    private val showIndicators: Boolean,
    private val intervalMillis: Long,
    private val colorPalette: ColorPalette,
    private val autoScrollScope: CoroutineScope,
    private val onClick: Consumer<Int>?
) : FeedItem(R.layout.image_slider) {
    private var binder: CouponImageStrip? = null

    /**
     * The palette, scroll scope and click handler are not compared, so items that differ only in
     * those count as the same.
     */
    override fun isSameItem(otherItem: FeedItem) = otherItem is ImageSliderItem &&
        images.contentEquals(otherItem.images) &&
        imgSize == otherItem.imgSize &&
        autoPlay == otherItem.autoPlay &&
        intervalMillis == otherItem.intervalMillis &&
        loop == otherItem.loop &&
        showIndicators == otherItem.showIndicators

    override fun isContentSame(otherItem: FeedItem) = otherItem is ImageSliderItem

    override fun bind(holder: ItemViewHolder) {
        binder = CouponImageStrip(
            holder.binding as ImageSliderBinding,
            images,
            imgSize,
            intervalMillis,
            colorPalette,
            autoScrollScope,
            autoPlay,
            loop,
            showIndicators,
            onClick
        )
    }

    override fun onRecycle() {
        super.onRecycle()
        // Only the strip from the latest bind is held, and this stops that one. Nothing happens if
        // bind never ran.
        binder?.stopAutoScroll()
    }
}
