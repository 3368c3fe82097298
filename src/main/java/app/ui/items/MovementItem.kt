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
     * Rows match on full data equality, while content is judged by stringValue1 alone.
     */
    override fun isSameItem(otherItem: FeedItem)
        = otherItem is MovementItem && data == otherItem.data

    override fun isContentSame(otherItem: FeedItem)
        = otherItem is MovementItem && data.stringValue1 == otherItem.data.stringValue1

    override fun bind(holder: ItemViewHolder) = with(holder.binding as MovimentoitemBinding) {
        // Each field is drawn from five values of the row plus the palette; the grouping is fixed
        // per text view and must stay in step with the layout.
        text1.applyText(
            data.stringValue9,
            data.intValue3,
            data.isFlag2,
            data.intValue4,
            data.stringValue7,
            palette
        )

        text2.applyText(
            data.stringValue3,
            data.intValue8,
            data.isFlag3,
            data.intValue2,
            data.stringValue2,
            palette
        )

        text3.applyText(
            data.stringValue8,
            data.intValue10,
            data.isFlag1,
            data.intValue6,
            data.stringValue6,
            palette
        )

        text4.applyText(
            data.stringValue11,
            data.intValue1,
            data.isFlag5,
            data.intValue5,
            data.stringValue10,
            palette
        )

        // Debit amounts in red, credit amounts in green
        importo.applyText(
            data.stringValue5,
            data.intValue7,
            data.isFlag4,
            data.intValue9,
            when(data.stringValue4.equals("D", ignoreCase = true)) {
                true -> "FF4250"
                else -> "2DAA39"
            },
            palette
        )

        card.applyCardStyle(palette)
    }
}
