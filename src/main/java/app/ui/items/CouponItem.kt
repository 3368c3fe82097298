/*
 * Shows a BookingItem record as a coupon card whose price or discount line depends on rowParam4.
 * bind fills the title, the first row's text and a note line, and colors them from the palette. It
 * then hands off to one companion helper for "A", "S" or "P"; any other value leaves text2 and
 * text3 untouched. A tap passes the record to the optional click listener.
 */
package app.ui.items

import android.graphics.Paint
import android.view.View
import app.booking.BookingItem
import app.booking.ImageOptions
import app.jalvoro.model.ColorPalette
import app.ui.holder.ItemViewHolder
import app.connection.PrefStore
import app.util.ViewUtils
import it.nbf.jalvoro.R
import app.binding.NoteCardBinding as CouponitemBinding
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.function.Consumer

class CouponItem(
	private val couponData: BookingItem,
	imageOptions: ImageOptions,
	private val palette: ColorPalette,
	private val clickListener: Consumer<BookingItem>?
) : FeedItem(R.layout.couponitem, couponData, imageOptions) {

	override fun isSameItem(otherItem: FeedItem) : Boolean {
		return otherItem is CouponItem && data == otherItem.data
	}

	override fun isContentSame(otherItem: FeedItem) : Boolean {
		// Only status is compared, so changes in other fields do not count as a content change.
		return otherItem is CouponItem && data.status == otherItem.data.status
	}

	override fun bind(holder: ItemViewHolder) {
		val binding = holder.binding as CouponitemBinding

		binding.root.setOnClickListener{ v ->
			onItemClick(this, v)
		}

		binding.apply {
			showImage(image)
			ViewUtils.bindText(text1, data.sectionTitle)
			ViewUtils.bindText(text4, data.rowFormat1.text)

			// A blank sectionCode adds nothing; otherwise it is appended in parentheses, e.g.
			// rowParam6 "Room" and code "B2" give "Room (B2)".
			val sectionCode = if (data.sectionCode.isBlank()) ""
			else String.format(" (%1s)", data.sectionCode)

			val textNote = String.format("%1s%2s", data.rowParam6, sectionCode)
			ViewUtils.bindText(imageNote, textNote)

			text1.setTextColor(palette.colorBodyText)
			text2.setTextColor(palette.colorBodyText)
			text3.setTextColor(palette.colorBodyButton)
			text4.setTextColor(palette.colorBodyText)
			imageNote.setTextColor(palette.colorBodyText)
		}

		// text2 is cleared for "A" and "S" because only the "P" helper fills it, with the
		// struck-through price.
		when (data.rowParam4) {
			"A" -> { bindTypeA(binding, this); binding.text2.text = "" }
			"S" -> { bindTypeS(this, binding); binding.text2.text = "" }
			"P" -> { bindTypeP(this, binding) }
		}

		ViewUtils.styleCard(binding.card, palette)
	}

	override val data : BookingItem
		get() = couponData

	companion object {
		/**
		 * One shared DecimalFormat using Italian number rules, built on first use: a comma as
		 * decimal separator and a dot for grouping.
		 */
		private val formatLazy = lazy { NumberFormat.getNumberInstance(Locale.ITALY) as DecimalFormat }
		private fun getFormat() : DecimalFormat {
			return formatLazy.value
		}


		/* TYPE A: ad ingresso
		text1 = data.sectionTitle
		text4 = data.rowFormat1
		text3 = data.rowParam3 */

		private fun bindTypeA(binding: CouponitemBinding, couponItem : CouponItem) {
			ViewUtils.bindText(binding.text3, couponItem.data.rowParam3)
		}

		/* TYPE S: sconto
		text1 = data.sectionTitle
		text3 = data.rowText3  */

		private fun bindTypeS(couponItem : CouponItem, binding: CouponitemBinding) {
			// A blank rowText3 throws, so an "S" record without it fails the whole bind.
			if (couponItem.data.rowText3.isBlank()) {
				throw IllegalArgumentException("CouponItem.percSconto value was empty")
			} else {
				val rowText = if (couponItem.data.rowText3.isBlank()) ""
				else String.format("%1s %2s %3s",
					binding.text3.resources.getString(R.string.lbl_sconto),
					couponItem.data.rowText3,
					"%")

				ViewUtils.bindText(binding.text3, rowText)
			}
		}

		/* TYPE P: prezzoIntero e prezzoScontato
		text1 = data.sectionTitle
		text2 = prezzoIntero barrato
		text3 = couponData.prezzoScontato */

		private fun bindTypeP(couponItem : CouponItem, binding: CouponitemBinding) {
			// Both amounts are required: a blank imageUrl or rowParam1 throws
			// IllegalArgumentException before any view is changed.
			if (couponItem.data.imageUrl.isBlank()) {
				throw IllegalArgumentException("CouponItem.prezzoIntero value was empty")
			} else if (couponItem.data.rowParam1.isBlank()) {
				throw IllegalArgumentException("CouponItem.prezzoScontato value was empty")
			} else {
				// "€" is passed as the fallback; the symbol goes directly before the number with
				// no space.
				val currencySymbol: String = PrefStore.getString("pref_servimportovaluta", "€")

				val priceOff = if (couponItem.data.rowParam1.isBlank()) ""
				else String.format("%1s%2s", currencySymbol, getFormat().format(couponItem.data.rowParam1.toFloat()/100.0))

				ViewUtils.bindText(binding.text3, priceOff)

				if (couponItem.data.imageUrl.isBlank()) {
					binding.text2.visibility = View.GONE
				} else {
					// Here imageUrl holds the undiscounted amount, formatted the same way and
					// drawn with a strike-through and 10 px of end padding.
					binding.text2.text = String.format("%1s%2s", currencySymbol, getFormat().format(couponItem.data.imageUrl.toFloat()/100.0))
					binding.text2.setPaddingRelative(0, 0, 10, 0)
					binding.text2.paintFlags = binding.text2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
				}
			}
		}

		private fun onItemClick(couponItem : CouponItem, v : View) {
			couponItem.clickListener?.accept(couponItem.data)
		}
	}
}
