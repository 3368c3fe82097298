/*
 * Shows one reference as a two-line card with the client description and email, colored with the
 * given palette. Tapping the card passes the reference to the callback.
 */
package app.ui.items

import app.binding.CardTwoTextBinding as ReferenzaitemBinding
import app.booking.ReferenceData
import app.jalvoro.model.ColorPalette
import app.util.ViewUtils
import app.ui.holder.ItemViewHolder
import it.nbf.jalvoro.R

class ReferenzaItem(override val data: ReferenceData, private val colorPalette: ColorPalette, private val onClick: (ReferenceData) -> Unit) : FeedItem(R.layout.referenzaitem, data) {
    /**
     * Identity is keyed on clienteDescr plus email, but content on idCard alone. So two entries
     * with the same name and email but different idCard count as the same item whose content
     * changed.
     */
    override fun isSameItem(otherItem: FeedItem) =
        (otherItem is ReferenzaItem) && (data.clienteDescr == otherItem.data.clienteDescr) && (data.email == otherItem.data.email)

    override fun isContentSame(otherItem: FeedItem) =
        otherItem is ReferenzaItem && (data.idCard == otherItem.data.idCard)

    override fun bind(holder: ItemViewHolder) {
        val binding = holder.binding as ReferenzaitemBinding

        binding.root.setOnClickListener { onClick(data) }
        ViewUtils.bindText(binding.firstText, data.clienteDescr)
        ViewUtils.bindText(binding.secondText, data.email)
        binding.firstText.setTextColor(colorPalette.colorBodyText)
        binding.secondText.setTextColor(colorPalette.colorBodyText)
        ViewUtils.applyPalette(binding.card, colorPalette)
    }
}
