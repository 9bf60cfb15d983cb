// Plain stand-in for the Facebook SDK (a sign-in service that can't run here). The login screen
// is played by whoever answers LoginButton's request: onActivityResult turns RESULT_OK with the
// extra "id" (and optional "name", "email", "gender", "birthday") into a LoginResult for the
// registered callback, and anything else into onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {

    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginCallback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("id")) {
            loginCallback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("id"),
                    data.getStringExtra("name"), data.getStringExtra("email"),
                    data.getStringExtra("gender"), data.getStringExtra("birthday"))));
        } else {
            loginCallback.onCancel();
        }
        return true;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
