/*
 * Shows a row of toggle buttons, one per key/value pair, and publishes the chosen pair as
 * LiveData. bind styles and labels the layout's buttons, re-checks the stored selection and then
 * attaches a listener that maps the checked button id back to a position and calls select. The
 * selection is held by the item rather than the view, so a recycled view gets the same tab checked
 * again on its next bind.
 */
package app.ui.items

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.children
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.jalvoro.model.ColorPalette
import app.ui.holder.ItemViewHolder
import app.util.withAlpha
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import it.nbf.jalvoro.R
import app.binding.ToggleButtonsBinding as TabsFiltriLayoutBinding

class FilterTabsItem(
    index: Int,
    val keys: Array<String>?,
    val values: Array<String>?,
    palette: ColorPalette
) : FeedItem(R.layout.tabs_filtri_layout) {
    /**
     * This is built at construction, so selection has a value before any bind. keyAt and valueAt
     * fall back to an empty string: with two keys, index 5 gives SelectedFilter(5, "", "").
     */
    private val selectionData = MutableLiveData(
        SelectedFilter(index, keyAt(index), valueAt(index))
    )
    val selection: LiveData<SelectedFilter>
        get() = selectionData

    private val strokeColor = withAlpha(palette.colorBodyText, 80)

    /**
     * In each list the checked spec comes first because the empty spec matches every state and
     * ColorStateList takes the first match. In the reverse order, checked buttons would show the
     * unchecked color.
     */
    private val strokeColors = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        ), intArrayOf(
            palette.colorBodyButton,
            palette.colorBodyText
        )
    )

    private val textColors = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        ), intArrayOf(
            palette.colorBodyBg,
            strokeColor
        )
    )

    private val backgroundTints = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        ), intArrayOf(
            palette.colorBodyButton,
            palette.colorBodyBg
        )
    )

    private var buttons = emptyList<MaterialButton>()

    /**
     * Two items whose arrays are both null still match, because the nullable contentEquals treats
     * two nulls as equal.
     */
    override fun isSameItem(otherItem: FeedItem): Boolean
        = otherItem is FilterTabsItem &&
            keys.contentEquals(otherItem.keys) &&
            values.contentEquals(otherItem.values)

    override fun isContentSame(otherItem: FeedItem): Boolean = otherItem is FilterTabsItem

    override fun bind(holder: ItemViewHolder): Unit = with(holder.binding as TabsFiltriLayoutBinding) {
        // These local copies let the null checks below smart-cast both arrays to non-null for the
        // rest of bind.
        val keys = keys
        val values = values
        buttonGroup.clearOnButtonCheckedListeners()

        // Nothing to choose from: hide the tab group
        if (keys.isNullOrEmpty() ||
            values.isNullOrEmpty() ||
            keys.size != values.size ||
            (keys.size < 2 && values[0].isBlank())
        ) {
            // The group is also hidden for a single tab whose label is blank, and when keys and
            // values differ in length.
            buttonGroup.visibility = View.GONE
            return
        }

        buttonGroup.visibility = View.VISIBLE
        // Every MaterialButton child is kept, including those past keys.size, so list positions
        // follow child order and match selection indices. Buttons past keys.size keep whatever
        // state the layout gives them.
        buttons = buttonGroup.children
            .filterIsInstance<MaterialButton>()
            .onEachIndexed { i, button ->
                if (i < keys.size) {
                    button.backgroundTintList = backgroundTints
                    button.strokeColor = strokeColors
                    button.setTextColor(textColors)
                    button.text = values.getOrNull(i) ?: ""
                    button.visibility = View.VISIBLE
                }
            }
            .toList()

        // Restore the previously selected tab
        with(selection.value) {
            if (this != null) {
                val button = buttons.getOrNull(index)
                if (button != null) {
                    buttonGroup.check(button.id)
                }
            }
        }

        // Listeners from earlier binds are cleared at the start of bind, so a reused view holds
        // only this item's listener.
        buttonGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            onButtonChecked(group, checkedId, isChecked)
        }
    }

    private fun onButtonChecked(
        group: MaterialButtonToggleGroup,
        checkedId: Int,
        isChecked: Boolean
    ) {
        if (isChecked) {
            // An id that is not in the list gives -1, which select turns into an empty key and
            // value.
            val index = buttons.indexOfFirst { it.id == checkedId }
            select(index)
        }
    }

    private fun keyAt(index: Int) = keys?.getOrNull(index) ?: ""

    private fun valueAt(index: Int) = values?.getOrNull(index) ?: ""

    fun select(index: Int) {
        selectionData.value = SelectedFilter(index, keyAt(index), valueAt(index))
    }

    data class SelectedFilter(
        val index: Int,
        val key: String,
        val value: String
    )
}
