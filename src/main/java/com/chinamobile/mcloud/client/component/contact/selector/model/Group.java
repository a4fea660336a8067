/*
 * Holds one named section of contacts for the expandable selector list. Contacts are appended in
 * order and read back by position, and two groups count as equal when their names match.
 * getContactList returns the group's own list, so any change a caller makes to it changes the
 * group.
 */
package com.chinamobile.mcloud.client.component.contact.selector.model;

import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;

import java.util.ArrayList;
import java.util.List;

public class Group {
    public String                groupName;
    private List<ContactEntity> list;
    
    public Group(String groupName){
        this.groupName = groupName;
        list = new ArrayList<ContactEntity>();
    }
    
    public void addContactEntity(ContactEntity person) {
        list.add(person);
    }
    
    public void addContactList(List<ContactEntity> persons) {
        if (persons != null) {
            list.addAll(persons);
        }
    }
    public boolean equals(Object obj) {
        if (obj instanceof Group) {
            Group group = (Group) obj;
            return groupName.equals(group.groupName);
        }
        return super.equals(obj);
    }
    
    public ContactEntity getChild(int childPosition) {
        return list.get(childPosition);
    }
    
    public int getChildCount() {
        return list.size();
    }
    
    /**
     * Turns the contact's id into a long with Long.valueOf; the selector adapter returns this as
     * the child id.
     */
    public long getChildId(int childPosition) {
        return Long.valueOf(list.get(childPosition).getContactId());
    }
    
    public List<ContactEntity> getContactList() {
        return list;
    }
    
}
