/*
 * Carries the permissions to request, the callback for their result and a request code. Equality
 * and hash use only the request code, so the int-only constructor builds a key that matches a
 * stored request with the same code, for example in a hash set or map.
 */
package com.obletec.mgreadsdkbase.dynPermissionMisc;

import java.util.ArrayList;
import java.util.Random;

/**
 * 运行时权限请求
 */
public class PermissionRequest {
    /**
     * Shared by all instances and created on first use by the random-code constructor.
     */
    private static Random mRandom;
    // 运行时权限数组
    private ArrayList<String> mPermissions;
    // 运行时权限结果回调
    private PermissionCallback mPermissionCallback;
    // 请求码
    private int mRequestCode;

    /**
     * 以随机请求码创建权限请求
     */
    public PermissionRequest(ArrayList<String> permissions, PermissionCallback permissionCallback) {
        super();
        this.mPermissions = permissions;
        this.mPermissionCallback = permissionCallback;
        if (mRandom == null) {
            mRandom = new Random();
        }
        // Codes fall in 0 to 254; two random requests can draw the same code and then compare
        // equal.
        this.mRequestCode = mRandom.nextInt(255);
    }

    public PermissionRequest(int requestCode) {
        this.mRequestCode = requestCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof PermissionRequest) {
                PermissionRequest permissionRequest = (PermissionRequest) obj;
                return permissionRequest.mRequestCode == this.mRequestCode;
            }
        }
        return false;
    }

    public PermissionCallback getPermissionCallback() {
        return mPermissionCallback;
    }

    public ArrayList<String> getPermissions() {
        return mPermissions;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    @Override
    public int hashCode() {
        return mRequestCode;
    }
}
