package cn.velmedex.baby.ui.count_item

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.withContext

internal class CountItemViewModelDeleRecordJob3(private val model: CountItemViewModel,
                                                private val position: Int)
{
    suspend operator fun invoke()
    {
        // Runs deleRecordJob31 on the CommonPool background pool, so the caller suspends until it
        // finishes and the main thread stays free.
        withContext(CommonPool)
        {
            deleRecordJob31(model, position)
        }
    }
}
