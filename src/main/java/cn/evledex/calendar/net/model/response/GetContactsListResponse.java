/*
 * Holds a contact-list result: code, summary, total and a list of ContactInfo rows. It also holds
 * a comparator that orders rows by firstNameword, ignoring case, and can be passed to
 * Collections.sort.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.Comparator;
import java.util.List;

public class GetContactsListResponse implements DroidType {
	
	 public String code = "";
	 public String summary = "";
	 public int total;
	 
	 public List<ContactInfo> list;

	 public static class ContactInfo {
	 public String name = "";
	  public String email = "";
	  public String fullnameword = "";
	  public String mobile = "";
	  public String serialId = "";
	  public String firstNameword = "";
	  public String isemailinvalid = "";
	  public String imageUrl = "";
	  public String groupId = "";

	   public String toString() {
	     return "ContactInfo[email=" + this.email + ",firstNameword" + this.firstNameword + ",fullnameword" + this.fullnameword + ",groupId" + this.groupId + ",imageUrl" + this.imageUrl + ",isemailinvalid" + this.isemailinvalid + ",mobile" + this.mobile + ",name" + this.name + ",serialId" + this.serialId + "]";
	   }
	 }
	 public static class ContactInfoComparator implements Comparator<ContactInfo>
	   {
	     /**
	      * For example, "bob" against "Alice" compares 'b' with 'a' and returns a positive value,
	      * so Alice sorts first. A null firstNameword on either side throws NullPointerException;
	      * the "" initializer avoids this for fields that were never assigned.
	      */
	     public int compare(GetContactsListResponse.ContactInfo object1, GetContactsListResponse.ContactInfo object2)
	     {
	       return object1.firstNameword.compareToIgnoreCase(object2.firstNameword);
	     }

	 }
		
}
