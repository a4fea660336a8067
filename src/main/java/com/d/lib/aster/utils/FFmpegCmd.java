/*
 * Builds a video from a stored, encrypted template by turning it into a list of ffmpeg commands
 * and running them one after another, then publishes the result. The caller fills the shared
 * singleton through the setters (context, template, output name, callback) and then calls
 * convertVideoWithVideoConfig. That call reads the workspace and template folder from preferences,
 * passes a JSON config to the template script and splits each returned command line into
 * arguments. It then hands the list to a single worker thread and waits for it. Progress, failure,
 * cancel and success go to the callback, and exit cancels the run and deletes the workspace.
 */
package com.d.lib.aster.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.preference.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@NBSInstrumented
public class FFmpegCmd {

    public static final String TAG = "FFmpegCmd";
    /**
     * Double-checked locking in getInstance relies on this being volatile, so a thread never sees
     * a half-built instance.
     */
    private static volatile FFmpegCmd INSTANCE;
    private ConvertVideoCallback convertVideoCallback;

    private MovieBean.TemplateModel templateModel;
    private String templatePath;
    private String workSpace;
    private List<String> imageUrlList;
    private String outFileName;
    private Context context;

    /**
     * A single worker thread runs one command list at a time, and a second submission waits behind
     * the first.
     */
    private ExecutorService runnableService = Executors.newFixedThreadPool(1);
    private Future<Boolean> callable;
    //是否结束
    private volatile boolean isFinishing;
    /**
     * Cleared before each command and set by the error handler in runCommand, then read as soon as
     * the command call returns.
     */
    private volatile boolean commandFailed;

    public static FFmpegCmd getInstance() {
        if (INSTANCE == null) {
            synchronized (FFmpegCmd.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FFmpegCmd();
                }
            }
        }
        return INSTANCE;
    }

    //region

    public FFmpegCmd setContext(Context context) {
        this.context = context;
        return this;
    }

    public FFmpegCmd setConvertVideoCallback(ConvertVideoCallback convertVideoCallback) {
        this.convertVideoCallback = convertVideoCallback;
        return this;
    }

    public FFmpegCmd setOutFileName(String outFileName) {
        this.outFileName = outFileName;
        return this;
    }

    public FFmpegCmd setTemplateModel(MovieBean.TemplateModel templateModel) {
        this.templateModel = templateModel;
        return this;
    }

    public ConvertVideoCallback getConvertVideoCallback() {
        return convertVideoCallback;
    }

    public String getOutFileName() {
        return outFileName;
    }

    public MovieBean.TemplateModel getTemplateModel() {
        return templateModel;
    }

    public Context getContext() {
        return context;
    }


    /**
     * Submits the commands and blocks the calling thread until the worker finishes. A run
     * cancelled through exit surfaces here as CancellationException and is reported as onCancel.
     * Interruption of the waiting thread, or an exception thrown inside the worker, is only
     * printed and sends no callback.
     */
    private void execute(ArrayList<ArrayList<String>> commands, ConvertVideoCallback convertVideoCallback) {
        callable = runnableService.submit(new ExecuteCallable(commands, convertVideoCallback));
        try {
            isFinishing = false;
            callable.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (CancellationException e) {
            convertVideoCallback.onCancel();
            e.printStackTrace();
        }
    }

    /**
     * The percentage is truncated to an int: 1 of 4 done gives 25 and 2 of 3 gives 66. With a zero
     * total, 0/0 is NaN and the cast yields 0.
     */
    private void calculateProgress(double doneFrame, double totalFrame) {
        final int progress = (int) ((doneFrame / totalFrame) * 100) ;
        if (!isFinishing) {
            convertVideoCallback.onProgress(progress);
        }
    }


    class ExecuteCallable implements Callable<Boolean> {
        ConvertVideoCallback convertVideoCallback;
        ArrayList<ArrayList<String>> commands;

        ExecuteCallable(ArrayList<ArrayList<String>> commands, ConvertVideoCallback convertVideoCallback) {
            this.convertVideoCallback = convertVideoCallback;
            this.commands = commands;
        }

        /**
         * Reports 0 first, then again after each command except the last, and 100 only once the
         * output is copied and registered; for 3 commands the sequence is 0, 33, 66, 100. Returns
         * false on interruption, on a failed command or on an IO error, and true otherwise.
         */
        @Override
        public Boolean call() {
            calculateProgress(0, commands.size());
            for (int i = 0; i < commands.size(); i++) {
                // Thread.interrupted also clears the flag; cancel(true) from exit interrupts this
                // worker, so the remaining commands are skipped between steps.
                if (Thread.interrupted()) {
                    return false;
                }
                String[] cmd = (String[]) commands.get(i).toArray(new String[0]);

                Log.d(TAG, "command:" + getStrFromCommandArr(cmd) + " is Running...");

                commandFailed = false;
                runCommand(cmd, i, commands.size());
                // Only an error reported before runCommand returns is seen here; it sends
                // onCreateFail and the later commands are not run.
                if (commandFailed) {
                    convertVideoCallback.onCreateFail("ffmpeg command failed");
                    return false;
                }
                Log.d(TAG, "command Finished...");
                if (i < commands.size() - 1) {
                    calculateProgress(i + 1, commands.size());
                }
            }

            try {

                // The commands are expected to leave outFileName.mp4 in the workspace. It is
                // copied to the template folder before the workspace is deleted, because that
                // deletion would remove the source.
                String temp = workSpace.concat("/").concat(outFileName).concat(".mp4");

                String finalPath = templatePath.concat("/").concat(outFileName).concat(".mp4");

                FileUtils.copy(temp, finalPath);
                FileUtils.deleteDirectory(workSpace);

                ContentResolver contentResolver = context.getContentResolver();
                ContentValues contentValues = getVideoContentValues(context, new File(templatePath.concat("/").concat(outFileName).concat(".mp4")), System.currentTimeMillis());
                contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

                calculateProgress(commands.size(), commands.size());
                convertVideoCallback.onCreateSuccess(finalPath);
            } catch (IOException e) {
                e.printStackTrace();
                convertVideoCallback.onCreateFail(e.getMessage());
                return false;
            }

            return true;
        }

    }


    //endregion
    // 退出方法
    public void exit() {
        if (callable != null) {
            isFinishing = callable.cancel(true);
        }
        Log.i(TAG, "callable quit "+isFinishing);
        FileUtils.deleteDirectory(workSpace);
    }

    /**
     * DATE_TAKEN is stored in milliseconds while DATE_MODIFIED and DATE_ADDED are in seconds; for
     * example, time 5500 gives 5500 and 5. SIZE is read from the file at this moment, so the file
     * should already be complete.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(time / 1000));
        values.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(time / 1000));
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, Long.valueOf(file.length()));
        return values;
    }

    /**
     * Builds the JSON object handed to the template script from the workspace path, template
     * folder, image file names and output name. It must run after initParams, which fills these
     * fields.
     */
    private String generateConfig() {
        HashMap<String, Object> config = new HashMap<>();
        config.put("workSpace", this.workSpace);
        config.put("templatePath", this.templatePath);
        config.put("images", this.imageUrlList);
        config.put("outFileName", this.outFileName);
        String res = NBSGsonInstrumentation.toJson(new Gson(),config);
        Log.i("FFmpegCmd", res);
        return res;
    }

    /**
     * Requires context and templateModel to be set. The workspace path comes from the preference
     * key "workSpace", and the template folder is the parent of the path stored under the
     * template's id. Only bare file names are collected, and only when the directory exists and
     * reports a nonzero length; otherwise the list stays empty.
     */
    private void initParams() {
        this.workSpace = Preferences.getIns(context).getValue("workSpace");
        File temp = new File(Preferences.getIns(context).getValue(templateModel.id));
        this.templatePath = temp.getParent();
        File workSpaceDir = new File(workSpace);
        this.imageUrlList = new ArrayList<>();
        if (workSpaceDir.exists() && workSpaceDir.length() != 0L) {
            //读取本地的图片列表
            for (File f : workSpaceDir.listFiles()) {
                imageUrlList.add(f.getName());
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void convertVideoWithVideoConfig() {
        initParams();

        ArrayList<ArrayList<String>> commandList = getFFmpegCmdFromJS();
        execute(commandList, convertVideoCallback);
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private ArrayList<ArrayList<String>> getFFmpegCmdFromJS() {
        ArrayList<ArrayList<String>> result = new ArrayList<>();

        String JS = AesUtil.decrypt(templateModel.content, "YOUR_AES_KEY_HEX");
        String config = generateConfig();
        String commandsString = ScriptsUtil.callScriptFunction(JS, config);


        Gson gson = new Gson();
        JsonElement jsonElement = new JsonParser().parse(commandsString);
        //调用JS获取命令行
        JsonArray jsonArray = jsonElement.isJsonArray() ? (JsonArray) jsonElement : null;

        for (JsonElement command : jsonArray) {
            String commandString = command.getAsString();
            if (!StringUtil.isBlank(commandString)) {
                Log.i(TAG, "getFFmpegCmdFromJS:" + commandString);
                result.add(partitionCommandLineNew(commandString));
            }
        }
        return result;
    }

    /**
     * Splits on runs of whitespace and puts "ffmpeg" first as the program name, so " -i a.jpg
     * out.mp4" becomes ffmpeg, -i, a.jpg, out.mp4. The empty token from a leading space is
     * skipped. Quotes are not interpreted, so an argument containing spaces is split apart.
     */
    private ArrayList<String> partitionCommandLineNew(String command) {
        ArrayList<String> commands = new ArrayList<>();
        commands.add("ffmpeg");
        String[] orders = command.split("\\s+");
        for (String order : orders) {
            if (order != null && !order.equals("")) {
                commands.add(order);
            }
        }
        return commands;
    }

    /**
     * The subscriber does not use id or total. Library progress is only logged, overall progress
     * comes from the command count, and only onError changes state.
     */
    private void runCommand(String[] command, final int id, final int total) {
        RxFFmpegInvoke.getInstance().runCommand(command, new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onProgress(int progress, long progressTime) {
                Log.i(TAG, "progress:" + progress);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String message) {
                Log.i(TAG, "onError:" + message);
                commandFailed = true;
            }
        });
    }

    private String getStrFromCommandArr(String[] command) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < command.length; i++) {
            result.append(command[i]);
            result.append(" ");
        }
        return result.toString();
    }

}
