/* Android support-library name that the served SmartRefreshLayout 2.x only tests views against (instanceof): no view here is one. */
package android.support.v4.view;

public abstract class ViewPager extends android.view.ViewGroup {
    private ViewPager(android.content.Context context) {
        super(context);
    }
}
