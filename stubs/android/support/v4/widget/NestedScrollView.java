/* Android support-library name that the served SmartRefreshLayout 2.x only tests views against (instanceof): no view here is one. */
package android.support.v4.widget;

public abstract class NestedScrollView extends android.widget.FrameLayout {
    private NestedScrollView(android.content.Context context) {
        super(context);
    }
}
