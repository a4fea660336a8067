/*
 * Holds one process-wide list of group avatars and the portrait list derived from it. Callers
 * store avatars with setAvatars, and getPortrait rebuilds portraits from them, falling back to a
 * resource array of default URLs when avatars is null. clean drops both lists. getPortrait returns
 * the same list object on every call and refills it in place, so a list kept from an earlier call
 * changes as well.
 */
package com.chinamobile.mcloud.client.groupshare.groupsharenews;

import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.entity.GroupPortrait;
import com.huawei.mcs.cloud.groupshare.data.Avatar;

import java.util.ArrayList;

public class GroupAvatarsRepository {
    private static GroupAvatarsRepository groupAvatarsRepository;
    private ArrayList<Avatar> avatars;
    private ArrayList<GroupPortrait> portraits;

    private GroupAvatarsRepository() {

    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static GroupAvatarsRepository getInstance() {
        if (groupAvatarsRepository == null) {
            groupAvatarsRepository = new GroupAvatarsRepository();
        }
        return groupAvatarsRepository;
    }

    /**
     * Clears each list before dropping it, so any caller still holding the list, including the one
     * passed to setAvatars, finds it empty afterwards.
     */
    public void clean(){
        if(avatars!=null){
            avatars.clear();
            avatars=null;
        }
        if(portraits!=null){
            portraits.clear();
            portraits=null;
        }
    }

    public ArrayList<Avatar> getAvatars() {
        return avatars;
    }

    public ArrayList<GroupPortrait> getPortrait(Context context){
        if(portraits==null) {
            portraits = new ArrayList<>();
        }
        portraits.clear();
        // Only a null list selects the defaults. An empty non-null list takes the else branch and
        // yields no portraits, while isHadAvatars reports false in both cases.
        if(avatars==null){
            String[] urls = context.getResources().getStringArray(R.array.group_share_default_icon);
            for(int i=0;i<urls.length;i++){
                GroupPortrait groupPortrait = new GroupPortrait();
                groupPortrait.res = R.drawable.mycentre_user_icon;
                groupPortrait.portraitUrl = urls[i];
                // The first entry is pre-selected, so three URLs give the selected flags true,
                // false, false.
                groupPortrait.selected = i==0;
                portraits.add(groupPortrait);
            }
        }
        else{
            for(int i=0;i<avatars.size();i++){
                GroupPortrait groupPortrait = new GroupPortrait();
                groupPortrait.res = R.drawable.mycentre_user_icon;
                groupPortrait.portraitUrl = avatars.get(i).url;
                groupPortrait.selected = i==0;
                portraits.add(groupPortrait);
            }
        }
        return portraits;
    }

    public boolean isHadAvatars(){
        if(avatars!=null&&!avatars.isEmpty()){
            return true;
        }else{
            return false;
        }
    }

    public void setAvatars(ArrayList<Avatar> avatars) {
        this.avatars = avatars;
    }

}
