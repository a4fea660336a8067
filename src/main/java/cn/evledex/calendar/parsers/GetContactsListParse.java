/*
 * Builds a GetContactsListResponse from a JSON object. Code, summary and total come from the top
 * level, and var.list is turned into ContactInfo objects field by field in parseList. An element
 * missing any of the nine string keys is logged and dropped rather than failing the whole parse.
 * When var exists but has no usable list, the list is set empty; when var is absent, the list
 * field is not assigned.
 */
package cn.evledex.calendar.parsers;

import android.support.annotation.NonNull;

import cn.evledex.calendar.net.model.response.GetContactsListResponse;
import cn.evledex.calendar.net.model.response.GetContactsListResponse.ContactInfo;
import cn.evledex.library.parsers.json.AbstractJsonParser;
import cn.evledex.library.util.EvtLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetContactsListParse extends AbstractJsonParser<GetContactsListResponse> {
    private List<ContactInfo> parseList(@NonNull JSONArray array) {

        int size = array.length();
        List<ContactInfo> infoList;

        // An empty array gets the shared immutable empty list. Nothing is added to it, because the
        // loop below does not run when size is 0.
        if (size == 0) {
            infoList = Collections.emptyList();
        } else {
            infoList = new ArrayList<ContactInfo>(size);
        }

        for (int i = 0; i < size; i++) {
            ContactInfo info = new ContactInfo();
            JSONObject object = null;
            try {
                // getString throws when a key is missing, so the add below is skipped and the
                // partly filled info is discarded. For example, an element without mobile
                // contributes nothing to the list.
                object = array.getJSONObject(i);
                info.email = object.getString("email");
                info.firstNameword = object.getString("firstNameword");
                info.fullnameword = object.getString("fullnameword");
                info.groupId = object.getString("groupId");
                info.imageUrl = object.getString("imageUrl");
                info.isemailinvalid = object.getString("isemailinvalid");
                info.mobile = object.getString("mobile");
                info.name = object.getString("name");
                info.serialId = object.getString("serialId");
                infoList.add(info);
            } catch (JSONException e) {
                EvtLog.e("GetContactsListParse", e);
            }
        }

        return infoList;
    }


    @Override
    public GetContactsListResponse parse(Object object) throws JSONException {
        JSONObject data = (JSONObject) object;
        GetContactsListResponse response = new GetContactsListResponse();
        if (data.has("code")) {
            response.code = data.getString("code");
        }
        if (data.has("summary")) {
            response.summary = data.getString("summary");
        }
        if (data.has("var")) {
            // getJSONObject throws JSONException to the caller if var is JSON null or not an
            // object. The isNull test covers a list key whose value is JSON null, which then
            // yields an empty list.
            JSONObject var = data.getJSONObject("var");
            if(var != null && var.has("list") && !var.isNull("list")){
                JSONArray list = var.getJSONArray("list");
                response.list = parseList(list);
            }else {
                response.list = Collections.emptyList();
            }
        }
        if (data.has("total")) {
            response.total = data.getInt("total");
        }

        return response;
    }
}
