/*
 * Simple XML mapping of a ChapterInfo element describing one chapter: its id, name, text or media
 * details, lyric URLs, block list, next and previous chapter links, and image info. strict is
 * false, so unknown elements are skipped, and every field is optional. A missing element leaves
 * Strings and objects null, canBookUpdate false and orderNum 0.
 */
package com.obletec.sdk.migureader.productcharge;

import com.obletec.sdk.migureader.model.NextChapter;
import com.obletec.sdk.migureader.model.PrevChapter;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ChapterInfo", strict = false)
public class ChapterInfo {
    @Element(required = false)
    private String audioBookDescription;

    /**
     * Read from a BlockList wrapper element whose entries map to Block.
     */
    @ElementList(required = false, name = "BlockList")
    private List<Block> blockList;

    /**
     * Primitive, so an absent element reads as false, the same as an explicit false.
     */
    @Element(required = false)
    private boolean canBookUpdate;

    @Element(required = false)
    private String cartoonVersion;

    /**
     * Without an explicit name, Simple XML uses the field name, so this reads an element named
     * chapterID; the same holds for the other unnamed fields.
     */
    @Element(required = false)
    private String chapterID;

    @Element(required = false)
    private String chapterName;

    @Element(required = false)
    private String chapterTotalTime;

    @Element(required = false)
    private String content;

    @Element(required = false)
    private String contentType;

    /**
     * This value, isShowLrcNext and isUpdate are kept as raw Strings; nothing here parses them
     * into booleans.
     */
    @Element(required = false)
    private String isShowLrc;

    @Element(required = false)
    private String isShowLrcNext;

    @Element(required = false)
    private String isUpdate;

    @Element(required = false)
    private String lrcUrl;

    @Element(required = false)
    private String mimeType;

    /**
     * An explicit name is needed because the XML uses capitalised NextChapter and PrevChapter
     * while the fields are lowercase.
     */
    @Element(required = false, name = "NextChapter")
    private NextChapter nextChapter;

    @Element(required = false)
    private String nextContent;

    @Element(required = false)
    private String nextLrcUrl;

    /**
     * Primitive int: an absent element gives 0, so 0 cannot be told apart from a missing order
     * number.
     */
    @Element(required = false)
    private int orderNum;
    @Element(required = false, name = "PrevChapter")
    private PrevChapter prevChapter;
    @Element(required = false)
    private String type;

    /**
     * No name is given, so the element is read as webpInfo.
     */
    @Element(required = false)
    private WebpInfo webpInfo;

    public String getAudioBookDescription() {
        return audioBookDescription;
    }

    /**
     * Returns the stored list itself, which is null when no BlockList came in.
     */
    public List<Block> getBlockList() {
        return blockList;
    }

    public String getCartoonVersion() {
        return cartoonVersion;
    }

    public String getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChapterTotalTime() {
        return chapterTotalTime;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getIsShowLrc() {
        return isShowLrc;
    }

    public String getIsShowLrcNext() {
        return isShowLrcNext;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public NextChapter getNextChapter() {
        return nextChapter;
    }

    public String getNextContent() {
        return nextContent;
    }

    public String getNextLrcUrl() {
        return nextLrcUrl;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public PrevChapter getPrevChapter() {
        return prevChapter;
    }

    public String getType() {
        return type;
    }

    public WebpInfo getWebpInfo() {
        return webpInfo;
    }

    /**
     * Follows the boolean is-prefix convention, unlike the other getters.
     */
    public boolean isCanBookUpdate() {
        return canBookUpdate;
    }

    public void setAudioBookDescription(String audioBookDescription) {
        this.audioBookDescription = audioBookDescription;
    }

    /**
     * Stores the given reference directly, so later changes to the caller's list show through this
     * object.
     */
    public void setBlockList(List<Block> blockList) {
        this.blockList = blockList;
    }

    public void setCanBookUpdate(boolean canBookUpdate) {
        this.canBookUpdate = canBookUpdate;
    }

    public void setCartoonVersion(String cartoonVersion) {
        this.cartoonVersion = cartoonVersion;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterTotalTime(String chapterTotalTime) {
        this.chapterTotalTime = chapterTotalTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setIsShowLrc(String isShowLrc) {
        this.isShowLrc = isShowLrc;
    }

    public void setIsShowLrcNext(String isShowLrcNext) {
        this.isShowLrcNext = isShowLrcNext;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setNextChapter(NextChapter nextChapter) {
        this.nextChapter = nextChapter;
    }

    public void setNextContent(String nextContent) {
        this.nextContent = nextContent;
    }

    public void setNextLrcUrl(String nextLrcUrl) {
        this.nextLrcUrl = nextLrcUrl;
    }

    /**
     * Accepts any int, including 0, which is also the value when the element is missing.
     */
    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setPrevChapter(PrevChapter prevChapter) {
        this.prevChapter = prevChapter;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWebpInfo(WebpInfo webpInfo) {
        this.webpInfo = webpInfo;
    }
}
