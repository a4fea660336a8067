package com.chinamobile.mcloud.client.safebox.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.fingerprintcompat.FingerprintCompat;
import com.chinamobile.mcloud.client.module.fingerprintcompat.base.FingerprintException;
import com.chinamobile.mcloud.client.module.fingerprintcompat.base.FingerprintManagerCompat;
import com.chinamobile.mcloud.client.module.fingerprintcompat.base.IFingerprint;
import com.chinamobile.mcloud.client.module.fingerprintcompat.base.Mode;
import com.chinamobile.mcloud.client.view.dialog.FingerprintDialog;

/**
 * 保险箱的指纹对话框（DialogFragment 版，与 FingerprintDialog 行为一致）：显示时按 setType 的模式
 * 开始指纹加密、解密或验证，结果交给 OnFingerListener；关闭时取消正在进行的识别并回调 onDismiss
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment {

    private static final String TAG = "FingerprintAuthDialog";

    /**
     * 指纹操作的结果
     */
    public interface OnFingerListener {
        /** 成功；验证模式下 value 为空串，加解密模式下为结果 */
        void onSuccess(String value);

        /** 一次识别失败（可重试） */
        void onError(CharSequence errString);

        /** 识别被系统拒绝（如失败次数过多） */
        void onDeny();

        /** 对话框已关闭 */
        void onDismiss();
    }

    private FingerprintCompat mFingerprintCompat;

    private Mode mMode;

    private String mValue;

    private OnFingerListener mListener;

    private ImageView mIcon;

    private boolean isShow;

    /**
     * 须在 show 之前调用；模式为空时不开始任何识别
     */
    public void setType(Mode mode, String value) {
        mMode = mode;
        mValue = value;
    }

    public void setOnFingerCallback(OnFingerListener listener) {
        mListener = listener;
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        isShow = true;
        super.show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fingerprint, container, false);
        mIcon = (ImageView) view.findViewById(R.id.iv_fingerprint_icon);
        View ok = view.findViewById(R.id.btn_ok);
        if (ok != null) {
            ok.setVisibility(View.GONE);
        }
        View line = view.findViewById(R.id.line_bottom);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
        View cancel = view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mFingerprintCompat = FingerprintCompat.create(getContext());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFingerprintCompat != null) {
            mFingerprintCompat.cancel();
        }
    }

    @Override
    public void dismiss() {
        isShow = false;
        if (mFingerprintCompat != null) {
            mFingerprintCompat.cancel();
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShow = false;
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    private void startListening() {
        if (mFingerprintCompat == null) {
            return;
        }
        mFingerprintCompat.cancel();
        if (mIcon != null) {
            mIcon.setImageResource(R.drawable.ic_touch_id);
        }
        IFingerprint.Callback callback = new IFingerprint.Callback() {
            @Override
            public void onError(@NonNull FingerprintException e) {
                if (mListener != null) {
                    mListener.onError(e.desc);
                }
            }

            @Override
            public void onSuccess(String value) {
                if (mListener != null) {
                    mListener.onSuccess(value);
                }
            }
        };
        if (mMode == Mode.ENCRYPTION) {
            mFingerprintCompat.encrypt(FingerprintDialog.TOUCH_KEY_NAME, mValue, callback);
        } else if (mMode == Mode.DECRYPTION) {
            mFingerprintCompat.decrypt(FingerprintDialog.TOUCH_KEY_NAME, mValue, callback);
        } else if (mMode == Mode.AUTHENTICATION) {
            mFingerprintCompat.authenticate(new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    if (mListener != null) {
                        mListener.onDeny();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    if (mListener != null) {
                        mListener.onError("指纹识别失败");
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    Log.d(TAG, "onAuthenticationHelp: " + helpMsgId + " desc: " + helpString);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    if (mListener != null) {
                        mListener.onSuccess("");
                    }
                }
            });
        }
    }
}
