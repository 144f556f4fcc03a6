/*
 * Plain ViewModel counterpart of BaseAndroidViewModel. In onCleared it cancels each Job added to
 * mJobContainer that is still active, using a lifecycle-finished message.
 */
package cn.velmedex.baby.ui

import android.arch.lifecycle.ViewModel

import kotlinx.coroutines.experimental.Job
import java.util.concurrent.CancellationException

//ViewModel,协程cancel就用着东西吧
open class BaseViewModel: ViewModel(){
    public val mJobContainer = mutableListOf<Job>()
    override fun onCleared() {
        super.onCleared()
        //cancel协程
        mJobContainer.filter {it.isActive }.forEach {it.cancel(CancellationException("Cancel Job by lifecycle finished."))  }
    }
}
