/* Android support-library name that the served SmartRefreshLayout 2.x only tests views against (instanceof): no view here is one. */
package android.support.design.widget;

public abstract class AppBarLayout extends android.widget.LinearLayout {
    private AppBarLayout(android.content.Context context) {
        super(context);
    }

    public abstract void addOnOffsetChangedListener(OnOffsetChangedListener listener);

    public abstract int getTotalScrollRange();

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
