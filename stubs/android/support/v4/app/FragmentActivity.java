/* Android support-library name that the served SmartRefreshLayout 2.x only tests views against (instanceof): no view here is one. */
package android.support.v4.app;

public abstract class FragmentActivity extends android.app.Activity {
    private FragmentActivity() {
    }
}
