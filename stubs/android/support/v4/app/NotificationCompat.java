// Stand-in for the support library's NotificationCompat: a Builder that hands on to the platform Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {

    public static class Builder {
        /** The context the notification is built with. */
        public final Context a;
        /** Large icon. */
        public Bitmap i;
        /** Content intent. */
        public PendingIntent f;
        /** The notification being built; its defaults are copied into the result. */
        public final Notification N = new Notification();
        private int smallIcon;
        private CharSequence title;
        private CharSequence text;
        private boolean autoCancel;

        /** The byte argument is unused. */
        public Builder(Context context, byte unused) {
            this.a = context;
        }

        /** Sets the small icon. */
        public Builder a(int icon) {
            smallIcon = icon;
            return this;
        }

        /** Sets the title. */
        public Builder a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Sets the text. */
        public Builder b(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Makes a tap on the notification dismiss it. */
        public Builder a() {
            autoCancel = true;
            return this;
        }

        /** Builds the notification. */
        @SuppressWarnings("deprecation")
        public Notification c() {
            return new Notification.Builder(a)
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(i)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(f)
                    .setAutoCancel(autoCancel)
                    .setDefaults(N.defaults)
                    .build();
        }
    }
}
