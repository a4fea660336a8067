package com.chinamobile.fakit.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 运行时权限请求：MPermission.with(页面).setRequestCode(码).permissions(...).request()；结果在页面的
 * onRequestPermissionsResult 里交给 MPermission.onRequestPermissionsResult，按请求码调用标了
 * OnMPermissionGranted / OnMPermissionDenied / OnMPermissionNeverAskAgain 的方法。
 * 已全部授予时不弹框，直接调用 OnMPermissionGranted 的方法。
 */
public class MPermission extends BaseMPermission {

    private final Object object;
    private int requestCode;
    private String[] permissions;

    private MPermission(Object object) {
        this.object = object;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public static MPermission with(Fragment fragment) {
        return new MPermission(fragment);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        Activity activity = getActivity(object);
        if (activity == null) {
            return;
        }
        List<String> denied = getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            invokeAnnotated(object, OnMPermissionGranted.class, requestCode);
            return;
        }
        String[] toRequest = denied.toArray(new String[0]);
        if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(toRequest, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, toRequest, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        dispatch(activity, requestCode, permissions, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        dispatch(fragment, requestCode, permissions, grantResults);
    }

    private static void dispatch(Object object, int requestCode, String[] permissions, int[] grantResults) {
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        if (allGranted) {
            invokeAnnotated(object, OnMPermissionGranted.class, requestCode);
            return;
        }
        Activity activity = getActivity(object);
        if (activity != null && !getNeverAskAgainPermissions(activity, permissions).isEmpty()
                && hasAnnotated(object, OnMPermissionNeverAskAgain.class, requestCode)) {
            invokeAnnotated(object, OnMPermissionNeverAskAgain.class, requestCode);
        } else {
            invokeAnnotated(object, OnMPermissionDenied.class, requestCode);
        }
    }

    private static Activity getActivity(Object object) {
        if (object instanceof Activity) {
            return (Activity) object;
        }
        if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        }
        return null;
    }

    private static int codeOf(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) annotation).value();
        } else if (annotation instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) annotation).value();
        }
        return ((OnMPermissionNeverAskAgain) annotation).value();
    }

    private static boolean hasAnnotated(Object object, Class<? extends Annotation> type, int requestCode) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation != null && codeOf(annotation) == requestCode) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void invokeAnnotated(Object object, Class<? extends Annotation> type, int requestCode) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation != null && codeOf(annotation) == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(object);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }
}
