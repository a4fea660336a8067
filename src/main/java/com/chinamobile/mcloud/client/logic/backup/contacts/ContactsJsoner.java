/*
 * Turns the server's contacts JSON into ContactEntity objects: json2Contacts walks
 * result.contact_list and hands each object to json2Contact. json2Contact fills each multi-valued
 * field from a JSON array through json2array, builds addresses through json2address and
 * organisation entries through json2org, and gives every contact a random default avatar pair. The
 * display name comes from the name key, else from the joined name parts, else from the first value
 * of a phone, fax, pager, mail or address field in a fixed order. JSON errors are logged, not
 * thrown, so callers always get a list or a contact back, possibly only partly filled.
 */
package com.chinamobile.mcloud.client.logic.backup.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将服务器返回的通讯录json解析为联系人列表
 */
public final class ContactsJsoner
{
    private static final String TAG = "ContactsJsoner";
    
    /**
     * 联系人姓名
     */
    private static final String FRIEND_NAME = "name";
    
    /**
     * 移动电话
     */
    private static final String FRIEND_MOBILE = "mobile";
    
    /**
     * 邮箱
     */
    private static final String HOMEMAIL = "homeMail";
    
    /**
     * 通讯录的联系人ID
     */
    private static final String CONTACT_ID = "contactId";
    
    /**
     * 固定电话
     */
    private static final String HOMETEL = "homeTel";
    
    /**
     * 商务电话
     */
    private static final String WORKTEL = "workTel";
    
    /**
     * 商务电话2
     */
    private static final String WORKMOBILE = "workMobile";
    
    /**
     * 车载电话
     */
    private static final String CARTEL = "carTel";
    
    /**
     * 个人传真
     */
    private static final String HOMEFAX = "homeFax";
    
    /**
     * 商务传真
     */
    private static final String WORKFAX = "workFax";
    
    /**
     * 其他传真
     */
    private static final String OTHERFAX = "otherFax";
    
    /**
     * Keys inside each address object; json2address joins area, city and street in that order.
     */
    private static final String CITY = "city";
    
    private static final String STREET = "street";
    
    /**
     * The name parts are joined, with no separator, only when the name key is empty.
     */
    private static final String FAMILYNAME = "familyName";
    
    private static final String MIDDLENAME = "middleName";
    
    private static final String GIVENNAME = "givenName";
    
    private static final String WORKMAIL = "workMail";
    
    /**
     * Second mail list; values under the email key are appended to this same list.
     */
    private static final String OTHERMAIL = "otherMail";
    
    private static final String WORKADD = "workAssembleAddress";
    
    private static final String HOMEADD = "homeAssembleAddress";
    
    private static final String OTHERADD = "otherAssembleAddress";
    
    /**
     * Keys inside each assembleOrg object; json2org joins company, then position.
     */
    private static final String COMPANY = "company";
    
    private static final String POSITION = "position";
    
    private static final String ORGPOSITION = "assembleOrg";
    
    private static final String PAGER = "pager";
    
    private static final String OTHERTEL = "otherTel";
    
    private static final String AREA = "area";
    
    /**
     * Values under this key are not stored on their own; they are added to the otherMail list.
     */
    private static final String MAIL = "email";
    
    /*********************************** 服务器json中的key ****************************************************/
    
    /**
     * 通讯录集合的key值
     */
    private static final String KEY_CONTSCTS_LIST = "contact_list";
    
    private ContactsJsoner()
    {
    }
    
    /**
     * Builds one contact from one list entry. Any JSONException ends parsing early, for example a
     * field that is present but not an array, or an empty array whose element 0 is read. The
     * contact is then returned with its avatar and the fields set so far, and without a display
     * name.
     */
    private static ContactEntity json2Contact(JSONObject jsonObject, Context context)
    {
        ContactEntity mPhoneContact = new ContactEntity();
        // Index 0, the "_s_" drawable from getRandomHead, goes to the local photo id, and index 1
        // goes to the B id.
        int[] headImg = ContactUtil.getRandomHead();
        mPhoneContact.setLocalPhotoID(headImg[0]);
        mPhoneContact.setLocalPhotoIDB(headImg[1]);
        try
        {
            
            String displayName = jsonObject.optString(FRIEND_NAME, "");
            // For example family "A", middle "" and given "B" give "AB". If all three are empty,
            // the fallback chain below is tried.
            if (StringUtils.isEmpty(displayName))
            {
            	String familyName = jsonObject.optString(FAMILYNAME, "");
            	String middleName = jsonObject.optString(MIDDLENAME, "");
            	String givenName = jsonObject.optString(GIVENNAME, "");
            	displayName = familyName + middleName + givenName;
            }
            
            String friendMobile = null;
            JSONArray friendMobileJSAR = null;
            
            // isNull is true for a missing key or a JSON null, and either case leaves the field
            // unset. The first element is kept separately only as a display-name candidate, while
            // the whole array, minus empty strings, is stored on the contact.
            if (!jsonObject.isNull(FRIEND_MOBILE))
            {
                friendMobileJSAR = jsonObject.getJSONArray(FRIEND_MOBILE);
                friendMobile = friendMobileJSAR.getString(0);
                mPhoneContact.setFriendMobile(json2array(friendMobileJSAR));
            }

			String mailHome = null;
			JSONArray mailHomeJSAR = null;

			String wmail = null;
			JSONArray wmailJSAR = null;

			String workAdd = null;
			JSONArray workAddJSAR = null;

			String homeAdd = null;
			JSONArray homeAddJSAR = null;

			String otherAdd = null;
			JSONArray otherAddJSAR = null;

			JSONArray orgPositionJSAR = null;

			if (!jsonObject.isNull(HOMEMAIL))
			{
				mailHomeJSAR = jsonObject.getJSONArray(HOMEMAIL);
				mailHome = mailHomeJSAR.getString(0);
				mPhoneContact.setHomeMail(json2array(mailHomeJSAR));
			}
            
            // A missing id becomes an empty string, not null.
            mPhoneContact.setContactId(jsonObject.optString(CONTACT_ID, ""));
            
            String tel = null;
            if (!jsonObject.isNull(HOMETEL))
            {
                JSONArray telJSAR = jsonObject.getJSONArray(HOMETEL);
                tel = telJSAR.getString(0);
                mPhoneContact.setHomeTel(json2array(telJSAR));
            }
            
            String vtel = null;
            if (!jsonObject.isNull(WORKTEL))
            {
                JSONArray vtelJSAR = jsonObject.getJSONArray(WORKTEL);
                vtel = vtelJSAR.getString(0);
                mPhoneContact.setworkTel(json2array(vtelJSAR));
            }
            
            String wtel = null;
            if (!jsonObject.isNull(WORKMOBILE))
            {
                JSONArray wtelJSAR = jsonObject.getJSONArray(WORKMOBILE);
                wtel = wtelJSAR.getString(0);
                mPhoneContact.setworkMobile(json2array(wtelJSAR));
            }
            
            String carTel = null;
            if (!jsonObject.isNull(CARTEL))
			{
				JSONArray carTelJSAR = jsonObject.getJSONArray(CARTEL);
				carTel = carTelJSAR.getString(0);
				mPhoneContact.setcarTel(json2array(carTelJSAR));
			}
            
            String homeFax = null;
            if (!jsonObject.isNull(HOMEFAX))
			{
				JSONArray homeFaxJSAR = jsonObject.getJSONArray(HOMEFAX);
				homeFax = homeFaxJSAR.getString(0);
				mPhoneContact.sethomeFax(json2array(homeFaxJSAR));
			}
            
            String workFax = null;
            if (!jsonObject.isNull(WORKFAX))
			{
				JSONArray workFaxJSAR = jsonObject.getJSONArray(WORKFAX);
				workFax = workFaxJSAR.getString(0);
				mPhoneContact.setworkFax(json2array(workFaxJSAR));
			}
            
            String otherFax = null;
            if (!jsonObject.isNull(OTHERFAX))
			{
				JSONArray otherFaxJSAR = jsonObject.getJSONArray(OTHERFAX);
				otherFax = otherFaxJSAR.getString(0);
				mPhoneContact.setotherFax(json2array(otherFaxJSAR));
			}
            
            String pager = null;
            if (!jsonObject.isNull(PAGER))
			{
				JSONArray pagerJSAR = jsonObject.getJSONArray(PAGER);
				pager = pagerJSAR.getString(0);
				mPhoneContact.setpager(json2array(pagerJSAR));
			}
            
            String otherTel = null;
            if (!jsonObject.isNull(OTHERTEL))
			{
				JSONArray otherTelJSAR = jsonObject.getJSONArray(OTHERTEL);
				otherTel = otherTelJSAR.getString(0);
				mPhoneContact.setotherTel(json2array(otherTelJSAR));
			}
            
            String otherMail = null;
            // Starts as an empty list so the email step below has a list to append to even when
            // otherMail is absent.
            ArrayList<String> otherMailList = new ArrayList<String>();
            if (!jsonObject.isNull(OTHERMAIL))
			{
				JSONArray otherMailJSAR = jsonObject.getJSONArray(OTHERMAIL);
				otherMail = otherMailJSAR.getString(0);
				otherMailList = json2array(otherMailJSAR);
				mPhoneContact.setotherMail(otherMailList);
			}
            
            String email = null;
            // Email values are appended to the otherMail list and the list is set again. With
            // otherMail ["a"] and email ["b"] the contact ends up with ["a","b"], and there is no
            // separate email field.
            if (!jsonObject.isNull(MAIL))
			{
				JSONArray mailJSAR = jsonObject.getJSONArray(MAIL);
				email = mailJSAR.getString(0);
				otherMailList.addAll(json2array(mailJSAR));
				mPhoneContact.setotherMail(otherMailList);
			}
            
            if (!jsonObject.isNull(WORKMAIL))
            {
                wmailJSAR = jsonObject.getJSONArray(WORKMAIL);
                wmail = wmailJSAR.getString(0);
                mPhoneContact.setworkMail(json2array(wmailJSAR));
            }
            
            // Address arrays go through json2address. The display-name candidate is therefore the
            // first non-empty joined address, or null if every entry joined to nothing.
            if (!jsonObject.isNull(HOMEADD))
			{
				homeAddJSAR = jsonObject.getJSONArray(HOMEADD);
				ArrayList<String> homeAddList = json2address(homeAddJSAR);
				homeAdd = homeAddList.isEmpty() ? null : homeAddList.get(0);
				mPhoneContact.sethomeAddress(homeAddList);
			}
            
            if (!jsonObject.isNull(WORKADD))
			{
				workAddJSAR = jsonObject.getJSONArray(WORKADD);
				ArrayList<String> workAddList = json2address(workAddJSAR);
				workAdd = workAddList.isEmpty() ? null : workAddList.get(0);
				mPhoneContact.setworkAddress(workAddList);
			}
            
            if (!jsonObject.isNull(OTHERADD))
            {
                otherAddJSAR = jsonObject.getJSONArray(OTHERADD);
                ArrayList<String> otherAddList = json2address(otherAddJSAR);
                otherAdd = otherAddList.isEmpty() ? null : otherAddList.get(0);
                mPhoneContact.setotherAddress(otherAddList);
            }
            
            // Organisation entries are stored but never used as a display-name candidate.
            if (!jsonObject.isNull(ORGPOSITION))
			{
				orgPositionJSAR = jsonObject.getJSONArray(ORGPOSITION);
				mPhoneContact.setOrgPosition(json2org(orgPositionJSAR));
			}
            
            // The candidates are tried in this order: mobile, home tel, work tel, work mobile, car
            // tel, other tel, the three faxes, pager, email, home mail, work mail, other mail,
            // then the home, work and other addresses. If all are empty, the name stays empty.
            if (StringUtils.isEmpty(displayName))
            {
                if (!StringUtils.isEmpty(friendMobile))
                {
                    displayName = friendMobile;
                }
                else if (!StringUtils.isEmpty(tel))
                {
                    displayName = tel;
                }
                else if (!StringUtils.isEmpty(vtel))
                {
                    displayName = vtel;
                }
                else if (!StringUtils.isEmpty(wtel))
                {
                    displayName = wtel;
                }
                else if (!StringUtils.isEmpty(carTel))
				{
					displayName = carTel;
				}
                else if (!StringUtils.isEmpty(otherTel))
				{
					displayName = otherTel;
				}
                else if (!StringUtils.isEmpty(homeFax))
				{
					displayName = homeFax;
				}
                else if (!StringUtils.isEmpty(workFax))
				{
					displayName = workFax;
				}
                else if (!StringUtils.isEmpty(otherFax))
				{
					displayName = otherFax;
				}
                else if (!StringUtils.isEmpty(pager))
				{
					displayName = pager;
				}
                else if (!StringUtils.isEmpty(email))
				{
					displayName = email;
				}
                else if (!StringUtils.isEmpty(mailHome))
                {
                    displayName = mailHome;
                }
                else if (!StringUtils.isEmpty(wmail))
                {
                    displayName = wmail;
                }
                else if (!StringUtils.isEmpty(otherMail))
                {
                    displayName = otherMail;
                }
                else if (!StringUtils.isEmpty(homeAdd))
				{
					displayName = homeAdd;
				}
                else if (!StringUtils.isEmpty(workAdd))
				{
					displayName = workAdd;
				}
                else if (!StringUtils.isEmpty(otherAdd))
                {
                    displayName = otherAdd;
                }
            }
            mPhoneContact.setDisplayName(displayName, context);
        }
        catch (JSONException e)
        {
            LogUtil.e(TAG, e.toString(), e);
        }
        
        return mPhoneContact;
    }
    
    /**
     * A null, empty or "[]" string returns a new empty list without parsing, and a missing result
     * or contact_list also gives an empty list. If the text is not a JSON object, or an entry is
     * not an object, the exception stops the loop and the contacts parsed before it are returned.
     */
    public static List<ContactEntity> json2Contacts(String jsonStr, Context context)
    {
        if (StringUtils.isEmpty(jsonStr) || "[]".equals(jsonStr))
        {
            return new ArrayList<ContactEntity>();
        }
        
        // 600 is only the initial capacity; the list grows past it.
        List<ContactEntity> mPhoneContacts = new ArrayList<ContactEntity>(600);
        try
        {
            JSONObject jSONObject = new JSONObject(jsonStr);
            JSONObject jsonObject = jSONObject.optJSONObject("result");
            if (jsonObject != null && !jsonObject.isNull(KEY_CONTSCTS_LIST))
            {
                JSONArray jSONArray = jsonObject.getJSONArray(KEY_CONTSCTS_LIST);
                int size = jSONArray.length();
                for (int i = 0; i < size; i++)
                {
                    JSONObject tempObj = jSONArray.getJSONObject(i);
                    if (tempObj != null)
                    {
                        ContactEntity mPhoneContact = json2Contact(tempObj, context);
                        mPhoneContacts.add(mPhoneContact);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            LogUtil.e(TAG, e.toString(), e);
        }
        
        return mPhoneContacts;
    }
    
    /**
     * Each element must be an object. One that is not is skipped through its own catch, so later
     * elements are still read. Missing keys read as empty strings: {"area":"X","street":"Y"} gives
     * "XY", and an entry with none of the three keys is dropped.
     */
    private static ArrayList<String> json2address(JSONArray array)
    {
        ArrayList<String> strings = new ArrayList<String>();
        
        for (int i = 0; i < array.length(); i++)
        {
            try
            {
                JSONObject obj = array.getJSONObject(i);
                String street = obj.optString(STREET);
                String __city = obj.optString(CITY);
                String area = obj.optString(AREA);
                StringBuilder builder = new StringBuilder();
                builder.append(area);
                builder.append(__city);
                builder.append(street);
                String address = builder.toString();
                if (address != null && !TextUtils.isEmpty(address))
                {
                    strings.add(address);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return strings;
    }
    
    /**
     * Keeps each element's string form and skips empty ones. An element that fails is skipped
     * without stopping the loop.
     */
    private static ArrayList<String> json2array(JSONArray array)
    {
        ArrayList<String> strings = new ArrayList<String>();
        
        for (int i = 0; i < array.length(); i++)
        {
            try
            {
                String st = array.getString(i);
                if (st != null && !TextUtils.isEmpty(st))
                {
                    strings.add(st);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return strings;
    }
    
    /**
     * Joins company before position with no separator, so company "C" and position "P" give "CP".
     * Entries that are not objects, or that join to an empty string, are dropped.
     */
    private static ArrayList<String> json2org(JSONArray array)
    {
        ArrayList<String> strings = new ArrayList<String>();
        
        for (int i = 0; i < array.length(); i++)
        {
            try
            {
                JSONObject obj = array.getJSONObject(i);
                String position = obj.optString(POSITION);
                String company = obj.optString(COMPANY);
                String address = company + position;
                if (address != null && !TextUtils.isEmpty(address))
                {
                    strings.add(address);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return strings;
    }
}
