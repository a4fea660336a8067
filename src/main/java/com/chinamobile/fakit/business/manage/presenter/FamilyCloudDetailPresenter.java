/*
 * Presenter for a family cloud detail screen: it renames the cloud or the member nickname, removes
 * members, deletes or leaves the cloud, toggles its TV visibility, queries members and member
 * limits, makes sure a default album exists, and launches the camera, upload and invite flows.
 * Most network actions share one shape: a connectivity check that toasts and returns early, a
 * loading indicator, a model call with a FamilyCallback, and a success branch that hides the
 * loading indicator, updates FamilyCloudCache and notifies the inherited mView, or a toast on
 * failure. create() must run first because every model and the LoadingView are built there.
 * checkCloudPhoto falls through to createCloudPhoto whenever no album is found. toInvite fetches
 * the member limit and hands it to queryPhotoMemberCntLimitSuccess, which opens the invite screen,
 * queries VIP benefits or toasts.
 */
package com.chinamobile.fakit.business.manage.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.backup.utils.BackUpUtil;
import com.chinamobile.fakit.business.album.model.CreateAlbumModel;
import com.chinamobile.fakit.business.cloud.model.AlbumFragmentModel;
import com.chinamobile.fakit.business.cloud.model.FamilyCloudModel;
import com.chinamobile.fakit.business.cloud.model.ModifyFamilyCloudModel;
import com.chinamobile.fakit.business.family.fragment.FamilyManagerFragment;
import com.chinamobile.fakit.business.image.util.TakePhotoUtil;
import com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity;
import com.chinamobile.fakit.business.manage.model.MemberManagerModel;
import com.chinamobile.fakit.business.manage.view.IFamilyCloudDetailView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.PictureSelector;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUserInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.HideFamilyCloudOnTVRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDiffRelationRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QuitFamilyCloudRsp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FamilyCloudDetailPresenter extends BasePresenter<IFamilyCloudDetailView> implements
		IFamilyCloudDetailPresenter {

	/**
	 * Handles renames, member removal, delete, quit, TV visibility and limit queries, and supplies
	 * the connectivity check most of those actions use.
	 */
	private ModifyFamilyCloudModel modifyFamilyCloudModel;

	private FamilyCloudModel familyCloudModel;

	/**
	 * Used only by queryDiffRelation, for both its connectivity check and its request.
	 */
	private MemberManagerModel memberManagerModel;

	private CreateAlbumModel mCreateAlbumModel;

	/**
	 * Public request code 25; nothing in this class reads it.
	 */
	public static final int CAMARE_REQUEST_CODE = 25;

	/**
	 * Own loading dialog, used by createCloudPhoto and toInvite, while the other actions use
	 * mView.showLoadView and hideLoadView instead.
	 */
	private LoadingView mLoadingView;

	public String outputCameraPath;

	/**
	 * Returned as is by getCameraPath.
	 */
	public String cameraPath;

	private AlbumFragmentModel mAlbumFragmentModel;


	/**
	 * Builds a Uri for a local file: on API 23 and up a FileProvider content Uri whose authority
	 * is the application package name plus ".provider" (a package a.b gives a.b.provider), below
	 * that a plain file Uri; mContext must be an Activity for the cast to succeed.
	 */
	private Uri parseUri(File imageFile) {
		String authority = ((Activity) mContext).getApplication().getPackageName() + ".provider";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return FileProvider.getUriForFile(
					mContext,
					authority, imageFile);
		} else {
			return Uri.fromFile(imageFile);
		}
	}

	public String getCameraPath() {
		return cameraPath;
	}

	@Override
	public void create() {
		// Every model and the LoadingView are created here, so any other method called before
		// create() dereferences a null field.
		modifyFamilyCloudModel = new ModifyFamilyCloudModel();
		familyCloudModel = new FamilyCloudModel();
		memberManagerModel = new MemberManagerModel();
		mCreateAlbumModel = new CreateAlbumModel();
		mAlbumFragmentModel = new AlbumFragmentModel();
		mLoadingView = new LoadingView(mContext);
	}

	@Override
	public void modifyFamilyCloudName(String cloudID, final String familyCloudName) {
		// When offline the method toasts and returns before any loading view is shown, so there is
		// nothing to hide on this path.
		if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
			ToastUtil.showInfo(mContext, R.string.fasdk_net_error, Toast.LENGTH_LONG);
			return;
		}
		mView.showLoadView(mContext.getString(R.string.fasdk_loading));
		// familyCloudName is final so the success callback can write the same requested value into
		// the cache.
		modifyFamilyCloudModel.modifyFamilyCloud(cloudID, familyCloudName,
				new FamilyCallback<ModifyFamilyCloudRsp>() {

					@Override
					public void success(ModifyFamilyCloudRsp modifyFamilyCloudRsp) {
						// Both callback paths hide the loading view first, so it is never left
						// showing after a reply.
						mView.hideLoadView();
						// A null response is treated as a failed rename even though it arrived
						// through success.
						if (modifyFamilyCloudRsp != null) {
							TvLogger.d("modifyFamilyCloudRsp: "
									+ modifyFamilyCloudRsp.toString());
							ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_modify_family_cloud_success), Toast.LENGTH_SHORT);
							// The cached name is set from the requested string and not from the
							// response, so later cache readers see the new name without a refresh.
							FamilyCloudCache.setFamilyCloudName(familyCloudName);
							mView.modifyFamilyCloudSuccess();
						} else {
							ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_modify_name_fail), Toast.LENGTH_LONG);
						}
					}

					@Override
					public void failure(McloudError error, Throwable exception) {
						mView.hideLoadView();
						// Three server codes map to specific messages: 208000412 and 1809012000
						// both show the sensitive-word string, 1809010001 shows the
						// special-characters string, and any other code falls back to the generic
						// rename failure.
						if ("208000412".equals(error.errorCode)) {
							ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_create_photo_album_input_content_contain_sensitive_word_please_retry), Toast.LENGTH_LONG);
						} else if ("1809010001".equals(error.errorCode)) {
							ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_create_photo_album_special_characters_cannot_family_names), Toast.LENGTH_LONG);
						} else if ("1809012000".equals(error.errorCode)) {
							ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_create_photo_album_input_content_contain_sensitive_word_please_retry), Toast.LENGTH_LONG);
						} else {
							ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_modify_name_fail), Toast.LENGTH_LONG);
						}

					}
				});
	}

	@Override
	public void modifyFamilyCloudNickName(String cloudID, String nickName) {
		if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
			ToastUtil.showInfo(mContext, R.string.fasdk_net_error, Toast.LENGTH_LONG);
			return;
		}
		mView.showLoadView(mContext.getString(R.string.fasdk_loading));
		// Same flow as modifyFamilyCloudName, but the nickname is not written to FamilyCloudCache;
		// the view is only told that it succeeded.
		modifyFamilyCloudModel.modifyFamilyCloudNickName(cloudID, nickName,
				new FamilyCallback<ModifyCloudMemberRsp>() {

					@Override
					public void success(ModifyCloudMemberRsp modifyFamilyCloudNickNameRsp) {
						mView.hideLoadView();
						if (modifyFamilyCloudNickNameRsp != null) {
							mView.modifyFamilyCloudNickNameSuccess();
							ToastUtil.showInfo(mContext, R.string.fasdk_modify_family_cloud_success, Toast.LENGTH_SHORT);
						} else {
							ToastUtil.showInfo(mContext, R.string.fasdk_modify_name_fail, Toast.LENGTH_LONG);
						}
					}

					@Override
					public void failure(McloudError error, Throwable exception) {
						mView.hideLoadView();
						// Code 9470 takes the place of 208000412 in the mapping used for cloud
						// renames; the other two codes and the fallback behave the same.
						if ("9470".equals(error.errorCode)) {
							ToastUtil.showInfo(mContext, R.string.fasdk_create_photo_album_input_content_contain_sensitive_word_please_retry, Toast.LENGTH_LONG);
						} else if ("1809010001".equals(error.errorCode)) {
							ToastUtil.showInfo(mContext, R.string.fasdk_create_photo_album_special_characters_cannot_family_names, Toast.LENGTH_LONG);
						} else if ("1809012000".equals(error.errorCode)) {
							ToastUtil.showInfo(mContext, R.string.fasdk_create_photo_album_input_content_contain_sensitive_word_please_retry, Toast.LENGTH_LONG);
						} else {
							ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_modify_name_fail), Toast.LENGTH_LONG);
						}
					}
				});
	}

	@Override
	public void deleteCloudMember(final List<CommonAccountInfo> members, String cloudID) {
		if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
			ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_net_error), Toast.LENGTH_LONG);
			return;
		}
		mView.showLoadView(mContext.getString(R.string.fasdk_family_cloud_delete_ing));
		modifyFamilyCloudModel.deleteCloudMember(cloudID, members, new FamilyCallback<DeleteCloudMemberRsp>() {

			@Override
			public void success(DeleteCloudMemberRsp deleteCloudMemberRsp) {
				mView.hideLoadView();
				if (deleteCloudMemberRsp != null) {
					TvLogger.d("DeleteCloudMemberRsp: " + deleteCloudMemberRsp.toString());
					// The view receives the exact list that was sent, so it can drop those entries
					// without querying members again.
					mView.deletePhotoMember(members);
					ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_remove_succese, Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_remove_fail, Toast.LENGTH_LONG);
				}
			}

			@Override
			public void failure(McloudError error, Throwable exception) {
				mView.hideLoadView();
				// Every server error, whatever its code, gets the same removal-failed toast.
				ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_remove_fail, Toast.LENGTH_LONG);
			}
		});
	}

	@Override
	public void deleteFamilyCloud(final String cloudID) {
		if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
			ToastUtil.showInfo(mContext, R.string.fasdk_net_error, Toast.LENGTH_LONG);
			return;
		}
		mView.showLoadView(mContext.getString(R.string.fasdk_family_cloud_delete_ing));
		modifyFamilyCloudModel.deleteFamilyCloud(cloudID, new FamilyCallback<DeleteFamilyCloudRsp>() {

			@Override
			public void success(DeleteFamilyCloudRsp deleteFamilyCloudRsp) {
				mView.hideLoadView();
				if (deleteFamilyCloudRsp != null) {
					TvLogger.d("DeleteFamilyCloudRsp: " + deleteFamilyCloudRsp.toString());
					// Removes the deleted cloud from the cached list, wraps the shortened list in
					// a new QueryFamilyCloudRsp whose total count is the new size, and stores it
					// back; with three cached clouds and a match at index 1, the list is left with
					// two entries and a total count of 2.
					List<FamilyCloud> familyCloudLst = FamilyCloudCache.getFamilyCloudList();
					for (int i = 0; i < familyCloudLst.size(); i++) {
						if (cloudID.equals(familyCloudLst.get(i).getCloudID())) {
							familyCloudLst.remove(i);
							QueryFamilyCloudRsp queryFamilyCloudRsp = new QueryFamilyCloudRsp();
							queryFamilyCloudRsp.setFamilyCloudList(familyCloudLst);
							queryFamilyCloudRsp.setTotalCount(familyCloudLst.size());
							FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
							// The loop stops after the first entry whose ID matches, so at most
							// one entry is removed.
							break;
						}
					}
					//删除自动备份相册信息
					CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
					// Clears the auto-backup record kept for this account and cloud, so backup no
					// longer points at the deleted cloud.
					String account = commonAccountInfo.getAccount();
					BackUpUtil.deletePrivateCloud(account, cloudID);

					// The view is notified only after the cache and the backup record have been
					// updated.
					mView.deleteFamilySuccess();
				} else {
					ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_delete_fail, Toast.LENGTH_LONG);
				}
			}

			@Override
			public void failure(McloudError error, Throwable exception) {
				mView.hideLoadView();
				String errorCode = error.errorCode;
				// Codes 1809012303 and 1809011501 both go to mView.showFamilyDelete rather than a
				// toast; every other code shows the delete-failed message.
				if ("1809012303".equals(errorCode)) {
					mView.showFamilyDelete();
				} else if ("1809011501".equals(errorCode)) {
					mView.showFamilyDelete();
				} else {
					ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_delete_fail, Toast.LENGTH_LONG);
				}
			}
		});
	}

	@Override
	public void quitFamilyCloud(final String cloudID) {
		if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
			ToastUtil.showInfo(mContext, R.string.fasdk_net_error, Toast.LENGTH_LONG);
			return;
		}
		mView.showLoadView(mContext.getString(R.string.fasdk_family_cloud_quit_ing));
		// Same flow as deleteFamilyCloud, but the auto-backup record is kept and the view gets
		// exitFamilySuccess.
		modifyFamilyCloudModel.quitFamilyCloud(cloudID, new FamilyCallback<QuitFamilyCloudRsp>() {

			@Override
			public void success(QuitFamilyCloudRsp deleteFamilyCloudRsp) {
				mView.hideLoadView();
				if (deleteFamilyCloudRsp != null) {
					TvLogger.d("QuitFamilyCloudRsp: " + deleteFamilyCloudRsp.toString());
					// Removes the cloud that was left from the cached list and rewrites the total
					// count, using the same first-match removal as deleteFamilyCloud.
					List<FamilyCloud> familyCloudLst = FamilyCloudCache.getFamilyCloudList();
					for (int i = 0; i < familyCloudLst.size(); i++) {
						if (cloudID.equals(familyCloudLst.get(i).getCloudID())) {
							familyCloudLst.remove(i);
							QueryFamilyCloudRsp queryFamilyCloudRsp = new QueryFamilyCloudRsp();
							queryFamilyCloudRsp.setFamilyCloudList(familyCloudLst);
							queryFamilyCloudRsp.setTotalCount(familyCloudLst.size());
							FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
							break;
						}
					}
					mView.exitFamilySuccess();
				} else {
					ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_exit_fail, Toast.LENGTH_LONG);
				}
			}

			@Override
			public void failure(McloudError error, Throwable exception) {
				mView.hideLoadView();
				String errorCode = error.errorCode;
				// The same two codes as in deleteFamilyCloud lead to showFamilyDelete; anything
				// else shows the exit-failed toast.
				if ("1809012303".equals(errorCode)) {
					mView.showFamilyDelete();
				} else if ("1809011501".equals(errorCode)) {
					mView.showFamilyDelete();
				} else {
					ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_exit_fail, Toast.LENGTH_LONG);
				}
			}
		});
	}

	@Override
	public void hideFamilyCloudOnTv(String cloudId, CommonAccountInfo manager, final int status) {
		if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
			ToastUtil.showInfo(mContext, R.string.fasdk_net_error, Toast.LENGTH_LONG);
			// The first argument is true for any status other than 1, so status 0 passes true; an
			// empty error code marks failures that did not come from the server.
			mView.hideFamilyCloudOnTvFailed(status != 1, "");
			return;
		}
		modifyFamilyCloudModel.hideFamilyCloudIOnTv(cloudId, manager, status, new FamilyCallback<HideFamilyCloudOnTVRsp>() {
			@Override
			public void failure(McloudError error, Throwable exception) {
				// Server failures pass the real error code, so the view can tell them apart from
				// the empty code used when offline or on a null response.
				mView.hideFamilyCloudOnTvFailed(status != 1, error.errorCode);
			}

			@Override
			public void success(HideFamilyCloudOnTVRsp hideFamilyCloudOnTVRsp) {
				if (hideFamilyCloudOnTVRsp != null) {
					mView.hideFamilyCloudOnTvSuccess();
				} else {
					mView.hideFamilyCloudOnTvFailed(status != 1, "");
				}
			}
		});
	}

	@Override
	public void queryPhotoMemberCntLimit(CommonAccountInfo manager) {
		if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
			ToastUtil.showInfo(mContext, R.string.fasdk_net_error, Toast.LENGTH_LONG);
			return;
		}
		mView.showLoadView(mContext.getString(R.string.fasdk_loading));
		// The owner's account info scopes the limit query; the resulting maximum goes straight to
		// the view.
		modifyFamilyCloudModel.queryPhotoMemberCntLimit(manager,
				new FamilyCallback<QueryPhotoMemberCntLimitRsp>() {
					@Override
					public void success(QueryPhotoMemberCntLimitRsp queryPhotoMemberCntLimitRsp) {
						mView.hideLoadView();
						if (queryPhotoMemberCntLimitRsp != null) {
							TvLogger.d("QueryPhotoMemberCntLimitRsp: "
									+ queryPhotoMemberCntLimitRsp.toString());
							mView.queryPhotoMemberCntLimit(queryPhotoMemberCntLimitRsp.getMaxNum());
						} else {
							// A null response and a server failure show the same network message,
							// so the view gets no callback in either case.
							ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
						}
					}

					@Override
					public void failure(McloudError error, Throwable exception) {
						mView.hideLoadView();
						ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
					}
				});
	}

	@Override
	public void queryCloudMember(String cloudId, CommonAccountInfo owner, int queryType, PageInfo pageInfo) {
		if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
			ToastUtil.showInfo(mContext, R.string.fasdk_no_internet, Toast.LENGTH_LONG);
			return;
		}
		modifyFamilyCloudModel.queryCloudMember(cloudId, owner,
						queryType, pageInfo, new FamilyCallback<QueryCloudMemberRsp>() {
					@Override
					public void success(QueryCloudMemberRsp queryCloudMemberRsp) {
						// The view hears only about a non-null response whose result code is "0";
						// any other outcome, including failure, is dropped without a message.
						if (queryCloudMemberRsp != null && queryCloudMemberRsp.getResult() != null && "0".equals(queryCloudMemberRsp.getResult().resultCode)){
							mView.queryCloudMemberSuccess(queryCloudMemberRsp);
						}
					}

					@Override
					public void failure(McloudError error, Throwable exception) {
					}
				});
	}

	@Override
	public void checkCloudPhoto(final String cloudId) {
		// Requires a cached family cloud before anything else, and toasts a data error if there is
		// none.
		if (FamilyCloudCache.getFamilyCloud() == null) {
			ToastUtil.show(mContext, mContext.getString(R.string.fasdk_tips_data_error));
			return;
		}
		if (!NetworkUtil.isNetWorkConnected(mContext)) {
			ToastUtil.show(mContext, mContext.getString(R.string.fasdk_tips_net_error));
			return;
		}
		// Any outcome other than a "0" result with a non-empty album list ends in
		// createCloudPhoto: a null response, a non-zero result, an empty or null list, or a
		// request failure.
		mAlbumFragmentModel.queryCloudPhoto(cloudId, new PageInfo(1, 1),
				new FamilyCallback<QueryCloudPhotoRsp>() {

					@Override
					public void success(QueryCloudPhotoRsp queryCloudPhotoRsp) {
						// 查询不到相册时创建默认相册
						if (queryCloudPhotoRsp != null && queryCloudPhotoRsp.getResult() != null && queryCloudPhotoRsp.getResult().resultCode.equals("0")) {
							if (queryCloudPhotoRsp.getCloudPhotoList() != null && queryCloudPhotoRsp.getCloudPhotoList().size() > 0) {
								//已经拥有家庭相册
								mView.checkCloudPhotoSuc(queryCloudPhotoRsp);
							} else {
								// An empty album list means the cloud has no album yet, so a
								// default one is created.
								createCloudPhoto(cloudId);
							}
						} else {
							createCloudPhoto(cloudId);
						}
					}

					@Override
					public void failure(McloudError error, Throwable exception) {
						createCloudPhoto(cloudId);
					}
				});
	}

	@Override
	public void queryDiffRelation(final FamilyCloud familyCloud){
		// Uses memberManagerModel for the connectivity check, in line with the request it guards.
		if (!memberManagerModel.isNetWorkConnected(mContext)) {
			ToastUtil.showInfo(mContext, R.string.fasdk_no_internet, Toast.LENGTH_LONG);
			return;
		}
		mView.showLoadView(mContext.getString(R.string.fasdk_family_member_updating_tips));
		memberManagerModel.queryDiffRelation(familyCloud,
				new FamilyCallback<QueryDiffRelationRsp>() {
					@Override
					public void success(
							QueryDiffRelationRsp queryDiffRelationRsp) {
						mView.hideLoadView();
						if (queryDiffRelationRsp != null) {
							TvLogger.d("QueryDiffRelationRsp: " + queryDiffRelationRsp.toString());
							mView.queryDiffRelationSuccess(queryDiffRelationRsp);
						} else {
							mView.queryDiffRelationFail();
						}
					}

					@Override
					public void failure(McloudError error, Throwable exception) {
						mView.hideLoadView();
						// The exception is logged only when present, since the callback can supply
						// an error without one.
						if (exception != null) {
							TvLogger.d("QueryDiffRelationRsp: " + "onFailure:" + exception.getMessage());
						}
						// Null responses and failures both reach queryDiffRelationFail, so the
						// view has one failure path to handle.
						mView.queryDiffRelationFail();
					}
				});
	}

	/**
	 * Fetches the content list and stores its path as the cloud music path before reporting a
	 * successful family switch; a null response or a failure reports the switch as failed.
	 */
	public void queryContentList() {
		mView.showLoadView(mContext.getString(R.string.fasdk_switch_family_loading));
		familyCloudModel.queryContentList(
				new FamilyCallback<QueryContentListRsp>() {
					@Override
					public void success(QueryContentListRsp queryContentListRsp) {
						mView.hideLoadView();
						if (queryContentListRsp != null) {
							TvLogger.d("QueryContentListRsp: "
									+ queryContentListRsp.toString());
							// The cache is updated before the view is notified, so the view reads
							// the new path when it handles success.
							FamilyCloudCache.setCloudMusicPath(queryContentListRsp.getPath());
							mView.switchFamilyCloudSuccess();
						} else {
							mView.switchFamilyCloudFail();
						}
					}

					@Override
					public void failure(McloudError error, Throwable exception) {
						mView.hideLoadView();
						mView.switchFamilyCloudFail();
					}
				});
	}

	@Override
	public void createCloudPhoto(final String cloudId) {
		// The cloud ID sent in the request comes from FamilyCloudCache, so a cached family cloud
		// is required and the method toasts a data error and returns without one.
		if (FamilyCloudCache.getFamilyCloud() == null) {
			ToastUtil.show(mContext, mContext.getString(R.string.fasdk_tips_data_error));
			return;
		}
		if (!NetworkUtil.isNetWorkConnected(mContext)) {
			ToastUtil.show(mContext, mContext.getString(R.string.fasdk_tips_net_error));
			return;
		}
		// Uses its own LoadingView rather than mView's, so it works when reached from
		// checkCloudPhoto, which shows no loading view itself.
		mLoadingView.showLoading(mContext.getString(R.string.fasdk_tip_wait_loading));
		mCreateAlbumModel.createCloudPhoto(
				"默认相册",
				FamilyCloudCache.getFamilyCloud().getCloudID(),
				new FamilyCallback<CreateCloudPhotoRsp>() {

					@Override
					public void success(CreateCloudPhotoRsp createCloudPhotoRsp) {
						mLoadingView.hideLoading();
						if (createCloudPhotoRsp != null) {
							// The cache is read again inside the callback; if the family cloud is
							// gone by then, the album is recorded with an empty cloud ID and a
							// null owner instead of throwing.
							String cloudID = "";
							CommonAccountInfo ownerInfo = null;
							if(FamilyCloudCache.getFamilyCloud() != null){
								cloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
								ownerInfo = FamilyCloudCache.getFamilyCloud().getCommonAccountInfo();
							}
							// Builds an AlbumInfo from the new photo ID and the fixed default
							// name, then copies its fields into a CloudPhoto for the caches.
							AlbumInfo albumInfo = new AlbumInfo();
							albumInfo.setPhotoID(createCloudPhotoRsp
									.getPhotoID());
							albumInfo.setCloudID(cloudID);
							albumInfo.setPhotoName("默认相册");
							albumInfo.setCommonAccountInfo(ownerInfo);
							CloudPhoto cloud = new CloudPhoto();
							cloud.setCloudID(cloudID);
							cloud.setPhotoID(albumInfo.getPhotoID());
							cloud.setTheme(albumInfo.getTheme());
							cloud.setPhotoName(albumInfo.getPhotoName());
							cloud.setCommonAccountInfo(albumInfo.getCommonAccountInfo());
							// The new album becomes both the first and the current cloud photo, is
							// appended to the saved "current_photo_lists" data, and a local
							// REFRESH_ALBUM broadcast tells registered receivers to reload.
							FamilyCloudCache.setFirstCloudPhoto(cloud);
							FamilyCloudCache.setCurrentCloudPhoto(cloud);
							SavePhoneDatasSPUtil.getInstance(mContext).addDataList("current_photo_lists",cloud);
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_ALBUM));
							mView.createCloudPhotoSuccess();
						} else {
							// A null response and a request failure both call createCloudPhotoFail
							// with true.
							mView.createCloudPhotoFail(true);
						}
					}

					@Override
					public void failure(McloudError error, Throwable exception) {
						mLoadingView.hideLoading();
						mView.createCloudPhotoFail(true);
					}
				});
	}

	public void toCamera() {
		// Delegates all camera handling to TakePhotoUtil with the current context.
		TakePhotoUtil.takePhoto(mContext);
	}

	public void toUpload() {
		// Records the click point and clears FamilyCloudCache.uploadDesc before opening the
		// gallery, so no description from an earlier upload is carried over.
		CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Navigation.Click.UpLoad");
		FamilyCloudCache.uploadDesc = "";
		// Opens the picker for FamilyManagerFragment.MEDIA_TYPE with four items per row, previews
		// on, no in-picker camera, no crop or compression, GIFs shown, 160 by 160 thumbnails, a
		// selection cap of Integer.MAX_VALUE and result arguments 188 and 0.
		PictureSelector.create((Activity) mContext)
				.openGallery(FamilyManagerFragment.MEDIA_TYPE)
				.imageSpanCount(4)
				.selectionMode(2)
				.previewImage(true)
				.previewVideo(true)
				.enablePreviewAudio(true) // 是否可播放音频
				.isCamera(false)
				.isZoomAnim(false)
				.enableCrop(false)// 是否裁剪
				.compress(false)// 是否压缩
				.glideOverride(160, 160)
				.hideBottomControls(false)
				.isGif(true)// 是否显示gif图片
				.freeStyleCropEnabled(false)// 裁剪框是否可拖拽
				.circleDimmedLayer(false)// 是否圆形裁剪
				.showCropFrame(false)// 是否显示裁剪矩形边框
				.showCropGrid(false)// 是否显示裁剪矩形网格
				.openClickSound(false)// 是否开启点击声音
				.maxSelectNum(Integer.MAX_VALUE)// 最大图片选择数量
				.forResultHome(188, 0);
	}


	public void toInvite() {
		// The click point is recorded before the connectivity check, so it is sent even when the
		// invite then stops for lack of network.
		CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Navigation.Click.Invite");
		if (!NetworkUtil.isNetWorkConnected(mContext)) {
			ToastUtil.showInfo(mContext, R.string.fasdk_tips_net_error);
			return;
		}
		// A cloud that FamilyCloudCache reports as a QinQingWang family gets a dialog saying
		// members cannot be invited, and no request is made.
		if(FamilyCloudCache.isQinQingWangFamilyCloud(FamilyCloudCache.getFamilyCloud())){
			DialogUtil.showIKnowDialog(mContext, "提示", "当前家庭为亲情网家庭，无法邀请成员", null).show();
			return;
		}
		// The loading dialog is shown before the null checks, so the else branch below must hide
		// it again.
		mLoadingView.showLoading("");
		// The member limit is fetched for the owner of the cached cloud, so both the cloud and its
		// owner info must be present.
		if (FamilyCloudCache.getFamilyCloud() != null && FamilyCloudCache.getFamilyCloud().getCommonAccountInfo() != null) {
			modifyFamilyCloudModel.queryPhotoMemberCntLimit(FamilyCloudCache.getFamilyCloud().getCommonAccountInfo(),
					new FamilyCallback<QueryPhotoMemberCntLimitRsp>() {
						@Override
						public void success(QueryPhotoMemberCntLimitRsp queryPhotoMemberCntLimitRsp) {
							mLoadingView.hideLoading();
							if (queryPhotoMemberCntLimitRsp != null) {
								TvLogger.d("QueryPhotoMemberCntLimitRsp: "
										+ queryPhotoMemberCntLimitRsp.toString());
								// Decides what to do with the fresh limit; the loading dialog is
								// already hidden at this point.
								queryPhotoMemberCntLimitSuccess(queryPhotoMemberCntLimitRsp.getMaxNum());
							} else {
								ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
							}
						}

						@Override
						public void failure(McloudError error, Throwable exception) {
							mLoadingView.hideLoading();
							ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
						}
					});
		} else {
			// Hides the loading dialog that was shown above before toasting, so it does not stay
			// on screen when there is no cloud or owner info.
			mLoadingView.hideLoading();
			ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
		}
	}

	/**
	 * Compares the cached member count with the limit; with five members and a maximum of 5 the
	 * check is false, so the owner gets a VIP benefit query for R003 and anyone else gets a toast
	 * saying the family member limit is exceeded.
	 */
	private void queryPhotoMemberCntLimitSuccess(int maxNum) {
		boolean isCurrentCloudCanInvite = FamilyCloudCache.getFamilyCloudMemberCount() < maxNum;
		if (isCurrentCloudCanInvite) {
			// The double-click guard applies only on the path that can invite, after the limit
			// request has returned.
			if (DoubleClickUtils.isFastDoubleClick()) {
				return;
			}
			// Without a cached member list the invite screen is not opened and no message is
			// shown.
			if (FamilyCloudCache.getFamilyCloudMemberList() != null) {
				FaInviteFriendsActivity.start(mContext, FamilyCloudCache.getFamilyCloud(),
						FamilyCloudCache.getFamilyCloudMemberList());
			}
		} else {
			if (FamilyCloudCache.isMyOwnFamilyCloud()) {
				VipOperation operation = new VipOperation("R003");
				operation.queryAvailableBenefit(mContext);
			} else {
				ToastUtil.showInfo(mContext, "超过家庭人数上限，请减少后再尝试。", Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * 获取用户信息
	 */
	@Override
	public void getUserInfo() {
		// When offline the method returns without any toast, so a cached user profile, if one
		// exists, stays as it is.
		if (!NetworkUtil.isNetWorkConnected(mContext)) {
			return;
		}
		// The request carries a single account, the current user's, and its service value is set
		// to 1.
		List<CommonAccountInfo> list = new ArrayList<CommonAccountInfo>();
		list.add(UserInfoHelper.getCommonAccountInfo());
		GetUserInfoReq getUserInfoReq = new GetUserInfoReq();
		getUserInfoReq.setCommonAccountInfoList(list);
		getUserInfoReq.setService(1);
		FamilyAlbumApi.getUserInfo(getUserInfoReq, new FamilyCallback<GetUserInfoRsp>() {
			@Override
			public void success(GetUserInfoRsp getUserInfoRsp) {
				if (getUserInfoRsp != null) {
					List<UserInfo> userList = getUserInfoRsp.getUserInfoList();
					// Only the first returned user is stored, along with the response's disk info
					// and that user's province code; an empty or null list leaves the stored
					// values untouched, and a failure is ignored.
					if (userList != null && userList.size() > 0) {
						UserInfo userInfo = userList.get(0);
						SharedPreferenceFamilyUtil.putObject("fasdk_user_info", userInfo);
						SharedPreferenceFamilyUtil.putObject("fasdk_user_space", getUserInfoRsp.getServiceDiskInfo());
						SharedPreferenceFamilyUtil.putString("fasdk_prov_code", userInfo.getProvCode());
					}
				}
			}

			@Override
			public void failure(McloudError error, Throwable exception) {
			}
		});
	}
}
