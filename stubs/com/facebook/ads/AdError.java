// Stand-in for the Facebook Audience Network ad error: only a message.
package com.facebook.ads;

public final class AdError {
    /** The error message. */
    public final String m;

    public AdError(String message) {
        this.m = message;
    }
}
