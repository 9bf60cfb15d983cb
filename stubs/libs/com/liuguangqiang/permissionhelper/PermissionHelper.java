// Working replacement for the PermissionHelper library (not served by any registry): asks for a
// runtime permission and calls the activity's method annotated @PermissionGranted or
// @PermissionDenied for that permission.
package com.liuguangqiang.permissionhelper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.liuguangqiang.permissionhelper.annotations.PermissionDenied;
import com.liuguangqiang.permissionhelper.annotations.PermissionGranted;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionHelper {

    private static final int REQUEST_CODE = 7;
    private static PermissionHelper instance;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * Calls the granted method at once if the permission is held; otherwise asks for it, showing
     * the reason first when the user has already refused it once.
     */
    public void requestPermission(Activity activity, String permission, String reason) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callAnnotated(activity, permission, true);
            return;
        }
        if (reason != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Toast.makeText(activity, reason, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            callAnnotated(activity, permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void callAnnotated(Activity activity, String permission, boolean granted) {
        for (Class<?> type = activity.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Annotation a = granted ? method.getAnnotation(PermissionGranted.class) : method.getAnnotation(PermissionDenied.class);
                String named = a instanceof PermissionGranted ? ((PermissionGranted) a).permission()
                        : a instanceof PermissionDenied ? ((PermissionDenied) a).permission() : null;
                if (permission.equals(named)) {
                    invoke(activity, method);
                    return;
                }
            }
        }
    }

    private void invoke(Activity activity, Method method) {
        try {
            method.setAccessible(true);
            method.invoke(activity);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
