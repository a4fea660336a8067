package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.data.PageInfo;

public class QueryRegionContentReq extends BaseJsonBean {

    /**
     * 1,cloudID String 云盘ID
     * 2,commonAccountInfo CommonAccountInfo 公共账号信息
     * 3,sortType 目前取值：前端传入0，服务器处理追加两个默认排序项目： 1) 更新时间降序,2) ObjectID升序
     * 4,sortDirection String 排序方向
     * 5,pageInfo PageInfo pageInfo.pageSeq为0标识获取新数据，非0表示获取老数据； 调用方需要保存下查询到的最小和最大
     * pageSeq，查询新数据使用最大,pageSeq值后退更新数据，查询老数据使用最小pageSeq值前进历史记录 每页记录数由服务器保证（返回结果参照PageInfo.pageSize值）
     * 6,country String 国家
     * 7,province String 省
     * 8,city String 城市
     *
     */
    public String cloudID;
    public CommonAccountInfo commonAccountInfo;
    /**
     * The caller passes "0". The server then appends update time descending and ObjectID
     * ascending.
     */
    public String sortType;
    public String sortDirection;
    /**
     * pageSeq 0 fetches new data and non-zero fetches older data. Keep the largest and smallest
     * pageSeq seen for the next call.
     */
    public PageInfo pageInfo;
    public String country;
    public String province;
    public String city;

}
