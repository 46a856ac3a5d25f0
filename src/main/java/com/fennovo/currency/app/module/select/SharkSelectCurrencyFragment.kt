/*
 * Runs the currency picker screen: an indexed list of all currencies, plus a search mode that
 * swaps the list for filtered results. It binds SelectCurrencyViewModel to the layout, loads its
 * lists once the views exist, and receives list and search events through the SearchListener
 * callbacks. Typing feeds the view model's filter. Choosing an entry logs an analytics event,
 * hides the keyboard and finishes the activity with the picked currency and the one passed in.
 */
package com.fennovo.currency.app.module.select

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fennovo.common.base.BaseFragment
import com.fennovo.common.utils.KeyboardUtils
import com.fennovo.currency.app.R
import com.fennovo.currency.app.analytics.AnalyticsHelper
import com.fennovo.currency.app.data.Currency
import com.fennovo.currency.app.binding.SelectFragmentBinding
import com.fennovo.currency.app.module.select.search.SearchListener

class SharkSelectCurrencyFragment : BaseFragment(), SearchListener {

    /**
     * Set in onCreateView; every method that reads binding must run after that.
     */
    private lateinit var binding: SelectFragmentBinding
    private lateinit var adapter: SelectCurrencyListAdapter

    /**
     * Every text change reruns the filter and switches to the results view.
     */
    private val searchWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            filterCurrencies(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    private fun filterCurrencies(input: String) {
        binding.viewModel?.filter(input)
        // The views switch even for empty text; filter has then cleared the results, so an empty
        // result list shows.
        binding.currencyList.visibility = View.GONE
        binding.searchResultView.visibility = View.VISIBLE
    }

    /**
     * A null entry finishes without setting a result. Otherwise the result carries the picked
     * currency as "currency" and the one passed in as "selected_currency", null when none was
     * passed in.
     */
    private fun finishWithResult(currencyEntry: CurrencyEntry?) {
        currencyEntry?.let {
            val data = Intent().putExtra("currency", currencyEntry.currency)
            val result = data.putExtra("selected_currency", arguments?.getParcelable<Currency>("currency") as Currency?)
            activity?.setResult(Activity.RESULT_OK, result)
        }
        activity?.finish()
    }

    private fun showSearchMode() {
        // The watcher is detached while clearing, so the cleared text does not call
        // filterCurrencies and hide the full list before the user types.
        binding.searchEditText.removeTextChangedListener(searchWatcher)
        onSearchCleared()
        binding.searchEditText.addTextChangedListener(searchWatcher)
        binding.searchContainer.visibility = View.GONE
        binding.searchLayout.visibility = View.VISIBLE
        KeyboardUtils.showKeyboard(binding.searchEditText)
    }

    private fun showListMode() {
        binding.searchContainer.visibility = View.VISIBLE
        binding.searchLayout.visibility = View.GONE
        binding.searchResultView.visibility = View.GONE
        binding.currencyList.visibility = View.VISIBLE
    }

    companion object {

        fun newInstance(currency: Currency?): SharkSelectCurrencyFragment {
            val args = Bundle()
            // A null currency is stored as well, and readers of the argument then get null.
            args.putParcelable("currency", currency)
            val fragment = SharkSelectCurrencyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onSearchCancelled() {
        showListMode()
        // Leaving search only swaps views; the typed text stays in the field until the next
        // showSearchMode clears it.
        KeyboardUtils.hideKeyboard(binding.searchEditText)
    }

    override fun onCurrencySelected(currencyEntry: CurrencyEntry?) {
        // A null entry is not tracked but still finishes the activity.
        currencyEntry?.let {
            AnalyticsHelper.trackEvent(context, "汇率换算器_选择币种", currencyEntry.name)
        }
        KeyboardUtils.hideKeyboard(binding.searchEditText)
        finishWithResult(currencyEntry)
    }

    override fun onSearchCleared() {
        binding.searchEditText.editableText.clear()
    }

    override fun onSearchOpened() {
        showSearchMode()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SelectFragmentBinding.inflate(inflater, container, false)
        // The view model is scoped to this fragment.
        binding.viewModel = ViewModelProviders.of(this).get(SelectCurrencyViewModel::class.java)
        binding.setSearchHandler(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.searchEditText.addTextChangedListener(searchWatcher)
        binding.searchResultView.initialize(this)
        binding.currencyList.setLayoutManager(LinearLayoutManager(context))
        binding.currencyList.a(false)
        val divider = CurrencyDividerDecoration.CurrencyDividerBuilder(context!!)
            .color(ContextCompat.getColor(context!!, R.color.colorDivider))
            .sizeResId(R.dimen.divider_size)
            .build()
        binding.currencyList.recyclerView.addItemDecoration(divider)
        binding.searchResultView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, state: Int) {
                // Scrolling the results, whether dragging or settling, hides the soft keyboard.
                if (state != RecyclerView.SCROLL_STATE_IDLE) {
                    hideSoftInput(context)
                }
            }
        })
        adapter = SelectCurrencyListAdapter(LayoutInflater.from(context))
        adapter.listener = this@SharkSelectCurrencyFragment
        binding.currencyList.setAdapter(adapter)
        // Gives the adapter the currency passed in, or null if none was passed.
        adapter.selectedCurrency = arguments?.getParcelable("currency")
        // load reseeds the default common codes if they are missing and refills every list each
        // time a new view is created.
        binding.viewModel?.load()
    }
}
