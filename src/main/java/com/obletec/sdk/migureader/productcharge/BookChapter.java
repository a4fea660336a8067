/*
 * Serializable holder for one chapter's download record: ids, name, source URL, local file path,
 * sizes and status values. All of them are set through the constructor or the setters, and the
 * class has no logic of its own.
 */
package com.obletec.sdk.migureader.productcharge;

import java.io.Serializable;

/**
 * <p>
 * Java Class: BookChapter.java
 * </p>
 * <p>
 * Description: 书籍章节下载状态bean
 * </p>
 */
public class BookChapter implements Serializable {

    /** the default serial version uID */
    private static final long serialVersionUID = 1L;
    private String chapter_id;
    private String chapter_name;
    /**
     * Kept as a String, not a boolean; the class does not restrict its values.
     */
    private String is_downloaded;
    private String local_path;
    private String url;
    /**
     * Integer rather than int, so a size can be null when unknown; the getter and setter use the
     * field name's spelling as it stands.
     */
    private Integer totoal_size;
    private Integer download_size;
    private String content_id;
    /**
     * Held as a String next to is_downloaded; this class does not keep the two consistent with
     * each other.
     */
    private String chapter_status;

    /**
     * Parameter order differs from field order: local_path and url come before is_downloaded, so
     * positional arguments must follow this signature.
     */
    public BookChapter(String chapter_id, String chapter_name, String local_path, String url, String is_downloaded,
            Integer totoal_size, Integer download_size, String content_id, String chapter_status) {
        super();
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.local_path = local_path;
        this.url = url;
        this.is_downloaded = is_downloaded;
        this.totoal_size = totoal_size;
        this.download_size = download_size;
        this.content_id = content_id;
        this.chapter_status = chapter_status;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getChapter_status() {
        return chapter_status;
    }

    public String getContent_id() {
        return content_id;
    }

    public Integer getDownload_size() {
        return download_size;
    }

    public String getIs_downloaded() {
        return is_downloaded;
    }

    public String getLocal_path() {
        return local_path;
    }

    public Integer getTotoal_size() {
        return totoal_size;
    }

    public String getUrl() {
        return url;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setChapter_status(String chapter_status) {
        this.chapter_status = chapter_status;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setDownload_size(Integer download_size) {
        this.download_size = download_size;
    }

    public void setIs_downloaded(String is_downloaded) {
        this.is_downloaded = is_downloaded;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public void setTotoal_size(Integer totoal_size) {
        this.totoal_size = totoal_size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves every field null; values then come from the setters.
     */
    public BookChapter() {
        super();
    }
}
