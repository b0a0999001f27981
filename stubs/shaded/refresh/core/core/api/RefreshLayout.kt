// The refresh layout's API under the shaded name the weather app imports: the same type as 1.x/2.x RefreshLayout.
package shaded.refresh.core.core.api

typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
