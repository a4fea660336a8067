/*
 * Runs the login protection screen. It asks the login logic to send an SMS code and later to
 * verify it, and turns the logic's result messages into timer and tip updates on the view. When a
 * code is requested, a six-letter random string is generated and kept in a field, then passed
 * along at verification. getDyncPasswd must therefore run before smsVerify; otherwise the random
 * value passed is null.
 */
package com.chinamobile.mcloud.client.auth.presenter;

import android.os.Message;

import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.ui.ILoginProtectView;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.mvp.BasePresenter;

import java.util.Random;

public class LoginProtectPresenter extends BasePresenter<ILoginProtectView>{
    private ILoginLogic mLoginLogic;
    /**
     * Set by each getDyncPasswd call and read by smsVerify. A new request replaces it, so
     * verification always sends the string from the latest request.
     */
    String random;
    @Override
    public void init() {
        super.init();
        initLogic();
    }

    private void initLogic() {
        mLoginLogic =  (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
    }


    public void smsVerify(String mNewPhone,String verifyCode,String invoker,String method){
        // The verification call reuses the random string kept from the last code request.
        mLoginLogic.smsVerify(mNewPhone, verifyCode, invoker, random, method);
    }



    public void getDyncPasswd(String accountName,String invoker,String method){
        // A fresh random string is made on every request, before the logic is called.
        random = getRandomName();
        mLoginLogic.getDyncPasswd(invoker, accountName, method, random);
    }


    @Override
    protected boolean needHandlerDispatcher() {
        // Opts in to the base class's handler dispatch, so the messages below arrive here.
        return true;
    }

    @Override
    protected void handleStateMessage(Message msg){
        super.handleStateMessage(msg);
        // Each handled case checks for an attached view first. Message types not listed are left
        // to the base class alone.
        switch (msg.what){
            case GlobalMessageType.LoginMessageType.MSG_SEND_SMS_SUCCED:
                if(getV() != null){
                    getV().timerStart();
                }
                break;
            case GlobalMessageType.LoginMessageType.MSG_SEND_SMS_ERROR:
                if (null != getV()) {
                    getV().timerCancel();
                    // The timer is cancelled before the whole message is handed to the view to
                    // show the send error.
                    getV().setSendError(msg);
                }
                break;
            case GlobalMessageType.LoginMessageType.MSG_LOGIN_PROTECTION_FAILED:
                if (null != getV()) {
                    getV().isShowErrorTip(true);
                }
                break;
            case GlobalMessageType.LoginMessageType.MSG_LOGIN_SUCCESS:
                if (null != getV()) {
                    getV().timerCancel();
                }
                break;
            case GlobalMessageType.LoginMessageType.MSG_LOGIN_PROTECTION_SMS_VALIED:
                if (null != getV()) {
                    getV().isShowValiedTip(msg);
                }
                break;
        }
    }

    // 生成6位小写字母随机串
    private static String getRandomName() {
        String baseString = "";
        try {
            StringBuffer str = new StringBuffer();
            Random random = new Random();
            // Each of the six draws adds 97 to a value from 0 to 25, which gives a letter from 'a'
            // to 'z': 0 gives 'a' and 25 gives 'z'. If an exception occurs, the empty starting
            // string is returned.
            for (int i = 0; i < 6; i++) {
                int type = random.nextInt(2) % 2;
                str.append((char) (random.nextInt(26) + 97));
            }
            baseString = str.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseString;
    }
}
