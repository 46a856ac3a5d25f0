/*
 * Builds the rows and the channel label for the More screen from app config and string resources.
 * loadItems fills the observable items list, which a layout can hand to the adapter through the
 * moreItems binding.
 */
package com.fennovo.currency.app.module.more

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.databinding.ObservableArrayList
import android.databinding.ObservableField
import com.fennovo.configparams.ConfigManager
import com.fennovo.currency.app.R
import com.fennovo.currency.app.SharkCurrencyApp

class MoreViewModel(application: Application) : AndroidViewModel(application) {
    val items = ObservableArrayList<MoreItem>()

    /**
     * Text for the channel label; it holds null until loadItems sets it.
     */
    val channelText: ObservableField<String> = ObservableField()

    /**
     * The list is refilled on each call, and the order here is the display order. The
     * recommend item shows only when the config value is exactly "true".
     */
    fun loadItems() {
        items.clear()
        channelText.set("channel:" + SharkCurrencyApp.getConfig().getChannel())
        if ("true" == ConfigManager.getConfigValue(getApplication(), "show_recommend")) {
            items.add(MoreItem(MoreItem.MoreType.RECOMMEND, getApplication<Application>().getString(R.string.item_recommend_text), ""))
        }
        items.add(MoreItem(MoreItem.MoreType.SCORE, getApplication<Application>().getString(R.string.item_score_text), ""))
        items.add(MoreItem(MoreItem.MoreType.FEEDBACK, getApplication<Application>().getString(R.string.item_feedback_text), ""))
        // Only the version row carries a non-empty versionName; the other rows pass an empty
        // string.
        items.add(MoreItem(MoreItem.MoreType.VERSION, getApplication<Application>().getString(R.string.item_version_text), SharkCurrencyApp.getConfig().getVersionName()))
    }

}
