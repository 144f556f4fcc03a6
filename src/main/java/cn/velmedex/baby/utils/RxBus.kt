package cn.velmedex.baby.utils

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/**
 * The app's one event bus. Every subscriber sees each event posted after it subscribed; posts may
 * come from any thread.
 */
class RxBus private constructor() {
    private val mBus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    fun post(event: Any) {
        mBus.onNext(event)
    }

    fun toFlowable(): Flowable<Any> = mBus

    companion object {
        private val sInstance = RxBus()

        fun get(): RxBus = sInstance
    }
}
