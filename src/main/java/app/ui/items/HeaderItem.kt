/*
 * Shows a section title as an uppercase header row; items match by title, and their content counts
 * as equal while sectionCode matches.
 */
package app.ui.items

import app.jalvoro.model.ColorPalette
import app.ui.holder.ItemViewHolder
import app.util.ViewUtils
import it.nbf.jalvoro.R
import app.binding.SingleTextBindingImpl as ListHeaderBinding
import java.util.Locale

class HeaderItem(
	private val sectionCode: String,
	private val sectionTitle: String,
	private val palette: ColorPalette
) : FeedItem(R.layout.list_header) {

	override fun isSameItem(otherItem: FeedItem): Boolean {
		return otherItem is HeaderItem && sectionTitle == otherItem.sectionTitle
	}

	override fun isContentSame(otherItem: FeedItem): Boolean {
		return otherItem is HeaderItem && sectionCode == otherItem.sectionCode
	}

	override fun bind(holder: ItemViewHolder) {
		val binding = holder.binding as ListHeaderBinding
		// Locale.ROOT keeps uppercasing independent of the device language, so the same title
		// always gives the same letters.
		ViewUtils.bindText(binding.text, sectionTitle.uppercase(Locale.ROOT) )
	}
}
