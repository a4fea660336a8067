package com.chinamobile.core.session;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.constant.Params;
import com.chinamobile.core.repository.FamilyAlbumRepository;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.SHA;
import com.chinamobile.core.util.sys.RandomUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.VerifyDyncPasswordReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.VerifyDyncPasswordRsp;

import java.lang.reflect.InvocationTargetException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用宿主 App 的账号和 token 换取家庭相册的会话；换到后存入会话管理并通知 GetTokenListener
 */
public class LoginSessionProvider {

    private static final String TAG = "LoginSessionProvider";

    /**
     * 会话就绪后要做的事（如重放一次需要 token 的调用）
     */
    public interface GetTokenListener {
        void getTokenSuccess() throws InvocationTargetException, IllegalAccessException;
    }

    private final FamilyAlbumRepository repository;

    private GetTokenListener getTokenListener;

    public LoginSessionProvider(FamilyAlbumRepository repository) {
        this.repository = repository;
    }

    public GetTokenListener getGetTokenListener() {
        return getTokenListener;
    }

    public void setGetTokenListener(GetTokenListener getTokenListener) {
        this.getTokenListener = getTokenListener;
    }

    /**
     * 以 token 方式（PIN 类型 13）校验账号；成功时建立会话
     */
    public void verifyDyncPassword(final String account, String unionToken) {
        boolean debug = FamilyAlbumCore.getInstance().getConfig() != null
                && FamilyAlbumCore.getInstance().getConfig().isDebug();
        CommonAccountInfo accountInfo = new CommonAccountInfo();
        accountInfo.setAccount(account);
        accountInfo.setAccountType("1");
        VerifyDyncPasswordReq req = new VerifyDyncPasswordReq();
        req.setCommonAccountInfo(accountInfo);
        req.setRandom(RandomUtil.getSecureRandom());
        req.setVersion(FamilyAlbumCore.SDK_VERSION);
        req.setClienttype(debug ? Params.debug_clientType : Params.release_clientType);
        req.setCpid(debug ? Params.debug_cpid : Params.release_cpid);
        req.setPintype("13");
        req.setLoginMode(Params.loginMode);
        req.setSecinfo(SHA.SHA1Encrypt(Params.DOMAIN + ":" + unionToken));
        req.setDycpwd(unionToken);
        repository.verifyDyncPassword(req, new Callback<VerifyDyncPasswordRsp>() {
            @Override
            public void onResponse(Call<VerifyDyncPasswordRsp> call, Response<VerifyDyncPasswordRsp> response) {
                VerifyDyncPasswordRsp rsp = response.body();
                if (rsp == null || rsp.getToken() == null || rsp.getToken().isEmpty()) {
                    TvLogger.e(TAG, "verifyDyncPassword failed: " + response.code());
                    return;
                }
                LoginSession session = new LoginSession();
                session.setAccount(rsp.getAccount() == null || rsp.getAccount().isEmpty() ? account : rsp.getAccount());
                session.setToken(rsp.getToken());
                session.setProvCode(rsp.getProvCode());
                UserInfo userInfo = new UserInfo();
                userInfo.setCommonAccountInfo(new CommonAccountInfo(session.getAccount(), "1"));
                session.setUserInfo(userInfo);
                session.setExpireTime(System.currentTimeMillis() / 1000);
                FamilyAlbumCore.getInstance().getSessionManager().setSession(session);
                if (getTokenListener != null) {
                    try {
                        getTokenListener.getTokenSuccess();
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        TvLogger.e(TAG, "getTokenSuccess: " + e);
                    }
                }
            }

            @Override
            public void onFailure(Call<VerifyDyncPasswordRsp> call, Throwable t) {
                TvLogger.e(TAG, "verifyDyncPassword failed: " + t);
            }
        });
    }
}
