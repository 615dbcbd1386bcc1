/*
 * Shows a paged two-column grid of listings from the server, filtered by search text, category and
 * city. Filter changes, pull-to-refresh, the search button and debounced typing all go through
 * resetAndLoad, which empties the shared items list and requests page 1. The load-more button goes
 * through loadNextPage, which appends the next page. loadItems is the one network path; it shares
 * currentPage, totalPages, isLoading and loadGeneration with these callers, and the generation
 * counter lets only the newest fresh load change the list and UI.
 */
package com.norrenor.listings.ui.listings

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.norrenor.listings.R
import com.norrenor.listings.adapters.ListingsAdapter
import com.norrenor.listings.api.ApiClient
import com.norrenor.listings.api.SessionManager
import com.norrenor.listings.api.models.Listing
import com.norrenor.listings.databinding.FragmentListingsBinding
import com.norrenor.listings.ui.auth.LoginActivity
import com.norrenor.listings.ui.detail.DetailActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ListingsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; coroutines read this field rather than
     * binding, because binding throws once the view is gone.
     */
    private var _binding: FragmentListingsBinding? = null
    private val binding get() = _binding!!
    private lateinit var adapter: ListingsAdapter
    private lateinit var session: SessionManager

    /**
     * The adapter is built over this exact list instance, so the list is changed in place and then
     * followed by notify calls; assigning a new list would leave the adapter showing the old one.
     */
    private val items = mutableListOf<Listing>()
    /**
     * 1-based page number sent with each request and compared against totalPages to decide whether
     * more pages exist.
     */
    private var currentPage = 1
    private var totalPages = 1
    private var totalItems = 0
    private var isLoading = false
    /**
     * Each filter holds the key of the chosen spinner row and is sent unchanged with every
     * request.
     */
    private var selectedCategory = 0
    private var selectedCity = ""
    private var searchQuery = ""
    /**
     * Holds only the latest pending debounce, so each keystroke can cancel the previous one.
     */
    private var searchJob: Job? = null
    /**
     * Every fresh load increments this counter, and each coroutine compares it with its captured
     * value to learn whether a newer load has replaced it.
     */
    private var loadGeneration = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The as? cast means the badge refresh does nothing when the fragment is hosted by any other
     * activity.
     */
    override fun onResume() {
        super.onResume()
        (activity as? com.norrenor.listings.MainActivity)?.refreshUnreadBadge()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        session = SessionManager(requireContext())

        // Style search text dynamically
        binding.searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)?.apply {
            setTextColor(Color.parseColor("#F5F5F5"))
            setHintTextColor(Color.parseColor("#666666"))
        }

        // The adapter must exist before the spinner setup and resetAndLoad below, because
        // resetAndLoad calls adapter.notifyDataSetChanged on this lateinit field.
        adapter = ListingsAdapter(items) { listing ->
            startActivity(Intent(requireContext(), DetailActivity::class.java).apply {
                putExtra("post_id", listing.id)
            })
        }

        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerView.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener { resetAndLoad() }

        binding.btnAdd.setOnClickListener { onAddListingClick() }

        // Search with debounce
        binding.searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = false
            override fun onQueryTextChange(newText: String?): Boolean {
                // For example, typing three letters quickly cancels the first two jobs, so only
                // one reload runs, 500 ms after the last change; the job is tied to the view
                // lifecycle and stops with the view.
                searchJob?.cancel()
                searchJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(500)
                    searchQuery = newText ?: ""
                    resetAndLoad()
                }
                return true
            }
        })

        // Reads the current query text at once, without waiting for the debounce.
        binding.btnSearch.setOnClickListener { onRefreshClick() }

        // Load more button
        binding.btnLoadMore.setOnClickListener { loadNextPage() }

        // Setup category spinner
        loadCategories()
        loadCities()
        resetAndLoad()
    }

    /**
     * A user without a session is sent to login instead of the create screen.
     */
    private fun onAddListingClick() {
        if (!session.isLoggedIn) {
            startActivity(Intent(requireContext(), LoginActivity::class.java))
        } else {
            startActivity(Intent(requireContext(), CreateListingActivity::class.java))
        }
    }

    private fun onRefreshClick() {
        searchQuery = binding.searchView.query.toString()
        resetAndLoad()
    }

    private fun loadNextPage() {
        if (currentPage < totalPages && !isLoading) {
            // The page is advanced before loadItems reads currentPage for the request, and stepped
            // back when that append fails.
            currentPage++
            loadItems(true)
        }
    }

    /**
     * Static forwarders that let outside callers holding a fragment trigger these actions; the
     * view argument is ignored.
     */
    companion object {
        @JvmStatic fun onAddListingClick(fragment: ListingsFragment, view: View?) = fragment.onAddListingClick()
        @JvmStatic fun loadNextPage(fragment: ListingsFragment, view: View?) = fragment.loadNextPage()
        @JvmStatic fun onRefreshClick(fragment: ListingsFragment, view: View?) = fragment.onRefreshClick()
    }

    private fun loadCategories() {
        // The spinner position indexes this list, so the label order and the ids sent stay
        // aligned; for example, position 3 sets selectedCategory to 3.
        val cats = listOf(
            0 to "Все категории",
            1 to "Недвижимость",
            2 to "Транспорт",
            3 to "Электроника",
            4 to "Бытовая техника",
            5 to "Дом и сад",
            6 to "Одежда и обувь",
            7 to "Детский мир",
            8 to "Животные",
            9 to "Хобби и спорт",
            10 to "Красота и здоровье",
            11 to "Продукты питания",
            12 to "Услуги",
            13 to "Бизнес",
            14 to "Разное"
        )
        binding.spinnerCategory.adapter = makeSpinnerAdapter(cats.map { it.second })
        binding.spinnerCategory.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: android.widget.AdapterView<*>?, v: android.view.View?, pos: Int, id: Long) {
                // Any selection, including one the spinner reports for its starting row, triggers
                // a full reset; the generation check lets only the last of these loads apply its
                // result.
                selectedCategory = cats[pos].first
                resetAndLoad()
            }
            override fun onNothingSelected(p: android.widget.AdapterView<*>?) {}
        }
    }

    private fun loadCities() {
        // The first value of each pair is sent as the city filter and the second is shown; for
        // example, position 2 sends "Минск".
        val cities = listOf(
            "" to "Все города",
            "Солигорск" to "Солигорск",
            "Минск" to "Минск",
            "Гомель" to "Гомель",
            "Брест" to "Брест",
            "Витебск" to "Витебск",
            "Гродно" to "Гродно",
            "Могилёв" to "Могилёв"
        )
        binding.spinnerCity.adapter = makeSpinnerAdapter(cities.map { it.second })
        binding.spinnerCity.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: android.widget.AdapterView<*>?, v: android.view.View?, pos: Int, id: Long) {
                selectedCity = cities[pos].first
                resetAndLoad()
            }
            override fun onNothingSelected(p: android.widget.AdapterView<*>?) {}
        }
    }

    /**
     * Restyles both the closed view and the dropdown rows; a row whose root is not a TextView is
     * returned unstyled.
     */
    private fun makeSpinnerAdapter(list: List<String>) = object : ArrayAdapter<String>(requireContext(), R.layout.item_spinner, list) {
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = super.getDropDownView(position, convertView, parent)
            (v as? TextView)?.apply {
                setTextColor(Color.parseColor("#F5F5F5"))
                setBackgroundColor(Color.parseColor("#1C1C2E"))
            }
            return v
        }
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = super.getView(position, convertView, parent)
            (v as? TextView)?.apply {
                setTextColor(Color.parseColor("#F5F5F5"))
                setBackgroundColor(Color.parseColor("#1E1E2E"))
            }
            return v
        }
    }.also { it.setDropDownViewResource(R.layout.item_spinner_dropdown) }

    /**
     * Clears the list before the request so the grid empties at once, and zeroes totalItems so the
     * title drops its count until a response arrives.
     */
    private fun resetAndLoad() {
        currentPage = 1
        totalItems = 0
        items.clear()
        adapter.notifyDataSetChanged()
        updateTitle()
        loadItems(false)
    }

    private fun updateTitle() {
        // With a total of 42 the title gets "(42)" appended; with zero it shows the bare heading.
        binding.tvTitle.text = if (totalItems > 0)
            "Объявления ($totalItems)"
        else
            "Объявления"
    }

    /**
     * An append asked for while a request is in flight is dropped, not queued. A fresh load always
     * starts, and the load it replaces leaves the list and isLoading to it. isLoading is cleared
     * only in the finally block.
     */
    private fun loadItems(append: Boolean) {
        if (isLoading && append) return
        isLoading = true
        // A fresh load bumps the generation even while another load is running, so the earlier
        // load's result is discarded at the checks below.
        if (!append) loadGeneration++
        val generation = loadGeneration

        // The full-screen progress bar is shown only for fresh loads; appends show none.
        binding.progressBar.visibility = if (!append) View.VISIBLE else View.GONE
        binding.emptyView.visibility = View.GONE

        lifecycleScope.launch {
            try {
                // Reuses the stored nonce and fetches a new one only when the stored value is
                // empty.
                var nonce = session.nonce.ifEmpty { session.fetchNonce() }
                val api = ApiClient.get()
                var resp = api.getItems("g24_get_items", nonce, "g24_listing",
                    currentPage, searchQuery, selectedCategory, selectedCity)

                // Refresh the nonce and retry once when the server rejects the request
                if (resp.body()?.success == false) {
                    nonce = session.fetchNonce()
                    resp = ApiClient.get().getItems("g24_get_items", nonce, "g24_listing",
                        currentPage, searchQuery, selectedCategory, selectedCity)
                }

                // Re-read after the network suspensions: a view destroyed meanwhile, or a newer
                // fresh load, ends this one.
                if (generation != loadGeneration) return@launch
                val binding = _binding ?: return@launch
                val body = resp.body()
                val data = body?.data
                if (body?.success == true && data != null) {
                    // totalPages from the response decides the load-more button; with totalPages 3
                    // and currentPage 3 the button hides.
                    totalPages = data.totalPages
                    totalItems = data.total
                    // With 20 items already shown and 20 new ones, an append calls
                    // notifyItemRangeInserted(20, 20) instead of redrawing the whole grid.
                    val startPos = items.size
                    items.addAll(data.items)
                    if (append) {
                        adapter.notifyItemRangeInserted(startPos, data.items.size)
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                    updateTitle()
                } else if (append) currentPage--

                binding.emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                // After a failed append, currentPage has been stepped back, so the button stays
                // visible for a retry.
                binding.btnLoadMore.visibility = if (currentPage < totalPages) View.VISIBLE else View.GONE

            } catch (e: Exception) {
                if (generation != loadGeneration) return@launch
                val binding = _binding ?: return@launch
                if (!append) {
                    // Only a failed fresh load shows an error message; a failed append just steps
                    // the page back, and the items already shown stay.
                    binding.emptyView.text = "Ошибка: ${e.message ?: e.javaClass.simpleName}"
                    binding.emptyView.visibility = View.VISIBLE
                } else currentPage--
            } finally {
                // Only the current load hides the indicators, so a replaced load cannot stop the
                // spinner of its newer replacement; _binding is used because the view may already
                // be destroyed.
                if (generation == loadGeneration) {
                    isLoading = false
                    _binding?.progressBar?.visibility = View.GONE
                    _binding?.swipeRefresh?.isRefreshing = false
                }
            }
        }
    }

    /**
     * Dropping the binding lets the old view hierarchy be collected, and it makes pending
     * coroutines stop at their _binding checks.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }
}
