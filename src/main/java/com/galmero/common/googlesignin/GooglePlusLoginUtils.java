/*
 * Builds a GoogleApiClient for default sign-in with an email request and becomes the click
 * listener of the given button. A click, or setSignInClicked(true), starts the sign-in intent with
 * RC_SIGN_IN. The host activity must pass its own onActivityResult calls to this class, which
 * turns a successful result into the Bundle, with null values replaced by "", and gives it to the
 * listener. connect and disconnect only drive the client, and calling them is left to the caller.
 */
package com.galmero.common.googlesignin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google sign-in for one activity: the sign-in button (or setSignInClicked(true)) opens the
 * sign-in screen, and a successful result reaches the GPlusLoginStatus as a Bundle with the keys
 * name, email, photo, profile and profileid.
 */
public class GooglePlusLoginUtils implements View.OnClickListener {
    /**
     * Marks the sign-in request; onActivityResult ignores results that carry any other code.
     */
    public static final int RC_SIGN_IN = 9001;

    private final Activity activity;
    private final GoogleApiClient mGoogleApiClient;
    private GPlusLoginStatus loginStatus;
    private boolean signInClicked;

    public interface GPlusLoginStatus {
        void OnSuccessGPlusLogin(Bundle data);
    }

    public GooglePlusLoginUtils(Activity activity, int signInButtonId) {
        this.activity = activity;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        View signInButton = activity.findViewById(signInButtonId);
        // Without that button on screen, only setSignInClicked(true) can start sign-in.
        if (signInButton != null)
            signInButton.setOnClickListener(this);
    }

    public void setLoginStatus(GPlusLoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }

    /**
     * true opens the sign-in screen; its result comes back through onActivityResult.
     */
    public void setSignInClicked(boolean signInClicked) {
        this.signInClicked = signInClicked;
        // false only resets the flag and starts nothing.
        if (signInClicked) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    public void connect() {
        mGoogleApiClient.connect();
    }

    public void disconnect() {
        // The client is disconnected only when it is connected.
        if (mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (requestCode != RC_SIGN_IN)
            return;
        // The flag is reset before the result is read, whether or not sign-in succeeded.
        signInClicked = false;
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // A failed sign-in, or a missing listener, reports nothing.
        if (result.isSuccess() && loginStatus != null) {
            GoogleSignInAccount account = result.getSignInAccount();
            Bundle bundle = new Bundle();
            bundle.putString("name", text(account.getDisplayName()));
            bundle.putString("email", text(account.getEmail()));
            // The photo URI can be null, and in that case the photo key gets "".
            bundle.putString("photo", account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());
            // Sign-in gives no profile page address.
            bundle.putString("profile", "");
            bundle.putString("profileid", text(account.getId()));
            loginStatus.OnSuccessGPlusLogin(bundle);
        }
    }

    @Override
    public void onClick(View v) {
        setSignInClicked(true);
    }

    /**
     * Maps null to "", so no key in the Bundle is ever null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
