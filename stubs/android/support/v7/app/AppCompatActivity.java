// Stand-in for the support library's AppCompatActivity: a platform Activity plus the delegate the app calls.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    private AppCompatDelegate delegate;

    /** Returns this activity's delegate, creating it on the first call. */
    public AppCompatDelegate e() {
        if (delegate == null) {
            delegate = new AppCompatDelegate(this);
        }
        return delegate;
    }
}
