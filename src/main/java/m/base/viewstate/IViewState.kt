package m.base.viewstate

/**
 * IViewState
 */
interface IViewState {
}
