/*
 * Creates a new SearchFragmentPresenter on every invoke, so callers never share an instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl.SearchFragmentPresenter

object SearchPresenterFactory : () -> SearchFragmentPresenter {
    override fun invoke(): SearchFragmentPresenter {
        return SearchFragmentPresenter()
    }
}
