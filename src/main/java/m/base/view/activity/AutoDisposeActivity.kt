/*
 * Gives activities a transformer that disposes Rx streams when the activity reaches ON_DESTROY.
 * The provider observes this activity's lifecycle from construction, so subclasses apply the
 * transformer with compose before subscribing.
 */
package m.base.view.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.LifecycleTransformer

/**
 * Description: 访问网络不自定销毁的解决方法
 */
abstract class AutoDisposeActivity : AppCompatActivity() {
    private val provider: LifecycleProvider<Lifecycle.Event> =
        AndroidLifecycle.createLifecycleProvider(this)

    fun <T> bindToLifecycleWithDestroy(): LifecycleTransformer<T> {
        return provider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)
    }
}
