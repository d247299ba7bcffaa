/*
 * Shows a Giphy sticker picker whose API key, rating and language come from the editor's settings.
 * With a key, the trending feed loads at once. Typing starts a debounced search pager whose pages
 * replace the adapter's data, and clearing the box brings trending back. Trending and search each
 * keep their own job, and both feed one adapter. Its load states drive the empty and error views,
 * and its retry button re-requests failed loads.
 */
package ly.img.android.pesdk.giphy.feed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.giphy.model.state.GiphySettings
import ly.img.android.pesdk.giphy.network.ApiService.PAGINATION_LIMIT
import ly.img.android.pesdk.giphy.network.GiphyAPI
import ly.img.android.pesdk.ui.giphy_sticker.R
import ly.img.android.pesdk.ui.sticker.custom.CustomStickersFragment

class GiphyStickerFragment : CustomStickersFragment() {
    /**
     * Assigned in onViewCreated before getTrendingFeed first runs, since that method's collector
     * submits pages to it.
     */
    lateinit var adapter: GiphyStickerFeedAdapter
    /**
     * Kept so each new trending request cancels the previous collector instead of leaving two
     * Pagers running.
     */
    private var trendingJob: Job? = null

    companion object {
        /**
         * Each keystroke cancels the pending search, so a query is only sent after 500 ms without
         * further edits.
         */
        const val DEBOUNCE_DELAY_MS = 500L
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.imgly_fragment_giphy_stickers, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        val errorView = view.findViewById<LinearLayout>(R.id.errorView)
        val retry = view.findViewById<Button>(R.id.retry)
        val emptyView = view.findViewById<LinearLayout>(R.id.emptyView)
        val emptyText = view.findViewById<TextView>(R.id.emptyText)

        // The listener is inherited from the base class, so tapped stickers go through the same
        // selection path as other custom sticker lists.
        adapter = GiphyStickerFeedAdapter(stickerSelectedListener)
        recyclerView.adapter = adapter

        // findInViewContext throws when no handler exists. Mapping that to null makes the key
        // below empty, which leads to the toast path.
        val handler =
            try {
                StateHandler.findInViewContext(activity)
            } catch (e: StateHandler.StateHandlerNotFoundException) {
                null
            }

        val apiKey = handler?.getSettingsModel(GiphySettings::class.java)?.apiKey ?: ""
        val rating = handler?.getSettingsModel(GiphySettings::class.java)?.rating
        val language = handler?.getSettingsModel(GiphySettings::class.java)?.language

        // Returning here also skips installing the search watcher, the load-state observer and the
        // retry handler, so the screen stays inert without a key.
        if (apiKey.isEmpty()) {
            Toast.makeText(context, resources.getString(R.string.valid_giphy_key_error), Toast.LENGTH_LONG).show()
            return
        } else {
            getTrendingFeed(apiKey, rating, language)
        }

        val searchBox = view.findViewById<EditText>(R.id.search)
        var searchJob: Job? = null
        searchBox.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {}

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {}

                override fun afterTextChanged(s: Editable?) {
                    // Whitespace-only input counts as empty: "  " trims to "" and reloads trending
                    // rather than searching.
                    if (s.toString().trim().isEmpty()) {
                        getTrendingFeed(apiKey, rating, language)
                        // Cancelling the delayed search keeps a query typed just before clearing
                        // from replacing the trending pages once its delay ends.
                        searchJob?.cancel()
                    } else {
                        searchJob?.cancel()
                        // The untrimmed text is captured now, so the query sent is what the box
                        // held at this keystroke.
                        val query = s.toString()
                        searchJob =
                            viewLifecycleOwner.lifecycleScope.launch {
                                // Wait until typing pauses before starting the search
                                delay(DEBOUNCE_DELAY_MS)
                                // A new Pager is built per query. Its factory builds a fresh
                                // paging source whenever the adapter invalidates, such as after a
                                // refresh.
                                Pager(
                                    config =
                                        PagingConfig(
                                            pageSize = PAGINATION_LIMIT,
                                            enablePlaceholders = false,
                                        ),
                                    pagingSourceFactory = {
                                        GiphyStickerSearchPagingSource(
                                            GiphyAPI.retrofitApiService,
                                            query,
                                            apiKey,
                                            rating,
                                            language,
                                        )
                                    },
                                ).flow.collectLatest { pagingData ->
                                    adapter.submitData(pagingData)
                                }
                            }
                    }
                }
            },
        )

        val loadStateUpdater = LoadStateUpdater(emptyView, this, emptyText, searchBox, errorView)
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops a pending update when a newer load state arrives, so the views
            // reflect only the most recent state.
            adapter.loadStateFlow.collectLatest { loadState ->
                loadStateUpdater.update(loadState)
                // The empty message is shown only while the box has text, i.e. for a search that
                // returned nothing, not for an empty trending feed.
                emptyText.isVisible = searchBox.text.isNotEmpty()
            }
        }

        retry.setOnClickListener {
            // retry re-runs only the failed loads of whichever paging source is currently
            // attached, trending or search.
            adapter.retry()
        }
    }

    /**
     * submitData replaces whatever the adapter was showing with the trending pages; the previous
     * trending collector is cancelled, and all end with the view.
     */
    private fun getTrendingFeed(
        apiKey: String,
        rating: String?,
        language: String?,
    ) {
        trendingJob?.cancel()
        // Tied to the view lifecycle, so the collector stops when the view is destroyed. This
        // needs the view to exist, which holds for both callers.
        trendingJob = viewLifecycleOwner.lifecycleScope.launch {
            Pager(
                config =
                    PagingConfig(
                        pageSize = PAGINATION_LIMIT,
                        enablePlaceholders = false,
                    ),
                pagingSourceFactory = {
                    GiphyStickerPagingSource(
                        giphyEndpoints = GiphyAPI.retrofitApiService,
                        key = apiKey,
                        rating = rating,
                        language = language,
                    )
                },
            ).flow.collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }
    }
}
