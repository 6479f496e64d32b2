/*
 * Marker interface with no members, which BaseActivity implements to mark itself as a view.
 */
package m.base.view

interface IView
