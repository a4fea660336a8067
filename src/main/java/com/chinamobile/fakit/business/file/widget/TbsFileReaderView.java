/*
 * A FrameLayout that shows a local document with the Tencent TBS reader and then swaps the reader
 * out when display stops. displayFile records the file size and asks the reader to pre-open the
 * file by its extension, opening it only if that succeeds. While the document is shown, reader
 * callbacks fill in whether it has images and its total page count. onStopDisplay uses the
 * recorded size and those callback values to choose between replacing the reader with a plain
 * background view and leaving it in place.
 */
package com.chinamobile.fakit.business.file.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.fakit.business.file.view.MiGuAndTbsPreviewActivity;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 腾讯TBS文档阅读工具
 *
 */
public class TbsFileReaderView extends FrameLayout implements TbsReaderView.ReaderCallback {
    private String TAG = "TbsFileReaderView";

    /**
     * Kept so that displayFile can rebuild the reader and onStopDisplay can create the background
     * view.
     */
    private Context context;
    /**
     * Created in the constructor and added as the only child until onStopDisplay replaces it.
     */
    private TbsReaderView mTbsReaderView;
    /**
     * Last file passed to displayFile.
     */
    private File mFile;
    /**
     * 此文档是否包含图片
     */
    private boolean hasImage;

    /**
     * 此文档总共多少页
     */
    private int totalPage;

    /**
     * Size threshold used by onStopDisplay: 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static long M_50 = 50 * 1024 * 1024;

    /**
     * Byte length of the last displayed file, set in displayFile and read by onStopDisplay.
     */
    private long totalSize;

    public TbsFileReaderView(Context context) {
        this(context, null, 0);
    }

    public TbsFileReaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance starts with one reader child filling
     * the whole view.
     */
    public TbsFileReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTbsReaderView = new TbsReaderView(context, this);
        addView(mTbsReaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.context = context;
    }

    /**
     * Makes sure the TbsReaderTemp folder on external storage exists before its path is handed to
     * the reader as tempPath. Only that one folder level is created.
     */
    private void createTbsReaderTempPath() {
        File receiveDir = new File(Environment.getExternalStorageDirectory(), "TbsReaderTemp");
        if (!receiveDir.exists()) {
            receiveDir.mkdir();
        }
    }

    /**
     * Returns the text after the last dot in the path, used as the type for preOpen. For example,
     * "report.docx" gives "docx", a path with no dot gives "", and "file." also gives "".
     */
    private String getFileType(String filePath) {
        String str = "";

        if (TextUtils.isEmpty(filePath)) {
            return str;
        }

        int i = filePath.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }

        str = filePath.substring(i + 1);

        return str;
    }


    private TbsReaderView getTbsReaderView(Context context) {
        return new TbsReaderView(context, this);
    }

    /**
     * Returns false when TBS is switched off, when the file is null or its path is empty, when
     * preOpen refuses the type, or when anything throws. The file is opened only after preOpen
     * returns true, so a false result means nothing was opened. totalSize is set before opening
     * because onStopDisplay needs it later.
     */
    public boolean displayFile(File mFile) {
        this.mFile = mFile;

        boolean result = false;
        try {
            if (!MiGuAndTbsPreviewActivity.canUseTbs) {//判断tbs是否启用
                return result;
            }
            if (mFile != null && !TextUtils.isEmpty(mFile.toString())) {
                totalSize = mFile.length();
                Log.d(TAG, "totalSize:" + totalSize);
                createTbsReaderTempPath();
                Bundle bundle = new Bundle();
                bundle.putString("filePath", mFile.toString());
                //TBS文档阅读器产生的临时文件保存到存储卡上
                String path = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
                bundle.putString("tempPath", path);
                if (mTbsReaderView == null) {
                    mTbsReaderView = getTbsReaderView(context);
                }
                Log.d(TAG, "displayFile");
                // The second argument is false, and the extension works out the type here, so a
                // file without an extension passes an empty type.
                result = mTbsReaderView.preOpen(getFileType(mFile.toString()), false);
                if (result) {
                    mTbsReaderView.openFile(bundle);
                }
                return result;
            } else {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "家庭云 " + e.getLocalizedMessage());
            return result;
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
        LogUtils.i(TAG, "onCallBackAction integer:" + integer + " o:" + o + " o1:" + o1);
        if (o1 instanceof Bundle) {
            Bundle bundle = (Bundle) o1;
            if (!hasImage) {
                hasImage = bundle.getBoolean("existimage");
            }
            if (!isFinish) {
                isFinish = bundle.getBoolean("finish");
                if (isFinish) {
                    totalPage = bundle.getInt("totalpage");
                    Log.d(TAG, "totalPage:" + totalPage);
                }
            }

        }
    }

    /**
     * 此文档已读完
     */
    private boolean isFinish;

    /**
     * 停止时直接退出，不替换为背景视图
     */
    private boolean isFinishDirectly;

    /**
     * Decides between two endings for the display. If the document has images, is larger than 50
     * MiB and has at most 5 pages, the reader stays attached. For example, 60 MiB is 62,914,560
     * bytes, which is above 52,428,800, so with 3 pages and images it qualifies. In every other
     * case the reader is removed, a plain view showing the drawable takes its place at full size,
     * and then the reader is stopped. isFinishDirectly is never cleared, so once set it holds for
     * later calls on this view.
     */
    public void onStopDisplay(final Drawable drawable) {
//        任意文档 大小 > 50M 且 图片页数 <= 5，则直接退出；
        if (hasImage && totalSize > M_50 && totalPage <= 5) {
            isFinishDirectly = true;
        }
        Log.d(TAG, "isFinishDirectly:" + isFinishDirectly);
        if (mTbsReaderView != null) {
            if (!isFinishDirectly) {
                // The reader is removed before the background view is added, so the background
                // becomes the only child.
                removeView(mTbsReaderView);
                View view = new View(context);
                view.setBackground(drawable);
                addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mTbsReaderView.onStop();
            } else {
                Log.d(TAG, "post");
            }
        }
    }


}
