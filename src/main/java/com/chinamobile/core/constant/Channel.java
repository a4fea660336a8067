/*
 * Answers whether the SDK is configured for one of six fixed channel codes. Each public check
 * reads the channel source from the FamilyAlbumCore singleton's config on every call, with nothing
 * cached. It then compares that source exactly with its code through compareChannel. The six codes
 * are distinct, so at most one check is true at a time.
 */
package com.chinamobile.core.constant;

import com.chinamobile.core.FamilyAlbumCore;

/**
* @Title: Channel
* @Description: 判断渠道号
*/

public class Channel {
    private static final String HCYChannel="10210981";//和彩云
    private static final String HJQChannel="10210983";//和家亲
    private static final String BMSPChannel="10210980";//中国移动
    private static final String HYHChannel="10210982";//和亲家
    private static final String BMFAMILYChannel="10211037";//移动家庭
    private static final String GSChannel="10211042";//购书APP

    /**
     * Private, so the class is only used through its static checks.
     */
    private Channel() { }

    /**
     * A null channel gives false rather than an exception. Matching is exact, so "10210981" with a
     * leading space matches no code.
     */
    private static boolean compareChannel(String channel,String target){
        if(channel!=null&&channel.equals(target)){
            return true;
        }else{
            return false;

        }
    }
    /**
     * 是否是和彩云渠道
     */
    public static boolean isHCYChannel(){
        return compareChannel(FamilyAlbumCore.getInstance().getConfig().getChannelSrc(),HCYChannel);
    }

    /**
     * 是否是和家亲渠道
     */
    public static boolean isHJQChannel(){
        return compareChannel(FamilyAlbumCore.getInstance().getConfig().getChannelSrc(),HJQChannel);
    }

    /**
     * 是否是中国移动渠道
     */
    public static boolean isBMSPChannel(){
        return compareChannel(FamilyAlbumCore.getInstance().getConfig().getChannelSrc(),BMSPChannel);
    }

    /**
     * 是否是和亲家渠道
     */
    public static boolean isHYHChannel(){
        return compareChannel(FamilyAlbumCore.getInstance().getConfig().getChannelSrc(),HYHChannel);
    }

    /**
     * 是否是移动家庭渠道
     */
    public static boolean isBMFAMILYChannel(){
        return compareChannel(FamilyAlbumCore.getInstance().getConfig().getChannelSrc(),BMFAMILYChannel);
    }

    /**
     * 是否是购书App渠道
     */
    public static boolean isGSChannel(){
        return compareChannel(FamilyAlbumCore.getInstance().getConfig().getChannelSrc(),GSChannel);
    }
}
