/*
 * Binding adapter for the "imageRes" layout attribute that sets an ImageView's drawable from a
 * resource id.
 */
package com.fennovo.currency.app.module.main.converter

import android.databinding.BindingAdapter
import android.widget.ImageView

object ImageViewBinder {

    @BindingAdapter(value = ["imageRes"], requireAll = false)
    @JvmStatic
    fun bindImage(imageView: ImageView, imageRes: Int) {
        imageView.setImageResource(imageRes)
    }

}
