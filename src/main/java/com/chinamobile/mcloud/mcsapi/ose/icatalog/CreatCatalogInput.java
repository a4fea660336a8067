/*
 * Describes the create-folder request that Simple XML writes as createCatalogExt, with every field
 * placed one level deeper inside a single createCatalogExtReq element through the shared @Path.
 * The two int fields, catalogType and manualRename, are primitives and so are never null, which
 * means they are always written and go out as 0 when the caller leaves them unset. Null string
 * fields are omitted instead.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * newCatalogName is marked data = true, so its text is written as a CDATA section and characters
 * such as & or < stay literal instead of being escaped.
 */
@Root(name = "createCatalogExt", strict = false)
public class CreatCatalogInput {

    /** 父svr目录ID（父目录ID）  */
    @Element(name = "parentCatalogID", required = false)
    @Path(value = "createCatalogExtReq")
    public String parentCatalogID;
    /** 新目录名称  */
    @Element(name = "newCatalogName", data = true, required = false)
    @Path(value = "createCatalogExtReq")
    public String newCatalogName;
    /** 用户手机号  */
    @Element(name = "ownerMSISDN", required = false)
    @Path(value = "createCatalogExtReq")
    public String ownerMSISDN;
    /** 目录类型
     普通目录：0，缺省值
     共享目录：1
     主相册目录：2
     上传相册目录：3
     套餐目录：4
     系统相册目录：5  */
    @Element(name = "catalogType", required = false)
    @Path(value = "createCatalogExtReq")
    public int catalogType;
    /** 创建以用户输入的path为路径的目录
     [0,1]；
     0：忽略
     1：目录以path为目录，如果同名则自动加编号，指创建的路径目录名已存在时，
     自动重命名，处理逻辑为另存文件夹，名称为destPath+”(1)”递增处理
     （默认值）*/
    @Element(name = "manualRename", required = false)
    @Path(value = "createCatalogExtReq")
    public int manualRename;
    /** 用户请求的全路径(0, 1024] */
    @Element(name = "path", required = false)
    @Path(value = "createCatalogExtReq")
    public String path;

    @Override
    public String toString() {
        return "CreatCatalogInput{" +
                "parentCatalogID='" + parentCatalogID + '\'' +
                ", newCatalogName='" + newCatalogName + '\'' +
                ", ownerMSISDN='" + ownerMSISDN + '\'' +
                ", catalogType=" + catalogType +
                ", path='" + path + '\'' +
                ", manualRename='" + manualRename + '\'' +

                '}';
    }
}
