/*
 * Holds the CDN links for one content item, parsed from a contentInfo element, with one optional
 * URL string per playback or download variant plus an expiry time. It shares the root name
 * contentInfo with ContentInfo, and because strict is false, the same element can be read into
 * either class, each taking only the children it declares and leaving the rest null.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 云端 cdn内容信息实体类
 */

@Root(name = "contentInfo", strict = false)
public class CdnContInfo implements Serializable {
  @Element(name = "cdnFluentUrl", required = false)
  public String cdnFluentUrl;//流畅
  @Element(name = "cdnSDUrl", required = false)
  public String cdnSDUrl;//标清
  @Element(name = "cdnHDUrl", required = false)
  public String cdnHDUrl;// 高清
  @Element(name = "cdnFHDUrl", required = false)
  public String cdnFHDUrl;
  @Element(name = "cdnTFUrl", required = false)
  public String cdnTFUrl;//原画
  @Element(name = "cdnAudioPlayUrl", required = false)
  public String cdnAudioPlayUrl;//视听
  @Element(name = "cdnDownLoadUrl", required = false)
  public String cdnDownLoadUrl;//下载
  /**
   * The expiry is kept as the raw text received; nothing here parses it or compares it to the
   * clock.
   */
  @Element(name = "cdnUrlInvalidTime", required = false)
  public String cdnUrlInvalidTime;//失效时间

  /**
   * Wraps each value in single quotes, so an absent field prints as 'null' and an empty one as ''.
   */
  @Override
  public String toString() {
    return "CdnContInfo{" +
            "cdnFluentUrl='" + cdnFluentUrl + '\'' +
            ", cdnSDUrl='" + cdnSDUrl + '\'' +
            ", cdnHDUrl='" + cdnHDUrl + '\'' +
            ", cdnFHDUrl='" + cdnFHDUrl + '\'' +
            ", cdnTFUrl='" + cdnTFUrl + '\'' +
            ", cdnAudioPlayUrl='" + cdnAudioPlayUrl + '\'' +
            ", cdnDownLoadUrl='" + cdnDownLoadUrl + '\'' +
            ", cdnUrlInvalidTime='" + cdnUrlInvalidTime + '\'' +
            '}';
  }
}
