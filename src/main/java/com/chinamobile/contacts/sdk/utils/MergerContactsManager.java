/*
 * Finds duplicate device contacts and merges them into one contact. processDuplicateContacts reads
 * Data rows of raw contacts that are not on SIM accounts and gathers them per raw id. It then
 * groups contacts by normalized display name and by the last 11 digits of each phone number, and
 * hands the resulting maps to the OnProcessCompletedListener. cancel raises a flag that the
 * processing loops check between steps. mergerDuplicateContact loads each chosen raw contact
 * through loadContact, folds them together in mergerRawContact, inserts the result in one batch
 * and then deletes the originals. init must run before getInstance.
 */
package com.chinamobile.contacts.sdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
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
import android.provider.ContactsContract.Groups;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.contacts.sdk.model.CapacityContact;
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
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.contacts.sdk.model.SipAddressKind;
import com.chinamobile.contacts.sdk.model.StructuredPostalKind;
import com.chinamobile.contacts.sdk.model.WebsiteKind;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide singleton; isDoing and isCancel are shared between processDuplicateContacts and
 * cancel, so one scan runs at a time and a cancel affects only the scan in progress.
 */
public class MergerContactsManager {
    /**
     * Set once by init; getInstance throws until then, and later init calls keep the first
     * context.
     */
    private static MergerContactsManager mInstance;
    /**
     * Stored by cancel and invoked by whichever cancel checkpoint in processDuplicateContacts or
     * filterIncompleteContactData sees isCancel first, so it fires at most once per cancelled
     * scan.
     */
    OnCancelListener mCancelListener;
    private Context mContext;
    /**
     * True from the start of processDuplicateContacts until it completes, fails or is cancelled;
     * cancel is ignored while false, and a second scan is rejected while true.
     */
    private boolean isDoing;
    /**
     * Receives both the scan result and the busy or read-error reports; only one listener is kept.
     */
    private OnProcessCompletedListener mListener;

    /**
     * Leading prefixes stripped from phone numbers before comparison, so the same number stored
     * with and without one of them compares equal; see getExsitsPrefixPhoneLength.
     */
    public static final String PHONE_PREFIX1 = "+86";
    public static final String PHONE_PREFIX2 = "12593";
    public static final String PHONE_PREFIX3 = "17951";

    /**
     * Raised by cancel and lowered by the checkpoint that acts on it, along with isDoing.
     */
    private boolean isCancel = false;
    public static final String TAG = "MergerContactsManager";

    /**
     * Keeps the context for every later query and initializes PinyinUtils with it once, when the
     * singleton is first built.
     */
    private MergerContactsManager(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        mContext = context;
        PinyinUtils.init(mContext);
    }

    /**
     * Sorts the name map's values with NameSortComparator1 and the grouped lists with
     * NameSortComparator2, then writes each contact back into simpleRawContacts keyed by its name.
     */
    private void compareDataByName(HashMap<String, CapacityContact> simpleRawContacts,
                                   HashMap<String, List<SimpleRawContact>> multipleSimpleContacts) {

        List<CapacityContact> list = new ArrayList<CapacityContact>(simpleRawContacts.values());
        Collections.sort(list, new NameSortComparator1());

        // The map is emptied and refilled from the sorted list; when two contacts share a name,
        // the later one in sorted order replaces the earlier.
        simpleRawContacts.clear();
        for (int i = 0; i < list.size(); i++) {
            CapacityContact contact = list.get(i);
            simpleRawContacts.put(contact.getName(), contact);
        }

        List<List<SimpleRawContact>> list2 =
                new ArrayList<List<SimpleRawContact>>(multipleSimpleContacts.values());

        // Each inner list must hold at least one element, because element 0 supplies both the sort
        // key and the logged name and pinyin.
        Collections.sort(list2, new NameSortComparator2());
        for (int i = 0; i < list2.size(); i++) {
            Log.e(TAG, "simpleRawContacts:" + list2.get(i).get(0).getName() + " | pinyin:"
                    + list2.get(i).get(0).getPinyin());
        }
    }

    /**
     * Copies the values first. On cancel it notifies the listener, clears isCancel and isDoing and
     * stops filtering; entries already added stay in the output map.
     */
    private void filterIncompleteContactData(HashMap<Long, CapacityContact> map,
                                             HashMap<Long, CapacityContact> rawContactIncompleteList) {
        List<CapacityContact> list = new ArrayList<CapacityContact>();
        list.addAll(map.values());

        for (int i = 0; i < list.size(); i++) {
            if (isCancel) {
                if (mCancelListener != null) {
                    mCancelListener.onCancelFinish();
                }

                isCancel = false;
                isDoing = false;
                return;
            }

            CapacityContact contact = list.get(i);

            // A contact counts as incomplete when it has no mobile numbers, or its name is empty
            // or matches one of its numbers; see isIncompleteData.
            if (isIncompleteData(contact)) {
                rawContactIncompleteList.put(contact.getRawContactId(), contact);
            }
        }
    }

    /**
     * Returns how many leading characters to drop: 3 for PHONE_PREFIX1, 5 for PHONE_PREFIX2 or
     * PHONE_PREFIX3, otherwise 0. For "+861234" the result is 3, and substring(3) leaves "1234".
     * The number must not be null.
     */
    private int getExsitsPrefixPhoneLength(String number) {
        int length = 0;
        // The three prefixes cannot both match the same string, so the order of the checks does
        // not change the result.
        if (number.startsWith(PHONE_PREFIX1)) {
            length = 3;
        } else if (number.startsWith(PHONE_PREFIX2) || number.startsWith(PHONE_PREFIX3)) {
            length = 5;
        }
        return length;
    }

    /**
     * Looks up the title of a group by its row id and returns null when the query yields no cursor
     * or no matching row.
     */
    private String getGroupName(ContentResolver resolver, long groupId) {
        String groupName = null;
        // Filters on both _ID and DELETED=0, so a group marked deleted yields null, and
        // loadContact then drops that membership.
        Cursor cursor = resolver.query(ContactsContract.Groups.CONTENT_URI,
                new String[] {
                    ContactsContract.Groups.TITLE
                },
                Groups._ID + "=? AND " + Groups.DELETED + "=?",
                new String[] {
                        String.valueOf(groupId), String.valueOf(0)
                }, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    groupName = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return groupName;
    }

    /**
     * Throws NullPointerException instead of creating the instance, because the context can only
     * be supplied through init.
     */
    public static MergerContactsManager getInstance() {
        if (mInstance == null) {
            throw new NullPointerException("are you ready call init?");
        }
        return mInstance;
    }

    /**
     * Builds the raw-contact filter used by processDuplicateContacts: rows not deleted whose
     * account type is NULL or differs from every given SIM type. For two types the text is
     * "deleted=0 AND (account_type IS NULL  OR (account_type<>? and account_type<>?))". The caller
     * must pass the same array as selection arguments so the placeholders line up.
     */
    public static String getSelectionSIM(boolean include_delete_record, String[] simTypes) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(ContactsContract.RawContacts.DELETED);
        buffer.append("=0 AND (");
        buffer.append(ContactsContract.RawContacts.ACCOUNT_TYPE);
        buffer.append(" IS NULL ");
        // With null or empty simTypes no placeholder is added, giving "deleted=0 AND (account_type
        // IS NULL )".
        if (simTypes != null && simTypes.length > 0) {
            buffer.append(" OR (");
            int count = simTypes.length;
            for (int i = 0; i < count; i++) {

                // The separator is omitted after the last type, so each type adds exactly one
                // "<>?" and the "and" links appear only between them.
                int count2 = simTypes.length - 1;
                buffer.append(ContactsContract.RawContacts.ACCOUNT_TYPE + ((i != count2) ? "<>? and " : "<>?"));
            }
            buffer.append(")");
        }
        buffer.append(")");
        return buffer.toString();
    }

    /**
     * Creates the singleton on the first call only.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            mInstance = new MergerContactsManager(context);
        }
    }

    /**
     * Accepts only the ASCII characters '0' to '9', so other Unicode digits are dropped by
     * onlyKeepDigits.
     */
    private boolean isISODigit(char c) {
        if (c >= '0' && c <= '9') {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when the contact has no mobile numbers. Otherwise it returns true only if the
     * name, passed through PhoneNumUtilsEx.getMinMatchNumber, is empty or equals some number
     * passed through the same function. For example, a contact whose name is just its own number
     * is incomplete, and one with a real name and a number is not.
     */
    private boolean isIncompleteData(CapacityContact contact) {
        boolean flag = true;
        if (!contact.getMobile().isEmpty()) {
            flag = false;
            // The flag only ever turns back to true inside the loop, so one matching number is
            // enough to mark the contact incomplete.
            for (String number : contact.getMobile()) {
                String numberNoCountryCode = PhoneNumUtilsEx.getMinMatchNumber(number);
                String name = PhoneNumUtilsEx.getMinMatchNumber(contact.getName());

                // The name is reduced with the same function as the numbers, so both sides are
                // compared in the same form.
                if (TextUtils.isEmpty(name) || name.equals(numberNoCountryCode)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * The raw id is stored through setContactId because loadContact(ContentResolver, RawContact)
     * reads getContactId() as the raw contact id for its Data query.
     */
    private RawContact loadContact(long rawId) {
        RawContact rawContact = new RawContact();
        rawContact.setContactId(rawId);
        loadContact(mContext.getContentResolver(), rawContact);
        return rawContact;
    }

    /**
     * Walks the text from its end and prepends every ASCII digit. With limitLength it stops at 11
     * digits, so only the trailing 11 are kept: "+86 123-4567-8901" yields "12345678901". Null
     * gives null, and text without digits gives "".
     */
    private String onlyKeepDigits(String text, boolean limitLength) {
        if (text == null) {
            return null;
        }
        int length = text.length();
        StringBuilder classBuilder = new StringBuilder(length);
        // Scanning backwards is what makes the 11-digit limit keep the end of the number rather
        // than the start.
        for (int i = length - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (isISODigit(c)) {
                classBuilder.insert(0, c);
                if (limitLength && classBuilder.length() >= 11) {
                    break;
                }
            }
        }
        return classBuilder.toString();
    }

    /**
     * Does nothing when no scan is running, so the listener is not stored and never called.
     * Otherwise the scan notices the flag at its next checkpoint, calls the listener and stops
     * without reporting a result.
     */
    public void cancel(OnCancelListener listener) {
        if (!isDoing) {
            return;
        }
        Log.e(TAG, "cancel start");
        mCancelListener = listener;
        isCancel = true;
    }

    /**
     * Fills rawContact from every Data row of the raw contact whose id is held in getContactId().
     * Each row is dispatched on its MIME type, and unknown types are ignored. If the query returns
     * no cursor or no rows, the contact is left unchanged and no ringtone is loaded.
     */
    public void loadContact(ContentResolver resolver, RawContact rawContact) {
        Cursor cursor =
                resolver.query(Data.CONTENT_URI, null, Data.RAW_CONTACT_ID + "=?",
                        new String[] {
                            String.valueOf(rawContact.getContactId())
                        }, null);
        // Requesting a null projection returns all columns, which the per-kind branches need
        // because they read DATA4 to DATA10 and other extra columns by name.
        if (cursor != null && cursor.moveToFirst()) {
            final int mimeTypeColumn = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
            // The generic DATA1 and DATA2 columns are reached through StructuredPostal's DATA and
            // TYPE names; every branch reads them as its main value and its type.
            final int data1Column = cursor.getColumnIndex(StructuredPostal.DATA);
            final int data2Column = cursor.getColumnIndex(StructuredPostal.TYPE);

            do {
                String mimeType = cursor.getString(mimeTypeColumn);
                if (mimeType.equals(Email.CONTENT_ITEM_TYPE)) {
                    int type = cursor.getInt(data2Column);
                    String data = cursor.getString(data1Column);

                    EmailKind emailKind = new EmailKind();
                    emailKind.setAddress(data);
                    emailKind.setType(type);
                    rawContact.getEmails().add(emailKind);
                } else if (mimeType.equals(Event.CONTENT_ITEM_TYPE)) {
                    EventKind eventKind = new EventKind();
                    int type = cursor.getInt(data2Column);
                    String startDate = cursor.getString(data1Column);

                    eventKind.setStartDate(startDate);
                    eventKind.setType(type);
                    rawContact.getEvents().add(eventKind);
                } else if (mimeType.equals(GroupMembership.CONTENT_ITEM_TYPE)) {
                    String groupSource;
                    GroupMembershipKind groupMembershipKind = new GroupMembershipKind();
                    // For group membership, DATA1 holds the group row id, which is then resolved
                    // to a title.
                    int groupId = cursor.getInt(data1Column);
                    groupMembershipKind.setGroupId(groupId);
                    groupSource = getGroupName(resolver, groupId);
                    // Memberships whose group has no title or is deleted are not added.
                    if (TextUtils.isEmpty(groupSource)) {
                        // Inside a do-while, continue still runs the moveToNext condition, so the
                        // loop moves on to the next row rather than stopping.
                        continue;
                    }
                    groupMembershipKind.setGroupSource(groupSource);
                    rawContact.getGroups().add(groupMembershipKind);
                } else if (mimeType.equals(Identity.CONTENT_ITEM_TYPE)) {
                    String identity;
                    IdentityKind identityKind = new IdentityKind();

                    identity = cursor.getString(data1Column);
                    // Identity rows also carry a namespace, read from its own column.
                    String namespace = cursor.getString(cursor.getColumnIndex(Identity.NAMESPACE));
                    identityKind.setIdentity(identity);
                    identityKind.setNamespace(namespace);
                    rawContact.getIdentitys().add(identityKind);
                } else if (mimeType.equals(Im.CONTENT_ITEM_TYPE)) {
                    int type;
                    String value;
                    ImKind imKind = new ImKind();

                    type = cursor.getInt(data2Column);
                    value = cursor.getString(data1Column);
                    imKind.setValue(value);
                    imKind.setType(type);
                    // The IM protocol is kept alongside the value and type, because it is read
                    // from a separate column.
                    imKind.setProtocol(cursor.getInt(cursor.getColumnIndex(Im.PROTOCOL)));
                    rawContact.getIms().add(imKind);
                } else if (mimeType.equals(Nickname.CONTENT_ITEM_TYPE)) {
                    // Only the nickname text is stored; when there are several nickname rows, the
                    // last one read wins.
                    int type = cursor.getInt(data2Column);
                    String nick = cursor.getString(data1Column);

                    rawContact.getStructuredName().setNickName(nick);
                } else if (mimeType.equals(Note.CONTENT_ITEM_TYPE)) {
                    String note;
                    NoteKind noteKind = new NoteKind();

                    note = cursor.getString(data1Column);
                    noteKind.setNote(note);
                    rawContact.getNotes().add(noteKind);
                } else if (mimeType.equals(Organization.CONTENT_ITEM_TYPE)) {
                    int type;
                    String org;
                    OrganizationKind organizationKind = new OrganizationKind();
                    type = cursor.getInt(data2Column);
                    org = cursor.getString(data1Column);
                    organizationKind.setCompany(org);
                    organizationKind.setType(type);
                    organizationKind.setTitle(cursor.getString(cursor.getColumnIndex(Organization.DATA4)));
                    organizationKind.setDepartment(cursor.getString(cursor.getColumnIndex(Organization.DATA5)));
                    organizationKind.setJobDescription(cursor.getString(cursor.getColumnIndex(Organization.DATA6)));
                    organizationKind.setSymbol(cursor.getString(cursor.getColumnIndex(Organization.DATA7)));
                    organizationKind.setPhoneticName(cursor.getString(cursor.getColumnIndex(Organization.DATA8)));
                    organizationKind.setOfficeLocation(cursor.getString(cursor.getColumnIndex(Organization.DATA9)));
                    rawContact.getOrganizations().add(organizationKind);
                } else if (mimeType.equals(Phone.CONTENT_ITEM_TYPE)) {
                    int type;
                    String phone;
                    PhoneKind phoneKind = new PhoneKind();

                    type = cursor.getInt(data2Column);
                    phone = cursor.getString(data1Column);
                    phoneKind.setNumber(phone);
                    phoneKind.setType(type);
                    rawContact.getPhones().add(phoneKind);
                } else if (mimeType.equals(Photo.CONTENT_ITEM_TYPE)) {
                    // Each photo row overwrites the previous blob, so the last photo row read is
                    // kept.
                    rawContact.setHasPhoto(true);
                    rawContact.setPhotoData(cursor.getBlob(cursor.getColumnIndex(Photo.PHOTO)));
                } else if (mimeType.equals(Relation.CONTENT_ITEM_TYPE)) {
                    String name;
                    RelationKind relationKind = new RelationKind();
                    int type = cursor.getInt(data2Column);
                    name = cursor.getString(data1Column);
                    relationKind.setName(name);
                    relationKind.setType(type);
                    rawContact.getRelations().add(relationKind);
                } else if (mimeType.equals(SipAddress.CONTENT_ITEM_TYPE)) {
                    String sip;
                    SipAddressKind sipAddressKind = new SipAddressKind();
                    int type = cursor.getInt(data2Column);
                    sip = cursor.getString(data1Column);
                    sipAddressKind.setAddress(sip);
                    sipAddressKind.setType(type);
                    rawContact.getSipAddress().add(sipAddressKind);
                } else if (mimeType.equals(StructuredName.CONTENT_ITEM_TYPE)) {
                    // For names, DATA1 is the display name and DATA2 the given name; the remaining
                    // parts come from DATA3 to DATA9.
                    String display = cursor.getString(data1Column);
                    rawContact.getStructuredName().setDisplayName(display);
                    rawContact.getStructuredName().setGivenName(cursor.getString(data2Column));
                    rawContact.getStructuredName().setFamilyName(cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.DATA3)));
                    rawContact.getStructuredName().setPrefix(cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.DATA4)));
                    rawContact.getStructuredName().setMiddleName(cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.DATA5)));
                    rawContact.getStructuredName().setSuffix(cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.DATA6)));
                    rawContact.getStructuredName().setPhoneticGivenName(cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.DATA7)));
                    rawContact.getStructuredName().setPhoneticMiddleName(cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.DATA8)));
                    rawContact.getStructuredName().setPhoneticFamilyName(cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.DATA9)));
                } else if (mimeType.equals(StructuredPostal.CONTENT_ITEM_TYPE)) {
                    int type;
                    String address;
                    StructuredPostalKind structuredPostalKind = new StructuredPostalKind();
                    type = cursor.getInt(data2Column);
                    address = cursor.getString(data1Column);
                    structuredPostalKind.setFormatted_address(address);
                    structuredPostalKind.setType(type);
                    structuredPostalKind.setStreet(cursor.getString(cursor.getColumnIndex(StructuredPostal.DATA4)));
                    structuredPostalKind.setPobox(cursor.getString(cursor.getColumnIndex(StructuredPostal.DATA5)));
                    structuredPostalKind.setNeighborhood(cursor.getString(cursor.getColumnIndex(StructuredPostal.DATA6)));
                    structuredPostalKind.setCity(cursor.getString(cursor.getColumnIndex(StructuredPostal.DATA7)));
                    structuredPostalKind.setRegion(cursor.getString(cursor.getColumnIndex(StructuredPostal.DATA8)));
                    structuredPostalKind.setPostcode(cursor.getString(cursor.getColumnIndex(StructuredPostal.DATA9)));
                    structuredPostalKind.setCountry(cursor.getString(cursor.getColumnIndex(StructuredPostal.DATA10)));
                    rawContact.getStructuredPostals().add(structuredPostalKind);
                } else if (mimeType.equals(Website.CONTENT_ITEM_TYPE)) {
                    int type;
                    WebsiteKind websiteKind = new WebsiteKind();
                    type = cursor.getInt(data2Column);
                    String url = cursor.getString(data1Column);

                    websiteKind.setUrl(url);
                    websiteKind.setType(type);
                    rawContact.getWebsites().add(websiteKind);
                }
            } while (cursor.moveToNext());

            //load ringtone
            Uri ringtoneUri = RingToneUtils.getRingtoneUri(mContext, (int) rawContact.getContactId());
            // The ringtone is looked up with the raw id value held in getContactId(), narrowed to
            // int.
            if (ringtoneUri != null) {
                rawContact.setRingTone(ringtoneUri.toString());
            }
        }
        // The cursor is closed in both outcomes: after the rows are read, or when moveToFirst
        // found none.
        if (cursor != null)
            cursor.close();
    }

    /**
     * Deletes the raw ids listed under the contact's name in a map shaped like the deletedContacts
     * argument of OnProcessCompleted. Returns false if the deletion throws and true otherwise.
     */
    public boolean mergerCompletedDuplicateContact(CapacityContact simple, HashMap<String, List<Long>> simpleRawContacts) {
        try {
            // The display name is the lookup key, so the contact's name must match the key used
            // when the map was built.
            final String displayName = simple.getName();
            ContactOperations
                    .deleteContacts(simpleRawContacts.get(displayName), mContext);

        } catch (Exception e) {

            return false;
        }
        return true;

    }

    /**
     * Replaces the given raw contacts with one merged contact: load, insert, then delete the
     * originals. Returns true only when every step completes without an exception.
     */
    public boolean mergerDuplicateContact(List<SimpleRawContact> simpleRawContacts) {

            List<RawContact> mergerRawContact = null;
        try {
            for (SimpleRawContact simpleRawContact : simpleRawContacts) {
                if (mergerRawContact == null) {
                    mergerRawContact = new ArrayList<>();
                }
                RawContact rc = loadContact(simpleRawContact.getRawContactId());
                // The name carried by the SimpleRawContact replaces the loaded display value, so a
                // name normalized during the scan is the one that gets merged.
                rc.getStructuredName().setValue(simpleRawContact.getName());
                mergerRawContact.add(rc);

            }
            // The ids are collected before merging so that exactly the input raw contacts are
            // deleted afterwards.
            List<Long> idList = new ArrayList<>();
            for (SimpleRawContact simpleRawContact:simpleRawContacts){
                idList.add(simpleRawContact.getRawContactId());
            }

            // The first contact in the list supplies the merged contact's name and id; see
            // mergerRawContact.
            RawContact rawContact = mergerRawContact(mergerRawContact);
            BatchOperation batchOperation = new BatchOperation(mContext, mContext.getContentResolver());

            // The new contact is queued and inserted before any original is deleted, so a failure
            // during insertion leaves every original in place.
            ContactOperations.addContact(rawContact, batchOperation);

            batchOperation.execute();
            // If deletion throws after the insert succeeded, the method still returns false while
            // the merged contact already exists.
            ContactOperations.deleteContacts(idList, mContext);
            return true;
        } catch (Exception e) {
            Log.i("merger",e.getMessage());
        }



        return false;

    }

    /**
     * Same load, merge, insert and delete sequence as mergerDuplicateContact. It returns the first
     * Uri produced by the batch, or null when an exception occurs or the batch yields no Uri;
     * exceptions are not logged.
     */
    public Uri mergerDuplicateContactReturnUri(List<SimpleRawContact> simpleRawContacts) {
        try {
            List<RawContact> mergerRawContact = null;
            for(SimpleRawContact simpleRawContact:simpleRawContacts){
                if (mergerRawContact == null) {
                    mergerRawContact = new ArrayList<>();
                }

                RawContact rc = loadContact(simpleRawContact.getRawContactId());
                rc.getStructuredName().setValue(simpleRawContact.getName());
                mergerRawContact.add(rc);
            }
            final List<Long> idList = new ArrayList<>();
            for(SimpleRawContact simple:simpleRawContacts){
                idList.add(simple.getRawContactId());
            }

            RawContact rawContact = mergerRawContact(mergerRawContact);
            BatchOperation batchOperation = new BatchOperation(mContext, mContext.getContentResolver());
            ContactOperations.addContact(rawContact, batchOperation);
            // The Uri list comes from executing the batch, which here holds the single inserted
            // contact, so element 0 refers to it.
            List<Uri> uris = batchOperation.execute();
            ContactOperations.deleteContacts(idList, mContext);
            if (uris != null && uris.size() > 0) {
                return uris.get(0);
            }
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * Folds several raw contacts into a new one. The id and name come from the first element.
     * Ringtone, nickname and photo are taken from the last contact that has them, and each list
     * kind keeps the first item for each distinct getValue() string. Names that differ from the
     * merged name are kept as notes. A null or empty list yields a blank RawContact.
     */
    public RawContact mergerRawContact(List<RawContact> rawContacts) {
        RawContact rawContact = new RawContact();
        if (rawContacts == null || rawContacts.isEmpty()) {
            return rawContact;
        }

        //remove duplicate data.
        Set<String> emails = new HashSet<String>();
        Set<String> events = new HashSet<String>();
        Set<String> groups = new HashSet<String>();
        Set<String> identitys = new HashSet<String>();
        Set<String> ims = new HashSet<String>();
        Set<String> notes = new HashSet<String>();
        Set<String> organizations = new HashSet<String>();
        Set<String> phones = new HashSet<String>();
        Set<String> relations = new HashSet<String>();
        Set<String> sipAddressSet = new HashSet<String>();
        Set<String> structuredPostalses = new HashSet<String>();
        Set<String> websites = new HashSet<String>();

        // Both fields come from element 0 even when that contact has an empty name.
        rawContact.setContactId(rawContacts.get(0).getContactId());
        rawContact.getStructuredName().setValue(rawContacts.get(0).getStructuredName().getValue());
        boolean isFirst = true;
        for (RawContact rc : rawContacts) {

            // Later contacts overwrite earlier ones here and in the nickname and photo checks, so
            // the last non-empty value wins.
            if (!TextUtils.isEmpty(rc.getRingTone())) {
                rawContact.setRingTone(rc.getRingTone());
            }

            if (!TextUtils.isEmpty(rc.getStructuredName().getNickName())) {
                rawContact.getStructuredName().setNickName(rc.getStructuredName().getNickName());
            }

            // Only the photo bytes are copied; the merged contact's hasPhoto flag is not set here.
            if (rc.isHasPhoto()) {
                rawContact.setPhotoData(rc.getPhotoData());
            }

            // Each kind has its own set, and set.add returns false for a value already seen, so
            // the first occurrence is kept and later equal values are skipped.
            if (!rc.getEmails().isEmpty()) {
                for (EmailKind kind : rc.getEmails()) {
                    if (emails.add(kind.getValue())) {
                        rawContact.getEmails().add(kind);
                    }
                }
            }

            if (!rc.getEvents().isEmpty()) {
                for (EventKind kind : rc.getEvents()) {
                    if (events.add(kind.getValue())) {
                        rawContact.getEvents().add(kind);
                    }
                }
            }
            if (!rc.getGroups().isEmpty()) {
                for (GroupMembershipKind kind : rc.getGroups()) {
                    if (groups.add(kind.getValue())) {
                        rawContact.getGroups().add(kind);
                    }
                }
            }
            if (!rc.getIdentitys().isEmpty()) {
                for (IdentityKind kind : rc.getIdentitys()) {
                    if (identitys.add(kind.getValue())) {
                        rawContact.getIdentitys().add(kind);
                    }
                }
            }
            if (!rc.getIms().isEmpty()) {
                for (ImKind kind : rc.getIms()) {
                    if (ims.add(kind.getValue())) {
                        rawContact.getIms().add(kind);
                    }
                }
            }
            if (!rc.getNotes().isEmpty()) {
                for (NoteKind kind : rc.getNotes()) {
                    if (notes.add(kind.getValue())) {
                        rawContact.getNotes().add(kind);
                    }
                }
            }
            if (!rc.getOrganizations().isEmpty()) {
                for (OrganizationKind kind : rc.getOrganizations()) {
                    if (organizations.add(kind.getValue())) {
                        rawContact.getOrganizations().add(kind);
                    }
                }
            }
            if (!rc.getPhones().isEmpty()) {
                for (PhoneKind kind : rc.getPhones()) {

                    // The stored number is rewritten in place on the source PhoneKind: dashes,
                    // spaces and a known prefix are removed before the duplicate check. For
                    // example, "123-4567 8901" and "+8612345678901" both become "12345678901".
                    String number = kind.getNumber().replace("-", "").replace(" ", "");
                    kind.setNumber(number.substring(getExsitsPrefixPhoneLength(number)));
                    if (phones.add(kind.getValue())) {
                        rawContact.getPhones().add(kind);
                    }
                }
            }
            if (!rc.getRelations().isEmpty()) {
                for (RelationKind kind : rc.getRelations()) {
                    if (relations.add(kind.getValue())) {
                        rawContact.getRelations().add(kind);
                    }
                }
            }
            if (!rc.getSipAddress().isEmpty()) {
                for (SipAddressKind kind : rc.getSipAddress()) {
                    if (sipAddressSet.add(kind.getValue())) {
                        rawContact.getSipAddress().add(kind);
                    }
                }
            }
            if (!rc.getStructuredPostals().isEmpty()) {
                for (StructuredPostalKind kind : rc.getStructuredPostals()) {
                    if (structuredPostalses.add(kind.getValue())) {
                        rawContact.getStructuredPostals().add(kind);
                    }
                }
            }
            if (!rc.getWebsites().isEmpty()) {
                for (WebsiteKind kind : rc.getWebsites()) {
                    if (websites.add(kind.getValue())) {
                        rawContact.getWebsites().add(kind);
                    }
                }
            }

            // Names are handled last in each pass, so continue here only skips the note step and
            // never skips the other kinds.
            if (!TextUtils.isEmpty(rc.getStructuredName().getValue())) {
                // The first contact with a non-empty name contributes no note. That is not always
                // element 0, whose name was already copied above.
                if (isFirst) {
                    isFirst = false;
                    continue;
                }

                // A name equal to the merged display value adds no note, which avoids a note that
                // repeats the contact's own name.
                if (rc.getStructuredName().getValue().equals(rawContact.getStructuredName().getValue())) {
                    continue;
                }

                // A differing name is kept as a note and deduplicated against existing notes.
                // Names "A", "B", "B", "A" produce the name "A" and a single note "B".
                NoteKind kind = new NoteKind();
                kind.setValue(rc.getStructuredName().getValue());
                if (notes.add(kind.getValue())) {
                    rawContact.getNotes().add(kind);
                }
            }
        }

        return rawContact;
    }

    /**
     * Runs the whole duplicate scan on the calling thread. The stages are: read the Data rows,
     * aggregate them per raw id, mark incomplete contacts, group by name and by number, prune the
     * groups, then report the result. Each stage checks isCancel and returns without calling the
     * completion listener once cancelled.
     */
    public void processDuplicateContacts() {
        // A second call while a scan runs is refused through OnProcessException with a null
        // exception, and it leaves the running scan untouched.
        if (isDoing) {
            if (mListener != null) {
                mListener.OnProcessException("is doing...", null);
            }

            return;
        }

        isDoing = true;
        // Last 11 digits of a phone number mapped to the contacts that carry it; pruned later to
        // groups of 2 to 10 contacts, with no raw id appearing in more than one group.
        HashMap<String, List<SimpleRawContact>> mergerSimpleContacts =
                new HashMap<String, List<SimpleRawContact>>();
        // Display name mapped to the distinct contacts with that name; only names with at least
        // two distinct contacts survive.
        HashMap<String, List<SimpleRawContact>> duplicateContact =
                new HashMap<String, List<SimpleRawContact>>();
        // Display name mapped to the last contact found equal to an earlier one with the same
        // name.
        HashMap<String, CapacityContact> capacityContacts =
                new HashMap<String, CapacityContact>();
        // Display name mapped to the raw ids queued for deletion because they repeat an equal
        // contact.
        HashMap<String, List<Long>> deleteContactIdentify =
                new HashMap<String, List<Long>>();
        HashMap<Long, CapacityContact> rawContactIncompleteList =
                new HashMap<Long, CapacityContact>();
        // 将id相等的rawcontact的记录存在一块
        HashMap<Long, CapacityContact> rawContactIdList =
                new HashMap<Long, CapacityContact>();
        // Display name mapped to all contacts using it; contacts already written with the
        // normalized spelling sit at the front.
        HashMap<String, List<CapacityContact>> simpleRawContacts =
                new HashMap<String, List<CapacityContact>>();
        Uri uri = Data.CONTENT_URI;
        // DATA1 carries the main value for every kind read below, and the photo blob is read from
        // the Photo column.
        String[] projection = {
                Data._ID,
                Data.RAW_CONTACT_ID,
                Data.MIMETYPE,
                Data.DATA1,
                Data.DATA2,
                Data.DATA3,
                Data.DATA15,
                Data.SYNC1
        };

        //初始化重复数据有用的字段。
        String[] types = ContactAccessor.getSimSelectionArgs();

        ContentResolver resolver = mContext.getContentResolver();
        // Maps a name with spaces removed to its preferred spelling, so names that differ only in
        // spaces end up in one group.
        Map<String, String> mNameMap = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            int version = Build.VERSION.SDK_INT; //5.0L.
            // On SDK 20 and below the raw-contact filter is embedded as a subquery on
            // raw_contacts. Newer versions first fetch the matching raw ids, then query Data with
            // a literal id list. In both paths the display_name subquery lists every distinct
            // name, so it only drops raw contacts whose display_name is NULL.
            if (version <= 20) {
                // 查询出同名的联系人，用于分析
                String selection = Data.RAW_CONTACT_ID + " in(SELECT " + ContactsContract.RawContacts._ID
                        + "  FROM raw_contacts WHERE (" + MergerContactsManager.getSelectionSIM(false, types)
                        + " AND display_name in (SELECT display_name from  raw_contacts GROUP BY display_name)))";

                // types serves as the selection arguments for the placeholders that
                // getSelectionSIM generated from the same array.
                cursor = resolver.query(uri, projection, selection, types, null);
            } else {//lollipop
                String selection = MergerContactsManager.getSelectionSIM(false, types)
                        + " AND display_name in (SELECT display_name from  raw_contacts GROUP BY display_name)";
                Log.e("MergerContactsManager", "SELECTION:" + selection);
                Cursor mtempPhoneCursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{
                        ContactsContract.RawContacts._ID
                }, selection, types, null);
                String queryPhone = null;
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (mtempPhoneCursor != null && mtempPhoneCursor.moveToFirst()) {
                        do {
                            stringBuilder.append(mtempPhoneCursor.getLong(0) + ",");
                        } while (mtempPhoneCursor.moveToNext());
                        // The trailing comma is cut off: ids 5 and 9 give "5,9".
                        queryPhone = stringBuilder.substring(0, stringBuilder.length() - 1);
                    }
                } finally {
                    if (mtempPhoneCursor != null) {
                        mtempPhoneCursor.close();
                    }
                }
                // When no raw contact matches, cursor stays null, the read loop is skipped and the
                // remaining stages run on empty maps, so the listener still gets an empty result.
                if (!TextUtils.isEmpty(queryPhone)) {
                    cursor = resolver.query(uri, projection, " " + Data.RAW_CONTACT_ID + " in (" + queryPhone + " )", null, null);
                }
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Checked once per row, so a cancel takes effect within one row.
                    if (isCancel) {
                        if (mCancelListener != null) {
                            mCancelListener.onCancelFinish();
                        }

                        isCancel = false;
                        isDoing = false;
                        return;
                    }

                    long rawContactId =
                            cursor.getLong(cursor.getColumnIndex(Data.RAW_CONTACT_ID));

                    CapacityContact capacityContact = null;
                    // A raw contact spans many Data rows, so the first row for an id creates its
                    // CapacityContact and later rows add to it.
                    if (rawContactIdList.containsKey(rawContactId)) {
                        capacityContact = rawContactIdList.get(rawContactId);
                    } else {
                        capacityContact = new CapacityContact();
                        Set<String> mobiles = new HashSet<String>();
                        Set<String> emails = new HashSet<String>();
                        Set<String> groups = new HashSet<String>();
                        capacityContact.getMobile().addAll(mobiles);
                        capacityContact.getEmail().addAll(emails);
                        capacityContact.getGroups().addAll(groups);
                        rawContactIdList.put(rawContactId, capacityContact);
                    }

                    // CapacityContact is added to SimpleRawContact lists further down, so it is a
                    // SimpleRawContact subtype and carries the raw id used for deletion and
                    // merging.
                    capacityContact.setRawContactId(rawContactId);// rawContactId 有值。

                    String data = null;
                    int index = cursor.getColumnIndex(Data.DATA1);
                    String mimetype = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
                    // Only names, phones, emails, group memberships and photos are gathered; other
                    // kinds are ignored by the scan.
                    if (mimetype.equals(StructuredName.CONTENT_ITEM_TYPE)) {

                        if (cursor.getString(index) != null) {// 处理名字
                            // A spaceless name always claims its own key. A spaced name claims the
                            // spaceless key only if the key is still free. So "A B" and "AB" both
                            // resolve to "AB" in either order, and between two spaced variants the
                            // first one read wins.
                            if (!cursor.getString(index).contains(" ")
                                    && (mNameMap.get(cursor.getString(index)) == null || !mNameMap.get(
                                    cursor.getString(index)).equals(cursor.getString(index)))) {
                                mNameMap.put(cursor.getString(index), cursor.getString(index));
                            } else if (cursor.getString(index).contains(" ")
                                    && mNameMap.get(cursor.getString(index).replace(" ", "")) == null) {
                                mNameMap.put(cursor.getString(index).replace(" ", ""), cursor.getString(index));
                            }

                            // The display name is set only for a non-null value, while setName
                            // below also records null; contacts without a display name are skipped
                            // by the grouping stage.
                            capacityContact.setDisplayName(cursor.getString(index));
                        }

                        capacityContact.setName(cursor.getString(index));

                    } else if (mimetype.equals(Phone.CONTENT_ITEM_TYPE)) {
                        data = null;
                        if (cursor.getString(index) != null) {
                            data = cursor.getString(index);
                            // Dashes and spaces are removed before the prefix check, so "+86 1234"
                            // and "1234" are both stored as "1234".
                            String phone = data.replace("-", "").replace(" ", "");
                            int index2 = getExsitsPrefixPhoneLength(phone);

                            capacityContact.getMobile().add(phone.substring(index2, phone.length()));
                        }
                    } else if (mimetype.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                        data = null;
                        if (cursor.getString(index) != null) {
                            data = cursor.getString(index);
                            capacityContact.getEmail().add(data);
                        }
                    } else if (mimetype
                            .equals(CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)) {
                        data = null;
                        // Group memberships are stored as the group row id text from DATA1, not as
                        // a title.
                        if (cursor.getString(index) != null) {
                            data = cursor.getString(index);
                            capacityContact.getGroups().add(data);
                        }

                    } else if (mimetype.equals(CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {

                        // The photo flag and bytes are recorded; the name stage later reads the
                        // bytes to decide which copy to keep.
                        capacityContact.setHasPhoto(1);
                        capacityContact.setData(cursor.getBlob(cursor.getColumnIndex(CommonDataKinds.Photo.PHOTO)));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any read failure aborts the scan: the listener gets the exception and isDoing is
            // cleared so a new scan can start; the finally block closes the cursor.
            e.printStackTrace();
            if (mListener != null) {
                mListener.OnProcessException("Read Duplicate Contact Error.", e);
            }

            isDoing = false;
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        //筛选出不完整的数据
        filterIncompleteContactData(rawContactIdList, rawContactIncompleteList);
        // filterIncompleteContactData clears isDoing when it stops on a cancel, so a false flag
        // here means the scan was cancelled.
        if (!isDoing) {
            return;
        }

        // 将rawContact表中的值作为键，存放到另一个map里
        for (Long rawId : rawContactIdList.keySet()) {
            if (isCancel) {
                if (mCancelListener != null) {
                    mCancelListener.onCancelFinish();
                }

                isCancel = false;
                isDoing = false;
                return;
            }

            CapacityContact contact = rawContactIdList.get(rawId);
            // Contacts without a display name join neither a name group nor a number group.
            if (TextUtils.isEmpty(contact.getDisplayName())) {
                continue;
            }

            final String name = contact.getDisplayName();
            boolean isCompleteData = false;
            String newName = name;
            // The contact is renamed to the preferred spelling from mNameMap. isCompleteData is
            // true when the contact already used that spelling, and such contacts are placed at
            // the front of their name group.
            if (mNameMap.get(name.replace(" ", "")) != null) {
                if (name.equals(mNameMap.get(name.replace(" ", "")))) {
                    isCompleteData = true;
                } else {
                    newName = mNameMap.get(name.replace(" ", ""));
                    isCompleteData = false;

                }
                contact.setDisplayName(newName);
                contact.setName(newName);
            }

            if (simpleRawContacts.containsKey(newName)) {
                List<CapacityContact> capacityContacts1 = simpleRawContacts.get(newName);
                if (isCompleteData) {
                    capacityContacts1.add(0, contact);
                } else {
                    capacityContacts1.add(contact);
                }

            } else {
                List<CapacityContact> tempList =
                        new ArrayList<CapacityContact>();
                tempList.add(contact);
                simpleRawContacts.put(newName, tempList);
            }

            // 将mobile作为标识，存在另一个map里
            Set<String> mobiles = contact.getMobile();
            // Each distinct number of the contact files it under its trailing 11 digits. Numbers
            // that differ only in earlier digits, such as "0012345678901" and "12345678901", share
            // a key. A number with no digits files under "".
            if (mobiles != null) {
                for (String string : mobiles) {
                    if (TextUtils.isEmpty(string)) {
                        continue;
                    }

                    String rightNum = onlyKeepDigits(string, true);
                    List<SimpleRawContact> simpleRawContacts1;

                    // A contact holding two numbers with the same trailing digits is added to that
                    // group twice; the pruning pass below removes the second entry.
                    if (mergerSimpleContacts.containsKey(rightNum)) {
                        simpleRawContacts1 = mergerSimpleContacts.get(rightNum);
                    } else {
                        simpleRawContacts1 = new ArrayList<SimpleRawContact>();
                        mergerSimpleContacts.put(rightNum, simpleRawContacts1);
                    }
                    simpleRawContacts1.add(contact);
                }
            }
        }

        // Holds every raw id already placed in a number group, across all groups, in the map's
        // iteration order.
        HashSet<Long> prevRawIds = new HashSet<Long>();
        //去除id相同的的联系人标记
        ArrayList<String> removeList = new ArrayList<String>(mergerSimpleContacts.keySet());

        // Keys are copied first so groups can be removed from the map while iterating.
        for (int i = 0; i < removeList.size(); i++) {
            if (isCancel) {
                if (mCancelListener != null) {
                    mCancelListener.onCancelFinish();
                }

                isCancel = false;
                isDoing = false;
                return;
            }

            String mobile = removeList.get(i);
            List<SimpleRawContact> simpleRawContacts2 = mergerSimpleContacts.get(mobile);

            // Groups with more than 10 contacts or with a single contact are dropped.
            if (simpleRawContacts2.size() > 10) {
                mergerSimpleContacts.remove(mobile);
                continue;
            } else if (simpleRawContacts2.size() <= 1) {
                mergerSimpleContacts.remove(mobile);
                continue;
            } else {
                for (int j = 0; j < simpleRawContacts2.size(); j++) {
                    // A raw id already seen, in this group or an earlier one, is removed. The
                    // index is stepped back so the element shifted into slot j is checked next.
                    if (!prevRawIds.add(simpleRawContacts2.get(j).getRawContactId())) {
                        simpleRawContacts2.remove(j);
                        j = j - 1;
                    }

                }
                // A group reduced to one contact by that removal is dropped as well.
                if (simpleRawContacts2.size() <= 1) {
                    mergerSimpleContacts.remove(mobile);
                }

            }
        }

        int count;
        //相同联系人名
        for (String key : simpleRawContacts.keySet()) {
            if (isCancel) {
                if (mCancelListener != null) {
                    mCancelListener.onCancelFinish();
                }

                isCancel = false;
                isDoing = false;
                return;
            }

            HashMap<CapacityContact, Long> rawIdMap = new HashMap<CapacityContact, Long>();
            Set<CapacityContact> set = new HashSet<CapacityContact>();
            List<SimpleRawContact> list = new ArrayList<SimpleRawContact>();
            List<Long> longs = new ArrayList<Long>();
            List<CapacityContact> contacts = simpleRawContacts.get(key);
            // Names used by a single contact cannot be duplicates.
            if (contacts.size() < 2) {
                continue;
            } else {
                boolean flag = false;
                CapacityContact contactWithRingtone = null;
                CapacityContact duplicatedContact = null;
                count = contacts.size();
                // The HashSet relies on CapacityContact's equals and hashCode. The first contact
                // of each equal set goes to list, and rawIdMap keeps its raw id. Each later equal
                // contact queues its raw id in longs and becomes the capacityContacts entry for
                // the name.
                for (int i = 0; i < count; i++) {
                    CapacityContact contact = contacts.get(i);
                    if (contact.getData() != null) {
                        flag = true;
                        contactWithRingtone = contact;
                    }
                    if (!set.contains(contact)) {
                        rawIdMap.put(contact, contact.getRawContactId());
                    }
                    if (!set.add(contact)) {
                        capacityContacts.put(key, contact);
                        longs.add(contact.getRawContactId());
                        duplicatedContact = contact;
                    } else {
                        list.add(contact);
                    }
                }
                // If any contact in this group carries photo data and at least one contact
                // repeated, the delete list is rebalanced so the copy with the photo survives. When
                // the raw id of contactWithRingtone (the last contact seen with photo data) is
                // queued, it is removed by value and the raw id first recorded for its equal copy
                // is queued instead.
                if (flag && longs.remove(Long.valueOf(contactWithRingtone.getRawContactId()))) {
                    longs.add(rawIdMap.get(contactWithRingtone));
                }
                // Only names that actually have distinct contacts or queued deletions are
                // recorded.
                if (!list.isEmpty()) {
                    duplicateContact.put(key, list);
                }
                if (!longs.isEmpty()) {
                    deleteContactIdentify.put(key, longs);
                }
            }
        }
        // Keys are gathered in one pass and removed in a second, because removing entries while
        // iterating entrySet would throw ConcurrentModificationException.
        List<String> duplicateKeys = new ArrayList<String>();

        //判断重复标记
        for (Map.Entry<String, List<SimpleRawContact>> entry : duplicateContact.entrySet()) {

            if (isCancel) {
                if (mCancelListener != null) {
                    mCancelListener.onCancelFinish();
                }

                isCancel = false;
                isDoing = false;
                return;
            }
            // A name left with one distinct contact has nothing to merge, so its entry is removed.
            List<SimpleRawContact> simpleRawContacts2 = entry.getValue();
            if (simpleRawContacts2.size() <= 1) {
                duplicateKeys.add(entry.getKey());
            }

        }
        for (int i = 0; i < duplicateKeys.size(); i++) {
            if (isCancel) {
                if (mCancelListener != null) {
                    mCancelListener.onCancelFinish();
                }

                isCancel = false;
                isDoing = false;
                return;
            }
            duplicateContact.remove(duplicateKeys.get(i));
        }

        // Last checkpoint before reporting, so a cancel raised during the pruning still suppresses
        // the result.
        if (isCancel) {
            if (mCancelListener != null) {
                mCancelListener.onCancelFinish();
            }

            isCancel = false;
            isDoing = false;
            return;
        }

        // The maps are handed over as they are and cleared as soon as the callback returns, so a
        // listener that needs the data afterwards must copy it.
        if (mListener != null) {
            mListener.OnProcessCompleted(capacityContacts, deleteContactIdentify, duplicateContact,
                    mergerSimpleContacts, rawContactIncompleteList);
        }

        // The flag is cleared before the maps, so a new scan may be started from inside the
        // listener's callback.
        isDoing = false;

        capacityContacts.clear();
        deleteContactIdentify.clear();
        duplicateContact.clear();
        mergerSimpleContacts.clear();
        rawContactIncompleteList.clear();
    }

    /**
     * Replaces any previous listener; null disables both completion and error reports.
     */
    public void setOnProcessCompletedListener(OnProcessCompletedListener listener) {
        mListener = listener;
    }

    /**
     * Sorts in place by pinyin with a Chinese-locale Collator; see NameSortComparator1.
     */
    public void sort1(List<CapacityContact> entryList) {

        Collections.sort(entryList, new NameSortComparator1());

    }

    /**
     * Called once when a running scan stops because of cancel.
     */
    public static interface OnCancelListener {
        void onCancelFinish();
    }

    /**
     * Receives the outcome of processDuplicateContacts on the thread that ran it.
     */
    public static interface OnProcessCompletedListener {

        /**
         * The arguments are, in order: repeated contacts by name, raw ids to delete by name,
         * distinct contacts by shared name, contacts by shared number digits, and incomplete
         * contacts by raw id. All five maps are cleared after this call returns.
         */
        void OnProcessCompleted(HashMap<String, CapacityContact> simpleRawContacts,
                                HashMap<String, List<Long>> deletedContacts,
                                HashMap<String, List<SimpleRawContact>> duplicateContacts,
                                HashMap<String, List<SimpleRawContact>> mergerSimpleContacts,
                                HashMap<Long, CapacityContact> rawContactIncompleteList);

        /**
         * errMsg is "is doing..." with a null exception when a scan is already running, or "Read
         * Duplicate Contact Error." with the caught exception when reading fails.
         */
        void OnProcessException(String errMsg, Exception e);
    }

    /**
     * Orders contacts by pinyin with a Chinese-locale Collator.
     */
    private static class NameSortComparator1 implements Comparator<CapacityContact> {

        @Override
        public int compare(CapacityContact lhs, CapacityContact rhs) {
            int ret = 0;

            try {
                // A new collator is fetched for each comparison. If comparing throws, for instance
                // on a null pinyin, the exception is printed and the pair counts as equal.
                ret = Collator.getInstance(Locale.CHINESE).compare(lhs.getPinyin(), rhs.getPinyin());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ret;
        }

    }

    /**
     * Sorts groups in place by the pinyin of each group's first contact.
     */
    public void sort2(List<List<SimpleRawContact>> entryList) {

        Collections.sort(entryList, new NameSortComparator2());

    }

    /**
     * Orders groups of contacts by their first contact's pinyin.
     */
    private static class NameSortComparator2 implements Comparator<List<SimpleRawContact>> {

        @Override
        public int compare(List<SimpleRawContact> lhs, List<SimpleRawContact> rhs) {
            int ret = 0;

            try {
                // An empty group makes get(0) throw inside the try, so that pair is treated as
                // equal instead of ending the sort.
                ret = Collator.getInstance(Locale.CHINESE).compare(lhs.get(0).getPinyin(),
                        rhs.get(0).getPinyin());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ret;
        }

    }

}
