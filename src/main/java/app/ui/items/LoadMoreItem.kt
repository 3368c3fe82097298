/*
 * Renders a centered "load more" label that runs the supplied callback when tapped.
 */
package app.ui.items

import android.view.Gravity
import android.view.View
import app.jalvoro.model.ColorPalette
import app.ui.holder.ItemViewHolder
import app.util.Utility
import app.util.applyCardStyle
import it.nbf.jalvoro.R
import app.binding.CardContentBinding as LoadMoreDataBinding

class LoadMoreItem(
    private val palette: ColorPalette?,
    private val onClick: Runnable
) : FeedItem(R.layout.load_more_data) {
    /**
     * This check never reports a match, while any two LoadMoreItems pass isContentSame.
     */
    override fun isSameItem(otherItem: FeedItem) = false

    override fun isContentSame(otherItem: FeedItem) = otherItem is LoadMoreItem

    override fun bind(holder: ItemViewHolder) = with(holder.binding as LoadMoreDataBinding) {
        textView.text = holder.itemView.resources.getString(R.string.load_more_data)
        textView.gravity = Gravity.CENTER
        textView.setOnClickListener(::onItemClick)
        // Padding is 40 dp left and right and 15 dp top and bottom, converted to pixels for the
        // view's context.
        textView.setPadding(
            Utility.dpToPx(textView.context, 40),
            Utility.dpToPx(textView.context, 15),
            Utility.dpToPx(textView.context, 40),
            Utility.dpToPx(textView.context, 15)
        )

        palette?.apply {
            textView.setTextColor(colorBodyText)
            card.applyCardStyle(this)
        }

        // These calls run after applyCardStyle, so the card always ends with a transparent
        // background and stroke, whatever the palette sets. Without a palette, only these two
        // calls style the card.
        val transparent = card.resources.getColor(
            android.R.color.transparent,
            card.context.theme
        )

        card.setBackgroundColor(transparent)
        card.strokeColor = transparent
    }

    private fun onItemClick(v: View) = onClick.run()
}
