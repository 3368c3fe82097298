/*
 * Shows a Coupon record as a tappable card with an image and six palette-styled text rows from
 * rowFormat1 to rowFormat6. The record goes to SectionItem with usageDays and titleText in the
 * slots where BookingItem passes sectionCode and sectionTitle. A tap calls onClick with the
 * record.
 */
package app.ui.items

import android.view.View
import app.booking.Coupon
import app.booking.ImageOptions
import app.jalvoro.model.ColorPalette
import app.ui.holder.ItemViewHolder
import app.util.ViewUtils
import it.nbf.jalvoro.R
import app.binding.CardImageSixTextBinding as EventoitemBinding

class EventItem(
	data: Coupon,
	imageOptions: ImageOptions,
	private val palette: ColorPalette,
	private val onClick: (Coupon) -> Unit
) : SectionItem(R.layout.eventoitem, data, data.usageDays, data.titleText, imageOptions) {
	private val eventData : Coupon = data

	override fun isSameItem(otherItem: FeedItem) : Boolean {
		return otherItem is EventItem && data == otherItem.data
	}

	override fun isContentSame(otherItem: FeedItem) : Boolean {
		// Content counts as unchanged while subtitleText is equal, whatever the other fields hold.
		return otherItem is EventItem && data.subtitleText == otherItem.data.subtitleText
	}

	override val data : Coupon
		get() = eventData

	override fun bind(holder: ItemViewHolder) {
		val binding = holder.binding as EventoitemBinding

		// Set on every bind, replacing any listener left by an earlier item on the same recycled
		// view.
		binding.root.setOnClickListener { v: View ->
			onItemClick(this, v)
		}

		showImage(binding.image)
		ViewUtils.bindRow(binding.text1, data.rowFormat1, palette)
		ViewUtils.bindRow(binding.text2, data.rowFormat2, palette)
		ViewUtils.bindRow(binding.text3, data.rowFormat3, palette)
		ViewUtils.bindRow(binding.text4, data.rowFormat4, palette)
		ViewUtils.bindRow(binding.text5, data.rowFormat5, palette)
		ViewUtils.bindRow(binding.text6, data.rowFormat6, palette)
		ViewUtils.styleCard(binding.card, palette)
	}

	companion object {
		private fun onItemClick(eventItem : EventItem, v : View) {
			eventItem.onClick(eventItem.data)
		}
	}
}
