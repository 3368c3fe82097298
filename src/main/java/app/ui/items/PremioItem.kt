/*
 * Shows one prize as a feed card with its description, required points and optional contribution,
 * colored with the given palette. Tapping the card passes the prize to the callback.
 */
package app.ui.items

import app.binding.CardItemBinding2 as PremioitemBinding
import app.booking.ImageOptions
import app.booking.PrizeXml
import app.jalvoro.model.ColorPalette
import app.util.ViewUtils
import app.ui.holder.ItemViewHolder
import it.nbf.jalvoro.R

class PremioItem(override val data: PrizeXml, imageOptions: ImageOptions, private val colorPalette: ColorPalette, private val onClick: (PrizeXml) -> Unit) : FeedItem(R.layout.premioitem, data, imageOptions) {
    /**
     * Identity uses equals on the item itself, while content sameness compares only idPremio.
     */
    override fun isSameItem(otherItem: FeedItem) =
        this == otherItem

    override fun isContentSame(otherItem: FeedItem) =
        otherItem is PremioItem && (data.idPremio == otherItem.data.idPremio)

    override fun bind(holder: ItemViewHolder) {
        val binding = holder.binding as PremioitemBinding
        // The listener is set again on every bind, so a reused view reports this item's prize.
        binding.root.setOnClickListener { onClick(data) }
        showImage(binding.image)
        ViewUtils.bindText(binding.text1, data.desc)

        // The points label is always shown, and the contribution label follows it directly with no
        // separator, only when contribution is non-empty.
        val sb = StringBuilder()
        sb.append(binding.text2.resources.getString(R.string.lbl_puntirichiesti, data.points))
        if (!data.contribution.isNullOrEmpty())
            sb.append(binding.text2.resources.getString(R.string.lbl_contributo, data.contribution))
        ViewUtils.bindText(binding.text2, sb.toString())
        binding.text1.setTextColor(colorPalette.colorBodyText)
        binding.text2.setTextColor(colorPalette.colorBodyText)
        ViewUtils.applyPalette(binding.card, colorPalette)
    }
}
