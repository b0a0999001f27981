/* Android support-library name that the served SmartRefreshLayout 2.x only tests views against (instanceof): no view here is one. */
package android.support.v7.widget;

public abstract class RecyclerView extends android.view.ViewGroup {
    private RecyclerView(android.content.Context context) {
        super(context);
    }
}
