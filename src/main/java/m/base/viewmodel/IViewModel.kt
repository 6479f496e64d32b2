package m.base.viewmodel

/**
 * IViewModel
 */
interface IViewModel {
}
