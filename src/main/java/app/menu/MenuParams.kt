package app.menu

import app.jalvoro.model.BookingForm
import keys.ExtraKeys

/**
 * The Home menu entry's parameters. BookingForm.param02..07 hold the entry's AD_param01..06:
 * AD_param01 "autoPlay|loop|slide seconds|indicators" (S = on; LoginXmlHandler reads the seconds),
 * AD_param02 the slider image URLs, AD_param03 each slide's link type (E external, I internal),
 * AD_param04 each slide's target, AD_param05 the filter tab labels and AD_param06 their keys (as
 * the coupon list's PARAM05/PARAM06), all '|'-separated.
 */
class MenuParams(form: BookingForm) {
    /**
     * A missing subtitle gives an empty title.
     */
    val title: String = form.subtitle ?: ""
    /**
     * The fields are "autoPlay|loop|slide seconds|indicators". Index 2 is not read here, and a
     * missing position counts as off.
     */
    private val slider = split(form.param02)
    val autoPlay: Boolean = slider.getOrNull(0) == "S"
    val loop: Boolean = slider.getOrNull(1) == "S"
    val showIndicators: Boolean = slider.getOrNull(3) == "S"
    val images: Array<String> = split(form.param03)
    val types: Array<String> = split(form.param04)
    val targets: Array<String> = split(form.param05)
    /**
     * Unlike split(), a null or blank value gives one empty entry here, not none: null gives [""].
     */
    val values: Array<String> = Regex("\\|").split(form.param06 ?: "", 0).toTypedArray()
    val keys: Array<String> = Regex("\\|").split(form.param07 ?: "", 0).toTypedArray()

    companion object {
        const val EXTRA_KEY = ExtraKeys.NEWS_ITEM

        /** A blank value gives no entries */
        private fun split(value: String?): Array<String> =
            if (value.isNullOrBlank()) emptyArray() else Regex("\\|").split(value, 0).toTypedArray()
    }
}
