package cn.velmedex.baby.utils

import android.support.design.widget.Snackbar
import android.view.View

/**
 * Shows message in a short Snackbar on this view.
 */
fun View.showSnackbar(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
}
