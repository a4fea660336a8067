/*
 * Builds the upload request input through PutFile, then, for nodes of type weChatUpload, adds the
 * node's autoCreatePath flag and sets a fixed parent catalog ID when none was given.
 */
package com.huawei.mcs.transfer.trans.operation;

import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PcUploadFileRequestInput;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.StringUtil;

/**
 * 微信分享端上传文件
 */
public class WeChatPutFile extends PutFile {
    public WeChatPutFile(Object invoker, TransCallback transCallback, TransNode transNode, TransNode.Oper transOper) {
        super(invoker, transCallback, transNode, transOper);
    }

    @Override
    protected void organizeRequestInput(McsInput info, TransNode transNode, TransNode.Oper transOper) {
        super.organizeRequestInput(info, transNode, transOper);
        // The base input is built first, and only a PcUploadFileRequestInput for this node type is
        // changed; any other input is left as PutFile made it.
        if (info instanceof PcUploadFileRequestInput && transNode.type == TransNode.Type.weChatUpload) {
            PcUploadFileRequestInput input = (PcUploadFileRequestInput) info;
            input.autoCreatePath = transNode.autoCreatePath;
            // Fall back to the WeChat root catalog when no parent catalog is given
            if (StringUtil.isNullOrEmpty(input.parentCatalogID)) {
                input.parentCatalogID = "00019700101000000001";
            }
        }
    }
}
