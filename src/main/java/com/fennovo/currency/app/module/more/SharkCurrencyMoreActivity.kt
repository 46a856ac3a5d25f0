/*
 * Shows the More screen and acts on taps on its rows. onCreate inflates the binding, attaches a
 * MoreViewModel and sets up the toolbar. It then gives the list a layout manager and an adapter
 * before asking the view model to load items, so the rows arrive once an adapter exists. The
 * activity itself is the row listener, and each tap is dispatched by the row's kind.
 */
package com.fennovo.currency.app.module.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MenuItem
import com.fennovo.common.utils.ShareUtils
import com.fennovo.currency.app.R
import com.fennovo.currency.app.SharkCurrencyApp
import com.fennovo.currency.app.base.AppBaseActivity
import com.fennovo.currency.app.binding.MoreBinding
import com.fennovo.currency.app.module.createViewModel
import com.fennovo.currency.app.module.setStatusBarColor
import com.fennovo.currency.app.module.setupToolbar
import com.fennovo.feedback.FeedbackActivity

class SharkCurrencyMoreActivity : AppBaseActivity(), MoreItemListener {

    private lateinit var binding: MoreBinding

    /**
     * SCORE opens rating, and RECOMMEND shares a fixed message ending with a link built from the
     * app's package name. FEEDBACK opens the feedback screen, and VERSION taps do nothing.
     */
    override fun onMoreItemClick(item: MoreItem) {
        when (item.moreType) {
            MoreItem.MoreType.SCORE -> ShareUtils.rateApp(this)
            MoreItem.MoreType.RECOMMEND -> {
                val shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=" + SharkCurrencyApp.getConfig().getPackageName()
                ShareUtils.shareText(this@SharkCurrencyMoreActivity, "强烈推荐汇率换算器", "强烈推荐汇率换算器\n汇率超准的哦\n$shareUrl")
            }
            MoreItem.MoreType.FEEDBACK -> FeedbackActivity.start(this@SharkCurrencyMoreActivity)
            else -> {
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MoreBinding.inflate(LayoutInflater.from(this))
        binding.moreViewModel = createViewModel(MoreViewModel::class.java)
        setContentView(binding.root)

        setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite))
        setupToolbar(binding.toolbar, "", true)

        binding.itemList.layoutManager = LinearLayoutManager(this)
        // The moreItems binding casts this adapter, so it is set before loadItems fills the list.
        binding.itemList.adapter = MoreListAdapter(this, this)
        binding.moreViewModel?.loadItems()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's home button acts like the back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    companion object {
        /**
         * A null context is ignored, so no screen opens.
         */
        fun start(context: Context?) {
            if (context != null) {
                val intent = Intent(context, SharkCurrencyMoreActivity::class.java)
                context.startActivity(intent)
            }
        }
    }
}
