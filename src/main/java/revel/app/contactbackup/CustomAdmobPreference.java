/*
 * A preference whose view carries a banner ad. The three constructors only forward to Preference,
 * and onCreateView loads an AdMob request into the view's adView each time the row's view is
 * created.
 */
package revel.app.contactbackup;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CustomAdmobPreference extends Preference {

    public CustomAdmobPreference(Context context) {
        super(context);
    }

    public CustomAdmobPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAdmobPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Requires the preference layout to contain a view with id adView; without one, findViewById
     * returns null and the loadAd call fails.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .a("B3EEABB8EE11C2BE770B684D95219ECB")
                .a("F370C1978192A57DC4C356FD4D80B4E1")
                .a("E6B3B159DE871B7F3618B3F61A8C8294")
                .a("EC5D004802C55F9B37F84944F58BB5D5")
                .a();
        adView.loadAd(adRequest);
        return view;
    }
}
