package app.ui.items

import android.view.View
import app.booking.ImageOptions
import app.booking.MovementSource
import app.jalvoro.model.ColorPalette
import app.ui.holder.ItemViewHolder
import app.util.applyCardStyle
import app.util.setTextOrHide
import it.nbf.jalvoro.R
import app.binding.SocialCardBaseBinding

/**
 * A news row of the home list: important news as the large card (newsitem_large), the others as
 * the small one (newsitem_small); the social button shows for news with a source network (its
 * level). A tap on the card or the button hands the news to onClick.
 */
class NewsItem(
    override val data: MovementSource,
    imageOptions: ImageOptions,
    private val palette: ColorPalette,
    private val onClick: (MovementSource) -> Unit
) : FeedItem(
    if (data.timestamp.isImportant) R.layout.newsitem_large else R.layout.newsitem_small,
    data,
    imageOptions
) {
    /**
     * Rows with the same causaleId are one row, so the diff updates that row when its content
     * changes instead of replacing it.
     */
    override fun isSameItem(otherItem: FeedItem) =
        otherItem is NewsItem && data.causaleId == otherItem.data.causaleId

    override fun isContentSame(otherItem: FeedItem) = otherItem is NewsItem && data == otherItem.data

    override fun bind(holder: ItemViewHolder) = with(holder.binding as SocialCardBaseBinding) {
        // The card and the social button both hand the news to onClick. The button shows only when
        // level is not 0, i.e. the news has a source network.
        root.setOnClickListener { onClick(data) }
        socialButton.setOnClickListener { onClick(data) }
        socialButton.visibility = if (data.timestamp.level != 0) View.VISIBLE else View.GONE

        // A news without an image shows only its texts
        image.visibility = if (data.image.uri.isBlank()) View.GONE else View.VISIBLE
        // This runs even when the image view is hidden, in which case the loader gets the blank
        // address.
        showImage(image)

        // NewsDataXml returns the title as operationType and the text as movementId
        text1.setTextOrHide(data.operationType)
        text2.setTextOrHide(data.movementId)
        // The title takes the palette's button colour and the text takes its body text colour.
        text1.setTextColor(palette.colorBodyButton)
        text2.setTextColor(palette.colorBodyText)

        card.applyCardStyle(palette)
    }
}
