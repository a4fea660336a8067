/*
 * Builds the body of a sync HTTP request and streams it to the caller's output stream. A
 * constructor fixes an action code plus at most one payload: a contact string, a data list, a
 * verify flag, a file or a property holder. writeTo either writes UTF-8 text (the key=value header
 * from createPostBuffer, an optional JSON or MAP block, then "]]END"), or, for non-verify actions
 * 2, 3, 4 and 5, a gzip stream of the header followed by the file's bytes. createPostBufferEx
 * builds a longer header with device details, but writeTo does not call it.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.util.LogUtils;
import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;

@NBSInstrumented
public class SyncContentProducer implements ContentProducer {

    private static final int IO_BUFFER_SIZE = 4 * 1024;
    /**
     * Action code that picks the header lines in createPostBuffer and the body format in writeTo;
     * for example 13 and 15 send mContact as JSON, 14 sends mData and 20 sends a MAP block.
     */
    private int mAction;
    private List<?> mData;
    private String mContact;
    /**
     * When true, writeTo always takes the plain-text path and the header carries cmd=init instead
     * of cmd=send_data.
     */
    private boolean mVerify;
    /**
     * Only read on the gzip path of writeTo, where the body is written only if a file was given.
     */
    private File mFile;

    private Auth mAuth;
    private boolean isData = false;
    LogUtils log = new LogUtils();
    /**
     * Source of the new, updated and deleted contacts for action 20; only the last constructor
     * sets it.
     */
    private VCardProperty property ;

    /**
     * Base constructor; fields it doesn't set stay at their defaults, so mVerify is false and
     * every payload is null.
     */
    public SyncContentProducer(int action, Auth auth) {
        this.mAction = action;
        this.mAuth = auth;
    }

    public SyncContentProducer(int action, Auth auth, String contact) {
        this(action, auth);
        this.mContact = contact;
    }

    public SyncContentProducer(int action, Auth auth, List<?> data) {
        this(action, auth);
        this.mData = data;
    }

    public SyncContentProducer(int action, Auth auth, boolean verify) {
        this(action, auth);
        this.mVerify = verify;
    }

    public SyncContentProducer(int action, Auth auth, File f) {
        this(action, auth);
        this.mFile = f;
    }
    /**
     * Sets action and auth directly instead of chaining to the base constructor, with the same
     * result.
     */
    public SyncContentProducer(int action, Auth auth,VCardProperty property) {
        this.property =property;
        this.mAction = action;
        this.mAuth = auth;
    }
    /**
     * Returns a "BEGIN[[" header of newline-terminated key=value lines; the action adds its action
     * and cmd lines, and a session line plus a blank line close it. The verify choice is read from
     * the mVerify field, not from a parameter. Example: action 2 with mVerify false adds
     * "action=sync\ncmd=send_data\n".
     */
    public String createPostBuffer(int action, Auth auth) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("BEGIN[[\n");
        buffer.append("user_id=");
        // String concatenation turns a null user id into the text "null".
        buffer.append(auth.getUserId() + "\n");
        buffer.append("client_id=").append("4\n");
        buffer.append("device_id=");
        buffer.append(auth.getDeviceId() + "\n");
        buffer.append("from=");
        // A null channel id leaves "from=" with an empty value.
        buffer.append(auth.getChannelId() == null ? "\n" : auth.getChannelId() + "\n");

        // Action codes not listed here add no action or cmd line at all.
        switch (action) {
            case 4:
                // For actions 4 and 5, verify mode sends the sync/init handshake; otherwise they
                // send upload or download data.
                if (mVerify) {
                    buffer.append("action=").append("sync\n");
                    buffer.append("cmd=init\n");
                } else {
                    buffer.append("action=").append("upload\n");
                    buffer.append("cmd=send_data\n");
                }
                break;
            case 2:
                buffer.append("action=").append("sync\n");
                buffer.append("cmd=").append(mVerify ? "init" : "send_data").append("\n");
                break;
            case 5:
                if (mVerify) {
                    buffer.append("action=").append("sync\n");
                    buffer.append("cmd=init\n");
                } else {
                    buffer.append("action=").append("download\n");
                    buffer.append("cmd=send_data\n");
                }
                break;
            // Quick sync sends the sync sign, enable_sync as 1 or 0, and the token; a null sign or
            // token becomes an empty value.
            case 3:
                buffer.append("action=").append("qsync\n");
                buffer.append("sync_sign=");
                buffer.append(
                        auth.getSyncSn() == null ? "\n" : auth.getSyncSn() + "\n");
                buffer.append("enable_sync=").append(auth.getEnableSync() == true ? 1 + "\n" : 0 + "\n");
                buffer.append("sync_token=");
                buffer.append(
                        auth.getToken() == null ? "\n" : auth.getToken() + "\n");
                buffer.append("cmd=send_data\n");
                break;
            case 20:
                buffer.append("action=ack\n");
                buffer.append("cmd=send_data\n");
                buffer.append("sync_token=");
                buffer.append(
                        auth.getToken() == null ? "\n" : auth.getToken() + "\n");
                break;
            case 11:
                buffer.append("update=ClearDiff").append("\n");
                buffer.append("action=queryMcloud").append("\n");
                break;
            case 13:
            case 14:
                // Actions 13 and 14 send action and cmd keys with empty values.
                buffer.append("action=\n").append("cmd=\n");
                break;
            default:
                break;
        }

        // Only one session line is written, and a non-empty mcontact session wins over the plain
        // session.
        if (!TextUtils.isEmpty(auth.getmContact_session())) {
            buffer.append("mcontact_session=").append(auth.getmContact_session()).append("\n");
        } else {
            buffer.append("session=");
            buffer.append(auth.getSession() + "\n");
        }
        // The blank line ends the header and separates it from any payload that writeTo appends.
        buffer.append("\n");
        log.i(buffer.toString());
        return buffer.toString();
    }

    /**
     * Builds an extended header in which each line is prefixed with "\n" instead of terminated, so
     * the text ends after the cmd line's newline. Either session line may then follow, each with a
     * blank line after it, and both appear when both are non-empty.
     */
    public String createPostBufferEx(int action, Auth auth) {

        StringBuilder bufferSb = new StringBuilder();

        bufferSb.append("BEGIN[[");
        bufferSb.append("\n").append("user_id_139=").append(auth.getUserId());
        bufferSb.append("\n").append("user_id=").append(auth.getUserId());
        bufferSb.append("\n").append("user=").append(auth.getUsername());
        bufferSb.append("\n").append("imei=").append(auth.getImei());
        bufferSb.append("\n").append("brand=").append(android.os.Build.BRAND);
        bufferSb.append("\n").append("model=").append(android.os.Build.MODEL);
        bufferSb.append("\n").append("os=").append(android.os.Build.VERSION.RELEASE);
        bufferSb.append("\n").append("type=").append("android_beta");
        bufferSb.append("\n").append("platform=").append("mcontact");
        bufferSb.append("\n").append("client_id=4");
        bufferSb.append("\n").append("version=");
        String autoVersion = auth.getApkVersion();
        // An empty APK version in auth falls back to ContactManager.getVersion(null).
        if (TextUtils.isEmpty(autoVersion)) {
            autoVersion = ContactManager.getVersion(null);
        }
        bufferSb.append(autoVersion);

        bufferSb.append("\n").append("from=").append(ContactManager.getInstance().getFrom());
        if (auth.getDeviceId() != null) {
            bufferSb.append("\n").append("uuid=").append(auth.getDeviceId());
        }
        // syncSn is sent only for auto sync, and a null value is written as "null".
        if(auth.isAutoSync()){
            bufferSb.append("\n").append("syncSn=").append(auth.getSyncSn());
        }
        bufferSb.append("\n").append("token=")
                .append(auth.getToken() == null ? "" : auth.getToken());
        bufferSb.append("\n").append("aoi_token=")
                .append(auth.getAoiToken() != null ? auth.getAoiToken() : "");
        bufferSb.append("\n").append("sendSms=no");

        // With no default case, other codes add no update or action line; action 20 adds an action
        // line but no update line.
        switch (action){
            case 4:
                bufferSb.append("\n").append("update=ClearDiff");
                bufferSb.append("\n").append("action=uploadMcloud");
                break;
            case 15:
                bufferSb.append("\n").append("update=ClearDiff");
                bufferSb.append("\n").append("action=replace");
                break;
            case 5:
                bufferSb.append("\n").append("update=ClearDiff");
                bufferSb.append("\n").append("action=downloadMcloud");
                break;
            case 11:
                bufferSb.append("\n").append("update=ClearDiff");
                bufferSb.append("\n").append("action=queryMcloud");
                break;
            case 14:
                bufferSb.append("\n").append("update=ClearDiff");
                bufferSb.append("\n").append("action=deleteMcloud");
                break;
            case 13:
                bufferSb.append("\n").append("update=noClearDiff");
                bufferSb.append("\n").append("action=upload");
                break;
            case 3:
                bufferSb.append("\n").append("update=noClearDiff");
                bufferSb.append("\n").append("action=qsyncMcloud");
                bufferSb.append("\n").append("enableSync=").append(auth.getEnableSync());
                break;
            case 2:
                bufferSb.append("\n").append("update=noClearDiff");
                bufferSb.append("\n").append("action=syncMcloud");
                break;
            case 20:
                bufferSb.append("\n").append("action=ack");
                break;
        }

        // Unlike createPostBuffer, cmd is written for every action, taken from mVerify.
        bufferSb.append("\n").append("cmd=").append(mVerify ? "init" : "send_data").append("\n");
        if (!TextUtils.isEmpty(auth.getSession())) {
            bufferSb.append("session=").append(auth.getSession()).append("\n").append("\n");
        }
        if (!TextUtils.isEmpty(auth.getmContact_session())) {
            bufferSb.append("mcontact_session=").append(auth.getmContact_session()).append("\n").append("\n");
        }
        return bufferSb.toString();
    }
    @Override
    public void writeTo(OutputStream out) throws IOException {
        log.i("writeTo:");
        // Plain text is used when verifying or when the action isn't 2, 3, 4 or 5. For example,
        // action 13 goes here, while action 4 with mVerify false goes to the gzip branch.
        if ((mVerify) || !(mAction == 2 || mAction == 5 || mAction == 4 || mAction == 3)) {
            // The writer is flushed but never closed, so the caller's stream stays open after the
            // text body.
            OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
            writer.write(createPostBuffer(mAction, mAuth));

            // Each branch writes its payload only when its field is set; any other action gets
            // just the header and the terminator.
            if (mAction == 13 && mContact != null) {
                if (mContact != null) {
                    writer.write("BEGIN:JSON");
                    writer.write(mContact);
                    writer.write("\n");
                    writer.write("END:JSON");
                    writer.write("\n");
                }
            } else if (mAction == 14 && mData != null) {
                if (mData != null) {
                    writer.write("BEGIN:JSON");
                    // The list is wrapped in a JSONArray and serialized as one JSON text.
                    writer.write(NBSJSONArrayInstrumentation.toString(new JSONArray(mData)));
                    writer.write("\n");
                    writer.write("END:JSON");
                    writer.write("\n");
                }
            } else if (mAction == 15 && mContact != null) {
                if (mContact != null) {
                    writer.write("BEGIN:JSON");
                    writer.write(mContact);
                    writer.write("\n");
                    writer.write("END:JSON");
                    writer.write("\n");
                }
            }else if(mAction== 20){
                writer.write("BEGIN:MAP\n");
                if(property.getNewContacts()!=null){
                    for(RawContact rw:property.getNewContacts()){
                        String d = rw.getMApItem();
                        log.i(d);
                        writer.write(rw.getMApItem());
                    }
                }
                if(property.getUpdateContacts()!=null){
                    for(RawContact rw:property.getUpdateContacts()){
                        writer.write(rw.getMApItem());
                    }
                }
                if(property.getDeleteContacts()!=null){
                    for(RawContact rw:property.getDeleteContacts()){
                        writer.write(rw.getMApItem());
                    }
                }
                writer.write("END:MAP\n");
            }
            // The terminator follows the payload, or directly follows the header's blank line when
            // there is no payload.
            writer.write("]]END");
            writer.flush();
        } else {
            // The gzip stream wraps the caller's stream, so closing it at the end also closes out.
            GZIPOutputStream gor = new GZIPOutputStream(new BufferedOutputStream(out));
            BufferedInputStream bi = null;
            if (mFile != null) {
                // getBytes() here uses the platform default charset, unlike the explicit UTF-8
                // writer above.
                gor.write(createPostBuffer(mAction, mAuth).getBytes());
                FileInputStream fi = new FileInputStream(mFile);
                try {
                    // available() sizes the read buffer, and the loop keeps reading chunks of that
                    // size until end of stream; an empty file skips the copy but still gets the
                    // terminator.
                    int readSize = fi.available();
                    if (readSize > 0) {
                        int count = 0;
                        byte[] bb = new byte[fi.available()];
                        bi = new BufferedInputStream(fi, readSize);
                        while ((count = bi.read(bb, 0, readSize)) != -1) {
                            gor.write(bb, 0, count);
                        }
                    }
                    gor.write("]]END".getBytes());
                    if (bi != null)
                        bi.close();
                } finally {
                    // The finally block closes the file even when reading or compressing throws.
                    fi.close();
                }
                gor.flush();
                // close() writes the gzip trailer; without it the compressed body would be
                // incomplete.
                gor.close();
            }
        }
    }

}
