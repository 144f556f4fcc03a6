/*
 * Shows a title-less dialog offering four record types. Tapping one starts the matching record
 * activity from the host activity and closes the dialog; the cancel control only closes it. Style
 * is set in onCreate, the layout is inflated in onCreateView, and listeners are bound in
 * onViewCreated once the inflated views exist.
 */
package cn.velmedex.baby.ui.main

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.velmedex.baby.R
import cn.velmedex.baby.ui.heart.HeartRecordActivity
import cn.velmedex.baby.ui.quickening.QuickeningActivity
import cn.velmedex.baby.ui.temp.TempRecordActivity
import cn.velmedex.baby.ui.weight.WeightRecordActivity

import kotlinx.android.synthetic.main.dialog_add_record.*

class AddRecordDialog:DialogFragment(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog itself is created, or it has no effect.
        setStyle(STYLE_NO_TITLE,R.style.bran_online_supervise_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_add_record,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog_cancel.setOnClickListener {
            dismiss()
        }
        dialog_heart.setOnClickListener {
            // If the fragment is detached, activity is null, so no activity starts but the dialog
            // still dismisses; the three handlers below behave the same way.
            val intent = Intent(activity, HeartRecordActivity::class.java)
            activity?.startActivity(intent)
            dismiss()
        }
        dialog_temp.setOnClickListener {
            val intent = Intent(activity, TempRecordActivity::class.java)
            activity?.startActivity(intent)
            dismiss()
        }
        dialog_weight.setOnClickListener {
            val intent = Intent(activity, WeightRecordActivity::class.java)
            activity?.startActivity(intent)
            dismiss()
        }
        dialog_activity.setOnClickListener {
            val intent = Intent(activity, QuickeningActivity::class.java)
            activity?.startActivity(intent)
            dismiss()
        }
    }
}
