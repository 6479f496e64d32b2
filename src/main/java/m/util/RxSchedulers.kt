/*
 * Exposes the Android main-thread scheduler, looked up again on every read of ui.
 */
package m.util

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

object RxSchedulers {
    /** The main (UI) thread. */
    val ui: Scheduler
        get() = AndroidSchedulers.mainThread()
}
