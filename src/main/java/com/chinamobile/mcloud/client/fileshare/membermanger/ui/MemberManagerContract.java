/*
 * Pairs the view and presenter interfaces of the member management screen. The presenter holds the
 * member data and supplies the view with its member list and filter result adapters, while the
 * view reacts with tips, loading, the delete dialog, list size and filter visibility.
 */
package com.chinamobile.mcloud.client.fileshare.membermanger.ui;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;

import java.util.ArrayList;
import java.util.List;

public interface MemberManagerContract {

    interface MemberManagerViewer {

        void showTips(int strRes);

        void showLoading();

        void hideLoading();

        void goBack(boolean isModify);

        void showDeleteConfirmDialog(String deleteName);

        void updateMemberListSize(int size);

        void showAutoFilterView();

        void dismissAutoFilterView();
    }

    interface MemberManagerPresenter {

        /**
         * Receives the several member lists, the share logic and the share id that the presenter
         * works from.
         */
        void init(ArrayList<String> list,
                  ArrayList<String> shareMemberNameList,
                  ArrayList<String> shareMemberPhoneList,
                  ArrayList<String> shareMemberAvatarList,
                  ArrayList<String> registList,
                  IShareLogic shareLogic, int shareId);

        int getShareCount();

        /**
         * Each adapter getter takes a Context, which the adapters need for inflating their rows.
         */
        ShareMemberListAdapter getShareMemberListAdapter(Context context);

        AutoFilterListAdapter getFilterResultAdapter(Context context);

        void onInputEdtChange(String key);

        void addMemberList(List<ContactEntity> contactEntityList);

        void selectFriendsShare();

        void addMember(String inputTxt);

        void removeMemberItem();

        boolean isShareMemberChange();

        void cancelRemoveMemberItem();
    }
}
