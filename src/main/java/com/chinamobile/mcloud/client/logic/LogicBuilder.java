/*
 * Builds the app's single logic registry: getInstance creates one LogicBuilder on first call, and
 * its init override registers the push device, then pairs each logic interface with an
 * implementation object through registerLogic. Most implementations are constructed fresh with the
 * Context given to init; SyncDirFileLogic comes from its own getInstance, and the AutoSyncLogic
 * object is both registered and handed to LoginLogic so the two share it. It also exposes a
 * ServiceConnection that keeps the contact auto-sync binder interface while bound and clears it on
 * disconnect.
 */
package com.chinamobile.mcloud.client.logic;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.chinamobile.contacts.im.service.IContactAutoSyncService;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.LoginLogic;
import com.chinamobile.mcloud.client.framework.logic.BaseLogicBuilder;
import com.chinamobile.mcloud.client.logic.adapter.http.areaInfo.AreaInfoLogic;
import com.chinamobile.mcloud.client.logic.adapter.http.areaInfo.IAreaInfoLogic;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.backup.BackupLogic;
import com.chinamobile.mcloud.client.logic.backup.IBackupLogic;
import com.chinamobile.mcloud.client.logic.backup.calendar.CalendarLogic;
import com.chinamobile.mcloud.client.logic.backup.calendar.ICalendarLogic;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactsLogic;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.logic.backup.contacts.PushService;
import com.chinamobile.mcloud.client.logic.backup.image.IImageBackupLogic;
import com.chinamobile.mcloud.client.logic.backup.image.ImageBackupLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.sdbackup.ISDBackupLogic;
import com.chinamobile.mcloud.client.logic.backup.sdbackup.SDBackupLogic;
import com.chinamobile.mcloud.client.logic.commcfg.CommCfgLogic;
import com.chinamobile.mcloud.client.logic.commcfg.ICommCfgLogic;
import com.chinamobile.mcloud.client.logic.fileManager.FileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.SyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.impl.CloudFileInfoLogic;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.impl.TimeLineLogic;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.impl.UserInfoLogic;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ICloudFileInfoLogic;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ITimeLineLogic;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.IUserInfoLogic;
import com.chinamobile.mcloud.client.logic.membership.IMemberShipLogic;
import com.chinamobile.mcloud.client.logic.membership.MemberShipLogic;
import com.chinamobile.mcloud.client.logic.mission.IMissionLogic;
import com.chinamobile.mcloud.client.logic.mission.MissionLogic;
import com.chinamobile.mcloud.client.logic.newUserGift.INewUserGiftLogic;
import com.chinamobile.mcloud.client.logic.newUserGift.NewUserGiftLogic;
import com.chinamobile.mcloud.client.logic.pay.IPayLogic;
import com.chinamobile.mcloud.client.logic.pay.PayLogic;
import com.chinamobile.mcloud.client.logic.phone.IPhoneLogic;
import com.chinamobile.mcloud.client.logic.phone.PhoneLogic;
import com.chinamobile.mcloud.client.logic.prize.IPrizeLogic;
import com.chinamobile.mcloud.client.logic.prize.PrizeLogic;
import com.chinamobile.mcloud.client.logic.recyclebin.IRecycleBinLogic;
import com.chinamobile.mcloud.client.logic.recyclebin.RecycleBinLogic;
import com.chinamobile.mcloud.client.logic.search.ISearchLogic;
import com.chinamobile.mcloud.client.logic.search.SearchLogic;
import com.chinamobile.mcloud.client.logic.setting.IReportLogic;
import com.chinamobile.mcloud.client.logic.setting.ISettingLogic;
import com.chinamobile.mcloud.client.logic.setting.IUserExternInfoLogic;
import com.chinamobile.mcloud.client.logic.setting.ReportLogic;
import com.chinamobile.mcloud.client.logic.setting.SettingLogic;
import com.chinamobile.mcloud.client.logic.setting.UserExternInfoLogic;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.share.ShareLogic;
import com.chinamobile.mcloud.client.logic.store.IOpenPictureLogic;
import com.chinamobile.mcloud.client.logic.store.IScanCloudFileLogic;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.logic.store.OpenPictureLogic;
import com.chinamobile.mcloud.client.logic.store.ScanCloudFileLogic;
import com.chinamobile.mcloud.client.logic.store.ScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.StoreLogic;
import com.chinamobile.mcloud.client.logic.subscription.ISubItemLogic;
import com.chinamobile.mcloud.client.logic.subscription.ISubShareLogic;
import com.chinamobile.mcloud.client.logic.subscription.ISubscribe;
import com.chinamobile.mcloud.client.logic.subscription.SubItemLogic;
import com.chinamobile.mcloud.client.logic.subscription.SubShareLogic;
import com.chinamobile.mcloud.client.logic.subscription.SubscribeLogic;
import com.chinamobile.mcloud.client.logic.trdptyerrpolicy.ITrdptyerrpolicyLogic;
import com.chinamobile.mcloud.client.logic.trdptyerrpolicy.TrdptyerrpolicyLogic;
import com.chinamobile.mcloud.client.logic.upgrade.IUpgradeLogic;
import com.chinamobile.mcloud.client.logic.upgrade.UpgradeLogic;
import com.chinamobile.mcloud.client.migrate.logic.IMigrateLogic;
import com.chinamobile.mcloud.client.migrate.logic.MigrateLogic;

/**
 * Subclass of BaseLogicBuilder whose work here is filling the registry in init and holding the
 * service connection.
 */
public class LogicBuilder extends BaseLogicBuilder{
	
	/**
	 * Typed as the base class, so callers reach logics through BaseLogicBuilder's methods;
	 * assigned once under the getInstance lock.
	 */
	private static BaseLogicBuilder instance;
	
	/**
	 * Private so instances come only from getInstance; the Context goes straight to
	 * BaseLogicBuilder.
	 */
	private LogicBuilder(Context context){
		super(context);
	}
	
	/**
	 * Synchronized so concurrent first calls create one builder; the context argument is used only
	 * on that first call and ignored afterwards.
	 */
	public static synchronized BaseLogicBuilder getInstance(Context context){
		if(instance == null){
			instance = new LogicBuilder(context);
		}
		
		return instance;
	}
	
	/**
	 * Constructors that take a Context all receive the one passed to init; the others are built
	 * with no arguments.
	 */
	private void registerAllLogics(Context context){
		// Kept in a local rather than built inline so the AutoSyncLogic created further down can
		// be attached to this same registered object.
		LoginLogic loginLogic=new LoginLogic(context);
		registerLogic(ILoginLogic.class,loginLogic);
		registerLogic(IStoreLogic.class, new StoreLogic());
		registerLogic(ISettingLogic.class, new SettingLogic(context));
		registerLogic(IBackupLogic.class, new BackupLogic(context));
		registerLogic(IImageBackupLogic.class, new ImageBackupLogic());
		registerLogic(IScanCloudFileLogic.class, new ScanCloudFileLogic(context));
		registerLogic(IScanLocalFileLogic.class, new ScanLocalFileLogic(context));
		registerLogic(IUserExternInfoLogic.class, new UserExternInfoLogic(context));
		registerLogic(ISDBackupLogic.class, new SDBackupLogic(context));
		// Also held in a local: the object registered for IAutoSyncLogic is exactly the one given
		// to LoginLogic, so both refer to one auto-sync object.
		AutoSyncLogic autoSyncLogic = new AutoSyncLogic();
		registerLogic(IAutoSyncLogic.class, autoSyncLogic);
		// Needs both objects, so it must stay after both constructions and registrations above.
		loginLogic.setAutoSyncLogic(autoSyncLogic);
		registerLogic(IPhoneLogic.class, new PhoneLogic());

		registerLogic(IContactsLogic.class, new ContactsLogic(context));

		registerLogic(IOpenPictureLogic.class, new OpenPictureLogic());
		
		registerLogic(IFileManagerLogic.class, new FileManagerLogic());
		// Unlike the neighbouring entries, this one is obtained from
		// SyncDirFileLogic.getInstance(context) instead of a new construction.
		registerLogic(ISyncDirFileLogic.class, SyncDirFileLogic.getInstance(context));

		// 订阅管理器
		registerLogic(ISubscribe.class, new SubscribeLogic(context));
		registerLogic(ISubShareLogic.class, new SubShareLogic(context));
		// Built without a Context, unlike SubscribeLogic and SubShareLogic registered just before
		// it.
		registerLogic(ISubItemLogic.class, new SubItemLogic());
		// 日历备份
		registerLogic(ICalendarLogic.class, new CalendarLogic(context));

        // 分享管理器
        registerLogic(IShareLogic.class, new ShareLogic(context));
        
        //时间轴
        registerLogic(ITimeLineLogic.class, new TimeLineLogic(context));
        
        registerLogic(ICloudFileInfoLogic.class, new CloudFileInfoLogic(context));
        // 升级管理器
        registerLogic(IUpgradeLogic.class, new UpgradeLogic(context));
		//任务接口
		registerLogic(IMissionLogic.class, new MissionLogic(context));
		// 公共配置管理器
        registerLogic(ICommCfgLogic.class, new CommCfgLogic());
        registerLogic(IUserInfoLogic.class, new UserInfoLogic());
        // 任务管理器
        registerLogic(ITasksManagerLogic.class, new TasksManagerLogic());
        
        // 迁移
        registerLogic(IMigrateLogic.class, new MigrateLogic());

        // 资料上报
        registerLogic(IReportLogic.class, new ReportLogic());
        //new user gift
        registerLogic(INewUserGiftLogic.class, new NewUserGiftLogic());
        registerLogic(IPayLogic.class, new PayLogic());
        registerLogic(ITrdptyerrpolicyLogic.class, new TrdptyerrpolicyLogic());
        //积分、等级、礼币
        registerLogic(IMemberShipLogic.class, new MemberShipLogic());
        //抽奖
        registerLogic(IPrizeLogic.class, new PrizeLogic());
        //地区区域
        registerLogic(IAreaInfoLogic.class, new AreaInfoLogic());
        
        //search
        registerLogic(ISearchLogic.class, new SearchLogic());
        
        // 回收站
        registerLogic(IRecycleBinLogic.class, new RecycleBinLogic());
	}

	/**
	 * PushService.deviceRegister runs before any logic is built, so it has already happened even
	 * if a logic constructor later throws.
	 */
	@Override
	protected void init(Context context) {
		// 初始化PushService
		PushService.deviceRegister(context);
		// registerAllLogics is private and called only from here, so the registry is filled once
		// per init call.
		registerAllLogics(context);
	}

	/**
	 * Package-visible; set and cleared only by conn below, so it is null until a binding connects
	 * and again after a disconnect.
	 */
	IContactAutoSyncService icloudService = null;
	/**
	 * Public so callers can pass it when binding the contact auto-sync service.
	 */
	public ServiceConnection conn = new ServiceConnection(){
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The standard AIDL conversion: asInterface returns the local object for an in-process
			// binder, otherwise a proxy to the remote service.
			icloudService = IContactAutoSyncService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared when the service process is lost, so every user of icloudService must check
			// for null before calling it.
			icloudService = null;
		}
	};
	
}
