/*
 * A no-title dialog fragment that inflates its layout in onCreateView and only then, in
 * onViewCreated, fills the content text and wires the close view, since those views do not exist
 * before inflation.
 */
package cn.velmedex.baby.ui.home

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.velmedex.baby.R

/**
 * Shows the day's baby-says text, which HomeFragment passes as the fragment tag in show(); the
 * close view dismisses it.
 */
class BabySayDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate because it is applied when the dialog is built. A
        // style set after that is not used.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bran_online_supervise_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_baby_say, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tag is whatever name show() was given. With no tag the text view is cleared.
        view.findViewById<TextView>(R.id.baby_say_content).text = tag
        view.findViewById<View>(R.id.baby_say_close).setOnClickListener {
            dismiss()
        }
    }
}
