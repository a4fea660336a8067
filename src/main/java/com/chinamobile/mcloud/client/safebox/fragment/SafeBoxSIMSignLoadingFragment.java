/*
 * Waiting screen for a SIM verification request. init reads srctype and the account, asks the
 * presenter to apply, and starts a timer. Once the apply succeeds with a transaction id, each
 * timer tick can poll the presenter for the result. Presenter callbacks then do one of three
 * things: open SafeBoxPwdActivity with a result code, swap the label to certificate-update text
 * and pause the visible countdown, or, through loginSuccess, set the global SIM-login flags. When
 * the visible count reaches zero or the timer ends, countDownFinish uses a shared timeout counter
 * to pick the error code.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.entity.SIMSignErrorData;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.AppLoginRspInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginData;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginResultData;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @ClassName: SafeBoxSIMSignLoadingFragment
 * @Description: SIM验证设置中，申请设置SIM卡验证的等待Fragment
 */
@NBSInstrumented
public class SafeBoxSIMSignLoadingFragment extends SafeBoxPwdFragment {
	private static final long LODING_STEP_TIME = 1000;
	/**
	 * 370 s in all, which is much longer than the visible 70 s count. The timer usually stops at
	 * the visible zero. It runs to onFinish only when the visible count was paused for long
	 * enough.
	 */
	private static final long LODING_TIME = 370 * LODING_STEP_TIME;//总等待时间
	private static final int  POLLING_TIME = 2;//轮询间隔时间设为 2 秒
	private TextView loadingTimeView;
	private TextView mTvSimSignTips;
	private String transactionID;
	/**
	 * Set only after the apply call returns a transaction id. onTick skips polling until then.
	 */
	private boolean isContinueRequest = false;
	private int srcType = 0; //进入保险箱的路径
	//剩余等待秒数倒计时
	private int mloadingLeftTime = 70;
	//当显示更新sim的时候不再显示剩余时间
    private boolean shouldShowCountDownTime = true;
	private String account;
	/**
	 * Created with the fragment and started in init. onDestroy cancels it so ticks do not reach a
	 * destroyed fragment.
	 */
	private CountDownTimer cdt = new CountDownTimer(LODING_TIME, LODING_STEP_TIME) {

		@Override
		public void onTick(long millisUntilFinished) {
			if(null == loadingTimeView){
				//防止空指针
				return;
			}
			// Whole seconds left. Ticks arrive slightly late, so 368990 ms gives 368, an even
			// value above 2, and the result is polled. 367990 gives 367 and skips, so polling
			// happens about every other tick.
			int RemainTime = (int) (millisUntilFinished / LODING_STEP_TIME);
			if (isContinueRequest && RemainTime > POLLING_TIME && RemainTime % POLLING_TIME == 0) {
				//对开启保险箱接口（查询结果）进行轮询，每间隔 2 秒轮询一次；
				LogUtil.d("SafeBoxSIMSignLoadingFragment", "applySIMSign account:"+account +", transactionID : " +transactionID);
				mPresenter.querySIMSignResult(account, transactionID);
			}
			// While the certificate-update text is shown, the visible count is frozen but the
			// timer and polling go on.
			if (shouldShowCountDownTime) {
				mloadingLeftTime -= 1;
				loadingTimeView.setText(getString(R.string.safe_box_sim_sign_apply_waiting_tips,mloadingLeftTime));
			}
			//countdown 是倒计时，所以到0就结束，异常情况，没有拿到开启成功，提示超时，finish
			if (mloadingLeftTime <= 0) {
				isContinueRequest = false;
				shouldShowCountDownTime = false;
                countDownFinish();
				if (cdt != null) {
                    cdt.cancel();
                }
			}
		}

		@Override
		public void onFinish() {
			isContinueRequest = false;
			shouldShowCountDownTime = false;
			countDownFinish();
		}
	};

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_safebox_sim_sign_loading;
	}

	@Override
	protected void bindView(View v) {
		super.bindView(v);
		loadingTimeView =  (TextView) ViewHelper.findView(v, R.id.sim_sign_loading_tips_tv);
        mTvSimSignTips = (TextView) ViewHelper.findView(v, R.id.tv_sim_sign_tips);
    }

	@Override
	protected void init() {
		super.init();
		srcType = mActivity.getIntent().getIntExtra("srctype", 0);
		account = McsConfig.get("user_account");
		mPresenter.applySIMSign(account);
        mTvSimSignTips.setText(Html.fromHtml(getResources().getString(R.string.safe_box_sim_sign_apply_tips)));
		cdt.start();
	}

    /**
     * @Description 倒计时结束后根据超时次数跳转错误页面
     */
    private void countDownFinish(){
        int counts = SafeBoxGlobalManager.getInstance().getSafeBoxSIMSignTimeoutCounts();
		// The counter alternates. The first timeout stores 1 and sends -100. The next reads 1,
		// resets it to 0 and sends -102. Any other stored value takes the first branch.
		if (counts == 1) {//第二次超时, 重置计数，跳转失败页面
			SafeBoxGlobalManager.getInstance().putSafeBoxSIMSignTimeoutCounts(0);//重置计数
			SIMSignErrorData errorData = new SIMSignErrorData();
			errorData.errorCode = "-102";
			SafeBoxPwdActivity.openActivity(mActivity, srcType, errorData);
			mActivity.finish();
		}else{//第一次超时，升级计数
			SafeBoxGlobalManager.getInstance().putSafeBoxSIMSignTimeoutCounts(++counts);//升级计数
			SIMSignErrorData errorData = new SIMSignErrorData();
			errorData.errorCode = "-100";
			SafeBoxPwdActivity.openActivity(mActivity, srcType, errorData);
			mActivity.finish();
		}

    }

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void applySIMSignLoginError(final String code,String status) {
		// 200022 ends the wait at once with that code. Otherwise only status "2" changes the
		// screen, and the countdown keeps running.
		if (code != null && TextUtils.equals(code, "200022")) {
			SIMSignErrorData errorData = new SIMSignErrorData();
			errorData.errorCode = "200022";
			SafeBoxPwdActivity.openActivity(mActivity, srcType, errorData);
			mActivity.finish();
		} else {
			if (status != null && TextUtils.equals("2", status)) {
				if (loadingTimeView != null) {
					loadingTimeView.setText(getResources().getString(R.string.safe_box_update_sim_certificate));
					shouldShowCountDownTime = false;
				}
			}
		}
	}

	@Override
	public void applySIMSignLoginSuccess(SIMSignLoginData resultData) {
	    // The local variable shadows the field; the field is assigned only on the non-empty path.
	    String transactionID = resultData.transactionid;
	    if (transactionID != null && !TextUtils.isEmpty(transactionID)) {
            //查询开启结果
            isContinueRequest = true;
            this.transactionID = resultData.transactionid;
        }else{//transactionID 为空
			String errorCode = resultData.resultCode;
			if (errorCode != null && TextUtils.equals(errorCode, "200022")) {
				SIMSignErrorData errorData = new SIMSignErrorData();
				errorData.errorCode = "200022";
				SafeBoxPwdActivity.openActivity(mActivity, srcType, errorData);
                mActivity.finish();
			}else {
				// Same handling as status "2" in applySIMSignLoginError, but here the value is
				// read from scence.
				Integer scene = resultData.scence;
				if (scene != null && 2 == scene) {
					if (loadingTimeView != null) {
						loadingTimeView.setText(getResources().getString(R.string.safe_box_update_sim_certificate));
						shouldShowCountDownTime = false;
					}
				}
			}
		}
	}

	@Override
	public void querySIMSignResultCallback(SIMSignLoginResultData data) {
		// A null result is ignored, and the next even tick polls again.
		if (null == data) {
			return;
		}
		Integer scene = data.scene;
		if (scene != null && 1 == scene) {
			// Scene 1 undoes a pause set by a scene 2 result, so the visible count resumes.
			if (!shouldShowCountDownTime) {
				shouldShowCountDownTime = true;
			}
			//根据保险箱开启状态跳转
			if("0".equals(data.status)){
				SIMSignErrorData errorData = new SIMSignErrorData();
				errorData.errorCode = "0";
				SafeBoxPwdActivity.openActivity(mActivity, srcType, errorData);
				mActivity.finish();
			}else if("2".equals(data.status)){
				SIMSignErrorData errorData = new SIMSignErrorData();
				errorData.errorCode = "2";
				SafeBoxPwdActivity.openActivity(mActivity, srcType, errorData);
				mActivity.finish();
			}else if("8".equals(data.status)){
				SIMSignErrorData errorData = new SIMSignErrorData();
				errorData.errorCode = "8";
				SafeBoxPwdActivity.openActivity(mActivity, srcType, errorData);
				mActivity.finish();
			}
		}else{
			if (scene != null && 2 == scene) {
				if (loadingTimeView != null) {
					loadingTimeView.setText(getResources().getString(R.string.safe_box_update_sim_certificate));
					shouldShowCountDownTime = false;
				}
			}
		}
	}
	
	
	@Override
	public void loginError(AppLoginRspInfo appLogin) {
		if (appLogin == null) {
			ToastUtil.showSafeBoxToast(mContext,R.string.unavailable_network);
		}
	}

	@Override
	public void loginSuccess() {
		// Stops further polls from the timer before leaving.
		if(isContinueRequest){
			isContinueRequest = false;
		}
		//SIM卡验证登录成功
		SafeBoxGlobalManager.getInstance().setSimSignLogin(true);
		// Unlike the password path, this marks the login as SIM-based and records that SIM
		// verification was used.
		SafeBoxGlobalManager.getInstance().setUseSimVerificationTrue();
		StartSafeBoxHelper.startSafeBoxMainActivity(mActivity);
		getActivity().finish();
	}

	/**
	 * Finishes the host and reopens SafeBoxPwdActivity with 0. The timer is cancelled in
	 * onDestroy, not here.
	 */
	public void onBackClick() {
		mActivity.finish();
		SafeBoxPwdActivity.openActivity(mContext, 0);
	}

	@Override
	public void onDestroy() {
		// Cancel before super.onDestroy so a pending tick cannot call getString or the presenter
		// once the fragment is gone.
		if (cdt != null) {
		    cdt.cancel();
        }
		super.onDestroy();
	}


}
