/*
 * Declares store and account requests: disk info, paged payment and purchase records, discounts,
 * and reading and writing service settings. It also fetches or deletes the neighbouring large
 * pictures used by the time album.
 */
package com.chinamobile.mcloud.client.logic.store;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.model.NDBean;
import com.chinamobile.mcloud.client.logic.model.payment.DiscountProduct;

import java.util.List;

public interface IStoreLogic {
    void getDiskInfoReq(Context context);
    
    void getPaymentInfo(int numPage, int pageSize);

    void getDiscountInfo(List<DiscountProduct> list);

    void getSvcSetting();

    /**
     * isFirstLoad separates a first load from later pages, which are chosen by pageNumUpload.
     */
    void getBuyRecord(boolean isFirstLoad, int pageNumUpload);
    void setSvcSetting(String s);

    void setSvcShareSetting(String s);


    /** 获取时光相册用到的相邻大图中间部分 */
    void getNDPicture(Base ndPic, Context context, String lastid, int counts);
    
    /** 获取时光相册用到的相邻大图中间部分 */
    public List<NDBean> getFileList();
    
    /** 删除大图 */
    void deleteNDPictureTask();

}
