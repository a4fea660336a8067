/*
 * Describes one section of the discovery page as parsed from XML, carrying its adverts and an
 * optional "more" advert. It also serves as a multi-type adapter item, where getItemType picks the
 * layout from sectionType.
 */
package com.chinamobile.mcloud.client.discovery.net.getSectionInfo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "sectionInfo",strict = false)
public class SectionInfo implements MultiItemEntity,Serializable {
    @Element(name = "id",required = false)
    public String id; //是	子栏目ID/广告ID
    @Element(name = "title",required = false)
    public String title;//是	子栏目标题
    @Element(name = "advertPosId",required = false)
    public String advertPosId ;//是	资源点ID
    @Element(name = "advertPos",required = false)
    public String advertPos;//是	资源点信息
    @Element(name = "version",required = false)
    public String version;//是	版本号
    @Element(name = "highestVersion",required = false)
    public String highestVersion;//	否	最高升级版本号
    @Element(name = "activeTime",required = false)
    public String activeTime;//是	生效时间
    @Element(name = "endTime",required = false)
    public String endTime;//是	失效时间
    @Element(name = "moreUrl",required = false)
    public String moreUrl;//否	更多点击链接

    /**
     * Defaults to "0", so a missing element hides the more link.
     */
    @Element(name = "more",required = false)
    public String more = "0";//更多是否显示  0 => 不显示.  1 => 显示

    /**
     * Stays 0 when the element is absent, which getItemType then returns as item type 0.
     */
    @Element(name = "sectionType",required = false)
    public int sectionType;          //栏目样式

    /**
     * Read as plain text here, unlike the nested ClientParams object on AdvertInfo.
     */
    @Element(name = "clientParams",required = false)
    public String clientParams;

    @Element(name = "desc",required = false)
    public String desc;


    /**
     * Entries are advertInfo elements inside an advertInfos wrapper; the list is null when the
     * wrapper is absent.
     */
    @ElementList(entry = "advertInfo",required = false,name = "advertInfos")
    public List<AdvertInfo> advertInfos;


    @Element(name = "moreAdvertInfo",required = false)
    public AdvertInfo moreAdvertInfo;

    @Element(name = "sort",required = false)
    public String sort;

    /**
     * A sectionType of 3 returns 3 and 8 returns 5; negative values pass through unchanged.
     */
    @Override
    public int getItemType() {
        // section types above 5 share the item type 5
        if (sectionType > 5) {
            return 5;
        }
        return sectionType;
    }

}
