/*
 * Renders one BookingData record as a card: bind draws the image, fills six text rows from
 * rowFormat1 to rowFormat6 with the shared palette, then styles the card. The record is also
 * handed to SectionItem with its sectionCode and sectionTitle.
 */
package app.ui.items

import app.booking.BookingData
import app.booking.ImageOptions
import app.jalvoro.model.ColorPalette
import app.ui.holder.ItemViewHolder
import app.util.ViewUtils
import it.nbf.jalvoro.R
import app.binding.CardDetailBindingImpl as BookingitemBinding

class BookingItem(
	data: BookingData,
	imageOptions: ImageOptions,
	private val palette: ColorPalette
) : SectionItem(R.layout.bookingitem, data, data.sectionCode, data.sectionTitle, imageOptions) {
	/**
	 * Keeps the constructor argument with its concrete type, so the data override can return
	 * BookingData rather than the supertype's type.
	 */
	private val bookingData : BookingData = data

	override fun isSameItem(otherItem: FeedItem) : Boolean {
		return otherItem is BookingItem && data == otherItem.data
	}

	override fun isContentSame(otherItem: FeedItem) : Boolean {
		// Content counts as equal whenever the codes match, even if other fields differ.
		return otherItem is BookingItem && data.code == otherItem.data.code
	}

	override fun bind(holder: ItemViewHolder) {
		val binding = holder.binding as BookingitemBinding

		showImage(binding.image)
		ViewUtils.bindRow(binding.text1, data.rowFormat1, palette)
		ViewUtils.bindRow(binding.text2, data.rowFormat2, palette)
		ViewUtils.bindRow(binding.text3, data.rowFormat3, palette)
		ViewUtils.bindRow(binding.text4, data.rowFormat4, palette)
		ViewUtils.bindRow(binding.text5, data.rowFormat5, palette)
		ViewUtils.bindRow(binding.text6, data.rowFormat6, palette)
		ViewUtils.styleCard(binding.card, palette)
	}

	override val data : BookingData
		get() = bookingData
}
