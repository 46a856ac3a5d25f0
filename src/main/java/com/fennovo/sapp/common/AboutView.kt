/*
 * Holds the optional views of an about screen and fills them in. inflate creates the screen's
 * view, bind looks up each child by id, and the setters and setListener then write to whichever
 * views were found.
 */
package com.fennovo.sapp.common

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fennovo.sapp.R

/**
 * Every view is nullable, so a layout lacking one, or a null root passed to bind, makes that
 * setter or click handler do nothing.
 */
class AboutView(private val icon: ImageView?, private val nameView: TextView?, private val aboutTextView: TextView?, private val typeView: TextView?, private val companyView: TextView?, private val enterButton : View?, private val shareButton: View?) {

    /**
     * Each click is forwarded to the listener, and calling this again replaces the earlier
     * handlers.
     */
    fun setListener(listener: AboutListener) {
        enterButton?.setOnClickListener { listener.onEnterClick() }
        shareButton?.setOnClickListener { listener.onShareClick() }
    }

    fun setIconResource(id: Int) {
        icon?.setImageResource(id);
    }

    fun setAppName(appName: String) {
        nameView?.text = appName
    }

    fun setAboutText(aboutText: String) {
        aboutTextView?.text = aboutText;
    }

    fun setTypeText(typeText: String) {
        typeView?.text = typeText;
    }

    companion object {
        @SuppressLint("InflateParams")
        fun inflate(inflater:LayoutInflater, parent: ViewGroup?): View {
            // attachToRoot is false, so parent only supplies layout params and the caller must add
            // the returned view itself.
            return inflater.inflate(R.layout.shark_sapp_about_fragment_no_title, parent, false)
        }

        fun bind(view:View?): AboutView {
            return AboutView(view?.findViewById(R.id.sappAboutIcon), view?.findViewById(R.id.sappName), view?.findViewById(R.id.sappAboutText), view?.findViewById(R.id.sappTypeText), view?.findViewById(R.id.sappCompany), view?.findViewById(R.id.sappEnterBtn), view?.findViewById(R.id.sappShareBtn))
        }
    }
}
