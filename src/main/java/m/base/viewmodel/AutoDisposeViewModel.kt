package m.base.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Root of the library's view models, the ViewModel counterpart of AutoDisposeActivity and
 * AutoDisposeFragment.
 */
open class AutoDisposeViewModel : ViewModel()
