/*
 * Shows a prize card with an image and six text lines, and passes the whole PrizeData to the click
 * callback.
 */
package app.ui.items

import android.view.View
import app.booking.ImageOptions
import app.booking.PrizeData
import app.jalvoro.model.ColorPalette
import app.ui.holder.ItemViewHolder
import app.util.applyCardStyle
import app.util.bindTextItem
import it.nbf.jalvoro.R
import app.binding.ImageTextCardBinding as PdvitemBinding
import java.util.function.Consumer

class PdvItem(
    override val data: PrizeData,
    imageOptions: ImageOptions,
    private val palette: ColorPalette,
    private val onClick: Consumer<PrizeData>?
) : FeedItem(R.layout.pdvitem, data, imageOptions) {
    override fun isSameItem(otherItem: FeedItem)
        = otherItem is PdvItem && data == otherItem.data

    /**
     * Only status is compared here, while isSameItem requires the entire PrizeData to be equal.
     */
    override fun isContentSame(otherItem: FeedItem)
        = otherItem is PdvItem && data.status == otherItem.data.status

    override fun bind(holder: ItemViewHolder) = with(holder.binding as PdvitemBinding) {
        root.setOnClickListener(::onItemClick)
        // The image follows the options handed to the FeedItem constructor.
        showImage(imageView)

        // Each text view is bound from its own PrizeData field in this fixed order, all styled
        // with the same palette.
        textOne.bindTextItem(data.icon, palette)
        textTwo.bindTextItem(data.imageList, palette)
        textThree.bindTextItem(data.thumbnail, palette)
        mTextFour.bindTextItem(data.banner, palette)
        mTextFive.bindTextItem(data.preview, palette)
        mTextSix.bindTextItem(data.photo, palette)

        cardView.applyCardStyle(palette)
    }

    private fun onItemClick(v: View) {
        onClick?.accept(data)
    }
}
