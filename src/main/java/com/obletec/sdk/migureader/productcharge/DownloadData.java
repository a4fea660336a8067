/*
 * Describes one item in the download list: a book, fascicle or chapter together with its URLs,
 * local paths, progress, status and many display and billing flags, all held in public mutable
 * fields. Download code and list screens read and write these fields directly. isWholeBook,
 * isSerialBook and isFascicleBook classify the item from isPrePackFinished and download_attribute.
 * compareTo sorts items by chapter name, and isIndexSmallThan compares them by orderNum as a
 * number. equals and hashCode cover a chosen set of fields, including contentID and speed
 * inherited from AbsDownloadData, so two separately built items can count as the same download.
 */
package com.obletec.sdk.migureader.productcharge;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载章节封装的数据类
 * 
 */
public class DownloadData extends AbsDownloadData implements Serializable,
        Cloneable, Comparable<DownloadData> {
    public static final String DOWNLOAD_BOOK_SERIAL = "SERIAL";

    public static final String DOWNLOAD_FLAG_HEAD = "DOWNLOAD_FLAG_HEAD";

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** 下载的id */
    public int id;

    /** 下载的url */
    public String URL;

    /** 名字 */
    public String name;

    /** 栏目描述 */
    public String description;
    /** 下载状态 */
    public int status = RequestInfoUtil.REQUEST_DOWNLOAD_STATUS.DOWNLOAD_FAIL.ordinal();

    /** mime类型 */
    public String mimeType;

    /** 后台显示标志 */
    public boolean showBackGroudFlag = false;

    /** 栏目总长度，所有章节 */
    public String totalSize;

    /** 对应文件的本地路径 */
    public String localPath;

    /** 文件夹ID */
    public String folderID;

    public String isSerial;

    /** 下载大小 */
    public int downloadSize = 0;

    /** 章节ID */
    public String chapterID;

    /** 最后更新时间 */
    public long updateDate = 0l;

    /** 书签id */
    public String bookMarkId;

    /** 某个章节的章节名 */
    public String chapterName;

    /** 内容名 */
    public String contentName;

    /** 最后的章节名 */
    public String lastChapterName;

    /** 内容类型 */
    public String contentType;

    /** 是否偷跑标识 */
    public String isSteal;

    /** 是否单篇试读标识 */
    public String is_probation_singlepackage;

    /** 下载队列中是否无任务 */
    public boolean noTaskInDownloadQueue = false;

    /** 是否更新 */
    public String isUpdate = "0";

    /** 图片更新时间 */
    public String bigLogoUpdateTime;

    /** 分隔符 */
    public String separator;

    /** 序号 */
    public String orderNum = "";

    /** 阅读进度 */
    public String readProgress;

    /** 小logo */
    public String smallLogo;

    /** 大图 */
    public String bigLogo;

    /** 图片地址 */
    public String imageURL;

    /** 分册列表 */
    public List<FascicleData> fascicleList = new ArrayList<FascicleData>();

    public String ticketURL;

    /** 图片本地路径 */
    public String localImagePath;

    /** 是否是订购的，订购则为true */
    public boolean isOrdered = true;

    /** 是否预置书 */
    public boolean isPreSetBook = false;

    /** 下载完成的最大章节版本 */
    public String downMaxVersion = "";

    /** 存储空间不足标志 */
    public boolean noSpaceInStorage = false;

    /** 请求封装的消息类型 */
    public RequestInfoUtil.REQUEST_MSG_TYPE msg_type;

    /** 下载过程中是否出现过暂停 */
    public boolean hasOccuredPaused = false;

    /** 时间统计 */
    public long downloadTime = 0l;

    /**
     * Unlike downloadTime, this field and the next two play no part in equals or hashCode.
     */
    public long downloadStartTime = 0l;

    public long downloadEndTime = 0l;

    public long downloadUseTime = 0l;

    /** 是否需要通知界面 */
    public boolean needNotifyToUI = true;

    /** 栏目的一个字符属性 */
    public String initial;

    /** 栏目一个信息的字符信息 */
    public String firstCharClassfy;

    public String firstChar;

    /** 是否完结 */
    public String isFinished;

    /** 是否进行歌词显示 */
    public String isShowLrc;

    /** 歌词地址 */
    public String lrcUrl;

    /** 增加客户端是否进行弹出确认,不需要确认为false 默认是true */
    public boolean needNotice = true;

    /** 下载过程中是否只显示ContentName */
    public boolean onlyShowContentName = false;

    /** 是否是多本书籍 */
    public boolean multiBooksNotice = false;

    /** 全部开始的标识 */
    public boolean allStart = false;

    /** 用于判定是否需要更新下载时间 */
    public boolean updateTimeFlag = true;

    /**
     * 判定是不是一个全部开始的下载内容
     */
    public boolean mIsAllStart = false;

    /** 章节是否选中标志 */
    public boolean isCheckFlag = false;

    /** 书籍唯一标识号 */
    public String transactionId;

    /** 书籍所属类型 */
    public String book_type;

    /** 记录类型 */
    public String recordType;

    /** 是否因删除而跳过下载 */
    public boolean isSkipDownloadForDelete = false;

    /** 目录id */
    public String catalogId;

    /** 计费方式 */
    public int chargeMode = -1;

    /** 第一个章节id */
    public String firstChapterId;
    /**
     * 下载属性 1:分册 2:全本
     * **/
    public String download_attribute;
    /**
     * 是否预打包完成
     */
    public String isPrePackFinished;
    // 在全本情况下 1:按结构(章节)下载0:全本下载
    public String download_attribute_by_chapters;
    // 添加用户书签用的章节id
    public String chapterIDForAddUserBookMark;
    /**
     * These three lists start empty, so callers can add to them without a null check. They are not
     * compared in equals, and clone shares them with the copy.
     */
    public List<BookChapter> mBatchDownloadChapter2List = new ArrayList<BookChapter>();
    public List<String> mBatchDownloadChapter2Section = new ArrayList<String>();
    public List<BookChapter> mBatchDownloadChapter2ListAll = new ArrayList<BookChapter>();
    /**(有声书) 1（需要拼接水印参数） or 0 不拼*/
    public String soundMark;
    public boolean wapDownloadFlag;
    /** 分册状态 */
    public String fasciculeStatus;

    public String activeId;
    public String authorName;
    public String bookLevel;
    public String chapterDownloadFlag;
    public String expiryDay;
    public String user;
    
	/**
	 * isTop, isSecret and book_status default to "" rather than null and are compared with
	 * TextUtils.equals, so an item holding null does not equal one holding "".
	 */
	public String isTop = "";
    public String isSecret = "";
    public String book_status = "";

	/**
	 * Returns the bigLogo field itself, not imageURL or smallLogo.
	 */
	public String bigLogoUrl() {
		return bigLogo;
	}
	
	/**
	 *全本书籍
	 */
	public boolean isWholeBook() {
		// True only for isPrePackFinished "0" together with download_attribute "2". The
		// literal-first equals makes null fields simply give false.
		if("0".equals(isPrePackFinished)&& "2".equals(download_attribute) ) {
			return true;
		}else 
			return false;
		
	}
	public boolean isSerialBook() {
		// Checks isPrePackFinished alone. Because the other two tests require "0", at most one of
		// the three classifiers is true for an item. All three are false when isPrePackFinished is
		// null or any other value.
		if("1".equals(isPrePackFinished)) {
			return true;
		}else 
			return false;
		
	}
	/**
	 *分册
	 */
	public boolean isFascicleBook() {
		// Same as isWholeBook except download_attribute must be "1"; for example, "0" and "1" give
		// a fascicle while "0" and "2" give a whole book.
		if("0".equals(isPrePackFinished)&& "1".equals(download_attribute) ) {
			return true;
		}else 
			return false;
		
	}

    /**
     * 获取下载状态
     * 
     * @return 返回最终获取的状态
     */
    public String downloadStatus() {
        RequestInfoUtil.REQUEST_DOWNLOAD_STATUS[] downloadStatus = RequestInfoUtil.REQUEST_DOWNLOAD_STATUS.values();
        // status holds an ordinal of REQUEST_DOWNLOAD_STATUS and is used as an array index here.
        // It must lie between 0 and values().length − 1, or an ArrayIndexOutOfBoundsException is
        // thrown. Reordering the enum constants changes what a stored status means.
        return downloadStatus[status].toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow: fascicleList and the batch chapter lists are shared between the
        // original and the copy, so adding to one list changes both.
        return super.clone();
    }

    public boolean isLastChapter() {
        if (description == null)
            return false;
        // Example: "a,null,c,d" splits into four parts with "null" second and returns true, while
        // "a,null,c" has only three parts and returns false. String.split drops trailing empty
        // strings, so "a,null,," yields two parts and also returns false.
        String[] strArray = description.split(",");
        if (strArray.length >= 4 && "null".equals(strArray[1]))
            return true;
        return false;

    }

    @NonNull
    @Override
    public String toString() {
        // Includes position, which is declared further down; only a subset of the fields is
        // printed.
        return "{ updateDate:" + updateDate + ",totalSize:" + totalSize
                + ",contentName:" + contentName + ",chapterID:" + chapterID
                + ",chapterName:" + chapterName + ",bookMarkId:" + bookMarkId
                + ",orderNum:" + orderNum + ",folderID:" + folderID
                + ",readProgress:" + readProgress + ",position:" + position
                + "}";
    }

    @Override
    public int compareTo(DownloadData another) {
        // Ordering is by chapterName length first, then lexicographic order among equal lengths.
        // So "9" sorts before "10", and "10" before "11". Another item with an empty name always
        // sorts after this one, and two items with empty names compare as equal.
        if (StringUtil.isNullOrEmpty(another.chapterName)) {
            // Both this item and the other having empty names count as a tie; otherwise this item
            // goes first.
            return StringUtil.isNullOrEmpty(this.chapterName) ? 0 : -1;
        }
        if (StringUtil.isNullOrEmpty(this.chapterName)) {
            return 1;
        }
        // Names of equal length fall back to String.compareTo, which compares UTF-16 code units;
        // for example, "第2章" (3 chars) sorts before "第10章" (4 chars) because of the length test
        // alone.
        if (this.chapterName.length() == another.chapterName.length()) {
            return this.chapterName.compareTo(another.chapterName);
        }
        if (this.chapterName.length() > another.chapterName.length()) {
            return 1;
        }
        return -1;
    }

    /**
     * position记录下载的章节的下载编号
     */
    public int position = -1;

    /**
     * 判断本条栏目内容是否小于另外一个栏目的内容,如果返回true,说明小于,反之则大于等于.
     */
    public boolean isIndexSmallThan(DownloadData downloadData) {
        // A null argument gives false instead of throwing.
        if (downloadData == null)
            return false;
        try {
            // Both orderNum values are parsed as integers, so "3" counts as smaller than "12",
            // unlike a string comparison. The default "" and null both throw
            // NumberFormatException, which is caught and turned into false.
            int orderNumIndex = Integer.valueOf(this.orderNum);
            int otherOrderNumIndex = Integer.valueOf(downloadData.orderNum);
            if (orderNumIndex < otherOrderNumIndex) {
                return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }

        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (DownloadData.class != obj.getClass())
            return false;
        DownloadData other = (DownloadData) obj;
        if (URL == null) {
            if (other.URL != null)
                return false;
        }
        else if (!URL.equals(other.URL))
            return false;
        if (bigLogo == null) {
            if (other.bigLogo != null)
                return false;
        }
        else if (!bigLogo.equals(other.bigLogo))
            return false;
        if (chapterID == null) {
            if (other.chapterID != null)
                return false;
        }
        else if (!chapterID.equals(other.chapterID))
            return false;
        if (chapterName == null) {
            if (other.chapterName != null)
                return false;
        }
        else if (!chapterName.equals(other.chapterName))
            return false;
        if (chargeMode != other.chargeMode)
            return false;
        // contentID and speed come from AbsDownloadData and follow the same null-aware comparison
        // as the fields declared here.
        if (contentID == null) {
            if (other.contentID != null)
                return false;
        }
        else if (!contentID.equals(other.contentID))
            return false;
        if (contentName == null) {
            if (other.contentName != null)
                return false;
        }
        else if (!contentName.equals(other.contentName))
            return false;
        if (contentType == null) {
            if (other.contentType != null)
                return false;
        }
        else if (!contentType.equals(other.contentType))
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        }
        else if (!description.equals(other.description))
            return false;
        if (downloadSize != other.downloadSize)
            return false;
        if (downloadTime != other.downloadTime)
            return false;
        // List.equals compares elements in order using FascicleData.equals, so the same fascicles
        // in a different order are not equal.
        if (fascicleList == null) {
            if (other.fascicleList != null)
                return false;
        }
        else if (!fascicleList.equals(other.fascicleList))
            return false;
        if (id != other.id)
            return false;
        if (imageURL == null) {
            if (other.imageURL != null)
                return false;
        }
        else if (!imageURL.equals(other.imageURL))
            return false;
        if (initial == null) {
            if (other.initial != null)
                return false;
        }
        else if (!initial.equals(other.initial))
            return false;
        if (isCheckFlag != other.isCheckFlag)
            return false;
        // TextUtils.equals treats two nulls as equal, matching the explicit null checks used for
        // the fields above.
        if (!TextUtils.equals(isUpdate, other.isUpdate))
            return false;
        if (localImagePath == null) {
            if (other.localImagePath != null)
                return false;
        }
        else if (!localImagePath.equals(other.localImagePath))
            return false;
        if (localPath == null) {
            if (other.localPath != null)
                return false;
        }
        else if (!localPath.equals(other.localPath))
            return false;
        if (mimeType == null) {
            if (other.mimeType != null)
                return false;
        }
        else if (!mimeType.equals(other.mimeType))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        }
        else if (!name.equals(other.name))
            return false;
        if (position != other.position)
            return false;
        if (readProgress == null) {
            if (other.readProgress != null)
                return false;
        }
        else if (!readProgress.equals(other.readProgress))
            return false;
        if (separator == null) {
            if (other.separator != null)
                return false;
        }
        else if (!separator.equals(other.separator))
            return false;
        if (showBackGroudFlag != other.showBackGroudFlag)
            return false;
        if (smallLogo == null) {
            if (other.smallLogo != null)
                return false;
        }
        else if (!smallLogo.equals(other.smallLogo))
            return false;
        if (speed == null) {
            if (other.speed != null)
                return false;
        }
        else if (!speed.equals(other.speed))
            return false;
        if (status != other.status)
            return false;
        if (ticketURL == null) {
            if (other.ticketURL != null)
                return false;
        }
        else if (!ticketURL.equals(other.ticketURL))
            return false;
        if (totalSize == null) {
            if (other.totalSize != null)
                return false;
        }
        else if (!totalSize.equals(other.totalSize))
            return false;
        if (updateDate != other.updateDate)
            return false;
        if (!TextUtils.equals(isSteal, other.isSteal))
            return false;
        if (!TextUtils.equals(is_probation_singlepackage, other.is_probation_singlepackage))
            return false;
        // bigLogoUpdateTime, firstCharClassfy and firstChar are compared here but not hashed. This
        // is allowed, because equal objects still get the same hash from the smaller set of
        // fields.
        if (!TextUtils.equals(bigLogoUpdateTime, other.bigLogoUpdateTime))
            return false;
        if (!TextUtils.equals(firstCharClassfy, other.firstCharClassfy))
            return false;
        if (!TextUtils.equals(firstChar, other.firstChar))
            return false; 
        if (!TextUtils.equals(isTop, other.isTop))
            return false; 
        if (!TextUtils.equals(isSecret, other.isSecret))
            return false; 
        if (!TextUtils.equals(book_status, other.book_status))
            return false; 
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over a subset of the fields equals checks; int overflow
        // simply wraps around.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((URL == null) ? 0 : URL.hashCode());
        result = prime * result + ((bigLogo == null) ? 0 : bigLogo.hashCode());
        result = prime * result + ((chapterID == null) ? 0 : chapterID.hashCode());
        result = prime * result + ((chapterName == null) ? 0 : chapterName.hashCode());
        result = prime * result + chargeMode;
        result = prime * result + ((contentID == null) ? 0 : contentID.hashCode());
        result = prime * result + ((contentName == null) ? 0 : contentName.hashCode());
        result = prime * result + ((contentType == null) ? 0 : contentType.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + downloadSize;
        // XOR of the upper and lower 32 bits folds the long into an int, the same value
        // Long.hashCode gives.
        result = prime * result + (int) (downloadTime ^ (downloadTime >>> 32));
        result = prime * result + ((fascicleList == null) ? 0 : fascicleList.hashCode());
        result = prime * result + id;
        result = prime * result + ((imageURL == null) ? 0 : imageURL.hashCode());
        result = prime * result + ((initial == null) ? 0 : initial.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = prime * result + (isCheckFlag ? 1231 : 1237);
        result = prime * result + ((isUpdate == null) ? 0 : isUpdate.hashCode());
        result = prime * result + ((localImagePath == null) ? 0 : localImagePath.hashCode());
        result = prime * result + ((localPath == null) ? 0 : localPath.hashCode());
        result = prime * result + ((mimeType == null) ? 0 : mimeType.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + position;
        result = prime * result + ((readProgress == null) ? 0 : readProgress.hashCode());
        result = prime * result + ((separator == null) ? 0 : separator.hashCode());
        result = prime * result + (showBackGroudFlag ? 1231 : 1237);
        result = prime * result + ((smallLogo == null) ? 0 : smallLogo.hashCode());
        result = prime * result + ((speed == null) ? 0 : speed.hashCode());
        result = prime * result + status;
        result = prime * result + ((ticketURL == null) ? 0 : ticketURL.hashCode());
        result = prime * result + ((totalSize == null) ? 0 : totalSize.hashCode());
        result = prime * result + (int) (updateDate ^ (updateDate >>> 32));
        result = prime * result + ((isSteal == null) ? 0 : isSteal.hashCode());
        result = prime * result + ((is_probation_singlepackage == null) ? 0 : is_probation_singlepackage.hashCode());
        // Matching equals, a null isTop, isSecret or book_status hashes as 0, while the default ""
        // also hashes as 0 because the empty string's hash code is 0.
        result = prime * result + ((isTop == null) ? 0 : isTop.hashCode());
        result = prime * result + ((isSecret ==  null)? 0 : isSecret.hashCode());
        result = prime * result + ((book_status ==  null)? 0 : book_status.hashCode());
        return result;
    }


}
