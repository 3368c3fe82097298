/*
 * Kotlin extension helpers for showing, hiding, styling and tinting views, converting and rotating
 * bitmaps, and starting layout transitions. Several helpers build on one another: applyText and
 * applyTextFormat both go through setTextOrHide, and applyCardStyle picks the list or grid card
 * style and then sets the palette colors. The ViewUtils object gives Java callers static names,
 * and several of those names point at the same helper.
 */
package app.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.ColorUtils
import androidx.transition.AutoTransition
import androidx.transition.Fade
import androidx.transition.TransitionManager
import app.booking.TextStyle
import app.connection.PrefStore
import app.jalvoro.model.ColorPalette
import com.google.android.material.card.MaterialCardView
import it.nbf.jalvoro.FAApplication
import kotlin.math.max

/**
 * Extension functions used to reduce repetitive view check/set prep
 */

fun View.toggleVisibility() {
    // Only VISIBLE flips to GONE, so both INVISIBLE and GONE become VISIBLE.
    visibility = when (visibility) {
        View.VISIBLE -> View.GONE
        else -> View.VISIBLE
    }
}

fun ImageButton.setButtonIcon(
    @DrawableRes resId: Int,
    @ColorInt tintColor: Int) {
    visibility = View.VISIBLE
    setImageResource(resId)
    setColorFilter(tintColor)
}

/**
 * Blank text hides the view. Otherwise the HTML is loaded, and visible=false leaves the current
 * visibility unchanged instead of hiding the view.
 */
fun WebView.loadHtmlOrHide(text: String, visible: Boolean) {
    if (text.isBlank()) {
        visibility = View.GONE
    } else {
        loadDataWithBaseURL(null, text, "text/html", "UTF-8", null)
        visibility = when {
            visible -> View.VISIBLE
            else -> visibility
        }
    }
}

fun TextView.setTextOrHide(text: CharSequence?) {
    when {
        text.isNullOrBlank() -> {
            visibility = View.GONE
        }
        else /*text isn't blank*/ -> {
            this.text = text
            visibility = View.VISIBLE
        }
    }
}

/**
 * Reuses a BitmapDrawable's own bitmap object when it has one. Any other drawable is drawn into a
 * new ARGB_8888 bitmap. max(1, …) is used because intrinsic sizes are -1 for drawables without a
 * size, such as a ColorDrawable, and createBitmap rejects sizes below 1. A drawable reporting
 * -1×-1 therefore becomes a 1×1 bitmap.
 */
fun Drawable.toBitmap(): Bitmap =
    when (this) {
        is BitmapDrawable -> when (bitmap) {
            null -> {
                Bitmap.createBitmap(
                    max(1, intrinsicWidth),
                    max(1, intrinsicHeight),
                    Bitmap.Config.ARGB_8888
                ).also {
                    val canvas = Canvas(it)
                    // This changes the drawable's own bounds, and they stay changed after the
                    // call.
                    setBounds(0, 0, canvas.width, canvas.height)
                    draw(canvas)
                }
            }
            else -> {
                bitmap
            }
        }
        else -> {
            Bitmap.createBitmap(
                max(1, intrinsicWidth),
                max(1, intrinsicHeight),
                Bitmap.Config.ARGB_8888
            ).also {
                val canvas = Canvas(it)
                setBounds(0, 0, canvas.width, canvas.height)
                draw(canvas)
            }
        }
    }

fun Int.toColorStateList(): ColorStateList {
    return ColorStateList.valueOf(this)
}

fun EditText.tintTextCursor(
    @ColorInt tint: Int
) {
    // Does nothing below Android Q, because textCursorDrawable and textSelectHandle only exist
    // from API 29.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val colorFilter = BlendModeColorFilter(tint, BlendMode.SRC_ATOP)
        textCursorDrawable?.colorFilter = colorFilter
        textSelectHandle?.colorFilter = colorFilter
    }
}

/**
 * The shape is chosen first, then the stroke and background colors are applied the same way for
 * both list and grid cells.
 */
fun MaterialCardView.applyCardStyle(colorPalette: ColorPalette) {
    if (colorPalette.cellType == PrefStore.CellType.LIST)
        applyListCardStyle()
    else
        applyGridCardStyle()

    strokeColor = colorPalette.colorTableCellBorder
    setCardBackgroundColor(colorPalette.colorTableCell)
}

fun MaterialCardView.applyGridCardStyle() {
    // Sets a 12dp corner radius and 10dp left and right margins while keeping the existing top and
    // bottom margins. The card's layoutParams must be MarginLayoutParams, or the cast throws.
    radius = Utility.dpToPxFloat(context, 12)
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        setMargins(
            Utility.dpToPx(context, 10),
            topMargin,
            Utility.dpToPx(context, 10),
            bottomMargin,
        )
    }
}

fun MaterialCardView.applyListCardStyle() {
    radius = 0f
}

/**
 * size is a dimension resource id, read in pixels. extra is a hex color without '#': "FF0000"
 * becomes "#FF0000", and a malformed value makes parseColor throw. Styling is applied even when
 * setTextOrHide has hidden the view for blank text.
 */
fun TextView.applyText(
    text: String,
    gravity: Int,
    bold: Boolean,
    size: Int,
    extra: String?,
    palette: ColorPalette
) {
    setTextOrHide(text)
    this.gravity = gravity
    typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    setTextSize(COMPLEX_UNIT_PX, resources.getDimension(size))
    setTextColor(
        when {
            extra.isNullOrBlank() -> palette.colorBodyText
            else -> Color.parseColor("#$extra")
        }
    )
}

/**
 * Same steps as applyText, but every value comes from the TextStyle. A blank extraValue falls back
 * to the palette's body text color.
 */
fun TextView.applyTextFormat(format: TextStyle, palette: ColorPalette) {
    setTextOrHide(format.text)
    gravity = format.getGravityValue()
    typeface = format.getTypefaceValue()
    setTextSize(COMPLEX_UNIT_PX, resources.getDimension(format.sizeValue))
    setTextColor(
        when {
            format.extraValue.isNotBlank() ->
                Color.parseColor("#${format.extraValue}")
            else -> palette.colorBodyText
        }
    )
}

/**
 * Rotates about the origin with filtering on, and createBitmap sizes the result to the rotated
 * bounds, so 90 degrees turns a 100×50 bitmap into 50×100. The source is recycled only when asked
 * to and when a distinct bitmap came back.
 */
fun rotateAndRecycle(
    original: Bitmap,
    degrees: Float,
    recycle: Boolean = false
): Bitmap {
    //original bitmap to be rotated
    val source = original

    //create a matrix object
    val matrix = Matrix()

    //rotate matrix
    matrix.preRotate(degrees)

    //create bitmap from new source and matrix
    val output = Bitmap.createBitmap(
        source,
        0,
        0,
        source.width,
        source.height,
        matrix,
        true
    )

    //if user wants, free bitmap memory (not when createBitmap handed back the source itself)
    if (recycle && output !== source) source.recycle()

    //return result
    return output
}

//very basic alias function for rotateAndRecycle
fun rotateBitmap(original: Bitmap, degrees: Float) = rotateAndRecycle(original, degrees)

/**
 * Starts a transition that animates the next layout changes inside this group over duration
 * milliseconds. It has to be called before those changes are made.
 */
fun ViewGroup.beginAutoTransition(duration: Long = 200L) = TransitionManager
    .beginDelayedTransition(this, AutoTransition().apply {
        this.duration = duration
    })

fun ViewGroup.beginFadeTransition(duration: Long = 200L) = TransitionManager
    .beginDelayedTransition(this, Fade().apply {
        this.duration = duration
    })

/**
 * Defaults to the application context, so it can be called without a view.
 */
fun Int.dpToPx(context: Context = FAApplication.getAppContext()) =
    Utility.dpToPx(context, this)

/**
 * Draws this color over colorTo. For example, 0x80FF0000 over 0xFFFFFFFF gives about 0xFFFF7F7F.
 */
@ColorInt
fun Int.blendColors(@ColorInt colorTo: Int): Int =
    ColorUtils.compositeColors(this, colorTo)

/**
 * Replaces the alpha byte with alpha, which is 0–255, and keeps the RGB channels.
 */
@ColorInt
fun withAlpha(@ColorInt color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)

fun sizeDp(dp: Int) = dp.dpToPx()

fun TextView.bindTextItem(format: TextStyle, palette: ColorPalette) = applyTextFormat(format, palette)

fun TextView.bindTitle(text: CharSequence?) = setTextOrHide(text)

/**
 * The names the screens call these helpers by (Java and Kotlin alike).
 */
object ViewUtils {
    // Static entry points that only forward to the extensions above. Several names, such as
    // styleCard, stylePaletteCard and applyPalette, run the same code.
    @JvmStatic fun toColorStateList(@ColorInt color: Int) = color.toColorStateList()
    @JvmStatic fun withAlpha(@ColorInt color: Int, alpha: Int) = app.util.withAlpha(color, alpha)
    @JvmStatic fun drawableToBitmap(drawable: Drawable) = drawable.toBitmap()
    @JvmStatic fun rotateBitmap(original: Bitmap, degrees: Float) = app.util.rotateBitmap(original, degrees)
    @JvmStatic fun setText(view: TextView, text: CharSequence?) = view.setTextOrHide(text)
    @JvmStatic fun bindText(view: TextView, text: CharSequence?) = view.setTextOrHide(text)
    @JvmStatic fun loadHtml(view: WebView, text: String, visible: Boolean) = view.loadHtmlOrHide(text, visible)
    @JvmStatic fun setTintedIcon(view: ImageButton, @DrawableRes resId: Int, @ColorInt tint: Int) = view.setButtonIcon(resId, tint)
    @JvmStatic fun styleCard(card: MaterialCardView, palette: ColorPalette) = card.applyCardStyle(palette)
    @JvmStatic fun stylePaletteCard(card: MaterialCardView, palette: ColorPalette) = card.applyCardStyle(palette)
    @JvmStatic fun applyPalette(card: MaterialCardView, palette: ColorPalette) = card.applyCardStyle(palette)
    @JvmStatic fun bindRow(view: TextView, format: TextStyle, palette: ColorPalette) = view.applyTextFormat(format, palette)
    @JvmStatic fun setEditTextColor(view: EditText, @ColorInt tint: Int) = view.tintTextCursor(tint)

    /** Tints the field's underline and cursor. */
    @JvmStatic fun setTintColor(view: EditText, @ColorInt tint: Int) {
        // The background tint colors the field's underline. The cursor part only takes effect on
        // Android Q and above.
        view.backgroundTintList = tint.toColorStateList()
        view.tintTextCursor(tint)
    }

    @JvmStatic fun stylePaletteInput(view: EditText, @ColorInt tint: Int) = setTintColor(view, tint)

    // The parent's transition begins before the visibility change so that the change gets
    // animated. If there is no ViewGroup parent, the view is hidden at once without animation.
    @JvmStatic @JvmOverloads fun collapse(view: View, duration: Long = 200L) {
        (view.parent as? ViewGroup)?.beginAutoTransition(duration)
        view.visibility = View.GONE
    }

    @JvmStatic @JvmOverloads fun expand(view: View, duration: Long = 200L) {
        (view.parent as? ViewGroup)?.beginAutoTransition(duration)
        view.visibility = View.VISIBLE
    }

    // Uses the default 200ms fade on the parent and makes the view VISIBLE, which appears only if
    // it was hidden before.
    @JvmStatic fun fadeIn(view: View) {
        (view.parent as? ViewGroup)?.beginFadeTransition()
        view.visibility = View.VISIBLE
    }
}
