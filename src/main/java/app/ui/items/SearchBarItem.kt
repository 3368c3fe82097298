/*
 * Provides a search field row whose typed text is mirrored into the query LiveData, so the text
 * can be observed elsewhere and restored on each bind. bind styles the input layout from the
 * palette, sets the text from query, and wires both the end icon and the keyboard search action to
 * the same searchAction. Losing focus hides the keyboard.
 */
package app.ui.items

import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.MediatorLiveData
import app.jalvoro.model.ColorPalette
import app.ui.holder.ItemViewHolder
import app.util.Utility
import it.nbf.jalvoro.R
import app.binding.SearchbarBinding

class SearchBarItem(
	searchText: CharSequence,
	private val hint: CharSequence,
	private val palette: ColorPalette,
	private val searchAction: Runnable
) : FeedItem(R.layout.searchbar) {
	val query : MediatorLiveData<CharSequence> = MediatorLiveData<CharSequence>(searchText)

	/**
	 * Focused state first, then not focused; ColorStateList uses the first matching entry, so
	 * colors[0] applies while the field has focus.
	 */
	private val states = arrayOf(
		intArrayOf(android.R.attr.state_focused), intArrayOf(-android.R.attr.state_focused)
	)

	/**
	 * Second entry is a resource id, not a resolved color; bind resolves it against the view's
	 * context before tinting.
	 */
	private val colors = intArrayOf( palette.colorBodyButton, R.color.colorPrimary )

	override fun isSameItem(otherItem: FeedItem): Boolean {
		return (otherItem is SearchBarItem) && (hint == otherItem.hint)
	}

	override fun isContentSame(otherItem: FeedItem): Boolean {
		// Any two search bars count as having equal content, so a changed query alone does not
		// make them differ.
		return (otherItem is SearchBarItem)
	}

	override fun bind(holder: ItemViewHolder) {
		val binding = holder.binding as SearchbarBinding

		binding.apply {
			inputLayout.hint = hint
			inputLayout.setEndIconTintList(ColorStateList(states, intArrayOf(colors[0], root.context.getColor(colors[1]))))
			inputLayout.setEndIconOnClickListener{ v -> onSearchIconClick(this@SearchBarItem, v) }
			inputLayout.boxBackgroundColor = palette.colorBodyBg
			inputLayout.boxStrokeColor = palette.colorBodyButton
			inputLayout.hintTextColor = ColorStateList.valueOf(palette.colorBodyButton)
		}

		if (!hint.isBlank()) { binding.inputLayout.hint=hint }
		// The watcher is added after this call, so restoring the saved query does not go through
		// the watcher added below.
		binding.text.setText(query.value)

		binding.text.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				// A null sequence is stored as an empty string, so this path never puts null into
				// query.
				query.setValue(s ?: "")
			}
			override fun afterTextChanged(s: Editable?) {}
		})

		binding.text.onFocusChangeListener = View.OnFocusChangeListener{ v : View, focus : Boolean ->
			if (!focus) { Utility.hideKeyboard(v) }
		}

		binding.text.setOnEditorActionListener{ v : TextView, i : Int, keyEvent : KeyEvent? ->
			if (i== EditorInfo.IME_ACTION_SEARCH){
				searchAction.run()
				return@setOnEditorActionListener true
			}
			false
		}

		// The textCursorDrawable and textSelectHandle getters need API 29, so older devices keep
		// the default cursor colors; SRC_ATOP tints only the drawables' opaque pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			val filter = BlendModeColorFilter(palette.colorBodyButton, BlendMode.SRC_ATOP)

			binding.text.textCursorDrawable?.colorFilter=filter
			binding.text.textSelectHandle?.colorFilter=filter
		}
	}

	companion object {
		private fun onSearchIconClick(searchBar : SearchBarItem, view : View) {
			searchBar.searchAction.run()
		}
	}
}
