/* Android support-library name that the served SmartRefreshLayout 2.x only tests views against (instanceof): no view here is one. */
package android.support.design.widget;

public abstract class CoordinatorLayout extends android.view.ViewGroup {
    private CoordinatorLayout(android.content.Context context) {
        super(context);
    }
}
