// SmartRefreshLayout 1.x's names (no registry serves 1.x) for the served 2.x types, which match them.
package com.scwang.smartrefresh.layout.api

typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
