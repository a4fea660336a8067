package com.chinamobile.contacts.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个本机联系人的全部数据
 */
public class RawContact {

    private long contactId;
    private final StructuredNameKind structuredName = new StructuredNameKind();
    private final List<EmailKind> emails = new ArrayList<EmailKind>();
    private final List<EventKind> events = new ArrayList<EventKind>();
    private final List<GroupMembershipKind> groups = new ArrayList<GroupMembershipKind>();
    private final List<IdentityKind> identitys = new ArrayList<IdentityKind>();
    private final List<ImKind> ims = new ArrayList<ImKind>();
    private final List<NoteKind> notes = new ArrayList<NoteKind>();
    private final List<OrganizationKind> organizations = new ArrayList<OrganizationKind>();
    private final List<PhoneKind> phones = new ArrayList<PhoneKind>();
    private final List<RelationKind> relations = new ArrayList<RelationKind>();
    private final List<SipAddressKind> sipAddress = new ArrayList<SipAddressKind>();
    private final List<StructuredPostalKind> structuredPostals = new ArrayList<StructuredPostalKind>();
    private final List<WebsiteKind> websites = new ArrayList<WebsiteKind>();
    private String ringTone;
    private boolean hasPhoto;
    private byte[] photoData;

    public long getContactId() { return contactId; }
    public void setContactId(long contactId) { this.contactId = contactId; }
    public StructuredNameKind getStructuredName() { return structuredName; }
    public List<EmailKind> getEmails() { return emails; }
    public List<EventKind> getEvents() { return events; }
    public List<GroupMembershipKind> getGroups() { return groups; }
    public List<IdentityKind> getIdentitys() { return identitys; }
    public List<ImKind> getIms() { return ims; }
    public List<NoteKind> getNotes() { return notes; }
    public List<OrganizationKind> getOrganizations() { return organizations; }
    public List<PhoneKind> getPhones() { return phones; }
    public List<RelationKind> getRelations() { return relations; }
    public List<SipAddressKind> getSipAddress() { return sipAddress; }
    public List<StructuredPostalKind> getStructuredPostals() { return structuredPostals; }
    public List<WebsiteKind> getWebsites() { return websites; }
    public String getRingTone() { return ringTone; }
    public void setRingTone(String ringTone) { this.ringTone = ringTone; }
    public boolean isHasPhoto() { return hasPhoto; }
    public void setHasPhoto(boolean hasPhoto) { this.hasPhoto = hasPhoto; }
    public byte[] getPhotoData() { return photoData; }
    public void setPhotoData(byte[] photoData) { this.photoData = photoData; }
}
