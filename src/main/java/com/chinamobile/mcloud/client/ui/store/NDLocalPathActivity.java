/*
 * Lets the user browse mounted SD card folders, check local files and queue them for upload into a
 * chosen cloud folder. onCreate wires the views, reads the destination folder from the launching
 * intent, then initSDCard opens the root: one card directly, or a generated list of cards under
 * the KEY_MULTI_SD marker. Moving forward, backward or through the breadcrumb keeps three pieces
 * of shared state in step: the navDataSource stack, currentPath and the per-folder scroll cache.
 * Folder contents load on an AsyncTask whose result is used only if its path still equals
 * currentPath, and uploads run on a worker thread that reports back through handler messages.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.logic.model.NavPath;
import com.chinamobile.mcloud.client.logic.model.NavStack;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.membership.MemUtils;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.ui.adapter.NDLocalPathAdapter;
import com.chinamobile.mcloud.client.ui.adapter.NavAdapter;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.NavHorizontalScrollView;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Screen that acts as its own listener for button clicks, list item clicks, pull-to-refresh and
 * the adapter's list-change callback, so all user input funnels into the navigation and selection
 * methods below.
 */
@NBSInstrumented
public class NDLocalPathActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshListView.OnRefreshListener, NDLocalPathAdapter.ListChangeCallback
{
    public NBSTraceUnit _nbs_trace;

    private View btnBack;

    private TextView tvTitle, tvSelect;

    private View btnSelect;
    private TextView tvNavContent;
    private View bottomView;

    private ListView listView;

    /**
     * 路径导航
     */
    private NavHorizontalScrollView navPath;

    /**
     * Invisible, non-clickable footer added under the list; its pre-draw pass is also used by
     * preInitFootView to learn when the upload path label has been laid out.
     */
    private LinearLayout blankArea;

    /**
     * 路径导航adapter
     */
    private NavAdapter navAdapter;

    /**
     * 路径导航数据: 路径名以及路径
     */
    private NavStack<NavPath> navDataSource;
    /** 本地文件集合 */
    private List<FileModel> localFiles = new ArrayList<FileModel>();
    /**
     * Set in initLogics and called only from the worker thread started by upload.
     */
    protected IScanLocalFileLogic mLocalManager;//本地文件管理接口
    private NDLocalPathAdapter localPathAdapter;
    private TextView tvUploadPath, tvUpload;
    /**
     * Folder whose listing is currently shown; a loaded result is discarded unless its path equals
     * this value, and it may hold the KEY_MULTI_SD marker instead of a real path.
     */
    private String currentPath;
    /**
     * Upload destination; first read from the launching intent, then replaced by the folder
     * returned from the cloud path picker in onActivityResult.
     */
    private CloudFileInfoModel cloudFile = null;
    /**
     * Breadcrumb label given to the root entry pushed by initSDCard; formatLocalPath hard-codes
     * the same text in its collapsed prefix.
     */
    private static final String MOBILE_NAME = "手机";
    /**
     * Parallel arrays with matching indexes: sdcardNames[i] is the display label for
     * sdcardPaths[i]; sdcardPaths stays null when no card is mounted.
     */
    private String[] sdcardPaths, sdcardNames;
    /**
     * Marker passed as a path to mean the generated list of all cards; lsRefresh compares it
     * case-insensitively and builds that list itself instead of reading a folder.
     */
    private static final String KEY_MULTI_SD = "&mobile&";



    /**
     * Empty-folder view, shown only after a listing completes with zero entries.
     */
    private View rlEmpty;


    /**
     * Progress dialog shown while upload tasks are added; dismissed in handleStateMessage when one
     * of its two handled message codes arrives.
     */
    private MCloudProgressDialog addUploadTaskDialog;
    /**
     * The list has no header, so list positions map straight to adapter positions; also the
     * position the list jumps to on each refresh.
     */
    private static final int LIST_POSITION_FIRST = 0;
    /**
     * One-shot flag that limits preInitFootView's label formatting to the first frame where the
     * label has a width.
     */
    private boolean preInit = false;

    /**
     * Scroll state keyed by folder path, written when leaving a folder forward and read when
     * returning to it.
     */
    private HashMap<String, ScrollPosition> positionCache = new HashMap<String, ScrollPosition>();

    @Override
    public void doProcess()
    {
        updateSelectCount();
    }


    /**
     * Binds views and builds the breadcrumb adapter and the file list adapter; must run before
     * initSDCard, which pushes the root onto the stack and fills the list.
     */
    private void init()
    {
        //会员中心相关
        mMemberStub = (ViewStub) findViewById(R.id.member_stub);
        mTvVipTips = (TextView) findViewById(R.id.tv_vip_tips);
        mTvOpenVips = (TextView) findViewById(R.id.tv_open_vip);

        btnBack = findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Default title; updateSelectCount swaps it for a selected-count title while any file is
        // checked.
        tvTitle.setText(R.string.local_all_files);
        btnSelect = findViewById(R.id.btn_select);
        btnSelect.setOnClickListener(this);
        tvSelect = (TextView) findViewById(R.id.select_tv);
        bottomView = findViewById(R.id.bottom_bar);


        navPath = (NavHorizontalScrollView) findViewById(R.id.path_nav);
        navDataSource = new NavStack<NavPath>();
        // The breadcrumb adapter shares this same NavStack, so the push and pop calls in
        // changePathNavPreOrNext show up once updatePathNav notifies it.
        navAdapter = new NavAdapter(NDLocalPathActivity.this, navDataSource);
        navPath.setAdapter(navAdapter);

        tvUploadPath = (TextView) findViewById(R.id.btn_upload_paths);
        tvUpload = (TextView) findViewById(R.id.btn_upload);
        tvNavContent = (TextView) findViewById(R.id.nav_content);
        listView = (ListView) findViewById(R.id.container);
        rlEmpty = findViewById(R.id.rl_empty);
        findViewById(R.id.upload_path_layout).setOnClickListener(this);

        // The adapter is given the localFiles list itself; every reload mutates that list with
        // clear and addAll, then calls notifyDataSetChanged.
        localPathAdapter = new NDLocalPathAdapter(this, localFiles);
        localPathAdapter.setSupportPreOperation(false);
        localPathAdapter.setListChangeCallback(this);


        blankArea = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_item_file_manager_upload_bottom, null);
        blankArea.setClickable(false);
        blankArea.setVisibility(View.INVISIBLE);
        // The footer is added as non-selectable and before setAdapter, an order older ListView
        // versions require for footers.
        listView.addFooterView(blankArea, null, false);
        listView.setAdapter(localPathAdapter);
    }


    /**
     * Hooks the back button, breadcrumb taps, list item taps and the upload button; the select
     * button and upload path layout are hooked in init.
     */
    private void addListener()
    {
        btnBack.setOnClickListener(this);
        navPath.setOnNavigationItemClickListener(new NavHorizontalScrollView.OnNavigationItemClickListener()
        {
            @Override
            public void click(int pos)
            {
                // Tapping breadcrumb entry pos first trims the stack through the adapter, then
                // lists that entry's folder with isNavFlag true so lsBackward does not pop again.
                changePathNavTo(pos);
                NavPath navPath1 = navDataSource.get(pos);
                if (navPath1 != null)
                    lsBackward(navPath1.path, true);//由pos向前返回
            }
        });
        listView.setOnItemClickListener(this);
        tvUpload.setOnClickListener(this);//上传

    }


    /**
     * Builds the one-line breadcrumb text. Each name gets a trailing '>' and is capped by
     * formatCurrString; the joined text minus its last '>' is shown if it fits the screen width.
     * Otherwise the root name is dropped, the text starts with a fixed prefix, and names are
     * prepended from the deepest folder up while they still fit. Example: stack [root, DCIM,
     * Camera] that fits gives "手机>DCIM>Camera".
     */
    private void formatLocalPath()//显示内容的控制,...样式长度待控制
    {
        // Width of the whole display, not the view, minus the label's compound padding.
        Display dis = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();//屏幕宽度

        int totalWidth = dis.getWidth() - tvNavContent.getCompoundPaddingLeft() - tvNavContent.getCompoundPaddingRight();
        // Sets the text size that getStringLength measures with, so every measurement in this
        // method and in formatCurrString follows this line.
        textSize = tvNavContent.getTextSize();
        // Room reserved for the collapsed prefix, which replaces the root name and any outer
        // folders that do not fit.
        float prefixLen = getStringLength("手机>...>");
        ArrayList<NavPath> pathList = navDataSource.list();
        String formatString = "";


        for (NavPath path : pathList)
        {

            formatString += formatCurrString(path.name + ">");

        }
        // Removes the '>' left after the last name; names cut by formatCurrString also end in '>',
        // so this always removes a separator.
        formatString = formatString.substring(0,formatString.length()-1);
        float contentLen = getStringLength(formatString);
        if (contentLen <= totalWidth)
        {
            tvNavContent.setText(formatString);
        }
        else
        {
            String lastString="";

            // Walks from the deepest folder toward the root but stops before index 0, so the root
            // name never appears in the collapsed form.
            for (int i = pathList.size() - 1; i > 0; i--)//0为手机名
            {
                String newLastString = formatCurrString(pathList.get(i).name + ">") + lastString;


                // Stops at the first name that would push the tail past the width left after the
                // prefix; outer names are never checked once a deeper one fails.
                if (getStringLength(newLastString.substring(0,newLastString.length()-1)) > totalWidth-prefixLen)
                {
                    break;
                }
                lastString = newLastString;

            }


            formatString = "手机>...>" + lastString.substring(0,lastString.length()-1);
            tvNavContent.setText(formatString);
        }
    }




    /**
     * Caps one breadcrumb segment at the measured width of an eight-character sample. Longer text
     * is rebuilt one character at a time until it passes that width minus the width of "...>",
     * then "...>" is appended; the character that crosses the limit is kept.
     */
    private String formatCurrString(String srcString)//单一名字长度控制
    {
        float currlen = getStringLength(srcString);
        StringBuffer tempbuf = new StringBuffer();
        StringBuffer resultbuf = new StringBuffer();

        // Reference width; the sample text only sets a width and is never shown.
        float maxlen = getStringLength("测试测试测试测试");
        if (currlen <= maxlen)
        {
            return srcString;

        }
        else
        {
            char[] src = srcString.toCharArray();
            for (int i = 0; i < src.length; i++)
            {
                tempbuf.append(src[i]);
                if (getStringLength(tempbuf.toString()) > maxlen-getStringLength("...>"))
                {
                    // resultbuf and tempbuf are the same buffer object after these assignments, so
                    // the append below extends the collected prefix.
                    resultbuf=tempbuf;
                    break;
                }
                else
                {
                    resultbuf=tempbuf;

                }
            }
            resultbuf.append("...>");
            return resultbuf.toString();
        }
    }


    /**
     * 上传路径路径样式
     *
     * @param src
     *            传递过来的路径，首先判断存在的长度，需要的长度，再进行切割
     */
    private String formatCloudPathString(String src)
    {
        StringBuffer buffer = new StringBuffer();
        // Null, empty or "/" shows the cloud root label instead of a path.
        if (StringUtils.isEmpty(src) || src.equals("/"))
        {
            buffer.append(getString(R.string.activity_file_upload_path_cloud_file));
        }
        else
        {
            // Keeps only the last segment: "a/b/Photos" gives "Photos"; with a trailing slash,
            // "abc/" gives pos equal to the length, so the whole string is kept.
            int pos = src.lastIndexOf("/") + 1;
            if (pos > 0 && pos < src.length()){
                src = src.substring(pos);
            }
            // Truncates at the start, so the end of the name stays readable when it is too wide.
            CharSequence ellipsize = TextUtils.ellipsize(src, tvUploadPath.getPaint(), measureCloudPathWidth(),
                    TextUtils.TruncateAt.START);
            buffer.append(ellipsize.toString());
        }

        return buffer.toString();
    }

    /**
     * Width available for the upload path text: view width minus left and right padding minus four
     * times the text size. Example: width 600, padding 20 and 20, text size 40 gives
     * 600-40-160=400. Returns a small or negative value before layout, which is why
     * preInitFootView waits for a non-zero width.
     */
    private int measureCloudPathWidth()
    {
        TextPaint paint = tvUploadPath.getPaint();
        int leftPadding = tvUploadPath.getPaddingLeft();
        int rightPadding = tvUploadPath.getPaddingRight();

        // The cast applies before the multiply, so a 40.5 text size reserves 160, not 162.
        int leftArrow = (int)paint.getTextSize()*4;
        int insideWidth = tvUploadPath.getWidth()-leftPadding-rightPadding-leftArrow;

        return insideWidth;
    }


    /**
     * Measures text width at the textSize field set by formatLocalPath, creating a new Paint on
     * each call.
     */
    private float getStringLength(String msg)
    {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(textSize);
        return mPaint.measureText(msg);
    }

    /**
     * Goes up one level: from a card root to the generated card list, otherwise to the parent
     * folder; in both cases lsBackward pops one breadcrumb entry.
     */
    private void backToLast()
    {
        // 如果当前目录是根目录,则返回到根目录的上一层.
        if (isSDPaths(currentPath))
        {
            lsBackward(KEY_MULTI_SD);
        }
        else
        {

            // Parent of a non-root folder; currentPath must be a real path here, since the card
            // list marker is not a card path and would resolve here too.
            File rootDir = new File(currentPath);
            File lastDir = rootDir.getParentFile();
            lsBackward(lastDir.getAbsolutePath());
        }
    }

    /**
     * Returns the index of the card whose path equals path ignoring case, or -1 for null, empty,
     * no mounted cards or no match.
     */
    private int indexOfSDPaths(String path)
    {
        if (path == null || path.length() <= 0 || sdcardPaths == null)
        {
            return -1;
        }
        for (int i = 0; i < sdcardPaths.length; ++i)
        {
            if (path.equalsIgnoreCase(sdcardPaths[i]))
            {
                return i;
            }
        }
        return -1;
    }


    /**
     * 功能描述：是否是根目录，无可用的sd卡时返回false
     */
    private boolean isSDPaths(String path)
    {
        // True only when path is one of the mounted card roots; the KEY_MULTI_SD marker itself is
        // not one.
        if (indexOfSDPaths(path) >= 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Plain back step that also pops the breadcrumb stack.
     */
    private void lsBackward(String path)
    {
        lsBackward(path, false);
    }

    /**
     * Reloads path, then restores its cached scroll. For the card list the load is synchronous, so
     * the restore here takes effect; for real folders the async callback in lsTask restores again
     * after data arrives.
     */
    private void lsBackward(String path, boolean isNavFlag)
    {
        lsRefresh(path);
        rollbackScrollPosition(path);
        // 返回上一级时目录出栈 若从导航跳转则不需要出栈
        if (!isNavFlag)
        {
            changePathNavPreOrNext(null, path, false); // 目录栈弹出一个目录
        }
    }

    /**
     * Breadcrumb label for path: an explicit name wins; otherwise the card label for a card root,
     * else the text after the last separator; "unknown" remains if path has no separator.
     */
    private String getNavName(String navName, String path)
    {
        String realNname = "unknown";
        if (navName != null && navName.length() > 0)
        {
            realNname = navName;
        }
        else
        {
            if (isSDPaths(path))
            {
                int i = indexOfSDPaths(path);
                realNname = sdcardNames[i];
            }
            else
            {
                int pos = path.lastIndexOf(File.separator);
                if (pos >= 0)
                {
                    realNname = path.substring(pos + File.separator.length(), path.length());
                }
            }
        }
        return realNname;
    }

    /**
     * 功能描述：当前目录切换时，在目录栈中压入或弹出一个目录
     *
     * @param navName
     *            ： 当前目录的显示名称
     * @param path
     *            ： 当前目录的绝对路径
     * @param next
     *            ： true，目录进一级 false，目录退一级
     */
    private void changePathNavPreOrNext(String navName, String path, boolean next)
    {
        // Pushing skips a null or empty path but still refreshes the breadcrumb; a back step
        // always pops exactly one entry.
        if (next)
        {
            if (path != null && path.length() > 0)
            {
                NavPath navPath = new NavPath(getNavName(navName, path), path);
                navDataSource.push(navPath);
            }

        }
        else
        {
            navDataSource.pop();
        }
        updatePathNav();
    }

    /**
     * 功能描述：导航条的内容更新，并重置选中项
     */
    private void updatePathNav()
    {
        // Selects the last entry, redraws the breadcrumb bar and rebuilds the one-line text; every
        // stack change goes through here.
        navAdapter.selectLast();
        navAdapter.notifyDataSetChanged();
        formatLocalPath();
    }

    /**
     * Trims the breadcrumb stack to entry pos through the adapter, then refreshes it.
     */
    private void changePathNavTo(int pos)
    {

        navAdapter.clearTop(pos);
        updatePathNav();
    }

    /**
     * Saves the scroll of the folder being left before currentPath changes, so returning with
     * lsBackward can restore it; then pushes path and loads it.
     */
    private void lsForward(String path)
    {
        cacheScrollPosition(currentPath);
        changePathNavPreOrNext(null, path, true);
        lsRefresh(path);
    }

    /**
     * 功能描述：内部文件夹跳转
     *
     * @param dir
     */
    private void lsRefresh(String dir)
    {
        // The card list is built in memory with no task: one entry per mounted card, using the
        // card label and a fixed card icon.
        if (dir.equalsIgnoreCase(KEY_MULTI_SD))
        {

            List<FileModel> sdFiles = new ArrayList<FileModel>();

            for (int i = 0; i < sdcardPaths.length; ++i)

            {
                FileModel fileModel = new FileModel(null);
                fileModel.setPath(sdcardPaths[i]);
                fileModel.setFileName(sdcardNames[i]);
                fileModel.setIconResID(R.drawable.icon_list_sdcard);
                // Type 2 is set on these generated entries; its meaning is defined by FileModel.
                fileModel.setFileType(2);
                sdFiles.add(fileModel);
            }


            localFiles.clear();
            localFiles.addAll(sdFiles);
            sdFiles.clear();
            // The marker string becomes currentPath, which is how backToLast and isRootDir checks
            // see the card list.
            currentPath = dir;


            localPathAdapter.setCurrentPath(currentPath);
            localPathAdapter.notifyDataSetChanged();

            if (!(localFiles != null && localFiles.size() > 0))
            {
                rlEmpty.setVisibility(View.VISIBLE);
            }
            else
            {
                rlEmpty.setVisibility(View.GONE);
            }
            listView.setSelection(LIST_POSITION_FIRST);
        }
        else
        {
            // Starts the load first, then clears the list and switches currentPath; the task
            // delivers its result on the main thread after this method returns, so its path check
            // sees the new currentPath.
            lsTask(dir);
            // The old folder's entries vanish at once; the list stays empty until the task
            // finishes, and stays so if it returns null.
            localFiles.clear();

            currentPath = dir;

            localPathAdapter.setCurrentPath(currentPath);
            localPathAdapter.notifyDataSetChanged();
            listView.setSelection(LIST_POSITION_FIRST);


        }
    }


    /**
     * Delivers the path a load was started for together with its entries, so the receiver can drop
     * results for a folder the user has left.
     */
    private interface LoadFileTaskCallBack
    {
        void finish(String path, List<FileModel> datas);
    }

    /**
     * Reads one folder's entries off the main thread and hands them back on the main thread
     * through its callback.
     */
    private class LoadFileTask extends AsyncTask<String, Void, Void>
    {
        private Context context;
        private List<FileModel> datas = null;
        private LoadFileTaskCallBack callback;
        private String path;

        public LoadFileTask(Context context, LoadFileTaskCallBack callback)
        {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute()
        {
            handleVipLayout(false);
        }

        /**
         * params[0] is the folder path; the result is kept in fields rather than returned.
         */
        @Override
        protected Void doInBackground(String... params)
        {
            path = params[0];
            FileModel root = new FileModel(new File(path));
            // "." is passed as the third argument of FileUtil.createFileList for the folder root.
            datas = FileUtil.createFileList(context, root, ".");

            if (datas!=null && !datas.isEmpty())
            {//目录不为空的话，大小显示特殊需要
              // The size stored on the first entry before sorting is moved back onto whichever
              // entry is first after sorting, so index 0 keeps that value for the callback's size
              // check.
              long fileLen =  datas.get(0).getLargeSize();
              Collections.sort(datas, new FileModel.FileComparator(2).getComparator());
              datas.get(0).setLargeSize(fileLen);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            if (callback != null)
                callback.finish(path, datas);
        }
    }


    /**
     * Starts a LoadFileTask for dir and applies its result only while dir is still the shown
     * folder.
     */
    private void lsTask(String dir)
    {
        new LoadFileTask(this, new LoadFileTaskCallBack()
        {
            @Override
            public void finish(String path, List<FileModel> datas)
            {
                // A load finishing after the user moved elsewhere is dropped, so fast navigation
                // cannot show an old folder's entries.
                if (path.equals(currentPath))
                {
                    if (datas != null)
                    {
                        localFiles.clear();
                        localFiles.addAll(datas);
                        datas.clear();
                        localPathAdapter.notifyDataSetChanged();
                        listView.setSelection(LIST_POSITION_FIRST);
                        // Jumps to the top, then restores any cached scroll for this folder now
                        // that its rows exist.
                        rollbackScrollPosition(path);
                        if (!(localFiles != null && localFiles.size() > 0))
                        {
                            rlEmpty.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            rlEmpty.setVisibility(View.GONE);
                        }
                        if (localFiles!=null&&localFiles.size()>0){
                            // Uses the size carried by the first entry, placed there by
                            // doInBackground, to decide the flag passed to handleVipLayout.
                            boolean isCount = MemUtils.isSingleFileOverflow(localFiles.get(0).getLargeSize());
                            handleVipLayout(isCount);
                        }else {
                            handleVipLayout(false);
                        }
                    }
                    else {
                        handleVipLayout(false);
                    }
                }
            }
        }).execute(dir);
    }


    @Override
    protected void initLogics()
    {
        // Looks up the local file logic by its interface; upload depends on this having run.
        mLocalManager = (IScanLocalFileLogic)getLogicByInterfaceClass(IScanLocalFileLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg)
    {
        super.handleStateMessage(msg);
        // Ignores messages unless this activity is on top of ActivityStack and init has created
        // the adapter.
        if (ActivityStack.get() != this)
        {
            return;
        }

        if (localPathAdapter == null)
        {
            return;
        }

        switch (msg.what)
        {
            // This message code dismisses the progress dialog and closes the screen.
            case 822083585:
            {
                dismissDialog(addUploadTaskDialog);
                finish();
                break;
            }

            // This message code only dismisses the progress dialog, leaving the screen open.
            case 1073741863:
            {
                dismissDialog(addUploadTaskDialog);
                break;
            }
        }
    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 2 matches the cloud path picker started from onClick; a returned folder
        // replaces cloudFile and the label is reformatted.
        if (requestCode == 2 && resultCode == 2 && data != null)
        {
            CloudFileInfoModel fileInfoModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
            if (fileInfoModel != null)
            {
                cloudFile = fileInfoModel;
                updateSelectPathText(formatCloudPathString(cloudFile.getName()));
            }

        }

    }

    /**
     * Shows pathString on the upload path label, or clears it when null; does nothing before the
     * label is bound.
     */
    private void updateSelectPathText(String pathString)
    {

        if (tvUploadPath != null)
        {
            if (pathString == null)
            {
                tvUploadPath.setText("");
            }
            else
            {
                tvUploadPath.setText(pathString);
            }
        }
    }

    //点击事件
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The back button goes up while the breadcrumb has more than the root entry and closes the
        // screen at the root; the select button toggles all; the upload button starts uploadClick;
        // the path layout opens the cloud path picker.
        switch (v.getId())
        {
            case R.id.btn_back:
                if (navDataSource.size() > 1)
                {
                    backToLast();
                }
                else
                {
                    finish();
                }
                break;
            case R.id.btn_select:
                switchSelectAll();
                break;
            case R.id.btn_upload:
                uploadClick();
                break;
            case R.id.upload_path_layout:
                // A destination marked as received share cannot be changed; only a tip is shown.
                if (cloudFile.isRecShare()) //共享目录不能切换上传路径
                {
                    showMsg(R.string.share_catalog_can_not_choice_path_tip);
                    break;
                }
                else
                {
                    // Reuses the launching intent retargeted to the picker, so its original extras
                    // travel along with the current destination and title.
                    Intent intent = getIntent();
                    intent.setClass(this, NDCloudPathActivity.class);

                    intent.putExtra("intent_bean", cloudFile);
                    intent.putExtra("intent_choice_path_title", R.string.nd_cloud_path_upload_tip);
                    startActivityForResult(intent, 2);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 功能描述：全选或全取消
     */
    private void switchSelectAll()
    {
        // Toggles between checking and unchecking every item, sets the dot visibility to the
        // opposite of the new checked state, then picks the label from the adapter's resulting
        // state.
        if (localPathAdapter == null)
        {
            return;
        }
        if (localPathAdapter.isSelectAll())
        {
            localPathAdapter.setIvDotVisibility(true);
            localPathAdapter.unSelectAll();
        }
        else
        {
            localPathAdapter.setIvDotVisibility(false);
            localPathAdapter.selectAll();
        }
        if (localPathAdapter.isSelectAll())
        {
            tvSelect.setText(R.string.file_manager_selector_cancle_all);
        }
        else
        {
            tvSelect.setText(R.string.file_manager_selector_all);
        }
    }


    /**
     * 功能描述：更新已选文件数
     */
    private void updateSelectCount()
    {
        // While any file is checked the title shows the count and the bottom bar slides up once;
        // at zero the title resets and a visible bar slides down. Afterwards the select button is
        // hidden when the folder has no files.
        int selectedItems = localPathAdapter.getCheckedCount();
        if (selectedItems > 0)
        {
            tvTitle.setText(String.format(getString(R.string.common_format_selected_items_count_new), selectedItems));
            tvUpload.setText(getString(R.string.software_upload));
            // When the bar is already visible this returns early, so the select button and its
            // label below are left as they were.
            if (bottomView.getVisibility() == View.VISIBLE)
            {
                return;
            }
            bottomView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_up);
            bottomView.startAnimation(animation);

        }
        else
        {
            tvTitle.setText(getString(R.string.local_all_files));
            tvUpload.setText(getString(R.string.software_upload));
            if (bottomView.getVisibility() == View.VISIBLE)
            {
                bottomView.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_down);
                bottomView.startAnimation(animation);
            }
        }

        if (localPathAdapter.getFileCount() <= 0)
        {
            btnSelect.setVisibility(View.GONE);
        } else
        {
            btnSelect.setVisibility(View.VISIBLE);
        }
        // Picks the label from the adapter's state, so toggling through item taps keeps the label
        // matching.
        if (localPathAdapter.isSelectAll())
        {
            tvSelect.setText(R.string.file_manager_selector_cancle);
        }
        else
        {
            tvSelect.setText(R.string.file_manager_selector_all);
        }
    }

    /**
     * Collects checked files and decides the cellular policy before upload: on a non-mobile
     * network it uploads directly; on mobile data with the WiFi-only setting off, every file is
     * marked as allowed on cellular; with it on, the confirm dialog decides.
     */
    private void uploadClick()
    {
        if (localPathAdapter == null)
        {
            showMsg(R.string.activity_no_file_op);
            return;
        }

        // Index 1 of the adapter's result is the checked file list.
        List<FileModel> selectFls = (List<FileModel>) localPathAdapter.getCheckedItemsAndSelectedSize().get(1);
        if (selectFls==null||selectFls.isEmpty()){
            showMsg(R.string.activity_no_file_op);
            return;
        }

        // Stops when the offline check inherited from BasicActivity returns true.
        if (offlineUseCheckNotNetwork())
        {
            return;
        }

        // Only shows a tip; the network type checks below still run.
        if (!NetworkUtil.checkNetwork(this)){
            showMsg(R.string.common_no_network_tips);
        }

        if (!NetworkUtil.isMobileNet(this))
        {
            upload(selectFls);
        }
        else
        {
            if (!ConfigUtil.getTransWifi(this))
            {
                for (FileModel fileModel : selectFls)
                {
                    fileModel.setAllowCellular(true);
                }
                upload(selectFls);
            }
            else
            {
                showTrans4gConfirmDialog(selectFls);
            }
        }
    }
    /**
     * Lets the user choose for this batch: WiFi only saves the WiFi-only setting and blocks
     * cellular for these files, this once allows cellular without saving, always clears the
     * setting and allows cellular. Cancel uploads nothing.
     */
    private void showTrans4gConfirmDialog(final List<FileModel> fileLists)
    {
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(this, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback()
        {
            @Override
            public void onOnlyWiFiClick()
            {
                // 设置传输下载是否仅WIFI， 全部文件任选一个即可，其余自动依据WIFI后，自动暂停、启动，上层不必干预
                ConfigUtil.setTransWifi(NDLocalPathActivity.this, true);
                for (FileModel fileModel : fileLists)
                {
                    fileModel.setAllowCellular(false);
                }
                upload(fileLists);
            }

            @Override
            public void onOnlyThisOnceClick()
            {
                for (FileModel fileModel : fileLists)
                {
                    fileModel.setAllowCellular(true);
                }
                upload(fileLists);
            }

            @Override
            public void onAlwaysClick()
            {
                // 设置传输下载是否仅WIFI， 全部文件任选一个即可，其余自动依据WIFI后，自动暂停、启动，上层不必干预
                ConfigUtil.setTransWifi(NDLocalPathActivity.this, false);
                for (FileModel fileModel : fileLists)
                {
                    fileModel.setAllowCellular(true);
                }
                upload(fileLists);
            }

            @Override
            public void cancel()
            {
            }


        });
        // Shown only when not already showing and the activity is not finishing.
        if (!dialog.isShowing() && !NDLocalPathActivity.this.isFinishing())
        {
            dialog.show();
        }
    }

    /**
     * Queues the files for upload into cloudFile's folder on a new thread and shows a progress
     * dialog until handleStateMessage receives one of its two message codes.
     */
    private void upload(final List<FileModel> fileModels)
    {
        if (fileModels == null || fileModels.isEmpty())
        {
            return;
        }
        // Stops when TransferUtils reports the selection as over its size limit.
        if (TransferUtils.isTransferTaskOverSize(this, fileModels))
        {
            return;
        }
        addUploadTaskDialog = (MCloudProgressDialog)showProgressDialog(getString(R.string.activity_display_basic_wait_add_upload_task));
        // Back can close the dialog without waiting for the upload thread.
        addUploadTaskDialog.setCanBack(true);
        ThreadRunner.runInNewThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Results come back through this activity's handler, which routes them to
                // handleStateMessage.
                mLocalManager.uploadLocalFile(fileModels, getHandler(), cloudFile.getFileID(), cloudFile.getIdPath());
            }
        });
    }


    @Override
    public void onRefresh()//刷新手机文件
    {
        lsRefresh(currentPath);
    }


    /**
     * Inflates the membership stub and rebinds both tip views to the inflated copies; its link
     * opens the membership center and closes this screen.
     */
    private void initVipLayout()
    {
        mVipLayout = mMemberStub.inflate();
        mVipLayout.setVisibility(View.VISIBLE);
        mTvOpenVips = (TextView) mVipLayout.findViewById(R.id.tv_open_vip);
        mTvOpenVips.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                MembershipActivity.launch(NDLocalPathActivity.this, MembershipActivity.InitialTab.TAB_MEMBER_CENTER);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvVipTips = (TextView) mVipLayout.findViewById(R.id.tv_vip_tips);


    }

    /**
     * Hides the open link and shows the member text when the account is a member, otherwise shows
     * the link with the non-member text; needs the views bound first.
     */
    private void handleVipTips()
    {
        if (RightsProvideCenter.getInstance().accountIsVip())
        {
            mTvOpenVips.setVisibility(View.GONE);
            mTvVipTips.setText(getString(R.string.vip_title_tips));
        }
        else
        {
            mTvOpenVips.setVisibility(View.VISIBLE);
            mTvVipTips.setText(getString(R.string.no_vip_title_tips));
        }
    }


    private void handleVipLayout(boolean isExceedSpace)
    {
        //会员中心提示已屏蔽
    }

    /**
     * Text size shared by getStringLength and the breadcrumb formatting; zero until
     * formatLocalPath first runs.
     */
    private float textSize;

    private ViewStub mMemberStub;

    private TextView mTvOpenVips;

    private TextView mTvVipTips;

    private View mVipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(NDLocalPathActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_path);
        init();
        addListener();
        Intent i = getIntent();
        cloudFile = (CloudFileInfoModel) i.getSerializableExtra("intent_bean");
        initSDCard();
        preInitFootView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reads mounted cards; with none it shows a tip and finishes. Labels are the card string
     * resource plus 1, 2 and so on; one card becomes the root itself, more than one puts the
     * generated card list at the root.
     */
    private void initSDCard()
    {
        HashSet<String> sd =  SDCardUtils.getMountedSdcards();
        if (sd == null || sd.size() == 0)
        {
            sdcardPaths = null;
        }
        else
        {
            // HashSet iteration order is not defined, so which card gets label 1 can vary.
            sdcardPaths = sd.toArray(new String[sd.size()]);
        }

        if (sdcardPaths == null || sdcardPaths.length == 0)
        {
            showMsg(R.string.checkSDCard);
            finish();
            return;
        }

        sdcardNames = new String[sdcardPaths.length];
        for (int i = 0; i < sdcardPaths.length; ++i)
        {
            sdcardNames[i] = getString(R.string.sdcard_name) + " " + (i + 1);
        }
        if (sdcardPaths.length == 1)
        {
            lsRoot(MOBILE_NAME, sdcardPaths[0]);
        }
        else
        {
            lsRoot(MOBILE_NAME, KEY_MULTI_SD);
        }
    }

    /**
     * Clears the breadcrumb, marks path as the adapter's root and enters it with a derived name.
     */
    private void lsRoot(String path)
    {
        navDataSource.clear();
        localPathAdapter.setRootPath(path);
        localPathAdapter.notifyDataSetChanged();
        lsForward(path);
    }

    /**
     * Like the other overload but pushes the root with an explicit breadcrumb name and no scroll
     * restore.
     */
    private void lsRoot(String name, String path)
    {
        navDataSource.clear();
        localPathAdapter.setRootPath(path);
        cacheScrollPosition(currentPath);
        changePathNavPreOrNext(name, path, true);
        lsRefresh(path);
    }


    /**
     * Records the first visible row and its top offset for currentDir; the offset is 0 when the
     * list has no child views yet.
     */
    private void cacheScrollPosition(String currentDir)
    {
        ScrollPosition position = new ScrollPosition();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        position.setFirstVisiblePosition(firstVisiblePosition);
        View itemView = listView.getChildAt(0);
        int top = itemView == null ? 0 : itemView.getTop();
        position.setTopDistance(top);
        if (positionCache != null)
        {
            positionCache.put(currentDir, position);
        }
    }

    /**
     * Restores the row and pixel offset saved for currentDir; folders never cached keep whatever
     * position the list has.
     */
    private void rollbackScrollPosition(String currentDir)
    {
        if (positionCache != null)
        {
            ScrollPosition scrollPosition = positionCache.get(currentDir);
            if (scrollPosition != null)
            {
                listView.setSelectionFromTop(scrollPosition.getFirstVisiblePosition(), scrollPosition.getTopDistance());
            }
        }
    }


    /**
     * Formats the upload path label on the first frame where cloudFile is set and the label has a
     * non-zero width, because measureCloudPathWidth needs the laid-out width; the listener stays
     * registered, and preInit keeps the work to one run.
     */
    private void preInitFootView()
    {
        ViewTreeObserver viewTreeObserver = blankArea.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                if (cloudFile != null&&tvUploadPath.getWidth()!=0)
                {
                    if (!preInit)
                    {
                        preInit = true;
                        updateSelectPathText(formatCloudPathString(cloudFile.getName()));
                    }

                }
                // Returning true lets every frame draw normally.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Detaches this activity from the adapter's list-change callback.
        super.onDestroy();
        if (localPathAdapter != null)
        {
            localPathAdapter.setListChangeCallback(null);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)//当listview和header的长度超出一个屏幕时，header偏上处理需要考虑
    {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // No header rows, so the offset is zero and the list position is the adapter position.
        int itemPosition = position + LIST_POSITION_FIRST;//header布局的控制
        // The adapter's previous-folder row goes up one level; folders and folder links open
        // forward; other files toggle their checked state.
        if (localPathAdapter.isPreItem(itemPosition))
        {
            backToLast();
        }
        else
        {
            FileModel file = localPathAdapter.getItem(itemPosition);
            if (file != null)
            {
                if (file.isFolderLink())
                {
                    lsForward(file.getPath());
                }
                else if (file.isFolder())
                {
                    lsForward(file.getPath());
                }
                else
                {
                    file.isChecked();
                    localPathAdapter.checkItem(itemPosition);
                    if (localPathAdapter.isSelectAll())
                    {
                        tvSelect.setText(R.string.file_manager_selector_cancle);
                    }
                    else
                    {
                        tvSelect.setText(R.string.file_manager_selector_all);
                    }
                    // The dot is shown only when nothing is checked, matching switchSelectAll.
                    if (localPathAdapter.getCheckedCount()==0)
                    {
                        localPathAdapter.setIvDotVisibility(true);
                    }
                    else
                    {
                        localPathAdapter.setIvDotVisibility(false);
                    }
                    localPathAdapter.notifyDataSetChanged();
                }
            }
        }
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, NDLocalPathActivity.class.getName());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!localPathAdapter.isRootDir()) {
                backToLast();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NDLocalPathActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NDLocalPathActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NDLocalPathActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NDLocalPathActivity.class.getName());
        super.onStop();
    }
}
