// Plain stand-in for the Facebook SDK's login button (a sign-in service that can't run here).
// A click asks for the login screen with an Intent (action ACTION_LOGIN, extra "permissions")
// for result REQUEST_CODE; no such screen exists here, so whoever plays it answers through the
// activity result that the app hands to its CallbackManager.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 0xFB;

    private final ArrayList<String> permissions = new ArrayList<>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.startActivityForResult(new Intent(ACTION_LOGIN)
                            .putStringArrayListExtra("permissions", permissions), REQUEST_CODE);
                }
            }
        });
    }

    public void setReadPermissions(List<String> readPermissions) {
        permissions.clear();
        permissions.addAll(readPermissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
