/*
 * Reacts to a broadcast by posting a notification whose PendingIntent opens MainActivity; the
 * incoming intent's contents are never read. Below API 27 the notificationicon bitmap is first
 * scaled down to fit the compat large-icon maximum width and height, keeping its aspect ratio. The
 * notification is posted with id 0, so each new one replaces the last.
 */
package revel.app.contactbackup;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class Receiver
        extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Request code 0 and no flags.
        PendingIntent activity = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, (byte) 0)
                .a(R.drawable.notificationicon);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.notificationicon);
        // Scale the large icon down to the maximum size allowed on older platforms
        if ((bitmap != null) && (Build.VERSION.SDK_INT < 27)) {
            Resources resources = builder.a.getResources();
            int i = resources.getDimensionPixelSize(android.support.compat.R.dimen.compat_notification_large_icon_max_width);
            int j = resources.getDimensionPixelSize(android.support.compat.R.dimen.compat_notification_large_icon_max_height);
            // Scaled only when a side exceeds its limit; a bitmap already within both limits is
            // used unchanged.
            if ((bitmap.getWidth() > i) || (bitmap.getHeight() > j)) {
                double d1 = i;
                double d2 = Math.max(1, bitmap.getWidth());
                Double.isNaN(d1);
                Double.isNaN(d2);
                d2 = d1 / d2;
                double d3 = j;
                double d4 = Math.max(1, bitmap.getHeight());
                Double.isNaN(d3);
                Double.isNaN(d4);
                // The scale is the smaller of the width and height ratios, and Math.max(1, …)
                // keeps a zero side from dividing by zero. With limits of 256x256 and a 512x384
                // bitmap, the ratios are 0.5 and 0.667, so the scale is 0.5.
                d4 = Math.min(d2, d3 / d4);
                double d5 = bitmap.getWidth();
                Double.isNaN(d5);
                // Rounds up; in the 0.5 example the result is 256x192.
                i = (int) Math.ceil(d5 * d4);
                double d6 = bitmap.getHeight();
                Double.isNaN(d6);
                bitmap = Bitmap.createScaledBitmap(bitmap, i, (int) Math.ceil(d6 * d4), true);
            }
        }
        builder.i = bitmap;
        builder = builder.a(context.getResources().getString(R.string.app_name))
                .b(context.getResources().getString(R.string.str_Getyourcontactbackupnow));
        builder.f = activity;
        builder.N.defaults = 1;
        builder.a();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, builder.c());
    }
}
