/*
 * Gives callers one DAO per entity type over a shared database, each with its own identity scope
 * for this session. The constructor takes the master's per-class configurations and copies each
 * one. It then sets the requested identity scope on the copy, builds the DAO from it and registers
 * the DAO under its entity class. The configs stay in fields so that clear can empty every cache
 * at once. The getters return the DAOs built here, so the same instances serve the whole life of
 * the session.
 */
package com.chinamobile.core.db;

import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.AdvertInfosBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.DownloadFileUrl;
import com.chinamobile.mcloud.mcsapi.psbo.data.DownloadInfoBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.DynamicInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ImageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.InvitationMsg;
import com.chinamobile.mcloud.mcsapi.psbo.data.OrderByType;
import com.chinamobile.mcloud.mcsapi.psbo.data.SearchHistory;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.data.SimplifyContentInfoBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadInfoBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the master's configs; each carries the identity scope that the
     * matching DAO below caches entities in.
     */
    private final DaoConfig aIAlbumDaoConfig;
    private final DaoConfig aIContentInfoDaoConfig;
    private final DaoConfig advertInfosBeanDaoConfig;
    private final DaoConfig backUpAccountInfoDaoConfig;
    private final DaoConfig backUpAlbumInfoDaoConfig;
    private final DaoConfig commonAccountInfoDaoConfig;
    private final DaoConfig contentInfoDaoConfig;
    private final DaoConfig downloadFileUrlDaoConfig;
    private final DaoConfig downloadInfoBeanDaoConfig;
    private final DaoConfig dynamicInfoDaoConfig;
    private final DaoConfig imageInfoDaoConfig;
    private final DaoConfig invitationMsgDaoConfig;
    private final DaoConfig orderByTypeDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig serverFileMappingDaoConfig;
    private final DaoConfig simplifyContentInfoBeanDaoConfig;
    private final DaoConfig uploadInfoBeanDaoConfig;

    /**
     * Built once in the constructor from the matching config; the getters return these same
     * instances, so all callers in a session share each DAO's entity cache.
     */
    private final AIAlbumDao aIAlbumDao;
    private final AIContentInfoDao aIContentInfoDao;
    private final AdvertInfosBeanDao advertInfosBeanDao;
    private final BackUpAccountInfoDao backUpAccountInfoDao;
    private final BackUpAlbumInfoDao backUpAlbumInfoDao;
    private final CommonAccountInfoDao commonAccountInfoDao;
    private final ContentInfoDao contentInfoDao;
    private final DownloadFileUrlDao downloadFileUrlDao;
    private final DownloadInfoBeanDao downloadInfoBeanDao;
    private final DynamicInfoDao dynamicInfoDao;
    private final ImageInfoDao imageInfoDao;
    private final InvitationMsgDao invitationMsgDao;
    private final OrderByTypeDao orderByTypeDao;
    private final SearchHistoryDao searchHistoryDao;
    private final ServerFileMappingDao serverFileMappingDao;
    private final SimplifyContentInfoBeanDao simplifyContentInfoBeanDao;
    private final UploadInfoBeanDao uploadInfoBeanDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used here; a missing one makes get
     * return null and the clone call throw a NullPointerException. The type argument sets the same
     * caching for every DAO of the session.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        // The base class keeps db for session-wide work such as running transactions.
        super(db);

        // Cloning keeps the identity scope set up next on this session's copy, leaving the
        // master's map entry untouched for other sessions.
        aIAlbumDaoConfig = daoConfigMap.get(AIAlbumDao.class).clone();
        // Must run before the DAO is constructed, because the DAO takes its identity scope from
        // the config when it is built.
        aIAlbumDaoConfig.initIdentityScope(type);

        aIContentInfoDaoConfig = daoConfigMap.get(AIContentInfoDao.class).clone();
        aIContentInfoDaoConfig.initIdentityScope(type);

        advertInfosBeanDaoConfig = daoConfigMap.get(AdvertInfosBeanDao.class).clone();
        advertInfosBeanDaoConfig.initIdentityScope(type);

        backUpAccountInfoDaoConfig = daoConfigMap.get(BackUpAccountInfoDao.class).clone();
        backUpAccountInfoDaoConfig.initIdentityScope(type);

        backUpAlbumInfoDaoConfig = daoConfigMap.get(BackUpAlbumInfoDao.class).clone();
        backUpAlbumInfoDaoConfig.initIdentityScope(type);

        // Same clone-then-scope step, here for the table whose entities are keyed by the text
        // dynamicID.
        commonAccountInfoDaoConfig = daoConfigMap.get(CommonAccountInfoDao.class).clone();
        commonAccountInfoDaoConfig.initIdentityScope(type);

        contentInfoDaoConfig = daoConfigMap.get(ContentInfoDao.class).clone();
        contentInfoDaoConfig.initIdentityScope(type);

        downloadFileUrlDaoConfig = daoConfigMap.get(DownloadFileUrlDao.class).clone();
        downloadFileUrlDaoConfig.initIdentityScope(type);

        downloadInfoBeanDaoConfig = daoConfigMap.get(DownloadInfoBeanDao.class).clone();
        downloadInfoBeanDaoConfig.initIdentityScope(type);

        dynamicInfoDaoConfig = daoConfigMap.get(DynamicInfoDao.class).clone();
        dynamicInfoDaoConfig.initIdentityScope(type);

        imageInfoDaoConfig = daoConfigMap.get(ImageInfoDao.class).clone();
        imageInfoDaoConfig.initIdentityScope(type);

        invitationMsgDaoConfig = daoConfigMap.get(InvitationMsgDao.class).clone();
        invitationMsgDaoConfig.initIdentityScope(type);

        orderByTypeDaoConfig = daoConfigMap.get(OrderByTypeDao.class).clone();
        orderByTypeDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        serverFileMappingDaoConfig = daoConfigMap.get(ServerFileMappingDao.class).clone();
        serverFileMappingDaoConfig.initIdentityScope(type);

        simplifyContentInfoBeanDaoConfig = daoConfigMap.get(SimplifyContentInfoBeanDao.class).clone();
        simplifyContentInfoBeanDaoConfig.initIdentityScope(type);

        uploadInfoBeanDaoConfig = daoConfigMap.get(UploadInfoBeanDao.class).clone();
        uploadInfoBeanDaoConfig.initIdentityScope(type);

        // Every config is ready by this point; each DAO receives its config together with this
        // session.
        aIAlbumDao = new AIAlbumDao(aIAlbumDaoConfig, this);
        aIContentInfoDao = new AIContentInfoDao(aIContentInfoDaoConfig, this);
        advertInfosBeanDao = new AdvertInfosBeanDao(advertInfosBeanDaoConfig, this);
        backUpAccountInfoDao = new BackUpAccountInfoDao(backUpAccountInfoDaoConfig, this);
        backUpAlbumInfoDao = new BackUpAlbumInfoDao(backUpAlbumInfoDaoConfig, this);
        commonAccountInfoDao = new CommonAccountInfoDao(commonAccountInfoDaoConfig, this);
        contentInfoDao = new ContentInfoDao(contentInfoDaoConfig, this);
        downloadFileUrlDao = new DownloadFileUrlDao(downloadFileUrlDaoConfig, this);
        downloadInfoBeanDao = new DownloadInfoBeanDao(downloadInfoBeanDaoConfig, this);
        dynamicInfoDao = new DynamicInfoDao(dynamicInfoDaoConfig, this);
        imageInfoDao = new ImageInfoDao(imageInfoDaoConfig, this);
        invitationMsgDao = new InvitationMsgDao(invitationMsgDaoConfig, this);
        orderByTypeDao = new OrderByTypeDao(orderByTypeDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        serverFileMappingDao = new ServerFileMappingDao(serverFileMappingDaoConfig, this);
        simplifyContentInfoBeanDao = new SimplifyContentInfoBeanDao(simplifyContentInfoBeanDaoConfig, this);
        uploadInfoBeanDao = new UploadInfoBeanDao(uploadInfoBeanDaoConfig, this);

        // Maps each entity class to its DAO, which lets the base class's generic calls such as
        // insert(entity) or load(Class, key) find the right DAO from the entity's class.
        registerDao(AIAlbum.class, aIAlbumDao);
        registerDao(AIContentInfo.class, aIContentInfoDao);
        registerDao(AdvertInfosBean.class, advertInfosBeanDao);
        registerDao(BackUpAccountInfo.class, backUpAccountInfoDao);
        registerDao(BackUpAlbumInfo.class, backUpAlbumInfoDao);
        registerDao(CommonAccountInfo.class, commonAccountInfoDao);
        registerDao(ContentInfo.class, contentInfoDao);
        registerDao(DownloadFileUrl.class, downloadFileUrlDao);
        registerDao(DownloadInfoBean.class, downloadInfoBeanDao);
        registerDao(DynamicInfo.class, dynamicInfoDao);
        registerDao(ImageInfo.class, imageInfoDao);
        registerDao(InvitationMsg.class, invitationMsgDao);
        registerDao(OrderByType.class, orderByTypeDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(ServerFileMapping.class, serverFileMappingDao);
        registerDao(SimplifyContentInfoBean.class, simplifyContentInfoBeanDao);
        registerDao(UploadInfoBean.class, uploadInfoBeanDao);
    }

    /**
     * Empties every identity scope, so the next load reads from the database and returns new
     * objects. Objects already handed out are not changed, but later loads no longer return those
     * same instances.
     */
    public void clear() {
        aIAlbumDaoConfig.clearIdentityScope();
        aIContentInfoDaoConfig.clearIdentityScope();
        advertInfosBeanDaoConfig.clearIdentityScope();
        backUpAccountInfoDaoConfig.clearIdentityScope();
        backUpAlbumInfoDaoConfig.clearIdentityScope();
        commonAccountInfoDaoConfig.clearIdentityScope();
        contentInfoDaoConfig.clearIdentityScope();
        downloadFileUrlDaoConfig.clearIdentityScope();
        downloadInfoBeanDaoConfig.clearIdentityScope();
        dynamicInfoDaoConfig.clearIdentityScope();
        imageInfoDaoConfig.clearIdentityScope();
        invitationMsgDaoConfig.clearIdentityScope();
        orderByTypeDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
        serverFileMappingDaoConfig.clearIdentityScope();
        simplifyContentInfoBeanDaoConfig.clearIdentityScope();
        uploadInfoBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; no new instance is made per call.
     */
    public AIAlbumDao getAIAlbumDao() {
        return aIAlbumDao;
    }

    public AIContentInfoDao getAIContentInfoDao() {
        return aIContentInfoDao;
    }

    public AdvertInfosBeanDao getAdvertInfosBeanDao() {
        return advertInfosBeanDao;
    }

    public BackUpAccountInfoDao getBackUpAccountInfoDao() {
        return backUpAccountInfoDao;
    }

    public BackUpAlbumInfoDao getBackUpAlbumInfoDao() {
        return backUpAlbumInfoDao;
    }

    /**
     * DAO for the COMMON_ACCOUNT_INFO table, caching its entities in this session's scope.
     */
    public CommonAccountInfoDao getCommonAccountInfoDao() {
        return commonAccountInfoDao;
    }

    public ContentInfoDao getContentInfoDao() {
        return contentInfoDao;
    }

    public DownloadFileUrlDao getDownloadFileUrlDao() {
        return downloadFileUrlDao;
    }

    public DownloadInfoBeanDao getDownloadInfoBeanDao() {
        return downloadInfoBeanDao;
    }

    public DynamicInfoDao getDynamicInfoDao() {
        return dynamicInfoDao;
    }

    public ImageInfoDao getImageInfoDao() {
        return imageInfoDao;
    }

    public InvitationMsgDao getInvitationMsgDao() {
        return invitationMsgDao;
    }

    public OrderByTypeDao getOrderByTypeDao() {
        return orderByTypeDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public ServerFileMappingDao getServerFileMappingDao() {
        return serverFileMappingDao;
    }

    public SimplifyContentInfoBeanDao getSimplifyContentInfoBeanDao() {
        return simplifyContentInfoBeanDao;
    }

    /**
     * Like every getter here, this never returns null, because each field is final and set to a
     * new object in the constructor.
     */
    public UploadInfoBeanDao getUploadInfoBeanDao() {
        return uploadInfoBeanDao;
    }

}
