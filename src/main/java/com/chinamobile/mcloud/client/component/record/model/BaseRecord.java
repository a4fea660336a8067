/*
 * Models one user-operation record and turns records into the tagged text fragment used when they
 * are reported. A record takes its request-channel and channel values from RecordConstant.Business
 * when it is constructed. The nested Builder wraps one record, offers chained setters, can reset
 * the record to per-operation defaults and refresh device, network and owner values from a
 * Context, and hands it out through getRecord. format reads a record's getters in a fixed order,
 * always writing the core tags and writing optional tags only when their values are present. The
 * list overload applies format to each record in turn.
 */
package com.chinamobile.mcloud.client.component.record.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.component.record.RecordConstant;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaseRecord implements Cloneable {
    /**
     * Row identifier, carried on the object but written by neither format nor toString.
     */
    private int id;
    private String key;
    /**
     * Start and end times in milliseconds since the epoch, which format renders as yyyyMMddHHmmss
     * strings. The end time goes into the time tag.
     */
    private long oprStartTime;
    private long oprEndTime;
    private String owner;
    private String result;
    private String devType;
    private String os;
    private String clientVer;
    private String netType;
    /**
     * Written as the oprCount tag; setDefault sets it to 1.
     */
    private int count;
    private String devModel;
    /**
     * format emits the duration inside an other tag, not a duration tag.
     */
    private String duration;
    private String other;
    /**
     * Emitted as the fid tag whenever it is non-null.
     */
    private String fileName;
    private String reqChunnel;
    private String channel;
    /**
     * Emitted only when it is greater than zero, so zero and negative sizes are left out.
     */
    private int bodySize;
    private String coid;
    private String caid;
    private String contentType;


    /**
     * The channel values are filled in at construction, so even a record built without the Builder
     * carries them; setDefault reads them again.
     */
    public BaseRecord() {
        this.setReqChunnel(RecordConstant.Business.getReqChunnel());
        this.setChannel(RecordConstant.Business.getChannel());
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setBodySize(int fileSize) {
        this.bodySize = fileSize;
    }

    public int getBodySize() {
        return bodySize;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getKey() {
        return key;
    }


    public long getOprStartTime() {
        return oprStartTime;
    }

    public long getOprEndTime() {
        return oprEndTime;
    }

    public String getOwner() {
        return owner;
    }


    public String getResult() {
        return result;
    }

    public String getDevType() {
        return devType;
    }

    public String getOs() {
        return os;
    }

    public String getClientVer() {
        return clientVer;
    }

    public String getNetType() {
        return netType;
    }

    public int getCount() {
        return count;
    }

    public String getDevModel() {
        return devModel;
    }

    public String getDuration() {
        return duration;
    }

    public String getOther() {
        return other;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOprStartTime(long oprStartTime) {
        this.oprStartTime = oprStartTime;
    }

    public void setOprEndTime(long time) {
        this.oprEndTime = time;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setClientVer(String clientVer) {
        this.clientVer = clientVer;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getReqChunnel() {
        return reqChunnel;
    }

    public void setReqChunnel(String reqChunnel) {
        this.reqChunnel = reqChunnel;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCoid() {
        return coid;
    }

    public void setCoid(String coid) {
        this.coid = coid;
    }


    public String getCaid() {
        return caid;
    }

    public void setCaid(String caid) {
        this.caid = caid;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contenttype) {
        this.contentType = contenttype;
    }

    /**
     * Returns an empty array for null or empty input. Otherwise it returns one string per record
     * at the same index: three records give a three-element array, and an entry is empty if
     * formatting that record threw.
     */
    public static String[] format(List<BaseRecord> records) {
        if (records == null || records.size() == 0) {
            return new String[]{};
        }
        int size = records.size();
        String[] ret = new String[size];
        for (int i = 0; i < size; i++) {
            ret[i] = format(records.get(i));
        }
        return ret;
    }

    @Override
    public String toString() {
        // Debug text listing the core fields only; id, file name, body size, both channels and the
        // content ids are not included.
        return "key=" + key + ",oprStartTime=" + oprStartTime + ",oprEndTime=" + oprEndTime + ",owner=" + owner + ",result=" + result + ",devType=" + devType + ",os=" + os + ",clientVer=" + clientVer + ",netType=" + netType + ",devModel=" + devModel + ",duration=" + duration + ",count=" + count + ",other=" + other;
    }

    /**
     * Any exception, including the NullPointerException from a null record, is caught here, and
     * the method then returns an empty string instead of a partial fragment.
     */
    public static String format(BaseRecord record) {
        try {
            StringBuffer sb = new StringBuffer();
            // The core tags are always written. StringBuffer appends a null String as the text
            // null, so a record with no owner yields <owner>null</owner>.
            sb.append("<key>").append(record.getKey()).append("</key>");
            sb.append("<oprStartTime>").append(getTimeFormat(record.getOprStartTime())).append("</oprStartTime>");
            sb.append("<time>").append(getTimeFormat(record.getOprEndTime())).append("</time>");
            sb.append("<owner>").append(record.getOwner()).append("</owner>");
            sb.append("<result>").append(record.getResult()).append("</result>");
            sb.append("<devType>").append(record.getDevType()).append("</devType>");
            sb.append("<os>").append(record.getOs()).append("</os>");
            sb.append("<clientVer>").append(record.getClientVer()).append("</clientVer>");
            sb.append("<netType>").append(record.getNetType()).append("</netType>");
            sb.append("<oprCount>").append(record.getCount()).append("</oprCount>");
            sb.append("<devModel>").append(record.getDevModel()).append("</devModel>");
            sb.append("<reqChunnel>").append(record.getReqChunnel()).append("</reqChunnel>");
            sb.append("<channel>").append(record.getChannel()).append("</channel>");
            // MMSource carries the same value as the channel tag.
            sb.append("<MMSource>").append(record.getChannel()).append("</MMSource>");
            // From here on the tags are optional. fid and both other tags only need a non-null
            // value, while coid, caid and contenttype also need a non-empty one. An empty file
            // name therefore still produces <fid></fid>.
            if(record.getFileName()!=null){
                sb.append("<fid>").append(record.getFileName()).append("</fid>");
            }
            // Example: a body size of 2048 adds <bodySize>2048</bodySize>, while 0 adds nothing.
            if(record.getBodySize()>0){
                sb.append("<bodySize>").append(record.getBodySize()).append("</bodySize>");
            }
            if (record.getDuration() != null) {
                sb.append("<other>").append(record.getDuration()).append("</other>");
            }

            if (record.getCoid() != null && record.getCoid().length() > 0) {
                sb.append("<coid>").append(record.getCoid()).append("</coid>");
            }

            if(record.getCaid() != null && record.getCaid().length() > 0 ){
                sb.append("<caid>").append(record.getCaid()).append("</caid>");
            }

            if(record.getContentType() != null && record.getContentType().length() > 0) {
                sb.append("<contenttype>").append(record.getContentType()).append("</contenttype>");
            }

            if (record.getOther() != null) {
                sb.append("<other>").append(record.getOther()).append("</other>");
            }
            // Device info is read from McsConfig each time format runs, not from the record, and
            // is left out when it is null or empty.
            String DEVICE_INFO = McsConfig.get("DEVICE_INFO");
            if (!TextUtils.isEmpty(DEVICE_INFO)) {
                sb.append("<clientDeviceInfo>").append(DEVICE_INFO).append("</clientDeviceInfo>");
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Gives 14 digits, from year down to second, in the device's default time zone; Locale.US
     * keeps the digits ASCII. A new formatter is made per call, so no SimpleDateFormat instance is
     * shared between calls.
     */
    private static String getTimeFormat(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return format.format(new Date(time));
    }

    @Override
    protected Object clone() {
        // Object.clone copies the fields one by one, so String fields are shared by reference.
        // Because this class is Cloneable, the catch branch is not reached and the result is not
        // null.
        BaseRecord o = null;
        try {
            o = (BaseRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Holds exactly one record for its whole life; each setter changes that record and returns
     * this builder, so calls can be chained.
     */
    public static class Builder implements Cloneable {
        /**
         * getRecord returns this same instance, so setter calls made after getRecord change a
         * record that was already handed out.
         */
        private BaseRecord baseRecord = null;

        public Builder() {
            this.baseRecord = new BaseRecord();
        }

        public Builder setResult(String result) {
            baseRecord.setResult(result);
            return this;
        }

        public Builder setReqChunnel(String chunnel) {
            baseRecord.setReqChunnel(chunnel);
            return this;
        }

        public Builder setChannel(String channel) {
            baseRecord.setChannel(channel);
            return this;
        }

        public Builder setKey(String key) {
            baseRecord.setKey(key);
            return this;
        }

        public Builder setId(int id) {
            baseRecord.setId(id);
            return this;
        }

        public Builder setOprStartTime(long oprStartTime) {
            baseRecord.setOprStartTime(oprStartTime);
            return this;
        }

        public Builder setOprEndTime(long oprEndTime) {
            baseRecord.setOprEndTime(oprEndTime);
            return this;
        }

        public Builder setOwner(String owner) {
            baseRecord.setOwner(owner);
            return this;
        }

        public Builder setOs(String os) {
            baseRecord.setOs(os);
            return this;
        }

        public Builder setCoid(String coid) {
            baseRecord.setCoid(coid);
            return this;
        }

        public Builder setCaid(String caid) {
            baseRecord.setCaid(caid);
            return this;
        }

        public Builder setContentType(String contentType) {
            baseRecord.setContentType(contentType);
            return this;
        }

        public Builder setClientVer(String clientVer) {
            baseRecord.setClientVer(clientVer);
            return this;
        }

        public Builder setNetType(String netType) {
            baseRecord.setNetType(netType);
            return this;
        }

        public Builder setDevType(String devType) {
            baseRecord.setDevType(devType);
            return this;
        }

        public Builder setCount(int count) {
            baseRecord.setCount(count);
            return this;
        }

        public Builder setDevModel(String devModel) {
            baseRecord.setDevModel(devModel);
            return this;
        }

        public Builder setDuration(String duration) {
            baseRecord.setDuration(duration);
            return this;
        }

        public Builder setFileName(String fileName) {
            baseRecord.setFileName(fileName);
            return this;
        }

        public Builder setBodySize(int fileSize) {
            baseRecord.setBodySize(fileSize);
            return this;
        }


        public Builder setOther(String other) {
            baseRecord.setOther(other);
            return this;
        }

        /**
         * Copies the builder and gives the copy its own cloned record. A template builder can
         * therefore be cloned and changed without touching the original or the original's record.
         */
        @Override
        public Object clone() {
            Builder builder = null;
            try {
                builder = (Builder) super.clone();
                builder.baseRecord = (BaseRecord) baseRecord.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return builder;
        }


        /**
         * Clears the per-operation fields: content ids and type, file name, duration and other
         * become null, both times and the body size become 0, and count becomes 1. It then takes
         * the client version, net type and owner from the Context, and the device, OS and channel
         * values from RecordConstant.Business. Key, result and id keep their previous values, so
         * set those after this call when reusing a builder.
         */
        public Builder setDefault(Context context) {
            setCoid(null);
            setCaid(null);
            setContentType(null);
            setOprStartTime(0);
            setOprEndTime(0);
            setDuration(null);
            setOther(null);
            setCount(1);
            setFileName(null);
            setBodySize(0);
            setClientVer(RecordConstant.Business.getClientVer(context));
            setDevType(RecordConstant.Business.getDevType());
            setOs(RecordConstant.Business.getOS());
            setDevModel(RecordConstant.Business.getDevModel());
            setNetType(RecordConstant.Business.getNetType(context));
            setOwner(RecordConstant.Business.getOwner(context));
            setReqChunnel(RecordConstant.Business.getReqChunnel());
            setChannel(RecordConstant.Business.getChannel());
            return this;
        }

        /**
         * Returns the live record, not a copy.
         */
        public BaseRecord getRecord() {
            return baseRecord;
        }
    }

}
