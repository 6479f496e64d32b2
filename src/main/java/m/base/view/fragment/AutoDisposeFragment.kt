/*
 * Gives fragments a transformer that ends bound Rx streams when the fragment reaches its pause
 * event, despite the destroy name.
 */
package m.base.view.fragment

import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.components.support.RxFragment

/**
 * LifecycleFragment 自动订阅-取消订阅
 */
abstract class AutoDisposeFragment : RxFragment() {
    fun <T> bindToLifecycleWithDestroy(): LifecycleTransformer<T> {
        return bindUntilEvent(FragmentEvent.PAUSE)
    }
}
