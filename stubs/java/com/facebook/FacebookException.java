// Stand-in for the Facebook SDK's FacebookException (a sign-in service that can't be had here): the
// error a login or Graph call reports to the app's callbacks.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
