/*
 * Fills a movement card from an EventRow: four text rows and an amount row. Each row has its own
 * text, alignment, flag, size and extra value, and all are styled through applyText with the
 * palette.
 */
package app.ui.items

import app.booking.EventRow
import app.jalvoro.model.ColorPalette
import app.ui.holder.ItemViewHolder
import app.util.applyCardStyle
import app.util.applyText
import it.nbf.jalvoro.R
import app.binding.ImportoCardBindingImpl as MovimentoitemBinding

class MovementItem(
    override val data: EventRow,
    private val palette: ColorPalette
) : FeedItem(R.layout.movimentoitem, data) {
    /**
     * This check needs the whole EventRow to be equal, while isContentSame only needs the same
     * idMov.
     */
    override fun isSameItem(otherItem: FeedItem)
        = otherItem is MovementItem && data == otherItem.data

    override fun isContentSame(otherItem: FeedItem)
        = otherItem is MovementItem && data.idMov == otherItem.data.idMov

    override fun bind(holder: ItemViewHolder) = with(holder.binding as MovimentoitemBinding) {
        text1.applyText(
            data.rigaTesto01,
            data.align1,
            data.isFlag1,
            data.size1,
            data.extra1,
            palette
        )

        text2.applyText(
            data.rigaTesto02,
            data.align2,
            data.isFlag2,
            data.size2,
            data.extra2,
            palette
        )

        text3.applyText(
            data.rigaTesto03,
            data.align3,
            data.isFlag3,
            data.size3,
            data.extra3,
            palette
        )

        text4.applyText(
            data.rigaTesto04,
            data.align4,
            data.isFlag4,
            data.size4,
            data.extra4,
            palette
        )

        // Debit amounts in red, credit amounts in green
        importo.applyText(
            data.rigaTesto05,
            data.align5,
            data.isFlag5,
            data.size5,
            when(data.dareAvere.equals("D", ignoreCase = true)) {
                // The amount row's extra value is chosen here instead of taken from data.extra5.
                // "D" in any case, such as "d", gives FF4250, and every other value gives 2DAA39.
                true -> "FF4250"
                else -> "2DAA39"
            },
            palette
        )

        // The card is styled with the same palette as the text rows.
        card.applyCardStyle(palette)
    }
}
