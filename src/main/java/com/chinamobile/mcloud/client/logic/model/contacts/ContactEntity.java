/*
 * Holds one contact for list display and search: names, phone, mail and address lists, group
 * names, selection flags and search scoring. setDisplayName is the entry point that derives the
 * rest: it tests the name for Chinese characters, builds an upper-case sort key (pinyin for
 * Chinese names, the name itself otherwise), then derives the index letter firstPinyin from that
 * key. Search code records a weight, a match type and highlight positions built from the full and
 * initial pinyin. equals compares the text produced by toString.
 */
package com.chinamobile.mcloud.client.logic.model.contacts;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.PinyinUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ContactEntity implements Serializable
{

    private static final long serialVersionUID = 6511947837823552080L;

    private String contactId;

    /**
     * 联系人名字
     */
    private String displayName;

    /**
     * 联系人拼音；只存放第一个字符(因为联系人字母都是26个大写)
     */
    private char firstPinyin;
    
    /**
     * 联系人名字
     */
    private String friendName;

    /**
     * 是否为中文
     */
    private boolean isChinese = true;

    /**
     * 是否要显示拼音
     */
    private boolean showPinyin;

    /**
     * 按哪个字段分类
     */
    private int sortBy;
    
    /**
     * 联系人名字拼音
     */
    private String sortkey;

    private String eMail;

    private String phoneNumber;

    private int localPhotoID;
    
    /**
     * 权重，为搜索列表排序用
     */
    private int weight;
    
    private int localPhotoIDB;
    
    private String quanPin;
    
    private String jianPin;
    
    private String compareNumber;

    /**
	 * 职位信息
	 */
	private ArrayList<String> OrgPosition = null;
	
	/**
	 * 联系人电话
	 */
	private ArrayList<String> friendMobile = null;
	
	/**
	 * 家庭电话
	 */
	private ArrayList<String> homeTel = null;
	
	/**
	 * 单位电话
	 */
	private ArrayList<String> workTel = null;
	
	/**
	 * 单位手机
	 */
	private ArrayList<String> workMobile = null;
	
	/**
	 * 车载电话
	 */
	private ArrayList<String> carTel = null;
	/**
	 * 家庭传真
	 */
	private ArrayList<String> homeFax = null;
	
	/**
	 * 工作传真
	 */
	private ArrayList<String> workFax = null;
	
	/**
	 * 其他传真
	 */
	private ArrayList<String> otherFax = null;
	
	/**
	 * 传呼
	 */
	private ArrayList<String> pager = null;
	
	/**
	 * 其他
	 */
	private ArrayList<String> otherTel = null;
	
	/**
	 * 其他电子邮件地址
	 */
	private ArrayList<String> otherMail = null;
	
	/**
	 * 单位电子邮件地址
	 */
	private ArrayList<String> workMail = null;
	
	/**
	 * 个人电子邮件地址
	 */
	private ArrayList<String> homeMail = null;
	
	/**
	 * 其他邮寄地址
	 */
	private ArrayList<String> otherAddress = null;
	
	/**
	 * 商务邮寄地址
	 */
	private ArrayList<String> workAddress = null;
	
	/**
	 * 个人邮政地址
	 */
	private ArrayList<String> homeAddress = null;
	
	/**
	 * 分组名字
	 */
	private List<String> groupName = new ArrayList<String>();
	
	/**
     * 匹配类型
     */
    private int matchType;

    /**
	 * 是否选中
	 */
    private boolean select = false;
    /**
	 *是否是首次查询到的
	 */
     private boolean firstSelect = false;
    
     /**
 	 * 匹配字体「英文名」高亮显示
 	 */
 	private List<Integer> colorNameIndex = new ArrayList<Integer>();
 	/**
 	 * 简拼字体高亮显示
 	 */
 	private List<Integer> jianPinIndex = new ArrayList<Integer>();
 	
 	
 	/**
 	 * Tests each character separately against the CJK range U+4E00 to U+9FA5; an empty name gives
 	 * false and a null name throws NullPointerException.
 	 */
 	private boolean isContainChinese(String displayName) {
        for (int i = 0; i < displayName.length(); i++) {
            String tempStr = displayName.substring(i,i+1);
            String regex ="[\\u4E00-\\u9FA5]+";
            
            if (tempStr.matches(regex)) {
                return true;
            }
        }
        return false;
    }
 	
 	/**
 	 * Resets the search score to 0 before a new search scores this contact.
 	 */
 	public void initWeight(){
 		this.weight = 0;
 	}
 	
 	public void initMatchType(){
 		this.matchType = 0;
 	}
 	
 	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
     * 根据排序关键字得到首字母，非A-Z时为'['
     * 
     */
    private void setFirstPinyin()
    {
        if (isEmpty(displayName))
        {
            firstPinyin = '[';
            return;
        }

        if (isEmpty(this.getSortkey()))
        {
            firstPinyin = '[';
            return;
        }
        
        char firstChar = this.getSortkey().toUpperCase(Locale.US).charAt(0);
        
        if (firstChar < 'A' || firstChar > 'Z')
        {
            firstChar = '[';
        }

        this.firstPinyin = firstChar;
    }

    /**
     * Needs a Context to obtain the PinyinUtils instance; the pinyin is upper-cased before the
     * index letter is derived from it.
     */
    private void setSortkey(Context context)
    {
        String sortkey = PinyinUtils.getInstance(context).getPinyin(this.displayName);
        this.sortkey = sortkey.toUpperCase(Locale.ENGLISH);
        setFirstPinyin();
    }
    
    
    @Override
    public boolean equals(Object object) {
    	if(object instanceof ContactEntity) {
    		ContactEntity target = (ContactEntity) object;
    		return this.toString().equals(target.toString());
    	}
    	return super.equals(object);
    }
    
    public List<Integer> getColorNameIndex() {
		return colorNameIndex;
	}

	public String getCompareNumber() {
        return compareNumber;
    }

    public String getContactId() {
        return contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public char getFirstPinyin()
    {
        return firstPinyin;
    }

    public ArrayList<String> getFriendMobile() {
        return friendMobile;
    }

    public String getFriendName() {
        return friendName;
    }

    public List<String> getGroupName() {
        return groupName;
    }
    
    public ArrayList<String> getHomeMail() {
        return homeMail;
    }

    public ArrayList<String> getHomeTel() {
        return homeTel;
    }

    public String getJianPin() {
        return jianPin;
    }
    
    public List<Integer> getJianPinIndex() {
		return jianPinIndex;
	}
    
    public int getLocalPhotoID()
    {
        return localPhotoID;
    }

    public int getLocalPhotoIDB()
    {
        return localPhotoIDB;
    }

    public String getLocaleMail()
    {

        return eMail;
    }

    public int getMatchType() {
		return matchType;
	}

    public ArrayList<String> getOrgPosition() {
        return OrgPosition;
    }
    
    public String getPhoneNumber() {
		return phoneNumber;
	}

    public String getQuanPin() {
        return quanPin;
    }

    public int getSortBy()
    {
        return sortBy;
    }

    public String getSortkey()
    {
        return sortkey;
    }
    public ArrayList<String> getcarTel() {
		return carTel;
	}
    public ArrayList<String> gethomeAddress() {
		return homeAddress;
	}
    public ArrayList<String> gethomeFax() {
		return homeFax;
	}

    
    public ArrayList<String> getotherAddress() {
		return otherAddress;
	}
    public ArrayList<String> getotherFax() {
		return otherFax;
	}
    public ArrayList<String> getotherMail() {
		return otherMail;
	}

    public ArrayList<String> getotherTel() {
		return otherTel;
	}
   
    public ArrayList<String> getpager() {
		return pager;
	}
    
    public ArrayList<String> getworkAddress() {
		return workAddress;
	}
    
    public ArrayList<String> getworkFax() {
		return workFax;
	}
    
    public ArrayList<String> getworkMail() {
		return workMail;
	}
    
    public ArrayList<String> getworkMobile() {
		return workMobile;
	}
    
    public ArrayList<String> getworkTel() {
		return workTel;
	}

    public boolean isChinese()
    {
        return isChinese;
    }

    /**
     * Treats null, empty and whitespace-only strings as empty.
     */
    public boolean isEmpty(String ch)
    {
        if (ch == null || "".equals(ch.trim()))
        {
            return true;
        }

        return false;
    }
    
    public boolean isFirstSelect()
    {
        return firstSelect;
    }
    
    /**
     * Returns a boxed Boolean that is autoboxed from the primitive select field.
     */
    public Boolean isSelect() {
		return select;
	}
    
    /**
     * @return Returns the showPinyin.
     */
    public boolean isShowPinyin()
    {
        return showPinyin;
    }
    /**
     * Appends the index of each non-space character of quanPin, so "zhang san" adds 0 to 4 and 6
     * to 8. Existing entries are kept; null adds nothing.
     */
    public void setColorNameIndex(String quanPin) {
		if (quanPin != null) {
			for (int i = 0; i < quanPin.length(); i++) {
				if (quanPin.charAt(i) != ' ') {
					this.colorNameIndex.add(i);
				}
			}
		}
	}

	public void setCompareNumber(String compareNumber) {
        this.compareNumber = compareNumber;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /**
     * The name must not be null, since isContainChinese reads its length. A Chinese name gets its
     * pinyin as sortkey; any other name is upper-cased with the English locale, so "bob" becomes
     * "BOB" and firstPinyin becomes 'B'.
     */
    public void setDisplayName(String ch, Context context)
    {
    	 this.displayName = ch;
         this.isChinese = isContainChinese(displayName);
         if(this.isChinese){
             setSortkey(context);
         }else{
             this.sortkey = ch.toUpperCase(Locale.ENGLISH);
             setFirstPinyin();
         }
    }
	
	public void setFirstSelect(boolean firstSelect) {
        this.firstSelect = firstSelect;
    }

    public void setFriendMobile(ArrayList<String> friendMobile) {
        this.friendMobile = friendMobile;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    /**
     * Adds to the group list instead of replacing it, so a contact in several groups gets one call
     * per group.
     */
    public void setGroupName(String groupName) {
    	this.groupName.add(groupName);
  	
    }

    public void setHomeMail(ArrayList<String> homeMail) {
        this.homeMail = homeMail;
    }
    
    public void setHomeTel(ArrayList<String> homeTel) {
        this.homeTel = homeTel;
    }
    
    public void setJianPin(String jianPin) {
        this.jianPin = jianPin;
    }
    
    /**
     * Appends the index of each character outside lower-case a to z, so "zS" adds 1 and "ab" adds
     * nothing. Existing entries are kept; null adds nothing.
     */
    public void setJianPinIndex(String jianPin) {
    	if (jianPin != null) {
			for (int i = 0; i < jianPin.length(); i++) {
				if (jianPin.charAt(i)<'a' || jianPin.charAt(i)>'z') {
					this.jianPinIndex.add(i);
				}
			}
		}
	}
    
    public void setLocalPhotoID(int id)
    {
        localPhotoID = id;
    }

    public void setLocalPhotoIDB(int id)
    {
        this.localPhotoIDB = id;
    }

    public void setLocaleMail(String s)
    {

        eMail = s;
    }
    public void setMatchType(int matchType) {
		this.matchType = matchType;
	}
    
    public void setOrgPosition(ArrayList<String> orgPosition) {
        OrgPosition = orgPosition;
    }

    public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
    
    public void setQuanPin(String quanPin) {
        this.quanPin = quanPin;
    }

    /**
	 * 控制check box 是否选中
	 * @param select
	 */
	public void setSelect(boolean select) {
		this.select = select;
	}

    public void setSortBy(int sortBy)
    {
        this.sortBy = sortBy;
    }

    public void setSortkey(String sortkey)
    {
        this.sortkey = sortkey;
    }

    /**
     * Takes the upper-cased first character without the A-Z check of the private overload; an
     * empty string throws StringIndexOutOfBoundsException.
     */
    public void setFirstPinyin(String firstPinyin)
    {
        this.firstPinyin = firstPinyin.toUpperCase(Locale.US).charAt(0);
    }
    
    public void setcarTel(ArrayList<String> carTel) {
		this.carTel = carTel;
	}
    
    public void sethomeAddress(ArrayList<String> homeAddress) {
		this.homeAddress = homeAddress;
	}
    
    public void sethomeFax(ArrayList<String> homeFax) {
		this.homeFax = homeFax;
	}
    
    
    public void setotherAddress(ArrayList<String> otherAddress) {
		this.otherAddress = otherAddress;
	}
    
    public void setotherFax(ArrayList<String> otherFax) {
		this.otherFax = otherFax;
	}
    
    public void setotherMail(ArrayList<String> otherMail) {
		this.otherMail = otherMail;
	}
    public void setotherTel(ArrayList<String> otherTel) {
		this.otherTel = otherTel;
	}
    public void setpager(ArrayList<String> pager) {
		this.pager = pager;
	}
    
    public void setworkAddress(ArrayList<String> workAddress) {
		this.workAddress = workAddress;
	}
    
    public void setworkFax(ArrayList<String> workFax) {
		this.workFax = workFax;
	}
    
    public void setworkMail(ArrayList<String> workMail) {
		this.workMail = workMail;
	}
    
    public void setworkMobile(ArrayList<String> workMobile) {
		this.workMobile = workMobile;
	}
    
    
    
    public void setworkTel(ArrayList<String> workTel) {
		this.workTel = workTel;
	}
    
    

    @Override
    public String toString() {
        // This text also serves as the equality key in equals, so adding or removing fields here
        // changes which contacts compare equal.
        return "ContactEntity [contactId=" + contactId + ", displayName=" + displayName + ", firstPinyin=" + firstPinyin + ", friendMobile="
                + friendMobile + ", friendName=" + friendName + ", homeMail=" + homeMail + ", homeTel=" + homeTel + ", isChinese=" + isChinese
                + ", showPinyin=" + showPinyin + ", sortBy=" + sortBy + ", sortkey=" + sortkey + "]";
    }

}
