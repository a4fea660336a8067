/*
 * Plain holder for the values a QQ share request reads; shareToQQ copies its fields into the SDK
 * bundle.
 */
package com.chinamobile.mcloud.tencentapi;

public class ShareParams{
	  public int key_type;
	  public String title;
	  public String target_url;
	  public String summary;
	  public String image_url;
	  public String local_image_url;
	  public String audio_url;
	}
