/*
 * Dialog fragment that collects a food name, a count and a unit for a new eating record. The
 * layout is inflated in onCreateView, and the buttons are wired in onViewCreated, which runs
 * afterwards, so getView() is already set when they are wired. On submit, the first empty field (or
 * a count too large for an Int) is reported in a Snackbar. Once all three fields are filled, an
 * AddEatRecordEvent is posted on RxBus and the dialog dismisses itself.
 */
package cn.velmedex.baby.ui.eat_record

import android.os.Bundle
import android.support.design.button.MaterialButton
import android.support.design.widget.Snackbar
import android.support.v4.app.DialogFragment
import android.support.v7.widget.AppCompatEditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import cn.velmedex.baby.R
import cn.velmedex.baby.event.AddEatRecordEvent
import cn.velmedex.baby.utils.RxBus

/**
@Intro 添加饮食记录
 */
class AddEatRecordDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if it is called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bran_online_supervise_dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView()!!.findViewById<ImageView>(R.id.add_record_close).setOnClickListener {
            this@AddEatRecordDialog.dismiss()
        }
        getView()!!.findViewById<MaterialButton>(R.id.eat_record_submit).setOnClickListener {
            val food = getView()!!.findViewById<EditText>(R.id.eat_record_food).text.toString()
            val count = getView()!!.findViewById<EditText>(R.id.eat_record_count).text.toString()
            val unit = getView()!!.findViewById<AppCompatEditText>(R.id.eat_record_unit).text.toString()
            // The fields are checked in the order food, count, unit, and each check returns early,
            // so only the first empty field is reported; a count that is no Int is reported as empty.
            if (food.isEmpty()) {
                Snackbar.make(it, "请填写食物", Snackbar.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (count.toIntOrNull() == null) {
                Snackbar.make(it, "请填写数量", Snackbar.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (unit.isEmpty()) {
                Snackbar.make(it, "请填写单位", Snackbar.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The event carries the food text, the count converted to Int and the unit text, in
            // that order; the dialog closes only after the event has been posted.
            RxBus.get().post(AddEatRecordEvent(food, count.toInt(), unit))
            this@AddEatRecordDialog.dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_add_eat_record, container, false)
    }
}
