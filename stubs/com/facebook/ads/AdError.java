// Stand-in for the Facebook Audience Network ad error: only a message.
package com.facebook.ads;

public final class AdError {
    private final String errorMessage;

    public AdError(String message) {
        this.errorMessage = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
