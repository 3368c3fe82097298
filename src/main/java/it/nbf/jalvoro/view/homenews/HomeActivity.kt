/*
 * Sets up a home screen from a BookingForm passed as an intent extra, and keeps it in sync with
 * HomeViewModel. The list is a ConcatAdapter: a header adapter holding an image slider and filter
 * tabs, followed by the news list adapter. Choosing a filter sends the index and key to the view
 * model and asks it to refresh. The new state then comes back through newsStateFlow to
 * listAdapter. One-off actions arrive on newsFlow and open a URI or a news detail screen. param
 * and tabsFiltri are assigned only in onCreate, and only when the extra is present.
 */
package it.nbf.jalvoro.view.homenews

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import app.adapter.BookingAdapter
import app.booking.ImageOptions
import app.booking.NewsDetailData
import app.jalvoro.model.BookingForm
import app.events.ViewModelActivity
import app.binding.MainBinding
import app.menu.MenuParams
import app.util.CrashLog as AppLog
import it.nbf.jalvoro.util.dialog.DialogUtils
import app.util.SettingsUtility
import it.nbf.jalvoro.R
import app.ui.items.FeedItem
import app.ui.items.ImageSliderItem
import app.ui.items.FilterTabsItem as TabsFiltriItem
import app.feed.NewsViewModel as HomeViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class HomeActivity : ViewModelActivity() {
  override val viewModel: HomeViewModel by viewModels()
  /**
   * lateinit: assigned only in onCreate when the extra exists. buildTabsAdapter and openLink read
   * it, so it must be set before either runs.
   */
  private lateinit var tabsFiltri: TabsFiltriItem
  private lateinit var param: MenuParams
  override val binding by lazy { MainBinding.inflate(layoutInflater) }
  private val listAdapter: BookingAdapter by lazy {
    BookingAdapter(layoutInflater)
  }

  /**
   * Builds the header rows: the slider first, then the tabs. The image size comes from the screen
   * width, and a tap on a slide passes its index to openLink.
   */
  private fun buildTabsAdapter(menuParams: MenuParams): BookingAdapter {
    val imageSize = ImageOptions.factory.sizeFor(screenWidth)
    val items = listOf<FeedItem>(
      ImageSliderItem(
        menuParams.images,
        imageSize,
        menuParams.autoPlay,
        menuParams.loop,
        menuParams.showIndicators,
        SettingsUtility.getSlideDurationMs(this),
        colorPalette = palette,
        autoScrollScope = lifecycleScope,
      ) { linkId -> openLink(linkId) },
      tabsFiltri,
    )
    // The header rows live in their own adapter, so listAdapter.setData replaces only the news
    // rows.
    return BookingAdapter(layoutInflater, items)
  }

  private fun handleEvent(action: HomeViewModel.NewsAction) {
    when (action) {
      is HomeViewModel.NewsAction.OpenLink -> openUriWithFallback(action.uri, action.secondaryUri)
      is HomeViewModel.NewsAction.NewsItemClicked -> openNewsDetail(action.item)
    }
  }

  /**
   * The key is stored before updateNewsList so the refresh uses the newly chosen filter.
   */
  private fun onFilterSelected(filter: TabsFiltriItem.SelectedFilter) {
    viewModel.setNewsKey(filter.index, filter.key)
    viewModel.updateNewsList()
  }

  /**
   * index selects an entry from two parallel lists, types and targets. Nothing happens unless they
   * are non-empty and the same size. For example, with types ["E","I"], index 1 takes the "I"
   * branch. An out-of-range index throws, and the outer catch logs it.
   */
  private fun openLink(index: Int) {
    val types = param.types
    val targets = param.targets
    try {
      if (types.isNotEmpty() && types.size == targets.size) {
        when (types[index]) {
          "E" -> {
            try {
              startActivity(
                Intent(
                  Intent.ACTION_VIEW, Uri.parse(targets[index])
                )
              )
            } catch (e: Exception) {
              AppLog.error(className, "41-", e)
            }
          }

          "I" -> {
            if (hasMenuEntry(targets[index])) {
              try {
                openExternalUrl(targets[index])
              } catch (e: Exception) {
                AppLog.error(className, "42-", e)
              }
            } else {
              // For "NEWS/123", split gives ["NEWS","123"] and "123" is loaded. "NEWS/" yields an
              // empty string, which is still passed on.
              if (targets[index].startsWith("NEWS/")) {
                targets[index].split('/').getOrNull(1)?.let {
                  viewModel.loadNewsItem(it)
                }
              }
            }
          }

          else -> {}
        }
      }
    } catch (e: Exception) {
      AppLog.error(className, "50-", e)
    }
  }

  private fun openNewsDetail(newsDetail: NewsDetailData) {
    startActivity(
      Intent(
        this@HomeActivity, NewsDetailActivity::class.java
      ).putExtra(MenuParams.EXTRA_KEY, newsDetail)
    )
  }

  /**
   * Only ActivityNotFoundException triggers the fallback. Any other failure of the first launch
   * goes straight to the generic catch, which shows the error dialog without trying fallbackUri.
   */
  private fun openUriWithFallback(
    uri: Uri,
    fallbackUri: Uri?,
  ) {
    try {
      launchViewIntent(uri)
    } catch (q: android.content.ActivityNotFoundException) {
      // The fallback is launched from inside this catch. An exception it throws is handled here,
      // not by the catch below.
      if (fallbackUri != null) {
        try {
          launchViewIntent(fallbackUri)
        } catch (e: Exception) {
          DialogUtils.showError(this)
          AppLog.error(
            className,
            "error opening uri:[$uri] with alternative:[${fallbackUri}]", e
          )
        }
      } else {
        DialogUtils.showError(this)
        AppLog.error(
          className,
          "no suitable activity for uri:[$uri]", q
        )
      }
    } catch (e: Exception) {
      DialogUtils.showError(this)
      AppLog.error(
        className,
        "error opening uri:[$uri] with alternative:[${fallbackUri}]", e
      )
    }
  }

  private fun launchViewIntent(uri: Uri) {
    startActivity(
      Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    )
  }

  /**
   * Without the extra, only a warning is logged. The header, list and collectors are never set up.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val bookingForm = getExtra(
      intent.extras,
      "PARAM_MENUITEM",
      BookingForm::class.java
    )
    if (bookingForm != null) {
      param = MenuParams(bookingForm)
      // With no value yet, the tabs start at index 0.
      val initialSelection = viewModel.newsLiveData.value ?: 0
      tabsFiltri = TabsFiltriItem(
        initialSelection,
        param.keys,
        param.values,
        palette,
      )
      // The observer is tied to this activity's lifecycle, so it stops delivering once the
      // activity is destroyed.
      tabsFiltri.selection.observe(this, Observer { onFilterSelected(it) })

      var title = param.title
      // A blank menu title falls back to the string resource.
      if (title.isBlank()) {
        title = getString(R.string.title_home)
      }
      setHeaderTitleFromBinding(binding.header, title)
      initMenuButton(binding.header)
      setSlideMenu(binding.slideMenuLayout)

      binding.container.setBackgroundColor(palette.colorBodyBg)
      binding.recyclerView.setBackgroundColor(palette.colorTableBg)

      // Imposta l'adapter interno
      binding.recyclerView.adapter = ConcatAdapter(buildTabsAdapter(param), listAdapter)
      viewModel.setColorPalette(screenWidth, palette)
      // Collection runs only while the activity is STARTED. It is cancelled on stop and restarted
      // on start. Each flow gets its own child launch because a collect call suspends, and a
      // second collect after it would never begin.
      lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
          launch {
            viewModel.newsFlow.collect { action -> handleEvent(action) }
          }
          launch {
            // collectLatest drops an unfinished setData when a newer list arrives.
            viewModel.newsStateFlow.collectLatest {
              listAdapter.setData(it)
            }
          }
        }
      }
    } else {
      AppLog.warn(className, "Missing MenuParams")
    }
  }
}
