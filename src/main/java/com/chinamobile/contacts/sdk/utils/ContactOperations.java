package com.chinamobile.contacts.sdk.utils;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Identity;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.chinamobile.contacts.sdk.model.EmailKind;
import com.chinamobile.contacts.sdk.model.EventKind;
import com.chinamobile.contacts.sdk.model.GroupMembershipKind;
import com.chinamobile.contacts.sdk.model.IdentityKind;
import com.chinamobile.contacts.sdk.model.ImKind;
import com.chinamobile.contacts.sdk.model.NoteKind;
import com.chinamobile.contacts.sdk.model.OrganizationKind;
import com.chinamobile.contacts.sdk.model.PhoneKind;
import com.chinamobile.contacts.sdk.model.RawContact;
import com.chinamobile.contacts.sdk.model.RelationKind;
import com.chinamobile.contacts.sdk.model.SipAddressKind;
import com.chinamobile.contacts.sdk.model.StructuredNameKind;
import com.chinamobile.contacts.sdk.model.StructuredPostalKind;
import com.chinamobile.contacts.sdk.model.WebsiteKind;

import java.util.List;

/**
 * 本机通讯录的增删
 */
public class ContactOperations {

    /** 删除这些 raw contact（同步适配器方式，直接删除） */
    public static void deleteContacts(List<Long> rawContactIds, Context context) throws Exception {
        if (rawContactIds == null || rawContactIds.isEmpty()) return;
        BatchOperation batch = new BatchOperation(context, context.getContentResolver());
        for (Long id : rawContactIds) {
            batch.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, id)
                    .buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build())
                    .build());
        }
        batch.execute();
    }

    /** 新建一个本地联系人，写入全部数据；在 batch.execute() 时提交 */
    public static void addContact(RawContact contact, BatchOperation batch) {
        int back = batch.size();
        batch.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());
        StructuredNameKind name = contact.getStructuredName();
        if (!TextUtils.isEmpty(name.getValue())) {
            batch.add(data(back, StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, name.getValue())
                    .withValue(StructuredName.GIVEN_NAME, name.getGivenName())
                    .withValue(StructuredName.FAMILY_NAME, name.getFamilyName())
                    .withValue(StructuredName.PREFIX, name.getPrefix())
                    .withValue(StructuredName.MIDDLE_NAME, name.getMiddleName())
                    .withValue(StructuredName.SUFFIX, name.getSuffix())
                    .withValue(StructuredName.PHONETIC_GIVEN_NAME, name.getPhoneticGivenName())
                    .withValue(StructuredName.PHONETIC_MIDDLE_NAME, name.getPhoneticMiddleName())
                    .withValue(StructuredName.PHONETIC_FAMILY_NAME, name.getPhoneticFamilyName())
                    .build());
        }
        if (!TextUtils.isEmpty(name.getNickName())) {
            batch.add(data(back, Nickname.CONTENT_ITEM_TYPE).withValue(Nickname.NAME, name.getNickName()).build());
        }
        for (PhoneKind k : contact.getPhones()) {
            batch.add(data(back, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, k.getNumber())
                    .withValue(Phone.TYPE, k.getType()).build());
        }
        for (EmailKind k : contact.getEmails()) {
            batch.add(data(back, Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, k.getAddress())
                    .withValue(Email.TYPE, k.getType()).build());
        }
        for (EventKind k : contact.getEvents()) {
            batch.add(data(back, Event.CONTENT_ITEM_TYPE).withValue(Event.START_DATE, k.getStartDate())
                    .withValue(Event.TYPE, k.getType()).build());
        }
        for (GroupMembershipKind k : contact.getGroups()) {
            batch.add(data(back, GroupMembership.CONTENT_ITEM_TYPE)
                    .withValue(GroupMembership.GROUP_ROW_ID, k.getGroupId()).build());
        }
        for (IdentityKind k : contact.getIdentitys()) {
            batch.add(data(back, Identity.CONTENT_ITEM_TYPE).withValue(Identity.IDENTITY, k.getIdentity())
                    .withValue(Identity.NAMESPACE, k.getNamespace()).build());
        }
        for (ImKind k : contact.getIms()) {
            batch.add(data(back, Im.CONTENT_ITEM_TYPE).withValue(Im.DATA, k.getValue())
                    .withValue(Im.TYPE, k.getType()).withValue(Im.PROTOCOL, k.getProtocol()).build());
        }
        for (NoteKind k : contact.getNotes()) {
            batch.add(data(back, Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE, k.getNote()).build());
        }
        for (OrganizationKind k : contact.getOrganizations()) {
            batch.add(data(back, Organization.CONTENT_ITEM_TYPE).withValue(Organization.COMPANY, k.getCompany())
                    .withValue(Organization.TYPE, k.getType()).withValue(Organization.TITLE, k.getTitle())
                    .withValue(Organization.DEPARTMENT, k.getDepartment())
                    .withValue(Organization.JOB_DESCRIPTION, k.getJobDescription())
                    .withValue(Organization.SYMBOL, k.getSymbol())
                    .withValue(Organization.PHONETIC_NAME, k.getPhoneticName())
                    .withValue(Organization.OFFICE_LOCATION, k.getOfficeLocation()).build());
        }
        for (RelationKind k : contact.getRelations()) {
            batch.add(data(back, Relation.CONTENT_ITEM_TYPE).withValue(Relation.NAME, k.getName())
                    .withValue(Relation.TYPE, k.getType()).build());
        }
        for (SipAddressKind k : contact.getSipAddress()) {
            batch.add(data(back, SipAddress.CONTENT_ITEM_TYPE).withValue(SipAddress.SIP_ADDRESS, k.getAddress())
                    .withValue(SipAddress.TYPE, k.getType()).build());
        }
        for (StructuredPostalKind k : contact.getStructuredPostals()) {
            batch.add(data(back, StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.FORMATTED_ADDRESS, k.getFormatted_address())
                    .withValue(StructuredPostal.TYPE, k.getType()).withValue(StructuredPostal.STREET, k.getStreet())
                    .withValue(StructuredPostal.POBOX, k.getPobox())
                    .withValue(StructuredPostal.NEIGHBORHOOD, k.getNeighborhood())
                    .withValue(StructuredPostal.CITY, k.getCity()).withValue(StructuredPostal.REGION, k.getRegion())
                    .withValue(StructuredPostal.POSTCODE, k.getPostcode())
                    .withValue(StructuredPostal.COUNTRY, k.getCountry()).build());
        }
        for (WebsiteKind k : contact.getWebsites()) {
            batch.add(data(back, Website.CONTENT_ITEM_TYPE).withValue(Website.URL, k.getUrl())
                    .withValue(Website.TYPE, k.getType()).build());
        }
        if (contact.isHasPhoto() && contact.getPhotoData() != null) {
            batch.add(data(back, Photo.CONTENT_ITEM_TYPE).withValue(Photo.PHOTO, contact.getPhotoData()).build());
        }
    }

    private static ContentProviderOperation.Builder data(int backReference, String mimeType) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, backReference)
                .withValue(Data.MIMETYPE, mimeType);
    }
}
