/*
 * Gson model for the JSON exchanged with the web page. An incoming command carries an action (key,
 * value, extinfo and a nested share object), while an outgoing reply carries a result with code,
 * msg and extinfo. Gson matches JSON keys to field names, so the nested share object is read from
 * "jsonvalue" even though its accessors are named getSharevalue and setSharevalue.
 */
package com.chinamobile.fakit.common.util.h5;

public class H5JsBean {

    /**
     * Filled when a command is parsed; H5InvokeUtils reads its key and value.
     */
    private Action action;
    /**
     * Filled only when H5InvokeUtils.shareResult builds a reply.
     */
    private ResultBean result;

    public Action getAction() {
        return action;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Share payload carried in action.jsonvalue. All five fields are strings, type included, so a
     * numeric JSON type such as 1 is read by Gson as the string "1".
     */
    public static class ShareBean {

        /**
         * desc : 缺省描述内容
         * title : 缺省标题
         * type : 1
         */

        private String desc;
        private String imgurl;
        private String link;
        private String title;
        private String type;

        public String getDesc() {
            return desc;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Reply status; shareResult sets code "0", msg "Success" and an empty extinfo.
     */
    public static class ResultBean {
        /**
         * code : 100000
         * extinfo :
         * msg :
         */

        private String code;
        private String extinfo;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getExtinfo() {
            return extinfo;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setExtinfo(String extinfo) {
            this.extinfo = extinfo;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public static class Action {
        /**
         * extinfo : string
         * key : SetH5Url
         * value : string
         * jsonvalue: ShareBean
         */

        private String extinfo;
        private String key;
        private String value;
        /**
         * The field name, not the accessor name, decides the JSON key, so renaming this field
         * changes the wire format.
         */
        private ShareBean jsonvalue;

        public String getExtinfo() {
            return extinfo;
        }

        public String getKey() {
            return key;
        }

        public ShareBean getSharevalue() {
            return jsonvalue;
        }

        public String getValue() {
            return value;
        }

        public void setExtinfo(String extinfo) {
            this.extinfo = extinfo;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setSharevalue(ShareBean sharevalue) {
            this.jsonvalue = sharevalue;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
