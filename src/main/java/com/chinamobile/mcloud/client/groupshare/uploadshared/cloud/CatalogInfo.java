/*
 * Holds the state of one cloud catalog being browsed: its id and name, the file model it came
 * from, sort order and content type, paging counters, the loaded file list, a scroll position, a
 * fragment class and six untyped extra parameters. Android can pass it between components because
 * it is Parcelable. writeToParcel and the Parcel constructor must write and read the fields in the
 * same sequence. Only part of the state is written, so a rebuilt copy has a null list, zero
 * counters and no scroll position.
 */
package com.chinamobile.mcloud.client.groupshare.uploadshared.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;

import java.io.Serializable;
import java.util.List;

public class CatalogInfo implements Parcelable {

    private String catalogId;
    private String catalogName;
    /**
     * Whatever is stored here and in the next two fields must be Serializable or null, because
     * writeToParcel casts it to Serializable and would throw ClassCastException otherwise.
     */
    private Object paramSerializable1;
    private Object paramSerializable2;
    private Object paramSerializable3;
    /**
     * These three must likewise be Parcelable or null for the casts in writeToParcel.
     */
    private Object paramParcelable1;
    private Object paramParcelable2;
    private Object paramParcelable3;

    private CloudFileInfoModel info;

    /**
     * Starts null and stays null until setDatas stores a list reference.
     */
    private List<CloudFileInfoModel> datas;
    private int orderType = 0;
    private int startIndex;
    private int endIndex;
    private int totalCount;

    private int contentType;

    private Class fragmentClass;
    private ScrollPosition scrollPosition;

    /**
     * Appends in place to the list passed to setDatas, so the caller's list grows too. Throws
     * NullPointerException if no list has been set yet.
     */
    public void addDatas(List<CloudFileInfoModel> datas1) {
        datas.addAll(datas1);
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public int getContentType() {
        return contentType;
    }

    public List<CloudFileInfoModel> getDatas() {
        return datas;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public Class getFragmentClass() {
        return fragmentClass;
    }

    public CloudFileInfoModel getInfo() {
        return info;
    }

    public int getOrderType() {
        return orderType;
    }

    public Object getParamParcelable1() {
        return paramParcelable1;
    }

    public Object getParamParcelable2() {
        return paramParcelable2;
    }

    public Object getParamParcelable3() {
        return paramParcelable3;
    }

    public Object getParamSerializable1() {
        return paramSerializable1;
    }

    public Object getParamSerializable2() {
        return paramSerializable2;
    }

    public Object getParamSerializable3() {
        return paramSerializable3;
    }

    public ScrollPosition getScrollPosition() {
        return scrollPosition;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }
    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setDatas(List<CloudFileInfoModel> datas) {
        this.datas = datas;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setFragmentClass(Class fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public void setInfo(CloudFileInfoModel info) {
        this.info = info;
        // The id and name are taken from the model and overwrite any earlier setCatalogId or
        // setCatalogName values. A null info is stored first, then throws NullPointerException
        // here, leaving the old id and name.
        this.catalogId = info.getFileID();
        this.catalogName = info.getName();
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }


    public void setParamParcelable1(Object paramParcelable1) {
        this.paramParcelable1 = paramParcelable1;
    }

    public void setParamParcelable2(Object paramParcelable2) {
        this.paramParcelable2 = paramParcelable2;
    }

    public void setParamParcelable3(Object paramParcelable3) {
        this.paramParcelable3 = paramParcelable3;
    }

    public void setParamSerializable1(Object paramSerializable1) {
        this.paramSerializable1 = paramSerializable1;
    }

    public void setParamSerializable2(Object paramSerializable2) {
        this.paramSerializable2 = paramSerializable2;
    }

    public void setParamSerializable3(Object paramSerializable3) {
        this.paramSerializable3 = paramSerializable3;
    }

    public void setScrollPosition(ScrollPosition scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public CatalogInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: the Parcel constructor reads the same twelve values in
        // the same order, so adding or moving a field means changing both. datas, the index and
        // count fields and scrollPosition are not written.
        dest.writeSerializable(info);
        dest.writeString(catalogId);
        dest.writeString(catalogName);
        dest.writeInt(orderType);
        dest.writeInt(contentType);
        dest.writeSerializable((Serializable) paramSerializable1);
        dest.writeSerializable((Serializable) paramSerializable2);
        dest.writeSerializable((Serializable) paramSerializable3);
        dest.writeParcelable((Parcelable) paramParcelable1,flags);
        dest.writeParcelable((Parcelable) paramParcelable2,flags);
        dest.writeParcelable((Parcelable) paramParcelable3,flags);
        // A Class object is Serializable, so the fragment class travels as a serialized value.
        dest.writeSerializable(fragmentClass);
    }

    protected CatalogInfo(Parcel in) {
        this.info = (CloudFileInfoModel) in.readSerializable();
        this.catalogId = in.readString();
        this.catalogName = in.readString();
        this.orderType = in.readInt();
        this.contentType=in.readInt();
        this.paramSerializable1 = in.readSerializable();
        this.paramSerializable2 = in.readSerializable();
        this.paramSerializable3 = in.readSerializable();
        // The class loader of CatalogInfo is used to find the concrete Parcelable classes of the
        // extra parameters when they are read back.
        this.paramParcelable1 = in.readParcelable(CatalogInfo.class.getClassLoader());
        this.paramParcelable2 = in.readParcelable(CatalogInfo.class.getClassLoader());
        this.paramParcelable3 = in.readParcelable(CatalogInfo.class.getClassLoader());
        this.fragmentClass = (Class) in.readSerializable();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Android calls this creator to rebuild single instances and arrays from a parcel. Each
     * instance is built through the protected Parcel constructor.
     */
    public static final Creator<CatalogInfo> CREATOR = new Creator<CatalogInfo>() {
        @Override
        public CatalogInfo createFromParcel(Parcel in) {
            return new CatalogInfo(in);
        }

        @Override
        public CatalogInfo[] newArray(int size) {
            return new CatalogInfo[size];
        }
    };

}
