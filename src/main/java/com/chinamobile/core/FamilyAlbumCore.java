/*
 * Process-wide singleton holding the SDK's shared state: config, login info, API clients, session
 * manager, one repository and a per-user map of session providers. The private constructor makes
 * the session manager, repository and map. Config and clients stay null until set, which
 * FamilyAlbum.initCore does. Callers reach the repository through a dynamic proxy over
 * IRepository. setLoginInfo also saves the account and token to shared preferences.
 */
package com.chinamobile.core;

import android.text.TextUtils;

import com.chinamobile.core.proxy.RepositoryInvocationHandler;
import com.chinamobile.core.repository.FamilyAlbumRepository;
import com.chinamobile.core.repository.IRepository;
import com.chinamobile.core.session.ISessionManager;
import com.chinamobile.core.session.LoginSession;
import com.chinamobile.core.session.LoginSessionManager;
import com.chinamobile.core.session.LoginSessionProvider;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class FamilyAlbumCore {
    public static final String SDK_VERSION = "7.6.0";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile FamilyAlbumCore INSTANCE;
    private FamilyAlbumConfig config;
    private FamilyAlbumLoginInfo loginInfo;
    private FamilyAlbumApiClient client;
    private PSBOApiClient psboClient;
    private ESBOApiClient esboApiClient;
    private RxPSBOApiClient mRxPSBOApiClient;
    private ISessionManager<LoginSession> sessionManager;
    private FamilyAlbumRepository repository;
    private IRepository proxy;
    private Map<String, LoginSessionProvider> map;

    private FamilyAlbumCore() {
        setSessionManager(new LoginSessionManager());
        repository = new FamilyAlbumRepository();
        map = new HashMap<>();
    }

    public static FamilyAlbumCore getInstance() {
        if (INSTANCE == null) {
            synchronized (FamilyAlbumCore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FamilyAlbumCore();
                }
            }
        }

        return INSTANCE;
    }

    public FamilyAlbumApiClient getClient() {
        return client;
    }

    public FamilyAlbumConfig getConfig() {
        return config;
    }

    public ESBOApiClient getEsboClient() {
        return esboApiClient;
    }

    public FamilyAlbumLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public PSBOApiClient getPsboClient() {
        return psboClient;
    }

    /**
     * Created lazily on the first call; each IRepository call on the proxy goes through
     * RepositoryInvocationHandler, which wraps the single repository.
     */
    public IRepository getRepository() {
        if (proxy != null) {
            return proxy;
        }
        RepositoryInvocationHandler handler = new RepositoryInvocationHandler(repository);
        proxy = (IRepository) Proxy.newProxyInstance(IRepository.class.getClassLoader(), new Class<?>[]{IRepository.class}, handler);
        return proxy;
    }

    public RxPSBOApiClient getRxPSBOApiClient() {
        return mRxPSBOApiClient;
    }

    public ISessionManager<LoginSession> getSessionManager() {
        return sessionManager;
    }

    /**
     * One provider per userName, created on first request, and every provider shares the same
     * repository. HashMap accepts a null key, so a null userName gets its own provider too.
     */
    public LoginSessionProvider getSessionProvider(String userName) {
        LoginSessionProvider provider = map.get(userName);
        if (provider == null) {
            provider = new LoginSessionProvider(repository);
            map.put(userName, provider);
        }
        return provider;
    }

    public void setClient(FamilyAlbumApiClient client) {
        this.client = client;
    }

    public void setConfig(FamilyAlbumConfig config) {
        this.config = config;
    }

    public void setEsboClient(ESBOApiClient esboApiClient) {
        this.esboApiClient = esboApiClient;
    }

    public void setLoginInfo(FamilyAlbumLoginInfo loginInfo) {
        // A new object is stored, so later changes to the caller's object do not reach the core.
        this.loginInfo = new FamilyAlbumLoginInfo(loginInfo.getAccount(), loginInfo.getUnionToken());
        // Empty values are not written, so a previously stored token or account stays in place.
        if (!TextUtils.isEmpty(loginInfo.getUnionToken())) {
            SharedPreferenceFamilyUtil.putString("fasdk_token", loginInfo.getUnionToken());
        }
        if (!TextUtils.isEmpty(loginInfo.getAccount())) {
            SharedPreferenceFamilyUtil.putString("fasdk_phone_number_login", loginInfo.getAccount());
        }
        UserInfo userInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class);
        LogUtilsFile.i("wxp setLoginInfo userInfo:", null == userInfo ? null : userInfo.toString());
        // A default user record with the login account and "1" is written only when none is stored
        // yet; an existing record is left unchanged.
        if (null == userInfo) {
            CommonAccountInfo commonAccountInfo = new CommonAccountInfo(loginInfo.getAccount(), "1");
            UserInfo newUserInfo = new UserInfo();
            newUserInfo.setCommonAccountInfo(commonAccountInfo);
            SharedPreferenceFamilyUtil.putObject("fasdk_user_info", newUserInfo);
        }
    }

    public void setPsboClient(PSBOApiClient psboClient) {
        this.psboClient = psboClient;
    }

    public void setRxPSBOApiClient(RxPSBOApiClient mRxPSBOApiClient) {
        this.mRxPSBOApiClient = mRxPSBOApiClient;
    }

    public void setSessionManager(ISessionManager<LoginSession> sessionManager) {
        this.sessionManager = sessionManager;
    }
}
