/*
 * Safe box settings stored in MMKV, with each key suffixed by the account id from getAccount so
 * that users on one device keep separate values. Only the first-set flag is shared across
 * accounts. Each put calls save() after writing. save() has an empty body in AbstractOp, so the
 * MMKV put itself is what stores the value.
 */
package com.chinamobile.mcloud.client.module.preference.operation;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class OpSafeBox extends AbstractOp {

    public OpSafeBox(SharedPreferences settings, MMKV editor) {
        super(settings, editor);
    }

    public boolean getSafeBoxIfSetPwd() {
        // The key is built from the prefix plus the account id, so if the account changes, the
        // same call reads another user's entry.
        return editor.getBoolean("key_safebox_if_set_pwd" + getAccount(), false);
    }

    public boolean getSafeBoxIfSIMLoginSafeBox() {
        return editor.getBoolean("key_safebox_if_sim_login_safebox" + getAccount(), false);
    }

    public int getSafeBoxSIMSignTimeoutCounts() {
        return editor.getInt("KEY_SAFEBOX_SIM_SIGN_TIMEOUT_COUNT" + getAccount(), 0);
    }

    /**
     * Returns 4 or 3 as written by putSafeBoxStatus, or 0 when nothing was ever stored for this
     * account. Callers can therefore tell an unset status apart from not activated.
     */
    public int getSafeBoxStatus() {
        return editor.getInt("KEY_SAFEBOX_IS_ACTIVATED" + getAccount(), 0);
    }

    public boolean getSafeBoxIfLoginSafeBox() {
        return editor.getBoolean("key_safebox_if_login_safebox" + getAccount(), false);
    }

    public boolean getIsFingerprintOpen() {
        return editor.getBoolean("key_safebox_is_fingerprint_open_" + getAccount(), false);
    }

    /**
     * Defaults to true when the key is absent, unlike the other flags, which default to false.
     */
    public boolean getIsFirstSet() {
        return editor.getBoolean("key_safebox_is_first_set", true);
    }

    public void putIsFingerprintOpen(boolean isFingerprintOpen) {
        editor.putBoolean("key_safebox_is_fingerprint_open_" + getAccount(), isFingerprintOpen);
        save();
    }

    public void putIsFirstSet(boolean isFirstSet) {
        editor.putBoolean("key_safebox_is_first_set", isFirstSet);
        save();
    }

    public void putSafeBoxIfLoginSafeBox(boolean safeBoxIfLoginSafeBox) {
        editor.putBoolean("key_safebox_if_login_safebox" + getAccount(), safeBoxIfLoginSafeBox);
        save();
    }

    public void putSafeBoxIfSetPwd(boolean safeBoxIfSetPwd) {
        editor.putBoolean("key_safebox_if_set_pwd" + getAccount(), safeBoxIfSetPwd);
        save();
    }

    public void putSafeBoxIfSIMLoginSafeBox(boolean safeBoxIfSIMLoginSafeBox) {
        editor.putBoolean("key_safebox_if_sim_login_safebox" + getAccount(), safeBoxIfSIMLoginSafeBox);
        save();
    }

    public void putSafeBoxSIMSignTimeoutCounts(int safeBoxSIMSignTimeoutCounts) {
        editor.putInt("KEY_SAFEBOX_SIM_SIGN_TIMEOUT_COUNT" + getAccount(), safeBoxSIMSignTimeoutCounts);
        save();
    }

    // 4: 已激活, 3: 未激活
    public void putSafeBoxStatus(boolean isActivated) {
        // For example, putSafeBoxStatus(false) stores 3 under KEY_SAFEBOX_IS_ACTIVATED plus the
        // account id.
        editor.putInt("KEY_SAFEBOX_IS_ACTIVATED" + getAccount(), isActivated ? 4 : 3);
        save();
    }

    public String getTouchID() {
        return editor.getString("key_safebox_finger_id_" + getAccount(), "");
    }

    public void putTouchID(String fingerId) {
        editor.putString("key_safebox_finger_id_" + getAccount(), fingerId);
        save();
    }

}
