// Stand-in for SmartRefreshLayout 1.1 (OnRefreshLoadMoreListener), written from the app's calls.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
