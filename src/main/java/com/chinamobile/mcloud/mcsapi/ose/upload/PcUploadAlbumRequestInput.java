/*
 * Album upload request carrying only the shared PcUploadFileBaseInput fields, under a
 * pcUploadFileRequestV2 root.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import org.simpleframework.xml.Root;

@Root(name = "pcUploadFileRequestV2", strict = false)
public class PcUploadAlbumRequestInput extends PcUploadFileBaseInput {

    /**
     * Needs uploadContentList to be non-null; tagID and tagType are not printed, and the text
     * begins with the PcUploadFileRequestInput label.
     */
    @Override
    public String toString() {
        return "PcUploadFileRequestInput{" +
                "ownerMSISDN='" + ownerMSISDN + '\'' +
                ", fileCount=" + fileCount +
                ", totalSize=" + totalSize +
                ", uploadContentList=" + uploadContentList.toString() +
                ", newCatalogName='" + newCatalogName + '\'' +
                ", parentCatalogID='" + parentCatalogID + '\'' +
                ", operation=" + operation +
                ", path='" + path + '\'' +
                ", manualRename=" + manualRename +
                ", autoCreatePath='" + autoCreatePath + '\'' +
                '}';
    }
}
