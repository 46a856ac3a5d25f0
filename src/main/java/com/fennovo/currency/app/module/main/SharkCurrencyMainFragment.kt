/*
 * Runs the converter screen by binding MainFragmentBinding to a MainViewModel and relaying events
 * between it and the ConverterView. Key presses go to the view model, and the list is refreshed
 * after each one. The view model calls back through PriceListener to clear or set the keyboard
 * text. Tapping a currency label opens a selection screen with request code 100, and the chosen
 * Currency returns through onActivityResult. Tapping a row makes it the base currency and moves
 * the cursor. mainBinding is set in onCreateView, so every callback needs that to have run first.
 */
package com.fennovo.currency.app.module.main

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fennovo.common.base.BaseFragment
import com.fennovo.currency.app.CurrencyConverter
import com.fennovo.currency.app.SharkCurrencyApp
import com.fennovo.currency.app.binding.MainFragmentBinding
import com.fennovo.currency.app.data.Currency
import com.fennovo.currency.app.module.more.SharkCurrencyMoreActivity
import com.fennovo.currency.app.module.main.converter.ConverterListener
import com.fennovo.currency.app.module.main.keyboard.KeyboardListener
import com.fennovo.currency.app.module.select.SelectCurrencyActivity
import com.fennovo.currency.app.module.select.SharkSappSelectCurrencyActivity

class SharkCurrencyMainFragment : BaseFragment(), MainViewModel.PriceListener, MainMenuListener,
    KeyboardListener {

    private lateinit var mainBinding: MainFragmentBinding

    /**
     * The keyboard text is emptied before every row is rebound.
     */
    override fun onPricesReset() {
        mainBinding.converterView.clearInput()
        mainBinding.converterView.refreshList()
    }

    /**
     * setInputValue ignores a null or empty price and strips commas, so "1,234.5" reaches the
     * keyboard as "1234.5".
     */
    override fun onPriceChanged(price: String?) {
        mainBinding.converterView.setInputValue(price)
    }

    override fun onKeyPressed(content: String?) {
        // The view model is told first, so the refresh on the next line rebinds rows against
        // whatever it has updated.
        mainBinding.viewModel?.onAmountChanged(content)
        mainBinding.converterView.refreshList()
    }

    override fun clickMainMenu(view: View) {
        SharkCurrencyMoreActivity.start(context)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 matches the request code that onViewCreated passes to both selection screens. Other
        // codes and results other than RESULT_OK are ignored.
        when (requestCode) {
            100 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // This is null if the extra is missing, and it is passed on unchanged.
                        val newCurrency = data?.getParcelableExtra<Currency>("currency")
                        mainBinding.viewModel?.onInputChanged(
                            newCurrency,
                            mainBinding.converterView.numericKeyboardView.content.toString()
                        )
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        var mainFragmentBinding = MainFragmentBinding.inflate(inflater, container, false)
        // ViewModelProviders scopes the view model to this fragment, so the same instance is
        // returned across configuration changes.
        mainFragmentBinding.viewModel = ViewModelProviders.of(this)[MainViewModel::class.java]
        mainFragmentBinding.setMenuHandler(this)
        mainBinding = mainFragmentBinding
        return mainBinding.root
    }

    @SuppressLint("MissingSuperCall")
    override fun onStop() {
        super.onStop()
        // The view model's codes are persisted every time the fragment stops.
        mainBinding.viewModel?.persistCodes()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainBinding.converterView.setNumericKeyboardViewListener(this)
        // The adapter must exist before the view model block below loads currencies, because
        // ConverterView.setDatas writes to its lateinit adapter.
        mainBinding.converterView.initAdapter(object : ConverterListener {
            override fun onItemClick(view: View, position: Int) {
                // Records which row is being replaced before the selection screen opens.
                mainBinding.viewModel?.currentIndex = position
                val currency = mainBinding.converterView.getCurrencyAt(position)
                if (SharkCurrencyApp.isSapp()) {
                    SharkSappSelectCurrencyActivity.start(activity, currency, 100)
                } else {
                    SelectCurrencyActivity.start(activity, currency, 100)
                }
            }

            override fun onRowClick(view: View, position: Int, previousPosition: Int) {
                // The base currency is set before moveFocus and before its priceShow is read
                // below.
                CurrencyConverter.baseCurrency =
                    mainBinding.converterView.getCurrencyAt(position)

                // previousPosition is the adapter's selectedPosition at click time. moveFocus then
                // makes this row the selected one.
                mainBinding.viewModel?.baseIndex = position
                mainBinding.converterView.moveFocus(position, previousPosition)
                mainBinding.converterView.setInputValue(CurrencyConverter.baseCurrency.priceShow)
            }

        })

        mainBinding.viewModel?.apply {
            // The listener is set first so that price callbacks raised by the calls below reach
            // this fragment.
            listener = this@SharkCurrencyMainFragment
            saveDefaultCodes()
            loadCurrencies()
            resetPrices(100.0)
        }
    }
}
