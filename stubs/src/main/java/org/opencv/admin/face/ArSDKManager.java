/* Stand-in for the third-party AR SDK manager (package "org.opencv.admin", not OpenCV), which no registry
 * serves: only the members the project calls. It is an engine and device feature (AR camera scenes and
 * the TV QR scanner) that is not rebuilt here: the start calls record what was asked for and open no
 * AR scene; the app's callbacks and the receiver set by the app are kept and handed back. */
package org.opencv.admin.face;

import android.app.Activity;
import android.content.Context;

public class ArSDKManager {

    /** Receives the app's answers (login, photo, prize) on the SDK side. */
    public interface ReceiveAppFace {
        void notifyLoginQRCode(boolean success, String account, int gameType);

        void notifyPhotoRes(boolean success, String msg);

        void notifyAppReceivePrize(int gameType, String givingId);
    }

    /** Holds the SDK-side receiver. */
    public interface SdkMsgReceiverHolder {
        ReceiveAppFace getSdkReceiver();

        void setSdkReceiver(ReceiveAppFace receiver);
    }

    /** The SDK asks the app to save a photo taken in an AR scene. */
    public interface GotoPhotoApp {
        void gotoPhotoSave(Activity activity, String photoPath);
    }

    /** SDK events for the app. */
    public interface MsgHandle {
        void onNotifyCodeResult(boolean res, String contents);

        void onARExit(String msg);

        void onGamePrizeGet(int type, String givingId);
    }

    private static final ArSDKManager INSTANCE = new ArSDKManager();

    private Context context;
    private SdkMsgReceiverHolder senderHolder;
    private GotoPhotoApp gotoPhotoApp;
    private MsgHandle msgHandle;
    private boolean showTakePhotoView;
    private boolean antGameOldTvVersion;
    private String lastRequest;

    public static ArSDKManager getInstance() {
        return INSTANCE;
    }

    public static void initSdk(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public SdkMsgReceiverHolder getSenderHolder() {
        return senderHolder;
    }

    public void setSdkMsgReceiverHolder(SdkMsgReceiverHolder holder) {
        senderHolder = holder;
    }

    public void setGotoPhotoApp(GotoPhotoApp gotoPhotoApp) {
        this.gotoPhotoApp = gotoPhotoApp;
    }

    public void setMsgHandle(MsgHandle msgHandle) {
        this.msgHandle = msgHandle;
    }

    public void shouldShowTakePhotoView(boolean show) {
        showTakePhotoView = show;
    }

    public void setIsAntGameOldTvVersion(boolean oldTvVersion) {
        antGameOldTvVersion = oldTvVersion;
    }

    public void startPhotoActivityForAnt(Activity activity, String clothesColorId) {
        lastRequest = "ant:" + clothesColorId;
    }

    public void startPhotoActivityForAppleShip(Activity activity, String decoration, String clothes) {
        lastRequest = "appleShip:" + decoration + ":" + clothes;
    }

    public void startQRCodeActivity(Activity activity) {
        lastRequest = "qrcode";
    }
}
