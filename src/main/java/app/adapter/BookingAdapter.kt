/*
 * Shows a list of FeedItem rows in a RecyclerView, using each item's layoutId as its view type so
 * that onCreateViewHolder inflates that layout through data binding. setData compares the old list
 * with the new one using isSameItem and isContentSame, and dispatches only the changes. A map from
 * holder to item records what each holder shows, so an item gets onRecycle when its holder is
 * recycled or rebound to a different item.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.holder.ItemViewHolder
import app.ui.items.FeedItem

/**
 * RecyclerView adapter of every feed list: one view type per item layout, each row inflated
 * through its data binding; a new list is applied by a diff on isSameItem/isContentSame.
 */
class BookingAdapter(
    private val inflater: LayoutInflater,
    items: List<FeedItem> = emptyList()
) : RecyclerView.Adapter<ItemViewHolder>() {
    private var items: List<FeedItem> = items

    // the item each holder shows, told when its row is recycled
    private val boundItems = HashMap<ItemViewHolder, FeedItem>()

    fun setData(newItems: List<FeedItem>) {
        val oldItems = items
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                oldItems[oldPosition].isSameItem(newItems[newPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                oldItems[oldPosition].isContentSame(newItems[newPosition])
        })
        // The list is swapped before dispatching because the adapter callbacks triggered by
        // dispatchUpdatesTo read items at the new positions, while the diff itself already
        // captured oldItems.
        items = newItems
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        // put returns the item this holder showed before, and that item is told onRecycle only
        // when it is a different object, so rebinding the same item does not recycle it.
        boundItems.put(holder, item)?.takeIf { it !== item }?.onRecycle()
        item.bind(holder)
        // Applies the bindings now rather than on the next frame, so the row is measured with its
        // bound content.
        holder.binding.executePendingBindings()
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        // Forgets the holder and tells its last item it was recycled; a holder never bound leaves
        // nothing to notify.
        boundItems.remove(holder)?.onRecycle()
    }
}
