package app.ui.holder

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one feed row: the row's data binding, whose root is the item view.
 */
class ItemViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
