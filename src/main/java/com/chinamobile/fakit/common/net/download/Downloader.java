/*
 * Downloads one URL into a file under the configured local folder, run as a Callable whose call()
 * runs execute(). execute() probes the URL and then either starts a fresh download or resumes from
 * range records kept in the database under the MD5 of the URL. A fresh download pre-sizes the file
 * and fetches every byte through one DownLoadTask on the calling thread. Each task writes at its
 * offset, adds to the shared downloadedTotal and posts progress to the Activity's UI thread, where
 * listeners and local broadcasts report start, progress, completion and errors. stop() sets a flag
 * that makes the copy loop save its offset for a later execute() or reStart().
 */
package com.chinamobile.fakit.common.net.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.bean.ReDownloadBean;
import com.chinamobile.core.db.DbLogic;
import com.chinamobile.core.util.string.MD5;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.DownloadInfoBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@NBSInstrumented
public class Downloader implements Callable<String> {
  private final static String TAG = "Downloader";
  private String mUrlPath;
  private DownLoadConfig mDownLoadConfig;
  private String taskId;
  private Activity mContext;
  private long contentLength;
  private long downloadedTotal;
  private DbLogic dbLogic;
  /**
   * Volatile because stop() is called from another thread while the copy loop reads the flag after
   * each write.
   */
  private volatile boolean stop = false;
  /**
   * Set by DownLoadTask to the full destination path, then passed to onCompleted and to the
   * completion broadcast.
   */
  private String localPath = "";
  /**
   * Last reported whole percent; doProgress only notifies when the new value is larger, so each
   * percent step goes out once.
   */
  private int progress = 0;
  private DownloadListener downloadListener;
  private String thumbnailUrl;
  private DownloadManager.TaskManageListener taskStateChangeListener;
  /**
   * Keeps the completion callbacks to a single run, since doProgress can see the finished state on
   * more than one chunk.
   */
  private boolean isFinished;
  /**
   * Shared by every downloader; entries whose photoID matches a groupId count successes and
   * failures of a batch and reset to zero once their sum reaches totalCount.
   */
  public static List<ReDownloadBean> reDownloadBeanList = new ArrayList<>();
  private String fileName;
  private String groupId;

  public void setDownloadListener(DownloadListener downloadListener) {
    this.downloadListener = downloadListener;
  }

  public void setManageListener(DownloadManager.TaskManageListener taskStateChangeListener) {
    this.taskStateChangeListener = taskStateChangeListener;
  }

  /**
   * Only requests a stop; the running task checks the flag after the chunk it is writing, so that
   * chunk is still written and counted.
   */
  public void stop() {
    stop = true;
  }

  @Override
  public String call() {
    execute(mUrlPath);
    return null;
  }

  @NBSInstrumented
  class DownLoadTask implements Runnable {
    private String fileUrl;
    private int threadId;
    private long startPosition;
    private long endPosition;
    private long currentPosition;//记录完成的位置，当文件流过程中手动取消时记录当前的position值。为了在任务被取消时，这个成员变量可以被捕获到，在捕获异常时使用。
    private String fileName;
    private DownloadInfoBean downloadInfoBean;
    /**
     * Offset where this range first began; continueDownload subtracts it from the saved offset to
     * count the bytes already on disk.
     */
    private long verifyFirstPosition;

    public DownLoadTask(String fileUrl, String fileName, DownloadInfoBean downloadInfoBean) {
      this.threadId = downloadInfoBean.getThreadId();
      this.fileUrl = fileUrl;
      this.fileName = fileName;
      this.startPosition = downloadInfoBean.getCurrentPosition();
      this.endPosition = downloadInfoBean.getEndPosition();
      this.verifyFirstPosition = downloadInfoBean.getVeryfirstPosition();
      this.downloadInfoBean = downloadInfoBean;
    }

    @Override
    public void run() {
      HttpURLConnection conn = null;
      InputStream inputStream = null;
      RandomAccessFile randomAccessFile = null;
      try {
        // Set before any network call so that a failure while connecting saves the unchanged start
        // offset.
        currentPosition = startPosition;
        URL url = new URL(fileUrl);
        conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
        Log.d(TAG, "thread  " + threadId + "  downloading start at: " + startPosition + "  end at:" + endPosition);
        conn.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);

        conn.setRequestMethod("GET");
        conn.setConnectTimeout(5000);//服务器连接超时
        conn.setReadTimeout(5000);//服务器返回数据超时
        conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        conn.setRequestProperty("connection", "keep-alive");//设置客户端和服务端的链接方式
        conn.connect();
        // A resumed range needs 206 Partial Content; a plain 200 would send the file from byte 0
        // and write it at the wrong offset, so it is thrown and handled like any other failure.
        if (startPosition > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
          throw new IOException("Range not honoured, response code: " + conn.getResponseCode());
        }
        inputStream = conn.getInputStream();//获取输入流
        //如果没有文件名，根据响应头生成文件名
        if (StringUtil.isEmpty(fileName)) {
          fileName = getFileName(conn);
        }
        localPath = mDownLoadConfig.getLocalFilePath() + fileName;
        // Throws for a name whose canonical path falls outside the download folder, such as one
        // containing "../".
        checkInsideLocalFolder(new File(localPath));
        // "rwd" mode writes file content to storage synchronously on each write, so an offset
        // saved on stop matches what is on disk.
        randomAccessFile = new RandomAccessFile(localPath, "rwd");
        randomAccessFile.seek(startPosition);
        int len = 0;
        byte[] buffer = new byte[1024 * 100];
        currentPosition = startPosition;
        while ((len = inputStream.read(buffer)) != -1) {
          randomAccessFile.write(buffer, 0, len);//len：本次读取的字节数
          // Locks the Downloader because this total belongs to the outer object, not to one task.
          synchronized (Downloader.this) {
            downloadedTotal = downloadedTotal + len;
          }
          currentPosition += len;
          // Progress is computed on the UI thread; each chunk posts one runnable.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              doProgress();
            }
          });
          //用户取消了任务
          if (stop) {
            Log.e(TAG, "stoped");
            // The record key is the MD5 of the URL, the same key execute() uses to look records
            // up.
            String fileId = MD5.md5for32(fileUrl);
            //缓存下载进度
            DownloadInfoBean downloadInfoBean = new DownloadInfoBean(fileId, threadId,
                currentPosition, endPosition, verifyFirstPosition);
            Log.e(TAG, downloadInfoBean.toString());
            // The saved record runs from the next byte to write through the unchanged end and
            // keeps verifyFirstPosition, so a resumed run counts earlier bytes correctly.
            dbLogic.saveDownloadInfo(downloadInfoBean);
            break;
          }
        }
        randomAccessFile.close();
        // Only a bean with an id, one loaded from the database, is deleted; after a stop, the
        // record saved just above replaces it.
        if (downloadInfoBean.getId() != null) {
          dbLogic.deleteDownloadInfo(downloadInfoBean);
        }
        Log.d(TAG, "thread  " + threadId + "  complated:");
      } catch (Exception e) {
        //末知异常
        if (this.downloadInfoBean.getId() != null) {
          dbLogic.deleteDownloadInfo(this.downloadInfoBean);
        }
        String fileId = MD5.md5for32(fileUrl);
        //缓存下载进度
        DownloadInfoBean downloadInfoBean = new DownloadInfoBean(fileId, threadId, currentPosition,
            endPosition, verifyFirstPosition);
        dbLogic.saveDownloadInfo(downloadInfoBean);
        //执行回调
        if (downloadListener != null) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              downloadListener.onError(e, taskId);
              errorBroadcast(taskId,groupId);
            }
          });
        }
        e.printStackTrace();
        Log.d(TAG, "thread " + threadId + " error:" + e.toString());
        Log.d(TAG, downloadInfoBean.toString());
      } finally {
        // Each resource is closed in its own try so that a failing close does not skip the rest;
        // the file was already closed on the normal path.
        try {
          if (randomAccessFile != null) {
            randomAccessFile.close();
          }
        } catch (IOException ignored) {
        }
        try {
          if (inputStream != null) {
            inputStream.close();
          }
        } catch (IOException ignored) {
        }
        if (conn != null) {
          conn.disconnect();
        }
      }
    }
  }

  public Downloader(Activity context, String groupId,String taskId, String urlPath, String fileName, String
      thumbnailUrl) {
    // Counters and flags are reset by init() at the end.
    mDownLoadConfig = DownLoadConfig.getDownLoadConfig();
    mContext = context;
    dbLogic = new DbLogic();
    mUrlPath = urlPath;
    // The given name is made unique against files already in a folder under external storage; an
    // empty name is kept and later taken from the response headers.
    this.fileName = transFileName(fileName);
    this.taskId = taskId;
    this.thumbnailUrl = thumbnailUrl;
    this.groupId = groupId;
    init();
  }

  private String getFileName(HttpURLConnection conn) {
    // Uses the first Content-Disposition value, keeping the text from its last "." up to its last
    // double quote; attachment; filename="a.jpg" gives ".jpg", appended to the MD5 of the URL.
    String contentDisposition = (String) conn.getHeaderFields().get("Content-Disposition").get(0);
    //获取文件扩展名
    String extentionName = contentDisposition.substring(contentDisposition.lastIndexOf("."),
            contentDisposition.lastIndexOf("\""));
    String md5 = MD5.md5for32(mUrlPath);
    return md5 + extentionName;
  }

  private void runOnUiThread(Runnable runnable) {
    // Every callback and broadcast in this class is posted to the main thread of the Activity
    // passed to the constructor.
    mContext.runOnUiThread(runnable);
  }

  private void init() {
    contentLength = 0;
    downloadedTotal = 0;
    progress = 0;
    stop = false;
    isFinished = false;
  }

  /**
   * 开始下载文件
   *
   * @param urlPath 下载路径
   */
  public void execute(String urlPath) {
    // Stored so that reStart() can run the same URL again.
    mUrlPath = urlPath;
    try {
      String fileId = MD5.md5for32(mUrlPath);
      // Records saved by an earlier stop or failure decide between a fresh and a resumed download.
      List<DownloadInfoBean> downloadInfoBeans = dbLogic.findAllDownloadInfoByFileId(fileId);
      URL url = new URL(mUrlPath);
      HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
      conn.setRequestMethod("GET");
      // Asks for an uncompressed body so that the content length matches the bytes written to
      // disk.
      conn.setRequestProperty("Accept-Encoding", "identity");
      conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
      conn.connect();
      int code = conn.getResponseCode();
      //判断服务器返回值
      if (code == HttpURLConnection.HTTP_OK) {
        //执行开始回调
        if (downloadListener != null) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              downloadListener.onDownloadStart(thumbnailUrl, taskId);
              Intent intent = new Intent(EventTag.ON_DOWNLOAD_START);
              intent.putExtra("thumbnailUrl", thumbnailUrl);
              intent.putExtra("taskId", taskId);
              intent.putExtra("groupId", groupId);
              LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
            }
          });
        }
        //获取需要下载的文件的长度
        contentLength = conn.getContentLength();
        // Keeps doProgress from dividing by zero when the server reports an empty body.
        if (contentLength == 0) {
          contentLength = 1;
        }
        if (downloadInfoBeans.size() == 0) {
          startDownload(conn);
        } else {
          //如果存下来的文件名是空的，就根据响应头生成文件名
          if (StringUtil.isEmpty(fileName)) {
            fileName = getFileName(conn);
          }
          File cacheFile = new File(mDownLoadConfig.getLocalFilePath(), fileName);
          checkInsideLocalFolder(cacheFile);
          // Saved offsets are useless without the partly written file, so the records are dropped
          // and the task is removed as failed.
          if (!cacheFile.exists()) {//如果缓存文件被删除了
            conn.disconnect();
            if (downloadListener != null) {
              //如果数据库里有下载记录，要把它删除掉
              dbLogic.deleteAllDownloadInfoByFileUrl(mUrlPath);
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  taskStateChangeListener.onRemoveTask(taskId, false);
                  downloadListener.onError(null, taskId);
                  errorBroadcast(taskId,groupId);
                }
              });
            }
          } else {
            // Resumes on this thread; the probe connection is closed only after all ranges finish.
            continueDownload(downloadInfoBeans);//断点下载
            conn.disconnect();
          }
        }
      } else {
        // Any status other than 200, including 206, ends the task as failed; reading the response
        // message can throw IOException, which is caught in the runnable, and the connection is
        // closed there in finally.
        if (downloadListener != null) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              try {
                IOException exception = new IOException(conn.getResponseMessage());
                taskStateChangeListener.onRemoveTask(taskId, false);
                downloadListener.onError(exception, taskId);
                errorBroadcast(taskId,groupId);
              } catch (IOException e) {
                e.printStackTrace();
              } finally {
                conn.disconnect();
              }
            }
          });
        } else {
          conn.disconnect();
        }
      }
    } catch (final Exception e) {
      e.printStackTrace();
      if (downloadListener != null) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            taskStateChangeListener.onRemoveTask(taskId, false);
            downloadListener.onError(e, taskId);
            errorBroadcast(taskId,groupId);
          }
        });
      }
    }
  }

  public void reStart() {
    // Throws if no URL was ever set; otherwise it runs synchronously on the calling thread, like
    // call().
    if (TextUtils.isEmpty(mUrlPath)) {
      throw new NullPointerException("mUrlPath 为空");
    }
    execute(mUrlPath);
  }

  private void doProgress() {
    // Whole percent of bytes written; 2,500 of 10,000 bytes gives 25.
    long newP = downloadedTotal * 100 / contentLength;
    if (progress < newP) {
      progress = (int) newP;
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          downloadListener.onProgress(thumbnailUrl, progress, taskId);
          Intent intent = new Intent(EventTag.CALCULATE_DOWNLOAD_PROGRESS);
          intent.putExtra("thumbnailUrl", thumbnailUrl);
          intent.putExtra("progress", progress);
          intent.putExtra("taskId", taskId);
          intent.putExtra("groupId",groupId);
          LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
        }
      });
    }
    Log.d(TAG, "downloadedTotal:" + downloadedTotal + "    contentLength:" + contentLength + "    progress:  " +
        progress);
    // Either test can hold on several later chunks, so the completion work is guarded by
    // isFinished.
    if (downloadedTotal >= contentLength || progress == 100) {
      Log.d(TAG, "downloadedTotal:" + downloadedTotal + "    contentLength:" + contentLength);
      if (downloadListener != null) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            synchronized (this) {
              if (!isFinished) {
                taskStateChangeListener.onRemoveTask(taskId, true);
                downloadListener.onCompleted(thumbnailUrl, localPath, taskId);
                // Counts a success for this group's batch; once successes plus failures reach
                // totalCount, all three counters reset, e.g. 3 successes and 1 failure of 4.
                for (ReDownloadBean r : reDownloadBeanList) {
                  if (r.photoID.equals(groupId)) {
                    r.successCount++;
                    if (r.successCount + r.failCount >= r.totalCount) {
                      r.successCount = 0;
                      r.totalCount = 0;
                      r.failCount = 0;
                    }
                  }
                }
                Intent intent = new Intent(EventTag.ON_DOWNLOAD_COMPLETE);
                intent.putExtra("thumbnailUrl", thumbnailUrl);
                intent.putExtra("localPath", localPath);
                intent.putExtra("taskId", taskId);
                intent.putExtra("groupId",groupId);
                LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
                isFinished = true;
              }
            }
          }
        });
      }
    }
  }

  /**
   * 下载时的出错广播
   */
  private void errorBroadcast(String taskId, String groupId) {
    // Sends a progress broadcast with the last percent, counts a failure for the group's batch,
    // then sends the error broadcast.
    Intent intent = new Intent(EventTag.CALCULATE_DOWNLOAD_PROGRESS);
    intent.putExtra("thumbnailUrl", thumbnailUrl);
    intent.putExtra("progress", progress);
    intent.putExtra("taskId", taskId);
    intent.putExtra("groupId",groupId);
    LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
    for (ReDownloadBean r : reDownloadBeanList) {
      if (r.photoID.equals(groupId)) {
        r.failCount++;
        Log.i("下载失败数量", String.valueOf(r.failCount));
        if (r.successCount + r.failCount >= r.totalCount) {
          r.successCount = 0;
          r.totalCount = 0;
          r.failCount = 0;
        }
      }
    }
    Intent intent2 = new Intent(EventTag.ON_DOWNLOAD_ERROR);
    intent2.putExtra("taskId", taskId);
    intent2.putExtra("groupId",groupId);
    LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent2);
  }

  /**
   * Pre-sizes the local file to contentLength, closes the probe connection, then downloads the
   * whole file through one task on this thread.
   */
  private void startDownload(HttpURLConnection conn) throws IOException {
    if (StringUtil.isEmpty(fileName)) {
      fileName = getFileName(conn);
    }
    //在本地创建一个与资源同样大小的文件来占位
    downloadedTotal = 0;
    File localFile = new File(mDownLoadConfig.getLocalFilePath(), fileName);
    checkInsideLocalFolder(localFile);
    RandomAccessFile randomAccessFile = new RandomAccessFile(localFile, "rwd");
    try {
      randomAccessFile.setLength(contentLength);
    } finally {
      randomAccessFile.close();
    }
    long range = contentLength / 3;//平均每个线程下载的大小

    conn.disconnect();
    // One bean covers the whole file, so a single task fetches every byte.
    DownloadInfoBean downloadInfoBean = new DownloadInfoBean(0, 0, contentLength, 0);
    new DownLoadTask(mUrlPath, fileName, downloadInfoBean).run();
  }

  private void checkInsideLocalFolder(File file) throws IOException {
    String base = mDownLoadConfig.getLocalFilePath();
    // A null folder resolves against the current directory.
    String dirPath = new File(base == null ? "" : base).getCanonicalPath();
    // Adding the separator rejects a sibling folder that shares the prefix, such as "/data/dl2"
    // against "/data/dl".
    String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
    if (!file.getCanonicalPath().startsWith(prefix)) {
      throw new IOException("Invalid file name: " + file.getName());
    }
  }

  /**
   * 如果要断点下载，就开启断点下载
   *
   * @param downloadInfoBeans
   */
  private void continueDownload(List<DownloadInfoBean> downloadInfoBeans) {
    //计算下载的总进度
    for (DownloadInfoBean downloadInfoBean : downloadInfoBeans) {
      // Bytes already on disk for each range are the saved offset minus the range's first offset;
      // 4,000 - 0 adds 4,000.
      downloadedTotal += downloadInfoBean.getCurrentPosition() - downloadInfoBean.getVeryfirstPosition();
    }
    //逐个执行下载任务
    for (DownloadInfoBean downloadInfoBean : downloadInfoBeans) {
      Log.d(TAG, downloadInfoBean.toString());
      // Saved ranges resume one after another on the calling thread, each with its own connection.
      new DownLoadTask(mUrlPath, fileName, downloadInfoBean).run();
    }
  }

  /**
   * 避免重名应该在下载前转换其名字
   *
   * @param oldName
   */
  private String transFileName(String oldName) {
    try {
      if (!TextUtils.isEmpty(oldName)) {
        // Names are checked in this fixed folder under external storage, not in the download
        // folder.
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + "和彩云/";
        String newName = oldName;
        //文件扩展名
        String fileExt = oldName.substring(oldName.lastIndexOf("."));
        String tempFileNmae = oldName.substring(0, oldName.lastIndexOf("."));
        // Tries the name itself, then name(1), name(2) and so on; if "a.jpg" and "a(1).jpg" exist,
        // the result is "a(2).jpg".
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
          if (i == 0) {
            newName = oldName;
            if (!FileUtils.exists(path + newName)) {
              break;
            }
          } else {
            newName = tempFileNmae + "(" + i + ")" + fileExt;
            if (!FileUtils.exists(path + newName)) {
              break;
            }
          }
        }
        return newName;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return oldName;
  }
}
