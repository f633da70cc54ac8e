// Stand-in for the AdMob SDK's internal marker annotation: carries no data.
package com.google.android.gms.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface aqj {
}
