/* Android support-library name that the served SmartRefreshLayout 2.x (built against the support library) loads: hands on to its AndroidX twin. */
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
