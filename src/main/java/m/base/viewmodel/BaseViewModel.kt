package m.base.viewmodel

/**
 * BaseViewModel
 */
open class BaseViewModel : AutoDisposeViewModel() {

}
