/*
 * Groups file search hits by content type and converts search-result beans into CloudContent or
 * ContentInfo lists. getMediaList reads the map that classifyMedia fills, so classifyMedia must
 * run first. Calling reset, or running classifyMedia again, discards the previous grouping.
 */
package com.chinamobile.fakit.business.search.view;

import com.chinamobile.core.bean.json.data.search.FamilyFileContent;
import com.chinamobile.core.bean.json.data.search.FamilySpecifiedCriteriaContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaFilesPlayManger {
    /**
     * Maps each content type seen in the last classifyMedia call to the hits collected for it.
     */
    private Map<Integer, List<FamilyFileContent>> mediaFiles = new HashMap<Integer, List<FamilyFileContent>>();
    /**
     * Clears the old grouping, gives every content type it sees an entry, and fills only types 1,
     * 2 and 3. For types [1, 5, 1] the map becomes {1: [first, third], 5: []}. Input order is kept
     * within each list.
     */
    public void classifyMedia(List<FamilyFileContent> byteContentDTOList) {
        mediaFiles.clear();
        for (FamilyFileContent byteContentDTO : byteContentDTOList) {
            if (!mediaFiles.containsKey(byteContentDTO.getContType()) || mediaFiles.get(byteContentDTO.getContType()) == null) {
                List<FamilyFileContent> mediaDTOs = new ArrayList<FamilyFileContent>();
                mediaFiles.put(byteContentDTO.getContType(), mediaDTOs);
            }
            // 只收集内容类型为 1、2、3 的媒体文件
            if (byteContentDTO.getContType() == 1 || byteContentDTO.getContType() == 2
                    || byteContentDTO.getContType() == 3 ) {
                mediaFiles.get(byteContentDTO.getContType()).add(byteContentDTO);
            }
        }
    }

    /**
     * Converts each file hit with convertCloud, keeping order; an empty input returns a new empty
     * list.
     */
    public List<CloudContent> convertCloudList(List<FamilyFileContent> contentDTOList){
        List<CloudContent> cloudList = new ArrayList<>();
        if(contentDTOList.size() == 0) return cloudList;
        for (FamilyFileContent familyFileContent:contentDTOList) {
            cloudList.add(familyFileContent.convertCloud());
        }
        return cloudList;
    }

    /**
     * Converts each image hit with convertInfo, keeping order; an empty input returns a new empty
     * list.
     */
    public List<ContentInfo> convertImageList(List<FamilySpecifiedCriteriaContent> imageContentList){
        List<ContentInfo> contentInfos = new ArrayList<>();
        if(imageContentList.size() == 0) return contentInfos;
        for (FamilySpecifiedCriteriaContent familyFileContent:imageContentList) {
            contentInfos.add(familyFileContent.convertInfo());
        }
        return contentInfos;
    }

    /**
     * File-hit counterpart of convertImageList, also built on convertInfo.
     */
    public List<ContentInfo> convertList(List<FamilyFileContent> contents){
        List<ContentInfo> contentInfos = new ArrayList<>();
        if(contents.size() == 0) return contentInfos;
        for (FamilyFileContent fileContent:contents) {
            contentInfos.add(fileContent.convertInfo());
        }
        return contentInfos;
    }

    /**
     * Returns null for a type not seen in the last classifyMedia, and an empty list for a seen
     * type outside 1 to 3.
     */
    public List<FamilyFileContent> getMediaList(int contType) {
        if (mediaFiles.containsKey(contType))
            return mediaFiles.get(contType);
        return null;
    }

    /**
     * Drops all groups, so getMediaList returns null for every type until the next classifyMedia.
     */
    public void reset(){
        mediaFiles.clear();
    }
}
