/*
 * Presenter contract with a single teardown call and nothing else.
 */
package com.daiyanzhenxuan.app.base

/**
 * Presenter of a screen; the screen calls destroyView when it is destroyed.
 */
interface TicketBasePresenter {
    fun destroyView()
}
