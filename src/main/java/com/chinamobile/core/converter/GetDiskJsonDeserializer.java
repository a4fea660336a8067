/*
 * Turns a Gson JSON tree for a get-disk reply into an MCloudGetDiskRsp. It reads the top-level
 * result code, then the parent catalog ID, node count and completion flag from the nested
 * GetDiskResult object, all as strings. It then turns catalogList and contentList, each of which
 * may hold one entry or an array, into lists. Gson's context binds the entries themselves.
 */
package com.chinamobile.core.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudGetDiskResult;
import com.chinamobile.mcloud.mcsapi.psbo.response.MCloudGetDiskRsp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class GetDiskJsonDeserializer implements JsonDeserializer<MCloudGetDiskRsp> {

    @Override
    public MCloudGetDiskRsp deserialize(JsonElement jsonElement, Type type,
                                        JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        // The response is created up front, so input that is not a JSON object still yields a
        // response, with no fields set.
        MCloudGetDiskRsp deserializedGetContentResponse = new MCloudGetDiskRsp();
        if (jsonElement.isJsonObject()) {
            JsonObject outerObj = jsonElement.getAsJsonObject();
            // Precondition: resultCode, GetDiskResult and its three scalar members must be
            // present, because each getAsString call is made on the looked-up element without a
            // null check.
            JsonElement outerCodeEle = outerObj.get("resultCode");
            deserializedGetContentResponse.setResultCode(outerCodeEle.getAsString());

            MCloudGetDiskResult getDiskResult = new MCloudGetDiskResult();
            JsonObject getContentInfoObj = outerObj.getAsJsonObject("GetDiskResult");
            JsonElement parentCatalogIDEle = getContentInfoObj.get("parentCatalogID");
            getDiskResult.setParentCatalogID(parentCatalogIDEle.getAsString());
            JsonElement nodeCountEle = getContentInfoObj.get("nodeCount");
            getDiskResult.setNodeCount(nodeCountEle.getAsString());
            JsonElement isCompletedEle = getContentInfoObj.get("isCompleted");
            getDiskResult.setIsCompleted(isCompletedEle.getAsString());

            // "catalogInfo" may arrive either as a single object or as an array
            JsonObject catalogListObj = getContentInfoObj.getAsJsonObject("catalogList");
            if (catalogListObj != null) {
                if (catalogListObj.get("catalogInfo").isJsonArray()) {
                    // The whole catalogList object is passed to the context, so the wrapper bean
                    // binds its catalogInfo member and only the inner list is kept.
                    MCloudGetDiskResult.CatalogInfoListBean catalogInfoObj = jsonDeserializationContext.
                            deserialize(catalogListObj, MCloudGetDiskResult.CatalogInfoListBean.class);
                    getDiskResult.setCatalogList(catalogInfoObj.getCatalogInfoList());
                } else if (catalogListObj.get("catalogInfo").isJsonObject()) {
                    MCloudGetDiskResult.CatalogInfoBean catalogInfoObj = jsonDeserializationContext.
                            deserialize(catalogListObj, MCloudGetDiskResult.CatalogInfoBean.class);
                    // The single entry is copied into an ArrayList so callers get a modifiable
                    // list. For {"catalogInfo":{...}} the list has size 1. A catalogInfo that is
                    // neither an array nor an object matches no branch, so the list stays unset.
                    getDiskResult.setCatalogList(new ArrayList<>(Collections.singletonList(catalogInfoObj.getCatalogInfo())));
                }
            }

            // "contentInfo" may arrive either as a single object or as an array
            JsonObject contentListObj = getContentInfoObj.getAsJsonObject("contentList");
            if (contentListObj != null) {
                if (contentListObj.get("contentInfo").isJsonArray()) {
                    MCloudGetDiskResult.ContentInfoListBean contentInfoObj = jsonDeserializationContext.
                            deserialize(contentListObj, MCloudGetDiskResult.ContentInfoListBean.class);
                    getDiskResult.setContentList(contentInfoObj.getContentInfoList());
                } else if (contentListObj.get("contentInfo").isJsonObject()) {
                    MCloudGetDiskResult.ContentInfoBean contentInfoObj = jsonDeserializationContext.
                            deserialize(contentListObj, MCloudGetDiskResult.ContentInfoBean.class);
                    getDiskResult.setContentList(new ArrayList<>(Collections.singletonList(contentInfoObj.getContentInfo())));
                }
            }
            // The result is attached only after both lists are handled.
            deserializedGetContentResponse.setGetDiskResult(getDiskResult);
        }
        return deserializedGetContentResponse;
    }
}
