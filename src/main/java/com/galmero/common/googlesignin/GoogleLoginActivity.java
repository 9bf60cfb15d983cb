/*
 * Runs a Google sign-in flow. onCreate builds a GooglePlusLoginUtils helper for a view in this
 * layout and registers the activity as its status callback. On Android M and later,
 * setSignInClicked(true) is reached only after PermissionHelper reports GET_ACCOUNTS granted; on
 * earlier versions it is reached at once. The helper is connected in onStart and disconnected in
 * onStop, activity results are handed to it, and a successful login arrives as a Bundle whose
 * profile fields are logged.
 */
package com.galmero.common.googlesignin;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.liuguangqiang.permissionhelper.PermissionHelper;
import com.liuguangqiang.permissionhelper.annotations.PermissionDenied;
import com.liuguangqiang.permissionhelper.annotations.PermissionGranted;
import com.galmero.R;

public class GoogleLoginActivity extends AppCompatActivity implements GooglePlusLoginUtils.GPlusLoginStatus {

    private GooglePlusLoginUtils gLogin;
    private String TAG = "GoogleLoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_login);

        gLogin = new GooglePlusLoginUtils(this,R.id.activity_login_gplus);
        // Registers this activity as the helper's GPlusLoginStatus receiver; OnSuccessGPlusLogin
        // below implements that interface.
        gLogin.setLoginStatus(this);

        // Runtime permissions start at API 23 (M). Below that, GET_ACCOUNTS is granted at install
        // time, so login is requested directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requiredPermissions();
        } else {
            callLogin();
        }
    }

    private void requiredPermissions() {
        // Required permission: Manifest.permission.GET_ACCOUNTS
        PermissionHelper.getInstance()
                .requestPermission(this, Manifest.permission.GET_ACCOUNTS, "You need to allow access for GetAccounts");
    }

    /**
     * Reached from two places: from onCreate on pre-M devices, and from getAccountsGranted after
     * the runtime grant.
     */
    private void callLogin(){
        gLogin.setSignInClicked(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionHelper can dispatch to the methods annotated for
        // GET_ACCOUNTS below; those handlers depend on this call.
        PermissionHelper.getInstance().onRequestPermissionsResult(this, permissions, grantResults);
    }

    // Required permission: Manifest.permission.GET_ACCOUNTS
    @PermissionGranted(permission = Manifest.permission.GET_ACCOUNTS)
    public void getAccountsGranted() {
        callLogin();
        toast("Permission GET_ACCOUNTS has been granted.");
    }

    // Required permission: Manifest.permission.GET_ACCOUNTS
    @PermissionDenied(permission = Manifest.permission.GET_ACCOUNTS)
    public void getAccountsDenied() {
        // After a denial callLogin is never run, so the activity stays open with only this toast.
        toast("Permission GET_ACCOUNTS has been denied.");
    }

    private void toast(String msg) {
        // Uses the application context so the toast does not hold a reference to this activity.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }


    protected void onStart() {
        super.onStart();
        // Paired with disconnect in onStop, so the helper is connected only while the activity is
        // visible.
        gLogin.connect();
    }

    protected void onStop() {
        super.onStop();
        gLogin.disconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // super is not called, so every result, whatever its request code, is handed to the helper
        // alone.
        gLogin.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public void OnSuccessGPlusLogin(Bundle data) {
        // Reads the profile fields that the helper stored under these keys and only logs them;
        // nothing else is done with them here.
        Log.i(TAG,data.getString("name"));
        Log.i(TAG,data.getString("email"));
        Log.i(TAG,data.getString("photo"));
        Log.i(TAG,data.getString("profile"));
        Log.i(TAG,data.getString("profileid"));
    }
}
