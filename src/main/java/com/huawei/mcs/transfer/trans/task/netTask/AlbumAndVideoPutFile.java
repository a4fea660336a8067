/*
 * Upload operation for album and video backups that reuses PutFile's request building, then
 * adjusts the PC upload request input for albumAndVideoBackUp nodes.
 */
package com.huawei.mcs.transfer.trans.task.netTask;

import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PcUploadFileRequestInput;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.PutFile;
import com.huawei.tep.utils.StringUtil;

public class AlbumAndVideoPutFile extends PutFile
{
    public AlbumAndVideoPutFile(Object invokeId, TransCallback transCallback, TransNode transTaskInfo, TransNode.Oper oper)
    {
        super(invokeId, transCallback, transTaskInfo, oper);
    }

    @Override
    protected void organizeRequestInput(McsInput input, TransNode transTaskInfo, TransNode.Oper oper)
    {
        super.organizeRequestInput(input, transTaskInfo, oper);
        if (input instanceof PcUploadFileRequestInput)
        {
            PcUploadFileRequestInput pcUploadFileRequestInput = (PcUploadFileRequestInput)input;
            // Only nodes of this type get the node's autoCreatePath and, when the parent catalog
            // is null or empty, a fixed default catalog id; other inputs pass through as the base
            // built them.
            if (transTaskInfo.type == TransNode.Type.albumAndVideoBackUp)
            {
                pcUploadFileRequestInput.autoCreatePath = transTaskInfo.autoCreatePath;

                if (StringUtil.isNullOrEmpty(pcUploadFileRequestInput.parentCatalogID))
                {
                    pcUploadFileRequestInput.parentCatalogID = "00019700101000000001";
                }
            }
        }
    }

}
