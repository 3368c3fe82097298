package app.ui.items

import android.widget.ImageView
import androidx.annotation.LayoutRes
import app.booking.ImageHolder
import app.booking.ImageOptions
import coil.size.Size

/**
 * A feed row that belongs to a section: the list puts a header with the section's title before
 * the first row of each section.
 */
abstract class SectionItem(
    @LayoutRes layoutId: Int,
    data: ImageHolder?,
    val sectionCode: String,
    val sectionTitle: String,
    imageOptions: ImageOptions = ImageOptions(ImageView.ScaleType.FIT_CENTER, Size.ORIGINAL)
) : FeedItem(layoutId, data, imageOptions)
