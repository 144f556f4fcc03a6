/*
 * Application-aware ViewModel that cancels every still-active coroutine Job in its list when the
 * ViewModel is cleared.
 */
package cn.velmedex.baby.ui

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

import kotlinx.coroutines.experimental.Job
import java.util.concurrent.CancellationException

/**
 *ViewModel,协程cancel就用着东西吧
 */
open class BaseAndroidViewModel(application: Application): AndroidViewModel(application){
    /**
     * Callers must add each Job they launch here. Entries are never removed, so finished jobs stay
     * listed until clearing skips them.
     */
    public val mJobContainer = mutableListOf<Job>()
    override fun onCleared() {
        super.onCleared()
        //cancel协程
        mJobContainer.filter {it.isActive }.forEach {it.cancel(CancellationException("Cancel Job by lifecycle finished."))  }
    }
}
