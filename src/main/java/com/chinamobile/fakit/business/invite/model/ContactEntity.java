/*
 * Holds one address-book contact for the invite flow, with its numbers, mails, addresses, pinyin
 * data and selection flags. setDisplayName drives the sort data: it tests the name for Chinese
 * characters, builds an upper-case sortkey from PinyinUtils or from the name itself, then derives
 * firstPinyin from that key. ByNameComparator orders contacts by firstPinyin, isChinese and
 * sortkey, so setDisplayName must fill those before sorting. groupName and the two index lists
 * exist from construction, and this class only appends to them. The other list fields stay null
 * until set, and equality compares toString output.
 */
package com.chinamobile.fakit.business.invite.model;

import android.content.Context;

import com.chinamobile.fakit.common.util.PinyinUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContactEntity implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 6511947837823552080L;
    private String contactId;
    private ArrayList<String> OrgPosition = null;
    private String phoneNumber;
    private String compareNumber;
    private String quanPin;
    private String jianPin;
    private String friendName;
    /**
     * Created empty in the constructor, so the appending setters below never meet null.
     */
    private List<String> groupName;
    private List<Integer> colorNameIndex;
    private List<Integer> jianPinIndex;

    /**
     * Each of these lists stays null until its setter assigns one, and the getters hand back the
     * same reference that was stored.
     */
    private ArrayList<String> friendMobile = null;
    private ArrayList<String> homeTel = null;
    private ArrayList<String> workTel = null;
    private ArrayList<String> workMobile = null;
    private ArrayList<String> carTel = null;
    private ArrayList<String> homeFax = null;
    private ArrayList<String> workFax = null;
    private ArrayList<String> otherFax = null;
    private ArrayList<String> pager = null;
    private ArrayList<String> otherTel = null;
    private ArrayList<String> otherMail = null;
    private ArrayList<String> workMail = null;
    private ArrayList<String> homeMail = null;
    private ArrayList<String> otherAddress = null;
    private ArrayList<String> workAddress = null;
    private ArrayList<String> homeAddress = null;
    private String eMail;
    private String displayName;
    /**
     * Upper-case key used for the final tie-break in ByNameComparator: pinyin for Chinese names,
     * the name itself otherwise.
     */
    private String sortkey;
    /**
     * Holds 'A' to 'Z' when the key starts with a letter and '[' otherwise; '[' comes right after
     * 'Z' in character order, so such contacts sort after all lettered ones.
     */
    private char firstPinyin;
    private int localPhotoID;
    private int localPhotoIDB;
    private boolean select = false;
    private boolean firstSelect = false;
    private boolean showPinyin = false;
    /**
     * Stays true until setDisplayName tests the name.
     */
    private boolean isChinese = true;
    private int sortBy;
    private int matchType;
    private int weight;

    public ContactEntity() {
        groupName = new ArrayList<String>();
        colorNameIndex = new ArrayList<Integer>();
        jianPinIndex = new ArrayList<Integer>();
    }

    /**
     * Tests each character alone against the CJK range U+4E00 to U+9FA5 and returns on the first
     * hit; an empty string gives false, and null throws on length().
     */
    private boolean isContainChinese(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile("[\u4e00-\u9fa5]+"); // 验证是否包含中文
        for (int i = 0; i < str.length(); i++) {
            m = p.matcher(str.substring(i, i + 1));
            b = m.matches();
            if (b) {
                return true;
            }
        }
        return false;
    }

    /**
     * Derives firstPinyin from sortkey, so sortkey must be set first. A blank displayName or
     * sortkey, or a key starting with a digit or symbol, yields '['; key "ZHANG SAN" gives 'Z',
     * key "123" gives '['.
     */
    private void setFirstPinyin() {
        if (isEmpty(displayName)) {
            firstPinyin = '[';
        } else if (isEmpty(sortkey)) {
            firstPinyin = '[';
        } else {
            // The key is upper-cased again so that a lower-case key set through setSortkey(String)
            // still yields a letter.
            char first = this.sortkey.toUpperCase(Locale.US).charAt(0);
            if (first >= 'A' && first <= 'Z') {
                firstPinyin = first;
            } else {
                firstPinyin = '[';
            }
        }
    }


    /**
     * Two contacts are equal when their toString text matches: contactId, names, firstPinyin,
     * mobiles, home mail and tel, flags, sortBy and sortkey. phoneNumber, jianPin and the other
     * lists play no part.
     */
    public boolean equals(Object o) {
        if (o instanceof ContactEntity) {
            ContactEntity c = (ContactEntity) o;
            return this.toString().equals(c.toString());
        }
        // Objects of other types fall back to identity comparison.
        return super.equals(o);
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

    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    public char getFirstPinyin() {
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

    /**
     * @return the homeMail
     */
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

    public int getLocalPhotoID() {
        return localPhotoID;
    }

    public int getLocalPhotoIDB() {
        return localPhotoIDB;
    }

    /**
     * @return the eMail
     */
    public String getLocaleMail() {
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

    public int getSortBy() {
        return sortBy;
    }

    public String getSortkey() {
        return this.sortkey;
    }

    public int getWeight() {
        return weight;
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

    /**
     * @return the otherAddress
     */
    public ArrayList<String> getotherAddress() {
        return otherAddress;
    }

    /**
     * @return the otherFax
     */
    public ArrayList<String> getotherFax() {
        return otherFax;
    }

    /**
     * @return the otherMail
     */
    public ArrayList<String> getotherMail() {
        return otherMail;
    }

    /**
     * @return the otherTel
     */
    public ArrayList<String> getotherTel() {
        return otherTel;
    }

    /**
     * @return the pager
     */
    public ArrayList<String> getpager() {
        return pager;
    }

    /**
     * @return the workAddress
     */
    public ArrayList<String> getworkAddress() {
        return workAddress;
    }

    /**
     * @return the workFax
     */
    public ArrayList<String> getworkFax() {
        return workFax;
    }

    /**
     * @return the workMail
     */
    public ArrayList<String> getworkMail() {
        return workMail;
    }

    /**
     * @return the workMobile
     */
    public ArrayList<String> getworkMobile() {
        return workMobile;
    }

    public ArrayList<String> getworkTel() {
        return workTel;
    }

    public void initMatchType() {
        this.matchType = 0;
    }

    public void initWeight() {
        this.weight = 0;
    }

    public boolean isChinese() {
        return isChinese;
    }

    /**
     * Treats null, empty and whitespace-only strings as empty.
     */
    public boolean isEmpty(String str) {
        return null == str || "".equals(str.trim());
    }

    public boolean isFirstSelect() {
        return firstSelect;
    }

    /**
     * Returns a Boolean autoboxed from the primitive field, so it is never null.
     */
    public Boolean isSelect() {
        return select;
    }

    public boolean isShowPinyin() {
        return showPinyin;
    }

    /**
     * Appends the position of every non-space character, so "Li Lei" adds 0, 1, 3, 4 and 5.
     * Earlier entries are kept, so a second call duplicates them; null is ignored.
     */
    public void setColorNameIndex(String name) {
        if (name == null) {
            return;
        }
        for (int i = 0; i < name.length(); i++) {
            if (name.charAt(i) != ' ')
                colorNameIndex.add(i);
        }
    }

    public void setCompareNumber(String number) {
        this.compareNumber = number;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /**
     * @param displayName the displayName to set
     */
    public void setDisplayName(String displayName, Context context) {
        // displayName must be non-null, since isContainChinese reads its length.
        this.displayName = displayName;
        isChinese = isContainChinese(displayName);
        if (isChinese) {
            // Chinese names get a pinyin key from PinyinUtils, which also sets firstPinyin.
            setSortkey(context);
        } else {
            // Other names use the name itself as key, so "amy" becomes "AMY" with firstPinyin 'A'.
            this.sortkey = this.displayName.toUpperCase(Locale.ENGLISH);
            setFirstPinyin();
        }
    }

    /**
     * Takes the given string's first character, upper-cased, with no letter check, so "1abc" gives
     * '1'; an empty string makes charAt(0) throw.
     */
    public void setFirstPinyin(String displayName) {
        this.firstPinyin = displayName.toUpperCase(Locale.US).charAt(0);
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
     * Adds to the group list rather than replacing it, so a contact can hold several groups, and
     * duplicates are not filtered.
     */
    public void setGroupName(String groupName) {
        this.groupName.add(groupName);
    }

    /**
     * @param homeMail the homeMail to set
     */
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
     * Appends the index of each character outside lower-case 'a' to 'z' (codes 97 to 122), so
     * "zS3" adds 1 and 2. The list is never cleared, and null is ignored.
     */
    public void setJianPinIndex(String jianPin) {
        if (jianPin == null) {
            return;
        }
        for (int i = 0; i < jianPin.length(); i++) {
            if (jianPin.charAt(i) < 97 || jianPin.charAt(i) > 122)
                jianPinIndex.add(i);
        }
    }

    public void setLocalPhotoID(int localPhotoID) {
        this.localPhotoID = localPhotoID;
    }

    public void setLocalPhotoIDB(int localPhotoIDB) {
        this.localPhotoIDB = localPhotoIDB;
    }

    /**
     * @param eMail the eMail to set
     */
    public void setLocaleMail(String eMail) {
        this.eMail = eMail;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setOrgPosition(ArrayList<String> positional) {
        this.OrgPosition = positional;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setQuanPin(String quanPin) {
        this.quanPin = quanPin;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    /**
     * Sets the key only; firstPinyin is not recomputed here.
     */
    public void setSortkey(String sortkey) {
        this.sortkey = sortkey;
    }

    private void setSortkey(Context context) {
        // Context is needed for PinyinUtils.getInstance. The pinyin is upper-cased with
        // Locale.ENGLISH so that the letter check in setFirstPinyin can match.
        this.sortkey = PinyinUtils.getInstance(context).getPinyin(displayName).toUpperCase(Locale.ENGLISH);
        setFirstPinyin();
    }

    public void setWeight(int weight) {
        this.weight = weight;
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

    /**
     * @param otherAddress the otherAddress to set
     */
    public void setotherAddress(ArrayList<String> otherAddress) {
        this.otherAddress = otherAddress;
    }

    /**
     * @param otherFax the otherFax to set
     */
    public void setotherFax(ArrayList<String> otherFax) {
        this.otherFax = otherFax;
    }

    /**
     * @param otherMail the otherMail to set
     */
    public void setotherMail(ArrayList<String> otherMail) {
        this.otherMail = otherMail;
    }

    /**
     * @param otherTel the otherTel to set
     */
    public void setotherTel(ArrayList<String> otherTel) {
        this.otherTel = otherTel;
    }

    /**
     * @param pager the pager to set
     */
    public void setpager(ArrayList<String> pager) {
        this.pager = pager;
    }

    /**
     * @param workAddress the workAddress to set
     */
    public void setworkAddress(ArrayList<String> workAddress) {
        this.workAddress = workAddress;
    }

    /**
     * @param workFax the workFax to set
     */
    public void setworkFax(ArrayList<String> workFax) {
        this.workFax = workFax;
    }

    /**
     * @param workMail the workMail to set
     */
    public void setworkMail(ArrayList<String> workMail) {
        this.workMail = workMail;
    }

    /**
     * @param workMobile the workMobile to set
     */
    public void setworkMobile(ArrayList<String> workMobile) {
        this.workMobile = workMobile;
    }

    public void setworkTel(ArrayList<String> workTel) {
        this.workTel = workTel;
    }

    /**
     * The printed fields define equality through equals, so adding or removing one here changes
     * which contacts compare equal.
     */
    @Override
    public String toString() {
        return "ContactEntity [contactId=" + contactId + ", displayName="
                + displayName + ", firstPinyin=" + firstPinyin
                + ", friendMobile=" + friendMobile + ", friendName="
                + friendName + ", homeMail=" + homeMail + ", homeTel="
                + homeTel + ", isChinese=" + isChinese + ", showPinyin="
                + showPinyin + ", sortBy=" + sortBy + ", sortkey=" + sortkey
                + "]";
    }

}
