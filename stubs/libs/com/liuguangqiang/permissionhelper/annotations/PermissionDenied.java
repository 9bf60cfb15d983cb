// Working replacement (not served by any registry): marks the activity method that
// PermissionHelper calls when the named permission is denied.
package com.liuguangqiang.permissionhelper.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionDenied {
    String permission();
}
