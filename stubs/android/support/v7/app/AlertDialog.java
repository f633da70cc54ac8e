// Stand-in for the support library's AlertDialog: the platform AlertDialog plus a Builder whose parameters the app sets directly.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /** The dialog parameters; the app fills these in before calling a(). */
        public final Params a = new Params();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Builds a dialog from the parameters in a. */
        public AlertDialog a() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setMessage(a.h);
            dialog.setCancelable(a.r);
            if (a.i != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.i, a.k);
            }
            if (a.l != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, a.l, a.n);
            }
            return dialog;
        }
    }

    public static class Params {
        /** Message. */
        public CharSequence h;
        /** Whether back cancels the dialog. */
        public boolean r = true;
        /** Positive button text. */
        public CharSequence i;
        /** Positive button listener. */
        public DialogInterface.OnClickListener k;
        /** Negative button text. */
        public CharSequence l;
        /** Negative button listener. */
        public DialogInterface.OnClickListener n;
    }
}
