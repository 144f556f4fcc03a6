package cn.velmedex.baby.ui.count_item

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.withContext

internal class QuickeningDeleteJob(private val model: CountItemViewModel,
                                   private val position: Int)
{
    suspend operator fun invoke()
    {
        // Runs deleteQuickeningRecord on the CommonPool background pool, so the caller suspends until it
        // finishes and the main thread stays free.
        withContext(CommonPool)
        {
            deleteQuickeningRecord(model, position)
        }
    }
}
