// Stand-in for the Play services client settings: holds nothing.
package com.google.android.gms.common.internal;

public final class ar {
}
