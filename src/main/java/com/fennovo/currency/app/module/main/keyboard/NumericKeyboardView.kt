/*
 * Turns taps on a grid of digit, dot and backspace keys into an amount string and reports it. The
 * constructor inflates the keyboard layout into this frame and then wires every key to onClick,
 * which routes each tap to appendInput or deleteLast. Both methods edit the shared content buffer
 * and then pass the whole new text to listener. Before appending, appendInput checks for a
 * repeated leading zero, a second dot, and too many integer or decimal digits.
 */
package com.fennovo.currency.app.module.main.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.fennovo.currency.app.R

class NumericKeyboardView : FrameLayout, View.OnClickListener {
    /**
     * Receives the full current text after each accepted key or backspace; when it is null, edits
     * still happen but nobody is told.
     */
    var listener: KeyboardListener? = null

    var content: StringBuilder = StringBuilder()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflation has to come before initViews, because the key views are looked up inside the
     * inflated layout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.skc_numeric_keyboard_view, this)
        initViews()
    }

    private lateinit var rootView: View
    private lateinit var oneView: View
    private lateinit var twoView: View
    private lateinit var threeView: View
    private lateinit var fourView: View
    private lateinit var fiveView: View
    private lateinit var sixView: View
    private lateinit var sevenView: View
    private lateinit var eightView: View
    private lateinit var nineView: View
    private lateinit var zeroView: View
    private lateinit var dotView: View
    private lateinit var backspaceView: View

    private fun initViews() {
        rootView = findViewById(R.id.rootView)
        oneView = findViewById(R.id.one)
        twoView = findViewById(R.id.two)
        threeView = findViewById(R.id.three)
        fourView = findViewById(R.id.four)
        fiveView = findViewById(R.id.five)
        sixView = findViewById(R.id.six)
        sevenView = findViewById(R.id.seven)
        eightView = findViewById(R.id.eight)
        nineView = findViewById(R.id.nine)
        zeroView = findViewById(R.id.zero)
        dotView = findViewById(R.id.dot)
        backspaceView = findViewById(R.id.backspace)

        oneView.setOnClickListener(this)
        twoView.setOnClickListener(this)
        threeView.setOnClickListener(this)
        fourView.setOnClickListener(this)
        fiveView.setOnClickListener(this)
        sixView.setOnClickListener(this)
        sevenView.setOnClickListener(this)
        eightView.setOnClickListener(this)
        nineView.setOnClickListener(this)
        zeroView.setOnClickListener(this)
        dotView.setOnClickListener(this)
        backspaceView.setOnClickListener(this)
    }

    /**
     * Rejected input returns early with no listener call. Example: "12.34" plus "5" is dropped
     * because the fraction already has two digits. "123456789" plus "7" is dropped, but
     * "123456789" plus "." gives "123456789.". An empty buffer splits into one empty part, so any
     * key passes the length checks.
     */
    private fun appendInput(input: String) {
        var value = input
        if (content.toString() == "0" && input == "0") {
            return
        }
        // At most 2 decimal places and 9 integer digits
        val result: List<String> = content.split(".")
        result.let {
            if (result.isNotEmpty()) {
                if (result.size >= 2) {
                    val decimalPartLength = result[1].length
                    if (decimalPartLength >= 2) {
                        return
                    }
                } else {
                    val integerPartLength = result[0].length
                    if (integerPartLength >= 9 && input != "." && !content.contains(".")) {
                        return
                    }
                }
            }
        }

        if ("." == input && content.contains(".")){
            return
        }
        // A dot typed first becomes "0.", so the text never starts with a bare dot.
        if ("." == input && content.isEmpty()){
            value = "0$value"
        }
        content.append(value)
        listener?.onKeyPressed(content.toString())
    }

    /**
     * The listener is notified even when the buffer was already empty, so it can receive an empty
     * string.
     */
    private fun deleteLast() {
        if (content.lastIndex >= 0) {
            content.deleteCharAt(content.lastIndex)
        }
        listener?.onKeyPressed(content.toString())
    }

    /**
     * Views whose id is not one of the twelve keys fall through and do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.one -> appendInput("1")
            R.id.two -> appendInput("2")
            R.id.three -> appendInput("3")
            R.id.four -> appendInput("4")
            R.id.five -> appendInput("5")
            R.id.six -> appendInput("6")
            R.id.seven -> appendInput("7")
            R.id.eight -> appendInput("8")
            R.id.nine -> appendInput("9")
            R.id.zero -> appendInput("0")
            R.id.dot -> appendInput(".")
            R.id.backspace -> deleteLast()
        }
    }

}
