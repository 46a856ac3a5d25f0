/*
 * Shows a bottom-anchored menu with forward, add-to-desktop, about and cancel entries, and reports
 * the chosen one to a Listener. The caller builds it with newInstance and chains setListener and
 * setShowAddToDesk before show. onCreate restores the flag from arguments and, when no listener
 * was set, falls back to the host. onViewCreated then wires the buttons.
 */
package com.fennovo.sapp.common

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.fennovo.sapp.R

class SappBottomDialog: DialogFragment(), View.OnClickListener {
    companion object {
        /**
         * appName goes into arguments, and setShowAddToDesk adds its flag there, so both are
         * back when the dialog is recreated. A recreated dialog takes its host (the parent
         * fragment, or else the activity) as the listener.
         */
        fun newInstance(appName: String): SappBottomDialog {
            val dialog = SappBottomDialog()
            val b = Bundle()
            b.putString("appName", appName)
            dialog.arguments = b
            return dialog;
        }
    }

    interface Listener {
        fun onForward()
        fun onAddToDesk()
        fun onAbout()
        fun onCancel()
    }

    /**
     * Assigned in onViewCreated; reading these earlier throws.
     */
    private lateinit var forwardButton: View
    private lateinit var addToDeskButton: View
    private lateinit var aboutButton: TextView
    private lateinit var cancelButton: View

    /**
     * Held only in memory, so it is lost on recreation until onCreate looks it up again.
     */
    private var listener: Listener? = null

    /**
     * Defaults to true, so the entry shows when no flag was stored.
     */
    private var showAddToDesk:Boolean = true

    fun setListener(listener: Listener): SappBottomDialog {
        this.listener = listener
        return this;
    }

    fun setShowAddToDesk(showAddToDesk: Boolean): SappBottomDialog {
        this.showAddToDesk = showAddToDesk;
        // Arguments are null when the dialog was not made by newInstance, and the flag then lives
        // only in the field.
        arguments?.putBoolean("showAddToDesk", showAddToDesk)
        return this;
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Styles the window once it exists: pinned to the bottom, full width, content height,
        // dimmed background and no decor padding, so the sheet spans the screen edge to edge.
        val window = dialog!!.window!!
        window.setGravity(Gravity.BOTTOM)
        val params = window.attributes
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.decorView.setPadding(0, 0, 0, 0)
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.forward -> {
                listener?.onForward()
            }
            R.id.addToDesk -> {
                listener?.onAddToDesk()
            }
            R.id.aboutBtn -> {
                listener?.onAbout()
            }
            R.id.cancelBtn -> {
                listener?.onCancel()
            }
            else -> {
                // Unknown ids return before dismiss, so the dialog stays open.
                return
            }
        }
        // Each handled entry, cancel included, closes the dialog after its callback runs.
        dismiss()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showAddToDesk = arguments?.getBoolean("showAddToDesk", showAddToDesk) ?: showAddToDesk
        // A host that does not implement Listener leaves this null, and clicks then only dismiss.
        listener = listener ?: (parentFragment ?: activity) as? Listener
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SK_Sapp_Dialog);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.shark_sapp_bottom_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        forwardButton = view.findViewById(R.id.forward);
        addToDeskButton = view.findViewById(R.id.addToDesk)
        aboutButton = view.findViewById(R.id.aboutBtn)
        cancelButton = view.findViewById(R.id.cancelBtn)
        forwardButton.setOnClickListener(this);
        addToDeskButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        arguments?.getString("appName")?.let {
            // Without an appName argument the about button keeps its layout text.
            aboutButton.text = "关于" + it
        }
        cancelButton.setOnClickListener(this)
        addToDeskButton.visibility = if (showAddToDesk) View.VISIBLE else View.GONE
    }
}
