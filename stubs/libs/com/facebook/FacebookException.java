// Plain stand-in for the Facebook SDK (a sign-in service that can't run here): a failed login.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
