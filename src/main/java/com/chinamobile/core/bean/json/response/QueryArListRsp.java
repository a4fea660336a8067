/*
 * Reply listing AR items through public fields with no accessors. The top level keeps a result
 * code, a description, a total count and a DataBean, and the DataBean holds its own total and the
 * list of ArInfoListBean entries.
 */
package com.chinamobile.core.bean.json.response;

import java.util.List;

public class QueryArListRsp extends BaseRsp {
    /**
     * resultCode : 0
     * resultDesc : 处理成功
     * totalCount : 1
     * data : {"arInfoList":[{"arId":"001600193","arName":"神兽出击","provCode":"PC_80","sort":0,"valid":1,"arDesc":"手机摄像头运用AR技术配合动画表演特效，依靠实时识别跟踪特定图像，准确定位并完美贴合终端屏幕数字信息。"}],"total":1}
     */

    public String resultCode;
    public String resultDesc;
    /**
     * Separate from DataBean.total; the two counts sit at different levels and nothing here ties
     * them together.
     */
    public int totalCount;
    public DataBean data;

    public static class DataBean {
        /**
         * arInfoList : [{"arId":"001600193","arName":"神兽出击","provCode":"PC_80","sort":0,"valid":1,"arDesc":"手机摄像头运用AR技术配合动画表演特效，依靠实时识别跟踪特定图像，准确定位并完美贴合终端屏幕数字信息。"}]
         * total : 1
         */

        public int total;
        public List<ArInfoListBean> arInfoList;

        public static class ArInfoListBean {
            /**
             * arId : 001600193
             * arName : 神兽出击
             * provCode : PC_80
             * sort : 0
             * valid : 1
             * arDesc : 手机摄像头运用AR技术配合动画表演特效，依靠实时识别跟踪特定图像，准确定位并完美贴合终端屏幕数字信息。
             */

            public String arId;
            public String arName;
            public String provCode;
            public int sort;
            public int valid;
            /**
             * coverURL does not appear in the sample above and stays null when it is not supplied.
             */
            public String coverURL;
            public String arDesc;
        }
    }
}
