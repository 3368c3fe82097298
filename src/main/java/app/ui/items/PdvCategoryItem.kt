/*
 * Shows a category card whose arrangement depends on the layout type. When tapped, it hands the
 * item's identifier, summary, link, image URL and priority to the click callback. The image
 * options are fixed at construction: fit-center scaling, with an 80 by 80 dp size for LIST_SMALL
 * and the original size for every other type.
 */
package app.ui.items

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.booking.ImageOptions
import app.booking.NewsItem
import app.jalvoro.model.ColorPalette
import app.feed.PdvCategoryViewModel.LayoutType
import coil.size.Size as ImageSize
import app.ui.holder.ItemViewHolder
import app.util.Utility
import app.util.applyCardStyle
import app.util.bindTitle
import app.util.sizeDp
import it.nbf.jalvoro.R
import app.binding.CardItemBindingImpl as PdvCategoryItemBinding
import it.nbf.jalvoro.view.pdv.PdvCategoryActivity
import java.util.function.Consumer

class PdvCategoryItem(
    override val data: NewsItem,
    private val colorPalette: ColorPalette,
    private val layoutStyle: LayoutType,
    private val onClick: Consumer<PdvCategoryActivity.PdvListCategoryParams>?
) : FeedItem(
    R.layout.pdv_category_item,
    data,
    ImageOptions(
        ImageView.ScaleType.FIT_CENTER,
        if (layoutStyle == LayoutType.LIST_SMALL)
            ImageSize(sizeDp(80), sizeDp(80))
        else
            ImageSize.ORIGINAL
    )
) {
    /**
     * Compares the shown and click-related fields but not identifier, which isContentSame checks
     * on its own.
     */
    override fun isSameItem(otherItem: FeedItem)
        = otherItem is PdvCategoryItem &&
            data.image == otherItem.data.image &&
            data.headline == otherItem.data.headline &&
            data.summary == otherItem.data.summary &&
            data.link == otherItem.data.link &&
            data.imageUrl == otherItem.data.imageUrl &&
            data.priority == otherItem.data.priority

    override fun isContentSame(otherItem: FeedItem)
        = otherItem is PdvCategoryItem && data.identifier == otherItem.data.identifier

    override fun bind(holder: ItemViewHolder) = with(holder.binding as PdvCategoryItemBinding) {
        when (layoutStyle) {
            // Only the small list turns the content container horizontal. Both list types align
            // the title to the start and center it vertically.
            LayoutType.LIST_SMALL -> {
                content.orientation = LinearLayout.HORIZONTAL
                text1.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
            LayoutType.LIST_LARGE -> {
                text1.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
            LayoutType.GRID_2,
            LayoutType.GRID_3 -> {
                // The cast requires the card's layout params to carry margins. Both grid types get
                // an 8 dp margin on every side.
                with(card.layoutParams as ViewGroup.MarginLayoutParams) {
                    Utility.dpToPx(card.context, 8).apply {
                        setMargins(this, this, this, this)
                    }
                }
            }
        }

        text1.bindTitle(data.headline)
        text1.setTextColor(colorPalette.colorBodyText)

        showImage(image)
        root.setOnClickListener(::onItemClick)
        card.applyCardStyle(colorPalette)
    }

    /**
     * The headline is not part of the params. With no callback, a tap does nothing.
     */
    private fun onItemClick(v: View) {
        onClick?.accept(
            PdvCategoryActivity.PdvListCategoryParams(
                data.identifier,
                data.summary,
                data.link,
                data.imageUrl,
                data.priority
            )
        )
    }
}
