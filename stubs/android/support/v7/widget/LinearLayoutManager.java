// Stand-in for the support library's LinearLayoutManager: a plain holder, since the list always lays rows out vertically.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    private final Context context;

    public LinearLayoutManager(Context context) {
        this.context = context;
    }
}
