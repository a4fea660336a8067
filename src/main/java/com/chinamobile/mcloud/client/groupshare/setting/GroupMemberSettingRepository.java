/*
 * Process-wide holder for one Group and its member list, shared between screens through
 * getInstance, which creates the single instance lazily under the class lock. clean drops both
 * values and empties the held list first. getMemberList returns the stored reference, so callers
 * share it.
 */
package com.chinamobile.mcloud.client.groupshare.setting;

import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;

import java.util.List;

public class GroupMemberSettingRepository {
     private static GroupMemberSettingRepository sGroupMemberSettingRepository;

     private Group group;

     private List<Member> memberList;

     private GroupMemberSettingRepository() {
     }

     public synchronized static GroupMemberSettingRepository getInstance() {
         if(null == sGroupMemberSettingRepository) {
             sGroupMemberSettingRepository = new GroupMemberSettingRepository();
         }
         return sGroupMemberSettingRepository;
     }

    public void clean() {
         if(null != memberList) {
             memberList.clear();
             memberList = null;
         }
         group = null;
    }



    public Group getGroup() {
        return group;
    }

    public List<Member> getMemberList() {
        return memberList;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * Empties the previous list before replacing it, which also empties it for anyone still
     * holding that reference. Passing in the list already held stores it empty.
     */
    public void setMemberList(List<Member> memberList) {
        if (this.memberList != null){
            this.memberList.clear();
        }
        this.memberList = memberList;
    }
}
