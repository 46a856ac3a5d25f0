/*
 * Declares two callbacks the about screen invokes on its host, one for each button: share and
 * enter.
 */
package com.fennovo.sapp.common

/**
 * What the about screen's buttons call on the mini-program screen: enter hides the about screen
 * for the main one, share shows the share.
 */
interface AboutListener {
    fun onShareClick()
    fun onEnterClick()
}
