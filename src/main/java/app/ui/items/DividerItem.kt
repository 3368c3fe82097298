/*
 * Draws a separator row by passing palette.colorTableSeparator to the binding's setPosition; any
 * two dividers compare as the same item with the same content.
 */
package app.ui.items

import app.jalvoro.model.ColorPalette
import app.ui.holder.ItemViewHolder
import it.nbf.jalvoro.R
import app.binding.IndexedViewBindingImpl as ItemDividerBinding

class DividerItem(
	private val palette: ColorPalette
) : FeedItem(R.layout.item_divider) {

	override fun isSameItem(otherItem: FeedItem): Boolean {
		return otherItem is DividerItem
	}

	override fun isContentSame(otherItem: FeedItem): Boolean {
		return otherItem is DividerItem
	}

	override fun bind(holder: ItemViewHolder) {
		val binding = holder.binding as ItemDividerBinding

		binding.setPosition(palette.colorTableSeparator)
	}
}
