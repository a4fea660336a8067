/*
 * Fetches the list of shared links from the server in pages of at most 200 and reports each page
 * to a ShareCallback. The constructor calls init, which builds one GetOutLinkLst request. exec
 * checks the range and calls sendRequest, and the reply comes back through mcsCallback to
 * parseGetOutLinkLst and parseResponseToShareNode. Those turn the reply into LinkNode objects,
 * then either report progress and send the next page or report the final event. beginIndex,
 * pauseIndex, totalNum and isSendMore carry state between these steps; pause and cancel stop the
 * chain, and exec on a paused operation resumes it from pauseIndex.
 */
package com.huawei.mcs.cloud.share.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.share.ShareCallback;
import com.huawei.mcs.cloud.share.data.OutLink;
import com.huawei.mcs.cloud.share.data.getoutlinklist.GetOutLinkListInput;
import com.huawei.mcs.cloud.share.data.getoutlinklist.GetOutLinkListOutput;
import com.huawei.mcs.cloud.share.node.LinkNode;
import com.huawei.mcs.cloud.share.request.GetOutLinkLst;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.tep.utils.Logger;

/**
 * 获取所有链接信息
 */
public class ListLink extends McsOperation
{
    private final static String TAG = "ListLink";
    
    /**
     * Values of OutLink.objType that parseResponseToShareNode maps to LinkNode.Type; for any other
     * value no type is assigned to the node.
     */
    private static final int SHARE_TYPE_FILE = 1;// 文件
    private static final int SHARE_TYPE_FOLDER = 2;// 目录
    private static final int SHARE_TYPE_GROUP = 3;// 分享到群组
    
    // 最大返回数
    private final static int MAX_RETURN = 200;
    // 开始位置
    private final static int BEGIN = -1;
    
    // shareCallback回调
    private ShareCallback shareCallback;
    
    // 获取电子链接查询请求
    private GetOutLinkLst getOutLinkLst;
    
    // 开始编号
    private int beginIndex;
    // 结束编号
    private int endIndex;
    
    /**
     * Start of the page currently requested, or -1 once the last page has been asked for; exec
     * resumes from here. Example: for range 1..450 it becomes 201 after the first page, so a pause
     * during the second request later re-requests 201..400.
     */
    private int pauseIndex = 0;
    
    // 查询类型
    private int qryType;
    
    /**
     * Holds only the latest page: each non-empty reply replaces the array rather than appending to
     * it.
     */
    private LinkNode[] linkNode;
    
    // 实际查询到的条数
    private int resultCount;
    
    // 请求查询条数
    private int totalNum = MAX_RETURN;
    
    /**
     * Sort order passed to setRequest for every page of the same run.
     */
    private LinkNode.Order mOrder;
    
    // 是否分批发送请求
    private boolean isSendMore;
    
    /**
     * ListLinkNode
     * 
     * @param invoker
     * @param shareCallback
     * @param beginIndex
     *            bNum 开始位置
     * @param endIndex
     *            eNum 结束位置
     * @param order
     *            排序方式
     * @param qryType
     *            0-查询所有他人分享给自己的电子链接 1-查询我分享的所有的电子链接 2-获取所有分享链接列表
     */
    public ListLink(Object invoker, ShareCallback shareCallback, int beginIndex, int endIndex, LinkNode.Order order, int qryType)
    {
        
        // If preInit refuses, init returns early and no request object is created.
        init(invoker, shareCallback, beginIndex, endIndex, qryType, order);
    }
    
    /**
     * getMcsParam
     * 
     * @return
     */
    private McsParam getMcsParam()
    {
        
        // Builds paramInt as {number of nodes in linkNode, totalNum}; for example, a 150-node page
        // with totalNum 450 gives {150, 450}.
        McsParam param = new McsParam();
        
        int length[] = { 0, totalNum };
        
        // With no array yet, installs a single placeholder node marked unsuccessful and leaves the
        // count at 0.
        if (null == linkNode)
        {
            linkNode = new LinkNode[1];
            linkNode[0] = new LinkNode();
            linkNode[0].isSuccess = false;
        }
        else
        {
            length[0] = linkNode.length;
        }
        param.paramInt = length;
        
        return param;
    }
    
    /**
     * parseRequestReturnPar 解析GetOutLinkLst返回的结果集数据
     * 
     * @param request
     * @param result
     * @param param
     */
    private void parseGetOutLinkLst(Object invoker, McsRequest request, McsEvent result, McsParam param)
    {
        
        // Only success and error are acted on; any other event from the request is ignored.
        switch (result)
        {
            case success:
                if (request != null)
                {
                    GetOutLinkListOutput output = ((GetOutLinkLst)request).output;
                    
                    if ((output != null) && (output.getOutLinkLstRes != null))
                    {
                        // The server's count caps totalNum: asking for 1..450 when only 120 links
                        // exist leaves totalNum at 120, and getMcsParam then reports 120 as its
                        // second value.
                        resultCount = Integer.parseInt(output.getOutLinkLstRes.count);
                        
                        if (resultCount <= totalNum)
                        {
                            totalNum = resultCount;
                        }
                    }
                }
                
                // A success reply without a parsed list response is reported through doError.
                if ((request != null) && (((GetOutLinkLst)request).output != null) && (((GetOutLinkLst)request).output.getOutLinkLstRes != null))
                {
                    parseResponseToShareNode(result, param, ((GetOutLinkLst)request).output);
                }
                else
                {
                    doError();
                }
                
                break;
            
            case error:
                doError();
                break;
            
            default:
                break;
        }
        
    }
    
    /**
     * 解析Response内容
     * 
     * @param result
     * @param param
     * @param output
     */
    private void parseResponseToShareNode(McsEvent result, McsParam param, GetOutLinkListOutput output)
    {
        
        OutLink[] outLinks = output.getOutLinkLstRes.outLinks;
        
        int outLinksLength = outLinks.length;
        
        // An empty page ends the operation as succeeded without replacing linkNode, so the count
        // reported is the previous page's, or 0 after init.
        if (outLinksLength != 0)
        {
            // sendRequest has already advanced beginIndex, so this records the start of the next
            // page (or -1 if this was the last) for a later resume.
            pauseIndex = beginIndex;
            
            linkNode = new LinkNode[outLinksLength];
            
            // One FileNode array of null slots, sized to the page, is shared by every node built
            // in this loop.
            FileNode[] file = new FileNode[outLinksLength];
            
            int nodeIndex = 0;
            
            for (OutLink outLink : outLinks)
            {
                
                LinkNode node = new LinkNode();
                
                node.file = file;
                node.lkName = outLink.lkName;
                node.id = outLink.linkID;
                node.desc = outLink.desc;
                node.downloads = outLink.dlTimes;
                node.brwTimes = outLink.brwTimes;
                node.svTimes = outLink.svTimes;
                node.isOutLinkInvalid = outLink.isOutLinkInvalid;
                node.expireTime = outLink.expireTime;
                node.invalidTime = outLink.invalidTime;
                node.updateTime = outLink.lastUdTime;
                node.encrypt = outLink.encrypt;
                node.pubType = outLink.pubType;
                node.sharer = outLink.owner;
                node.shareTo = outLink.creator;
                node.thumbUrl = outLink.smallThumbnail;
                
                node.url = outLink.url;
                node.passwd = outLink.passwd;
                node.coType = outLink.coType;
                node.createTime = outLink.ctTime;
                node.contentSuffix = outLink.coSuffix;
                // Maps objType 1, 2 and 3 to sharedFile, sharedFolder and sharedGroup.
                switch (outLink.objType)
                {
                    case SHARE_TYPE_FILE:
                        node.type = LinkNode.Type.sharedFile;
                        break;
                    case SHARE_TYPE_FOLDER:
                        node.type = LinkNode.Type.sharedFolder;
                        break;
                    case SHARE_TYPE_GROUP:
                        node.type = LinkNode.Type.sharedGroup;
                        break;
                    default:
                        break;
                }
                
                node.isSuccess = true;
                
                linkNode[nodeIndex++] = node;
                
            }
            
            McsParam mcsParam = getMcsParam();
            Logger.i(TAG, "beginIndex==" + beginIndex);
            
            // 如果还需要查询，则回调处理
            if (BEGIN != beginIndex)
            {
                
                // A beginIndex other than -1 means sendRequest left more pages. The progress event
                // delivers this page to the listener before the next request goes out, and it
                // keeps getOutLinkLst alive for reuse.
                isSendMore = true;
                
                callback(McsEvent.progress, null, null, mcsParam);
                Logger.i(TAG, "循环调用");
                sendMoreReq();
            }
            // 如果不需要查询，则结束
            else
            {
                // Last page: the operation is marked succeeded and the request's own event is
                // passed on.
                status = McsStatus.succeed;
                
                callback(result, null, null, mcsParam);
            }
            
        }
        else
        {
            McsParam mcsParam = getMcsParam();
            status = McsStatus.succeed;
            
            callback(result, null, null, mcsParam);
        }
        
    }
    
    /**
     * Sends the next page only while isSendMore is true; pause, cancel, init and resume all set it
     * to false.
     */
    private void sendMoreReq()
    {
        
        Logger.i(TAG, "isSendMore---->" + isSendMore);
        
        if (isSendMore)
        {
            sendRequest();
        }
    }
    
    private void sendRequest()
    {
        Logger.i(TAG, "sendRequest===" + status);
        // A paused or canceled operation sends nothing, which ends the page chain.
        if (status == McsStatus.paused || status == McsStatus.canceled)
        {
            return;
        }
        
        // 如果beginIndex为-1,则全部取
        if (this.beginIndex == BEGIN)
        {
            // A beginIndex of -1 means fetch everything: there is one request for 1..200, and
            // beginIndex stays -1, so the reply ends the operation.
            GetOutLinkListInput input = setRequest(1, MAX_RETURN, mOrder);
            
            getOutLinkLst.input = input;
            
            beginIndex = BEGIN;
        }
        // 查询条数小于200时直接查询
        else if (endIndex - beginIndex + 1 <= MAX_RETURN)
        {
            // The range fits in one page (for example, 5..120 is 116 items); setting beginIndex to
            // -1 marks this as the last request.
            GetOutLinkListInput input = setRequest(beginIndex, endIndex, mOrder);
            
            getOutLinkLst.input = input;
            
            beginIndex = BEGIN;
        }
        // 查询条数大于200时分批查询
        else if (endIndex - beginIndex + 1 > MAX_RETURN)
        {
            // For a larger range, request the next 200 items. For example, 1..450 sends 1..200 and
            // moves beginIndex to 201, then sends 201..400 and moves it to 401, and the branch
            // above then sends 401..450.
            GetOutLinkListInput input = setRequest(beginIndex, beginIndex + MAX_RETURN - 1, mOrder);
            
            getOutLinkLst.input = input;
            
            // beginIndex用于循环查询后续条数,是下一次查询的开始位置
            beginIndex = beginIndex + MAX_RETURN;
        }
        
        // Binds the same request object to this operation again before each send.
        getOutLinkLst.init(mInvoker, this);
        getOutLinkLst.send();
        
    }
    
    /**
     * setRequest
     * 
     * @param begineNum
     * @param endNum
     * @param order
     * @return
     */
    private GetOutLinkListInput setRequest(int begineNum, int endNum, LinkNode.Order order)
    {
        
        // Builds the list query for items begineNum..endNum, with empty time bounds and the stored
        // qryType.
        GetOutLinkListInput input = new GetOutLinkListInput();
        
        // The account is read from McsConfig under "user_account" each time a page is built.
        input.account = McsConfig.get("user_account");
        input.bNum = begineNum;
        input.eNum = endNum;
        input.bTime = "";
        input.eTime = "";
        // 默认查询所有电子链接
        input.linkType = 0;
        input.qryType = qryType;
        
        // srt selects the sort field (0 update time, 1 create time, 2 downloads) and srtDr its
        // direction (1 for the _Reverse orders); a null or unmatched order keeps 0/0, the same as
        // UpdateTime.
        int srt = 0;
        int srtDr = 0;
        
        // 排序类别-链接创建时间
        if (order == LinkNode.Order.createTime)
        {
            srt = 1;
            srtDr = 0;
        }
        // 排序类别-链接创建时间逆序
        else if (order == LinkNode.Order.createTime_Reverse)
        {
            srt = 1;
            srtDr = 1;
        }
        // 排序类别-链接被下载次数
        else if (order == LinkNode.Order.Downloads)
        {
            srt = 2;
            srtDr = 0;
        }
        // 排序类别-链接被下载次数逆序
        else if (order == LinkNode.Order.Downloads_Reverse)
        {
            srt = 2;
            srtDr = 1;
        }
        // 排序类别-链接更新时间
        else if (order == LinkNode.Order.UpdateTime)
        {
            srt = 0;
            srtDr = 0;
        }
        // 排序类别-链接更新时间逆序
        else if (order == LinkNode.Order.UpdateTime_Reverse)
        {
            srt = 0;
            srtDr = 1;
        }
        
        input.srt = srt;
        input.srtDr = srtDr;
        
        return input;
    }
    
    /**
     * init () 初始化
     * 
     * @param invoker
     * @param shareCallback
     * @param beginIndex
     * @param endIndex
     * @param qryType
     * @param order
     */
    public void init(Object invoker, ShareCallback shareCallback, int beginIndex, int endIndex, int qryType, LinkNode.Order order)
    {
        
        if (!preInit())
        {
            return;
        }
        
        // The request gets this operation as its callback, so its replies arrive in mcsCallback.
        getOutLinkLst = new GetOutLinkLst(invoker, this);
        mInvoker = invoker;
        
        this.shareCallback = shareCallback;
        this.beginIndex = beginIndex;
        this.qryType = qryType;
        this.endIndex = endIndex;
        
        this.mOrder = order;
        
        // Starts with an empty result array, so getMcsParam reports a count of 0 until a page
        // arrives.
        linkNode = new LinkNode[0];
        
        isSendMore = false;
        
    }
    
    /**
     * Operation 异步执行接口
     * 
     * @return void
     */
    @Override
    public void exec()
    {
        // Calling exec on a paused operation resumes it instead of validating and starting over.
        if (status == McsStatus.paused)
        {
            Logger.e(TAG, "current state is paused");
            // 如果停止位置为-1,上次已经是成功状态了
            if ((pauseIndex == -1) && (linkNode != null) && (linkNode.length > 0))
            {
                McsParam mcsParam = getMcsParam();
                shareCallback.shareCallback(mInvoker, this, McsEvent.success, mcsParam, linkNode);
            }
            // 否则是恢复操作
            else
            {
                // Otherwise the page that was in flight at the pause is requested again, starting
                // at pauseIndex.
                beginIndex = pauseIndex;
                
                status = McsStatus.running;
                
                Logger.i(TAG, "恢复");
                
                isSendMore = false;
                
                sendRequest();
            }
            return;
        }
        
        if (!preExec())
        {
            return;
        }
        
        // Accepted ranges are beginIndex -1 (everything), or beginIndex of at least 1 with
        // endIndex at least beginIndex; for example, 0..10 and 5..3 both fail with
        // IllegalInputParam.
        if ((beginIndex < -1) || (beginIndex == 0))
        {
            status = McsStatus.failed;
            callback(McsEvent.error, McsError.IllegalInputParam, "beginIndex should be == -1 or > 0", null);
            Logger.e(TAG, "beginIndex should be == -1 or > 0");
            return;
        }
        else if ((beginIndex > 0) && (endIndex < beginIndex))
        {
            status = McsStatus.failed;
            callback(McsEvent.error, McsError.IllegalInputParam, "if beginIndex is > 0,endIndex should be >=beginIndex", null);
            Logger.e(TAG, "if beginIndex is > 0,endIndex should be >=beginIndex");
            return;
        }
        
        if (beginIndex != -1)
        {
            // For example, 1..450 gives an expected total of 450; with -1, totalNum keeps its
            // default of 200.
            totalNum = endIndex - beginIndex + 1;
        }
        
        // Records the first page's start so a pause before any reply resumes from it.
        pauseIndex = beginIndex;
        
        sendRequest();
        
    }
    
    /**
     * mcsCallback 回调函数
     * 
     * @param invoker
     * @param request
     * @param result
     * @param param
     * @return int
     */
    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent result, McsParam param)
    {
        // The request's result is taken first, so the error fields set in callback land in it.
        this.result = request.result;
        
        if (request instanceof GetOutLinkLst)
        {
            parseGetOutLinkLst(invoker, request, result, param);
            
        }
        
        return 0;
    }
    
    /**
     * excute callback
     * 
     * @param event
     * @param error
     * @param desc
     * @param param
     */
    @Override
    protected void callback(McsEvent event, McsError error, String desc, McsParam param)
    {
        if (event == McsEvent.error)
        {
            this.result.mcsError = error;
            this.result.mcsDesc = desc;
        }
        
        // Terminal events drop the request reference; progress and paused keep it so the next page
        // or a resume can reuse it.
        if (event != McsEvent.progress && event != McsEvent.paused)
        {
            getOutLinkLst = null;
            
            Logger.i(TAG, "getOutLinkLst = null");
        }
        
        if (null != shareCallback)
        {
            // linkNode is passed with every event here, so listeners also see the current page on
            // paused and canceled.
            shareCallback.shareCallback(mInvoker, this, event, param, linkNode);
        }
    }
    
    @Override
    public void pause()
    {
        if (!prePause())
            return;
        
        if (getOutLinkLst != null)
        {
            // Marks the in-flight request paused and cancels it; isSendMore is cleared before the
            // paused event is sent.
            getOutLinkLst.status = McsStatus.paused;
            getOutLinkLst.cancel();
        }
        
        isSendMore = false;
        callback(McsEvent.paused, null, null, null);
    }
    
    /**
     * cancel
     */
    @Override
    public void cancel()
    {
        if (!preCancel())
            return;
        
        // 取消对应的Request
        if (getOutLinkLst != null)
        {
            // Cancels any in-flight request; the canceled event then drops the request reference,
            // unlike pause.
            getOutLinkLst.cancel();
        }
        
        isSendMore = false;
        callback(McsEvent.canceled, null, null, null);
        
    }
}
