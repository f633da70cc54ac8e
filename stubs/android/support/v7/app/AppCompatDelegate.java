// Stand-in for the support library's AppCompatDelegate: hands the action bar calls on to the platform Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatDelegate {
    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /** Makes the toolbar this screen's action bar. */
    public void a(Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }

    /** Returns the screen's action bar, or null when the activity has none. */
    public ActionBar a() {
        android.app.ActionBar platformBar = activity.getActionBar();
        if (platformBar == null) {
            return null;
        }
        return new ActionBar(platformBar);
    }
}
