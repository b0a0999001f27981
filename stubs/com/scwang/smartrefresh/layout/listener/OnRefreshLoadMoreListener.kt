// SmartRefreshLayout 1.x's names (no registry serves 1.x) for the served 2.x types, which match them.
package com.scwang.smartrefresh.layout.listener

typealias OnRefreshLoadMoreListener = com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
