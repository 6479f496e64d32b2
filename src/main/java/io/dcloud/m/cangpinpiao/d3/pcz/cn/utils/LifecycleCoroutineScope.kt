/*
 * Gives non-lifecycle code a coroutine scope on the main thread that one close call cancels.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import java.io.Closeable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class LifecycleCoroutineScope : CoroutineScope, Closeable {
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings. After close, new
     * launches start already cancelled.
     */
    private val job: Job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun close() {
        job.cancel()
    }
}
