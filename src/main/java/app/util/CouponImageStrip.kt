package app.util

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageSliderBinding
import app.jalvoro.model.ColorPalette
import it.nbf.jalvoro.util.ImageLoader
import java.util.function.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import coil.size.Size as i_2

/**
 * A composition helper for an image slider with optional auto scrolling functionality
 * @param binding - binding for a ViewPager2 image slider
 * @param images - the image URL's to show
 * @param imgSize - size passed to the image loader for the images to display
 * @param autoScrollDelay - delay between two auto scroll steps
 * @param colorPalette - This application's color scheme
 * @param autoScrollScope - The calling scope that launches the auto scroll job
 * To implement auto scroll operation, a coroutine is launched that advances the image slider after the set delay.
 * @param autoScroll - When false, the image slider will not auto scroll the ViewPager2
 * @param clickEnabled - controls whether clicks are enabled
 * @param visible - When false, the image slider is hidden
 * @param onItemClick optional accept (index) click handler
 */
class CouponImageStrip(
    private val binding: ImageSliderBinding,
    private val images: Array<String>,
    imgSize: i_2,
    private val autoScrollDelay: Long,
    colorPalette: ColorPalette,
    autoScrollScope: CoroutineScope,
    autoScroll: Boolean,
    private val clickEnabled: Boolean,
    visible: Boolean,
    private val onItemClick: Consumer<Int>?
) {
    private var autoScrollJob: Job? = null

    /**
     * Defaults to auto scrolling on, clicks off, visible, and no click handler.
     */
    constructor(
        binding: ImageSliderBinding,
        images: Array<String>,
        imageSize: i_2,
        autoScrollDelay: Long,
        colorPalette: ColorPalette,
        autoScrollScope: CoroutineScope
    ) : this(binding, images, imageSize, autoScrollDelay, colorPalette, autoScrollScope, true, false, true, null)

    /**
     * The loop runs until this is called or autoScrollScope is cancelled. When the slider is
     * hidden no job exists, so this does nothing.
     */
    fun stopAutoScroll() {
        autoScrollJob?.cancel()
    }

    init {
        //Hides the slider when it is not visible or has no images
        if (!visible || images.isEmpty()) {
            // No adapter is attached and no scroll job starts on this path.
            binding.rootLayout.visibility = View.GONE
        } else {
            //Sets the slider background color
            binding.viewPager.setBackgroundColor(colorPalette.colorTableBg)

            //Creates image adapter
            val adapter = ImageAdapter(images, imgSize)
            binding.viewPager.adapter = adapter

            //Colors the page indicator, and syncs it with the view pager
            if (images.size > 1) {
                binding.indicator.setFillColor(colorPalette.colorBodyButton)
                binding.indicator.setViewPager(binding.viewPager)
            } else
                binding.indicator.visibility = View.GONE

            // With a single image the loop still runs, but it always selects page 0, so nothing
            // visibly moves.
            if (autoScroll) {
                //Starts automatic image slider scroll
                autoScrollJob = autoScrollScope.launch(Dispatchers.Main) {
                    // The first image stays on screen for a full delay before the first advance.
                    delay(autoScrollDelay)
                    while (true) {
                        // Reads the current page on each pass, so after a manual swipe scrolling
                        // continues from where the user stopped.
                        val currentItem = binding.viewPager.currentItem
                        val nextItem =
                            if (currentItem == images.lastIndex) 0 else currentItem + 1
                        binding.viewPager.setCurrentItem(nextItem, true)
                        // delay is the cancellation point that ends this otherwise endless loop.
                        delay(autoScrollDelay)
                    }
                }
            }

            binding.rootLayout.visibility = View.VISIBLE
        }
    }

    private inner class ImageAdapter(
        private val images: Array<String>,
        private val imageSize: i_2,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = images.size

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // The cast holds because onCreateViewHolder only creates ImageViews.
            val view = holder.itemView as ImageView
            // Set image source
            ImageLoader.loadImageInto(
                images[position],
                view,
                imageSize,
                ImageView.ScaleType.FIT_XY,
                false,
                null
            )
            // clickEnabled and onItemClick are fixed per instance, so either every bind replaces
            // the listener with the current position or none sets one.
            if (clickEnabled && onItemClick != null) {
                view.setOnClickListener {
                    onItemClick.accept(position)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder
            = object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                adjustViewBounds = true
            }) {}
    }
}
