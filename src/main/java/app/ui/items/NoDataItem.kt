/*
 * Shows a fixed "no data" label, tinted with the palette's body text color when a palette is
 * given. ImageHolder.instance.default is passed to FeedItem as the item's data.
 */
package app.ui.items

import app.booking.ImageHolder
import app.jalvoro.model.ColorPalette
import app.ui.holder.ItemViewHolder
import it.nbf.jalvoro.R
import app.binding.SingleTextBinding2 as NoDataItemBinding

class NoDataItem(
    private val palette: ColorPalette?
) : FeedItem(R.layout.no_data_item, ImageHolder.instance.default) {
    /**
     * Any two NoDataItems match in both checks.
     */
    override fun isSameItem(otherItem: FeedItem) = otherItem is NoDataItem

    override fun isContentSame(otherItem: FeedItem) = otherItem is NoDataItem

    override fun bind(holder: ItemViewHolder): Unit = with(holder.binding as NoDataItemBinding) {
        with(label) {
            text = context.getString(R.string.lbl_nessundatopresente)
            palette?.let { setTextColor(it.colorBodyText) }
        }
    }
}
