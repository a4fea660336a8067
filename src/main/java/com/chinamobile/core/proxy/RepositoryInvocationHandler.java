package com.chinamobile.core.proxy;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.core.annotation.NeedToken;
import com.chinamobile.core.session.LoginSessionProvider;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * IRepository 的代理：标了 NeedToken 的方法在还没有会话时，先用登录信息换取会话，换到后再调用；
 * 返回 Call 的方法不等会话，Call 当即交给调用方；其余方法直接交给仓库
 */
public class RepositoryInvocationHandler implements InvocationHandler {

    private final Object target;

    public RepositoryInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        FamilyAlbumCore core = FamilyAlbumCore.getInstance();
        FamilyAlbumLoginInfo loginInfo = core.getLoginInfo();
        if (method.isAnnotationPresent(NeedToken.class) && core.getSessionManager().getSession() == null
                && loginInfo != null) {
            LoginSessionProvider provider = core.getSessionProvider(loginInfo.getAccount());
            provider.setGetTokenListener(new LoginSessionProvider.GetTokenListener() {
                @Override
                public void getTokenSuccess() throws InvocationTargetException, IllegalAccessException {
                    method.invoke(target, args);
                }
            });
            provider.verifyDyncPassword(loginInfo.getAccount(), loginInfo.getUnionToken());
            if (method.getReturnType() == void.class) {
                return null;
            }
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }
}
