// Stand-in for the support library's ActionBar: a thin wrapper around the platform ActionBar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar platformBar;

    ActionBar(android.app.ActionBar platformBar) {
        this.platformBar = platformBar;
    }

    /** Sets the title. */
    public void a(CharSequence title) {
        platformBar.setTitle(title);
    }

    /**
     * Shows or hides the up arrow. The platform delivers a tap on it to onOptionsItemSelected
     * with android.R.id.home.
     */
    public void a(boolean showHomeAsUp) {
        platformBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Shows or hides the home icon. */
    public void b(boolean showHome) {
        platformBar.setDisplayShowHomeEnabled(showHome);
    }
}
