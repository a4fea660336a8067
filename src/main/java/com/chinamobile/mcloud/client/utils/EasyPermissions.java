package com.chinamobile.mcloud.client.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.chinamobile.mcloud.client.groupshare.view.GroupInviteFriendsActivity;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.setting.InviteFriendsActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility to request and check System permissions for apps targeting Android M (API >= 23).
 */
public class EasyPermissions {
    private static final String TAG = "EasyPermissions";

    /**
     * Callers must be an Activity or a support-library Fragment and must implement
     * PermissionCallbacks. A framework android.app.Fragment is rejected, and every cast to
     * PermissionCallbacks below relies on this check running first.
     */
    private static void checkCallingObjectSuitability(Object object) {

        // Make sure Object is an Activity or Fragment
        boolean isActivity = object instanceof Activity;
        boolean isSupportFragment = object instanceof Fragment;

        if (!(isSupportFragment || isActivity)) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }

        // Make sure Object implements callbacks
        if (!(object instanceof PermissionCallbacks)) {
            throw new IllegalArgumentException("Caller must implement PermissionCallbacks.");
        }
    }

    /**
     * Handle the result of a permission request, should be called from the calling Activity's
     * {@link ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, String[], int[])}
     * method.
     * <p>
     * If any permissions were granted or denied, the {@code object} will receive the appropriate
     * callbacks through {@link PermissionCallbacks} and methods annotated with
     * {@link AfterPermissionGranted} will be run if appropriate.
     *
     * @param requestCode  requestCode argument to permission result callback.
     * @param permissions  permissions argument to permission result callback.
     * @param grantResults grantResults argument to permission result callback.
     * @param object       {@link Activity} or {@link Fragment} that initiated the request.
     */
    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions,
                                                  int[] grantResults,
                                                  Object object) {
        // Make sure Object is an Activity or Fragment
        checkCallingObjectSuitability(object);

        // Make sure Object implements callbacks
        PermissionCallbacks callbacks = (PermissionCallbacks) object;

        // Parse results
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();

        // permissions and grantResults are parallel arrays. A shorter grantResults throws
        // ArrayIndexOutOfBoundsException. Empty arrays produce no callbacks and run no annotated
        // methods.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];

            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Runs before reporting, so a READ_CONTACTS grant whose contacts cannot actually be
        // queried is reported as denied.
        filter(granted, denied, object);

        // Report granted permissions, if any.
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }

        // Report denied permissions, if any.
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        }

        // If 100% successful, call annotated methods
        if (!granted.isEmpty() && denied.isEmpty()) {
            runAnnotatedMethods(object, requestCode);
        }
    }

    /**
     * Moves each forbidden permission from granted to denied. A Fragment's getContext can return
     * null when detached; the null check in filterForbidPermission then returns an empty list, so
     * nothing moves.
     */
    private static void filter(ArrayList<String> granted, final ArrayList<String> denied, Object object) {
        Context context;
        if (object instanceof Activity) {
            context = ((Activity) object).getApplicationContext();
        } else { //Fragment
            if (object instanceof Fragment) {
                context = ((Fragment) object).getContext();
            } else {
                return;
            }
        }
        List<String> forbidPermission = filterForbidPermission(context, granted);
        for (String permission : forbidPermission) {
            granted.remove(permission);
            denied.add(permission);
        }
    }


    /**
     * Filter all forbid permission
     */
    private static List<String> filterForbidPermission(Context context, String... perms) {
        return filterForbidPermission(context, Arrays.asList(perms));
    }


    /**
     * Check if the calling context has been granted permissions
     *
     * @param context the caller context to verify
     * @param perms   list of permissions to verify
     * @return true if all permissions are granted, otherwise false
     */
    public static boolean hasPermissions(Context context, String... perms) {

        // With no perms the loop is skipped and the contacts check finds nothing, so the result is
        // true.
        for (String perm : perms) {
            boolean hasPerm = (ContextCompat.checkSelfPermission(context, perm) ==
                    PackageManager.PERMISSION_GRANTED);

            if (!hasPerm) {
                return false;
            }
        }

        // 特殊权限检测，比如读取联系人，查询结果为null时视为被禁止
        List<String> forbidPermissions = filterForbidPermission(context, perms);
        // Passing the system check is not enough. READ_CONTACTS also needs a working contacts
        // query.
        if(forbidPermissions!=null&&forbidPermissions.size()>0){
            return false;
        }
        return true;
    }


    /**
     * Only READ_CONTACTS is ever treated as forbidden; other permissions pass through. A null
     * context or null list yields an empty list.
     */
    private static List<String> filterForbidPermission(Context context, List<String> perms) {
        List<String> forbidPermissions = new ArrayList<>();
        if (context == null || perms == null) {
            return forbidPermissions;
        }
        for (String perm : perms) {
            if (Manifest.permission.READ_CONTACTS.equals(perm)) {
                boolean isForbidden = checkReadContacts(context);
                if (isForbidden) {
                    forbidPermissions.add(Manifest.permission.READ_CONTACTS);
                }
            }
        }
        return forbidPermissions;
    }


    /**
     * Returns true if the contacts cannot be read
     */
    private static boolean checkReadContacts(Context mContext) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                    null, null, null, null);
        } catch (Exception e) {
            LogUtil.w("EasyPermissions", "Class:EasyPermissions-----Method:filter\n" + e.getMessage());
            return true;
        }
        if (cursor == null) {
            return true;
        }
        cursor.close();
        return false;
    }


    /**
     * @param activity the activity to check
     * @return true unless the activity is one of the invite friends or menu screens
     */
    public static boolean isCancelFinish(Activity activity) {
        return (!(activity instanceof InviteFriendsActivity)
                && !(activity instanceof GroupInviteFriendsActivity)
                && !(activity instanceof MenuActivity));
    }

    private static Activity getActivity(Object object) {
        if (object instanceof Activity) {
            return (Activity) object;
        } else if (object instanceof Fragment) {
            // Returns null for a Fragment that is not attached.
            return ((Fragment) object).getActivity();
        }

        return null;
    }

    /**
     * Looks only at methods declared on the runtime class itself, not inherited ones. Every method
     * whose annotation value equals requestCode is run, in reflection order. Failures from invoke
     * are logged and not rethrown.
     */
    private static void runAnnotatedMethods(Object object, int requestCode) {
        Class clazz = object.getClass();
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.isAnnotationPresent(AfterPermissionGranted.class)) {
                // Check for annotated methods with matching request code.
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann.value() == requestCode) {
                    // Method must be void
                    if (method.getParameterTypes().length > 0) {
                        // Thrown after the granted callbacks have already been delivered to the
                        // caller.
                        throw new RuntimeException(
                                "Cannot execute non-void method " + method.getName());
                    }

                    try {
                        // Make method accessible if private
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }

                        method.invoke(object);
                    } catch (IllegalAccessException e) {
                        LogUtil.e(TAG, "runDefaultMethod:IllegalAccessException", e);
                    } catch (InvocationTargetException e) {
                        LogUtil.e(TAG, "runDefaultMethod:InvocationTargetException", e);
                    }
                }
            }
        }
    }


    /**
     * Check if the calling Activity or Fragment should show the rationale for requesting permissions
     *
     * @param perm permission
     * @return true if should show rationale, otherwise false
     */
    public static boolean shouldShowRequestPermissionRationale(Object object, String perm) {

        // Any object that is neither an Activity nor a support Fragment gets false.
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale(
                    (Activity) object, perm);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else {
            return false;
        }
    }


    /**
     * Requests permissions with the default OK and Cancel button texts.
     *
     * @param object  Calling object, activity or fragment.
     * @param message Rationale message (not shown).
     * @param requestCode requestCode for permission request.
     * @param permissions list of permissions.
     */
    public static void requestPermissions(Object object,
                                          String message,
                                          int requestCode,
                                          String... permissions) {
        requestPermissions(object, message, android.R.string.ok, android.R.string.cancel,
                requestCode, permissions);
    }

    /**
     * Request a set of permissions.
     *
     * @param object           Calling object, activity or fragment.
     * @param message          Rationale message (not shown).
     * @param positiveButton   Positive button text (not shown).
     * @param negativeButton   Negative button text (not shown).
     * @param requestCode      requestCode for permission request.
     * @param permissions      list of permissions.
     */
    public static void requestPermissions(final Object object,
                                          String message,
                                          @StringRes int positiveButton,
                                          @StringRes int negativeButton,
                                          final int requestCode,
                                          String... permissions) {

        // Runs before the cast on the next line so a wrong caller fails with
        // IllegalArgumentException rather than ClassCastException.
        checkCallingObjectSuitability(object);

        PermissionCallbacks callbacks = (PermissionCallbacks) object;

        boolean shouldShowRationale = false;
        for (String perm : permissions) {
            shouldShowRationale = shouldShowRationale ||
                    shouldShowRequestPermissionRationale(object, perm);
        }

        if (shouldShowRationale) {
            executePermissionsRequest(object, permissions, requestCode);
        } else {
            executePermissionsRequest(object, permissions, requestCode);
        }
    }

    /**
     * Request permissions immediately, without a rationale.
     */
    static void executePermissionsRequest(Object object,
                                                  String[] permissions,
                                                  int requestCode) {
        checkCallingObjectSuitability(object);

        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, permissions, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(permissions, requestCode);
        }
    }


    /**
     * Callback interface to receive the results of {@code EasyPermissions.requestPermissions()}
     * calls.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
