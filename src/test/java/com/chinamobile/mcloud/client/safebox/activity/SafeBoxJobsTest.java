package com.chinamobile.mcloud.client.safebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.groupshare.uploadshared.cloud.CloudFileSelectActivity;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxAuthenticationFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxPwdValidateFragment;
import com.chinamobile.mcloud.client.safebox.upload.image.SafeBoxUploadLocImageActivity;
import com.chinamobile.mcloud.client.safebox.upload.video.SafeBoxUploadLocVideoActivity;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxRequestManager;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxEncryptor;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.FileListJobsTest;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxAppLoginReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxLoginOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxSetAppPwdReq;
import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudServer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The safe box as the app opens it: status check, password page, then the box. */
@RunWith(RobolectricTestRunner.class)
public class SafeBoxJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
    }

    @After
    public void tearDown() {
        AbsSafeBoxRequest.sessionId = null;
    }

    /** Entering the box asks the status, shows the password page; the right password opens the box. */
    @Test
    public void unlockOpensTheBox() throws Exception {
        MCloudApis.getSaesApi().safeBoxSetAppPwd(new SafeBoxSetAppPwdReq(AppSession.PHONE, SafeBoxEncryptor.encrypt("pwd-1234"))).execute();   // set earlier
        final SafeBoxPwdActivity pwd = passwordPage();
        ((EditText) page(pwd).getView().findViewById(R.id.et_pwd)).setText("pwd-1234");
        Phone.tap(page(pwd).getView().findViewById(R.id.tv_ok));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return pwd.isFinishing();
            }
        });
        Intent box = shadowOf(pwd).getNextStartedActivity();
        assertEquals(SafeBoxMainActivity.class.getName(), box.getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(AbsSafeBoxRequest.sessionId));
        final SafeBoxMainActivity main = Robolectric.buildActivity(SafeBoxMainActivity.class, box).setup().get();
        final CommonMultiStatusLayout status = main.findViewById(R.id.multi_status_layout);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return status.getStatus() == CommonMultiStatusLayout.Status.EMPTY;   // the new box, as the server lists it
            }
        });
    }

    /** The "+" panel's image and video items in the box open their pickers, which upload into the box. */
    @Test
    public void boxOpensImageAndVideoPickers() throws Exception {
        AbsSafeBoxRequest.sessionId = MCloudApis.getSaesApi().safeBoxSetAppPwd(new SafeBoxSetAppPwdReq(AppSession.PHONE,
                SafeBoxEncryptor.encrypt("pwd-1234"))).execute().body().appLoginRspInfo.appSessionID;   // set and in the box
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SafeBoxMainActivity main = Robolectric.buildActivity(SafeBoxMainActivity.class).setup().get();
        add(main, "图片");
        SafeBoxUploadLocImageActivity images = Robolectric.buildActivity(SafeBoxUploadLocImageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        String folder = main.getPresent().getmCloudFileInfoModel().getName();   // uploads go to the box's folder on show
        assertEquals(folder, ((TextView) images.findViewById(R.id.btn_upload_paths)).getText().toString());
        add(main, "视频");
        SafeBoxUploadLocVideoActivity videos = Robolectric.buildActivity(SafeBoxUploadLocVideoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(folder, ((TextView) videos.findViewById(R.id.btn_upload_paths)).getText().toString());
    }

    /** The "+" panel's personal-cloud item opens the picker of my drive, which lists my files. */
    @Test
    public void boxPersonalCloudPickerListsMyFiles() throws Exception {
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "notes.txt", "hi".getBytes("UTF-8"));
        AbsSafeBoxRequest.sessionId = MCloudApis.getSaesApi().safeBoxSetAppPwd(new SafeBoxSetAppPwdReq(AppSession.PHONE,
                SafeBoxEncryptor.encrypt("pwd-1234"))).execute().body().appLoginRspInfo.appSessionID;   // set and in the box
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SafeBoxMainActivity main = Robolectric.buildActivity(SafeBoxMainActivity.class).setup().get();
        add(main, "个人云");
        CloudFileSelectActivity picker = Robolectric.buildActivity(CloudFileSelectActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView files = picker.findViewById(R.id.recyclerView);
        until(() -> files.getAdapter().getItemCount() > 0);
        ShadowLooper.idleMainLooper();   // the list lays its rows out
        Phone.tap(Phone.find(files, "notes.txt"));
    }

    /** The box's 音乐 lists the songs moved into it, and not its other files; its 图片 shows none of them. */
    @Test
    public void boxMusicListed() throws Exception {
        AbsSafeBoxRequest.sessionId = MCloudApis.getSaesApi().safeBoxSetAppPwd(new SafeBoxSetAppPwdReq(AppSession.PHONE,
                SafeBoxEncryptor.encrypt("pwd-1234"))).execute().body().appLoginRspInfo.appSessionID;   // set and in the box
        String[] ids = {AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "song.mp3", "la".getBytes("UTF-8")),
                AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "memo.txt", "hi".getBytes("UTF-8"))};
        SafeBoxRequestManager.createBatchOprTask(app, AppSession.PHONE, 318767209, ids, null, "00019700101000000040", null);   // 转入保险箱
        until(() -> AppSession.server.files(AppSession.PHONE, "00019700101000000040").size() == 2);
        SafeBoxMainActivity main = Robolectric.buildActivity(SafeBoxMainActivity.class).setup().get();
        Phone.tap(FileListJobsTest.itemShown(main.getWindow().getDecorView(), "音乐"));
        RecyclerView songs = main.findViewById(R.id.recycler_view);
        until(() -> {
            Phone.layOut(songs);
            return Phone.find(songs, "song.mp3") != null && Phone.find(songs, "memo.txt") == null;
        });
        SafeBoxMainActivity box = Robolectric.buildActivity(SafeBoxMainActivity.class).setup().get();
        Phone.tap(FileListJobsTest.itemShown(box.getWindow().getDecorView(), "图片"));
        CommonMultiStatusLayout pictures = box.findViewById(R.id.safe_box_ll_root).findViewById(R.id.common_multi_status_layout);
        until(() -> pictures.getStatus() == CommonMultiStatusLayout.Status.EMPTY && pictures.isShown());
    }

    /** A file in the box renamed from its bar's 更多 shows under the new name; a name another file of the box has is refused. */
    @Test
    public void boxFileRenamed() throws Exception {
        AbsSafeBoxRequest.sessionId = MCloudApis.getSaesApi().safeBoxSetAppPwd(new SafeBoxSetAppPwdReq(AppSession.PHONE,
                SafeBoxEncryptor.encrypt("pwd-1234"))).execute().body().appLoginRspInfo.appSessionID;   // set and in the box
        String[] ids = {AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "song.mp3", "la".getBytes("UTF-8")),
                AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "tune.mp3", "do".getBytes("UTF-8"))};
        SafeBoxRequestManager.createBatchOprTask(app, AppSession.PHONE, 318767209, ids, null, "00019700101000000040", null);   // 转入保险箱
        until(() -> AppSession.server.files(AppSession.PHONE, "00019700101000000040").size() == 2);
        SafeBoxMainActivity main = Robolectric.buildActivity(SafeBoxMainActivity.class).setup().get();
        RecyclerView files = main.findViewById(R.id.recycler_view);
        rename(main, "song.mp3", "song-b");
        FileListJobsTest.itemShown(files, "song-b.mp3");
        rename(main, "song-b.mp3", "tune");   // the other file's name
        until(() -> ShadowToast.getLatestToast() != null && "重命名失败".equals(((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_content)).getText().toString()));
        assertFalse(main.isFinishing());
        FileListJobsTest.itemShown(files, "song-b.mp3");
    }

    /** Holds the file of the box's list, then 更多's 重命名 with the name typed and confirmed. */
    private static void rename(SafeBoxMainActivity main, String name, String to) throws Exception {
        RecyclerView files = main.findViewById(R.id.recycler_view);
        FileListJobsTest.itemShown(files, name);
        files.findContainingItemView(Phone.find(files, name)).findViewById(R.id.root).performLongClick();
        Thread.sleep(600);   // past the bar's guard against quick taps
        Phone.tap(FileListJobsTest.itemShown(main.findViewById(R.id.btb_bar), "更多"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the sheet slides up
        Phone.tap(FileListJobsTest.item(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重命名"));
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_dialog_input_content)).setText(to);
        Phone.tap(rename.findViewById(R.id.bn_left));   // the dialog's confirm
    }

    /** A picture of the box, opened from its list, deleted (永久删除) from its preview's bar; another moved out (移出保险箱) into my drive's root. */
    @Test
    public void boxPictureDeletedOrMovedOutFromItsPreview() throws Exception {
        AbsSafeBoxRequest.sessionId = MCloudApis.getSaesApi().safeBoxSetAppPwd(new SafeBoxSetAppPwdReq(AppSession.PHONE,
                SafeBoxEncryptor.encrypt("pwd-1234"))).execute().body().appLoginRspInfo.appSessionID;   // set and in the box
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String[] ids = {AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "sea.png", png.toByteArray()),
                AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "hill.png", png.toByteArray())};
        SafeBoxRequestManager.createBatchOprTask(app, AppSession.PHONE, 318767209, ids, null, "00019700101000000040", null);   // 转入保险箱
        until(() -> AppSession.server.files(AppSession.PHONE, "00019700101000000040").size() == 2);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the preview needs room to keep the file
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        SafeBoxMainActivity main = Robolectric.buildActivity(SafeBoxMainActivity.class).setup().get();
        ImageBrowserActivity preview = preview(main, "sea.png");
        Phone.tap(FileListJobsTest.itemShown(preview.findViewById(R.id.bottom_bar), "删除"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the sheet slides up
        Phone.layOut(ShadowDialog.getLatestDialog().getWindow().getDecorView());   // its list lays its rows out
        Phone.tap(FileListJobsTest.item(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "永久删除"));
        until(() -> {   // gone from the box, and from its list
            Phone.layOut(main.getWindow().getDecorView());
            return !AppSession.server.files(AppSession.PHONE, "00019700101000000040").containsKey("sea.png")
                    && Phone.find(main.findViewById(R.id.recycler_view), "sea.png") == null;
        });
        preview = preview(main, "hill.png");
        Phone.tap(FileListJobsTest.itemShown(preview.findViewById(R.id.bottom_bar), "移出保险箱"));
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        NDCloudPathActivity place = Robolectric.buildActivity(NDCloudPathActivity.class, pick).setup().get();
        until(() -> {   // my drive's root on the picker's path, once it is fetched (确定 does nothing before)
            Phone.layOut(place.getWindow().getDecorView());
            return Phone.find(place.findViewById(R.id.path_nav), "我的文件") != null;
        });
        Phone.tap(place.findViewById(R.id.btn_ok));
        assertEquals("确定 picks the folder (toast: " + ShadowToast.getTextOfLatestToast() + ")",
                NDCloudPathActivity.RESULT_SELECT_PATH, shadowOf(place).getResultCode());
        shadowOf(preview).receiveResult(pick, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        until(() -> AppSession.server.files(AppSession.PHONE, CloudServer.ROOT_ID).containsKey("hill.png")
                && !AppSession.server.files(AppSession.PHONE, "00019700101000000040").containsKey("hill.png"));
    }

    /** The preview that a tap on the picture in the box's list opens, its bars brought up by tapping the picture (away, then back). */
    private static ImageBrowserActivity preview(SafeBoxMainActivity main, String name) throws Exception {
        RecyclerView files = main.findViewById(R.id.recycler_view);
        FileListJobsTest.itemShown(files, name);
        Phone.tap(files.findContainingItemView(Phone.find(files, name)).findViewById(R.id.root));
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        ImageBrowserActivity preview = Robolectric.buildActivity(ImageBrowserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        until(() -> {   // once the picture has loaded, each tap on it (its page's view, with the page's index as id) hides or brings up the bars
            Phone.tap(preview.findViewById(0));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return Phone.find(preview.findViewById(R.id.bottom_bar), "删除") != null && preview.findViewById(R.id.bottom_bar).isShown();
        });
        Thread.sleep(600);   // past the bar's guard against quick taps (ClickUtils.isFastClick, which other taps of the app share)
        return preview;
    }

    /** The old password checked, a new one set; the box then opens with the new one only. */
    @Test
    public void passwordChangedAfterTheOldOne() throws Exception {
        AbsSafeBoxRequest.sessionId = MCloudApis.getSaesApi().safeBoxSetAppPwd(new SafeBoxSetAppPwdReq(AppSession.PHONE,
                SafeBoxEncryptor.encrypt("pwd-1234"))).execute().body().appLoginRspInfo.appSessionID;   // set and in the box
        SafeBoxPwdActivity.openActivityOptional(app, SafeBoxPwdActivity.TYPE_OLD_PWD_VERIFY, SafeBoxAuthenticationFragment.TYPE_CHANGE_PWD);
        final SafeBoxPwdActivity old = Robolectric.buildActivity(SafeBoxPwdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) page(old).getView().findViewById(R.id.et_enter_old_pwd)).setText("pwd-1234");
        Phone.tap(page(old).getView().findViewById(R.id.tv_ok));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SafeBoxPwdActivity.TYPE_SET_NEW_PWD, next.getIntExtra(SafeBoxPwdActivity.ARG_TYPE, -1));
        final SafeBoxPwdActivity set = Robolectric.buildActivity(SafeBoxPwdActivity.class, next).setup().get();
        ((EditText) page(set).getView().findViewById(R.id.et_pwd)).setText("pwd-5678");
        ((EditText) page(set).getView().findViewById(R.id.et_pwd_confirm)).setText("pwd-5678");
        Phone.tap(page(set).getView().findViewById(R.id.tv_ok));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return set.isFinishing();   // closed when the new password is taken
            }
        });
        assertFalse("0".equals(login("pwd-1234")));
        assertEquals("0", login("pwd-5678"));
    }

    /** Changing the password with no security mail yet: after the old password the mail is set by its mailed code, the questions
     *  picked and answered, then the new password; the box opens with it only. Proving it is me then goes by a question (a wrong answer
     *  refused) or by a code to the mail, each leading to a new password. */
    @Test
    public void passwordChangeSetsTheSecurityMailByItsCode() throws Exception {
        AbsSafeBoxRequest.sessionId = MCloudApis.getSaesApi().safeBoxSetAppPwd(new SafeBoxSetAppPwdReq(AppSession.PHONE,
                SafeBoxEncryptor.encrypt("pwd-1234"))).execute().body().appLoginRspInfo.appSessionID;   // set and in the box
        SafeBoxPwdActivity.openActivityOptional(app, SafeBoxPwdActivity.TYPE_AUTHENTICATION, SafeBoxAuthenticationFragment.TYPE_CHANGE_PWD);
        SafeBoxPwdActivity auth = Robolectric.buildActivity(SafeBoxPwdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        until(() -> !page(auth).getView().findViewById(R.id.item_safe_email).isShown());   // the user has no mail or questions
        Phone.tap(page(auth).getView().findViewById(R.id.item_pwd));
        SafeBoxPwdActivity old = Robolectric.buildActivity(SafeBoxPwdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) page(old).getView().findViewById(R.id.et_enter_old_pwd)).setText("pwd-1234");
        Phone.tap(page(old).getView().findViewById(R.id.tv_ok));
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SafeBoxPwdActivity.TYPE_SET_SAFE_EMAIL, next.getIntExtra(SafeBoxPwdActivity.ARG_TYPE, -1));
        SafeBoxPwdActivity mail = Robolectric.buildActivity(SafeBoxPwdActivity.class, next).setup().get();
        ((EditText) page(mail).getView().findViewById(R.id.et_enter_email)).setText("me@example.com");
        Phone.tap(page(mail).getView().findViewById(R.id.tv_get_verification_code));
        until(() -> AppSession.server.lastSmsCode(AppSession.PHONE) != null);
        ((EditText) page(mail).getView().findViewById(R.id.et_enter_verification_code)).setText(AppSession.server.lastSmsCode(AppSession.PHONE));
        Phone.tap(page(mail).getView().findViewById(R.id.tv_ok));
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(SafeBoxPwdActivity.TYPE_SET_SAFE_QUESTION, next.getIntExtra(SafeBoxPwdActivity.ARG_TYPE, -1));
        SafeBoxPwdActivity ask = Robolectric.buildActivity(SafeBoxPwdActivity.class, next).setup().get();
        TextView second = page(ask).getView().findViewById(R.id.tv_safe_question_two);
        until(() -> second.getText().length() > 0);   // the system's questions came, the first of each group shown
        Phone.tap(page(ask).getView().findViewById(R.id.ll_safe_question_two));
        ShadowLooper.idleMainLooper();
        Phone.tap(Phone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您小学的校名是？"));
        assertEquals("您小学的校名是？", second.getText().toString());
        for (int answer : new int[] {R.id.et_safe_answer_one, R.id.et_safe_answer_two, R.id.et_safe_answer_three}) {
            ((EditText) page(ask).getView().findViewById(answer)).setText("answer");
        }
        Phone.tap(page(ask).getView().findViewById(R.id.tv_ok));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(SafeBoxPwdActivity.TYPE_SET_NEW_PWD, next.getIntExtra(SafeBoxPwdActivity.ARG_TYPE, -1));
        SafeBoxPwdActivity set = Robolectric.buildActivity(SafeBoxPwdActivity.class, next).setup().get();
        ((EditText) page(set).getView().findViewById(R.id.et_pwd)).setText("pwd-5678");
        ((EditText) page(set).getView().findViewById(R.id.et_pwd_confirm)).setText("pwd-5678");
        Phone.tap(page(set).getView().findViewById(R.id.tv_ok));
        until(set::isFinishing);   // the new password taken, with the mail and questions
        assertFalse("0".equals(login("pwd-1234")));
        assertEquals("0", login("pwd-5678"));
        SafeBoxPwdActivity.openActivityOptional(app, SafeBoxPwdActivity.TYPE_AUTHENTICATION, SafeBoxAuthenticationFragment.TYPE_CHANGE_PWD);
        SafeBoxPwdActivity again = Robolectric.buildActivity(SafeBoxPwdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        until(() -> Phone.find(page(again).getView(), "me****xample.com") != null);   // proving it is me can now go by the mail
        Phone.tap(page(again).getView().findViewById(R.id.item_safe_question));
        SafeBoxPwdActivity quiz = Robolectric.buildActivity(SafeBoxPwdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        until(() -> "您母亲的名字是？".equals(((TextView) page(quiz).getView().findViewById(R.id.tv_safe_question)).getText().toString()));
        EditText answer = page(quiz).getView().findViewById(R.id.et_enter_answer);
        answer.setText("wrong");
        Phone.tap(page(quiz).getView().findViewById(R.id.tv_ok));
        until(() -> "密保问题答案错误".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString()));
        answer.setText("answer");
        Phone.tap(page(quiz).getView().findViewById(R.id.tv_ok));
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        newPassword("pwd-9012");
        SafeBoxPwdActivity.openActivityOptional(app, SafeBoxPwdActivity.TYPE_AUTHENTICATION, SafeBoxAuthenticationFragment.TYPE_CHANGE_PWD);
        SafeBoxPwdActivity byMail = Robolectric.buildActivity(SafeBoxPwdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        until(() -> Phone.find(page(byMail).getView(), "me****xample.com") != null);
        Phone.tap(page(byMail).getView().findViewById(R.id.item_safe_email));
        SafeBoxPwdActivity code = Robolectric.buildActivity(SafeBoxPwdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        until(() -> AppSession.server.lastSmsCode(AppSession.PHONE) != null);   // mailed as the page opens
        ((EditText) page(code).getView().findViewById(R.id.et_enter_verify_code)).setText(AppSession.server.lastSmsCode(AppSession.PHONE));
        Phone.tap(page(code).getView().findViewById(R.id.tv_ok));
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        newPassword("pwd-3456");
    }

    /** The new-password page that proving it is me opened: the password given there opens the box. */
    private void newPassword(String pwd) throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SafeBoxPwdActivity.TYPE_SET_NEW_PWD, next.getIntExtra(SafeBoxPwdActivity.ARG_TYPE, -1));
        SafeBoxPwdActivity set = Robolectric.buildActivity(SafeBoxPwdActivity.class, next).setup().get();
        ((EditText) page(set).getView().findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) page(set).getView().findViewById(R.id.et_pwd_confirm)).setText(pwd);
        Phone.tap(page(set).getView().findViewById(R.id.tv_ok));
        until(set::isFinishing);
        assertEquals("0", login(pwd));
    }

    /** Each wrong password on the password page tells the tries left; the fifth in a row locks the box, the right password too. */
    @Test
    public void wrongPasswordsLockTheBox() throws Exception {
        MCloudApis.getSaesApi().safeBoxSetAppPwd(new SafeBoxSetAppPwdReq(AppSession.PHONE, SafeBoxEncryptor.encrypt("pwd-1234"))).execute();
        assertEquals("2", login("pwd-0000"));   // a first wrong try
        SafeBoxPwdActivity pwd = passwordPage();
        for (String told : new String[] {"还有3次机会", "还有2次机会", "还有1次机会", "冻结保险箱"}) {
            ((EditText) page(pwd).getView().findViewById(R.id.et_pwd)).setText("pwd-0000");
            Phone.tap(page(pwd).getView().findViewById(R.id.tv_ok));
            until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_content) instanceof TextView
                    && ((TextView) d.findViewById(R.id.tv_content)).getText().toString().contains(told)));
        }
        assertEquals("5", login("pwd-1234"));
    }

    /** Changing the password from the box's settings starts with an SMS code; the code sent leads on to proving it is me. */
    @Test
    public void smsCodeLeadsToTheAuthentication() throws Exception {
        SafeBoxPwdActivity.openActivityOptional(app, SafeBoxPwdActivity.TYPE_CHANGE_PWD_PAGE, SafeBoxAuthenticationFragment.TYPE_CHANGE_PWD);   // as the settings open it
        SafeBoxPwdActivity code = Robolectric.buildActivity(SafeBoxPwdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Phone.tap(page(code).getView().findViewById(R.id.tv_get_verification_code));
        until(() -> AppSession.server.lastSmsCode(AppSession.PHONE) != null);
        ((EditText) page(code).getView().findViewById(R.id.et_verification_code)).setText(AppSession.server.lastSmsCode(AppSession.PHONE));
        Phone.tap(page(code).getView().findViewById(R.id.tv_ok));
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SafeBoxPwdActivity.TYPE_AUTHENTICATION, shadowOf(app).getNextStartedActivity().getIntExtra(SafeBoxPwdActivity.ARG_TYPE, -1));
    }

    /** The password page that entering the box opens, once it asked the box's status. */
    private SafeBoxPwdActivity passwordPage() throws Exception {
        StartSafeBoxHelper.startSafeBox(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SafeBoxPwdActivity.class.getName(), open.getComponent().getClassName());
        SafeBoxPwdActivity pwd = Robolectric.buildActivity(SafeBoxPwdActivity.class, open).setup().get();
        until(() -> page(pwd) instanceof SafeBoxPwdValidateFragment && page(pwd).getView() != null);
        return pwd;
    }

    /** Taps the box's "+" and then the panel's item of that title, which acts once the panel has faded out. */
    private static void add(SafeBoxMainActivity main, String title) {
        Phone.tap(main.findViewById(R.id.tf_add_iv));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the panel fades in
        ViewGroup items = main.findViewById(R.id.operation_item_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (title.equals(((TextView) items.getChildAt(i).findViewById(R.id.operation_title)).getText().toString())) {
                Phone.tap(items.getChildAt(i));
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return;
            }
        }
        throw new AssertionError(title + " is not in the add panel");
    }

    private static String login(String pwd) throws Exception {
        SafeBoxLoginOutput out = MCloudApis.getSaesApi().safeBoxAppLogin(new SafeBoxAppLoginReq(AppSession.PHONE,
                SafeBoxEncryptor.encrypt(pwd), 1)).execute().body();
        return out == null || out.appLoginRspInfo == null ? null : out.appLoginRspInfo.status;
    }

    private static Fragment page(SafeBoxPwdActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The appeal that the authentication page links to takes a 15-digit ID number, whichever field is filled last. */
    @Test
    public void appealTakesAFifteenDigitIdNumber() throws Exception {
        SafeBoxPwdActivity.openActivity(app, SafeBoxPwdActivity.TYPE_ACCOUNT_APPEAL);   // as the authentication page's appeal link opens it
        SafeBoxPwdActivity appeal = Robolectric.buildActivity(SafeBoxPwdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        until(() -> page(appeal).getView() != null);
        ((EditText) page(appeal).getView().findViewById(R.id.et_enter_id_num)).setText("110105491231002");
        ((EditText) page(appeal).getView().findViewById(R.id.et_enter_real_name)).setText("张三");
        assertTrue(page(appeal).getView().findViewById(R.id.tv_ok).isEnabled());
    }

    /** An answer at its 40-character limit takes a typed replacement of some of its characters. */
    @Test
    public void fullAnswerTakesAReplacement() throws Exception {
        SafeBoxPwdActivity.openActivityOptional(app, SafeBoxPwdActivity.TYPE_SET_SAFE_QUESTION, SafeBoxAuthenticationFragment.TYPE_CHANGE_PWD);
        SafeBoxPwdActivity ask = Robolectric.buildActivity(SafeBoxPwdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        EditText answer = page(ask).getView().findViewById(R.id.et_safe_answer_one);
        answer.setText("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        answer.getText().replace(0, 5, "bbbbb");   // the first five selected and typed over
        assertEquals("bbbbbaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa", answer.getText().toString());
    }
}
