// Plain stand-in for Google sign-in (a sign-in service that can't run here). getSignInIntent
// names a sign-in screen that this machine does not have; whoever plays that screen answers with
// a result Intent whose extras "id", "email", "displayName" and "photoUrl" describe the account
// (no "id" and no "email" -> an unsuccessful sign-in). The last account signed in is kept for
// silentSignIn until signOut or revokeAccess.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private GoogleSignInAccount lastAccount;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || (!data.hasExtra("id") && !data.hasExtra("email"))) {
            return new GoogleSignInResult(null);
        }
        String photo = data.getStringExtra("photoUrl");
        lastAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
                data.getStringExtra("displayName"), photo == null ? null : Uri.parse(photo));
        return new GoogleSignInResult(lastAccount);
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(new GoogleSignInResult(lastAccount));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        lastAccount = null;
        return new PendingResult<>(Status.SUCCESS);
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        lastAccount = null;
        return new PendingResult<>(Status.SUCCESS);
    }
}
