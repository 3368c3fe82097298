package app.ui.items

import android.view.View
import app.booking.ImageOptions
import app.booking.PrizeData
import app.jalvoro.model.ColorPalette
import app.ui.holder.ItemViewHolder
import app.util.applyCardStyle
import app.util.bindTextItem
import it.nbf.jalvoro.R
import it.nbf.jalvoro.databinding.PdvitemBinding
import java.util.function.Consumer

/**
 * A prize entry whose six text rows come from six PrizeData fields, each styled with the palette.
 */
class PdvItem(
    override val data: PrizeData,
    imageOptions: ImageOptions,
    private val palette: ColorPalette,
    private val onClick: Consumer<PrizeData?>?
) : FeedItem(R.layout.pdvitem, data, imageOptions) {
    override fun isSameItem(otherItem: FeedItem)
        = otherItem is PdvItem && data == otherItem.data

    /**
     * Content is considered unchanged while status matches, even if the text fields differ.
     */
    override fun isContentSame(otherItem: FeedItem)
        = otherItem is PdvItem && data.status == otherItem.data.status

    override fun bind(holder: ItemViewHolder) = with(holder.binding as PdvitemBinding) {
        root.setOnClickListener(::onItemClick)
        showImage(image)

        text1.bindTextItem(data.icon, palette)
        text2.bindTextItem(data.imageList, palette)
        text3.bindTextItem(data.thumbnail, palette)
        text4.bindTextItem(data.banner, palette)
        text5.bindTextItem(data.preview, palette)
        text6.bindTextItem(data.photo, palette)

        card.applyCardStyle(palette)
    }

    private fun onItemClick(v: View) {
        // Hands over the whole PrizeData; a null onClick ignores the tap.
        onClick?.accept(data)
    }
}
