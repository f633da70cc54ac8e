// Stand-in for the support library's DefaultItemAnimator: a plain holder; rows are not animated.
package android.support.v7.widget;

public class DefaultItemAnimator {

    public DefaultItemAnimator() {
    }
}
