/*
 * Builds each requested view model by reflection, passing the application. A model class without a
 * public constructor taking one Application throws here.
 */
package com.fennovo.currency.app.module

import android.app.Application
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.fennovo.currency.app.SharkCurrencyApp

class ViewModelFactory : ViewModelProvider.Factory {
    companion object {
        val instance: ViewModelFactory by lazy {
            ViewModelFactory()
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(Application::class.java).newInstance(SharkCurrencyApp.instance.application)
    }
}
