/*
 * Maintains the user's two ordered channel lists of NodeInfo, the "my" channels and the "more"
 * channels, and stores them as JSON strings through MgReadBookStorePreference. Edit helpers add,
 * remove and move entries. resetOrder rewrites each entry's order as its 1-based position, so
 * saves, moves and merges leave order matching list position. listToString and stringToList
 * convert a list to and from an object holding a nodeInfoList array. mergeChannels reconciles the
 * stored my channels with a fresh server list: it consumes the server entries it matches, so the
 * leftovers become the new more list, and it writes both lists back to preferences.
 */
package com.obletec.miguread.bookstore.channel;

import android.text.TextUtils;

import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.miguread.bookstore.config.MgReadBookStorePreference;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ChannelHelper {
    
    /**
     * Same tab id as the first entry of HomePageGuideConfig.getDefaultChannels and as the fallback
     * of MgReadBookStorePreference.getSelectTopChannel when no selection is stored.
     */
    public final static String JINGXUAN_TABID = "1";
    
    public final static int UPDATE_MY_CHANNELS = 666;
    
    /**
     * Sorts ascending by order using subtraction: orders 3 and 1 give 2, so the first sorts after
     * the second. It is an instance field, so only the instance method sort uses it.
     */
    private Comparator<NodeInfo> comparator = new Comparator<NodeInfo>() {
        public int compare(NodeInfo left, NodeInfo right) {
            return left.getOrder() - right.getOrder();
        }
    };
    
    /**
     * @param list
     * @param node
     */
    public static void addMoreChannel(List<NodeInfo> list, NodeInfo node) {
        if (list == null || node == null) {
            return;
        }
        // Inserted at index 0, so the most recently added more channel comes first; order values
        // are not touched here.
        list.add(0, node);
    }
    
    /**
     * @param list
     * @param node
     */
    public static void addMyChannel(List<NodeInfo> list, NodeInfo node) {
        if (list == null || node == null) {
            return;
        }
        // Appended at the end without renumbering, so call resetOrder or saveChannels before
        // relying on order.
        list.add(node);
    }
    
    /**
     * Builds a bracketed, comma-separated list of tab ids in list order, e.g. tab ids 1 and 3 give
     * "[1, 3]". A null or empty list gives "", and a null entry leaves its slot null, which
     * Arrays.toString prints as null.
     */
    public static String convertToAmber(List<NodeInfo> list) {
        if (list == null || list.size() <= 0) {
            return "";
        }
        
        String[] str = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            NodeInfo channel = list.get(i);
            if (channel == null) {
                continue;
            }
            str[i] = channel.getTabId();
        }
        
        return Arrays.toString(str);
    }
    
    /**
     * @param channel
     * @param serverList
     * @return
     */
    public static NodeInfo getChannelFormServer(NodeInfo channel,
            List<NodeInfo> serverList) {
        // Finds the server entry with the same non-null tab id, copies its name, url and flags
        // onto channel while keeping channel's order, and returns channel. It returns null when
        // nothing matches or channel's tab id is null.
        if (channel == null || serverList == null) {
            return null;
        }
        
        Iterator<NodeInfo> itr = serverList.iterator();
        while (itr.hasNext()) {
            NodeInfo info = itr.next();
            if (channel.getTabId() != null
                    && channel.getTabId().equals(info.getTabId())) {
                channel.setName(info.getName());
                channel.setUrl(info.getUrl());
                channel.setIsDefault(info.getIsDefault());
                channel.setIsNeed(info.getIsNeed());
                channel.setIsHot(info.getIsHot());
                channel.setIsNewUser(info.getIsNewUser());
                channel.setIsFirst(info.getIsFirst());
                // Removing the match through the iterator avoids a
                // ConcurrentModificationException, and it lets mergeChannels treat whatever
                // remains in serverList as unmatched.
                itr.remove();
                return channel;
            }
        }
        
        return null;
    }
    
    /**
     * @param list
     * @return
     */
    public static boolean hasNewUser(List<NodeInfo> list) {
        // True when any non-null entry has isNewUser "1"; a null or empty list gives false.
        if (list == null) {
            return false;
        }
        
        for (int i = 0; i < list.size(); i++) {
            NodeInfo channel = list.get(i);
            if (channel != null && "1".equals(channel.getIsNewUser())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * @param channel
     * @param list
     * @return
     */
    public static boolean isDefaultMoveToMore(NodeInfo channel,
            List<NodeInfo> list) {
        // Returns true, which mergeChannels reads as "skip", for null input, for channels whose
        // isDefault is not "1", and for default channels that also appear as default with the same
        // tab id in list. Only a default channel absent from list gives false.
        if (channel == null || list == null) {
            return true;
        }
        
        // 这个栏目不是底导
        if (!"1".equals(channel.getIsDefault())) {
            return true;
        }
        
        // 这个栏目是底导..但是是否已经被删除
        for (int i = 0; i < list.size(); i++) {
            NodeInfo info = list.get(i);
            if (info != null && "1".equals(info.getIsDefault())) {
                if (channel.getTabId() != null
                        && channel.getTabId().equals(info.getTabId())) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * @param channel
     * @return
     */
    public static boolean isFixed(NodeInfo channel) {
        // True when isFirst or isNewUser is "1". Among the built-in default channels only tab id 1
        // qualifies, through isFirst.
        if (channel == null) {
            return false;
        }
        
        if (!"1".equals(
                channel.getIsFirst())
                && !"1".equals(
                        channel.getIsNewUser())) {
            return false;
        }
        
        return true;
    }
    
    /**
     * @param list
     * @return
     */
    public static String listToString(List<NodeInfo> list) {
        // Produces {"nodeInfoList":[...]} with one object per non-null entry, using the same keys
        // stringToList reads back. On a JSONException the trace is printed and whatever was built
        // so far is serialised.
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        
        try {
            for (int i = 0; i < list.size(); i++) {
                NodeInfo node = list.get(i);
                
                if (node != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("tabId", node.getTabId());
                    obj.put("name", node.getName());
                    obj.put("url", node.getUrl());
                    obj.put("order", node.getOrder());

                    obj.put("isDefault", node.getIsDefault());
                    obj.put("isNeed", node.getIsNeed());
                    obj.put("isFirst", node.getIsFirst());
                    obj.put("isNewUser", node.getIsNewUser());
                    obj.put("isHot", node.getIsHot());
                    array.put(obj);
                }
            }
            json.put("nodeInfoList", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return NBSJSONObjectInstrumentation.toString(json);
    }

    /**
     * @param list
     * @param fromIndex
     * @param toIndex
     */
    public static boolean moveChannel(List<NodeInfo> list, int fromIndex,
            int toIndex) {
        // Returns false for a null list or for either index outside 0..size-1. toIndex applies to
        // the list after removal: moving 0 to 2 in [A, B, C, D] gives [B, C, A, D], and the orders
        // then become 1 to 4.
        if (list == null) {
            return false;
        }
        
        if (fromIndex <= -1 || fromIndex >= list.size()
                || toIndex <= -1 || toIndex >= list.size()) {
            return false;
        }
        
        NodeInfo channel = list.get(fromIndex);
        list.remove(fromIndex);
        list.add(toIndex, channel);
        resetOrder(list);
        return true;
    }
    
    /**
     * @param localChannels
     * @param removeChannel
     */
    public static void removeChannel(List<NodeInfo> localChannels, NodeInfo removeChannel) {
        if (localChannels == null || removeChannel == null) {
            return;
        }
        // Removes only the first element equal to removeChannel under NodeInfo.equals, and does
        // not renumber the rest.
        localChannels.remove(removeChannel);
    }
    
    public static void resetOrder(List<NodeInfo> list) {
        if (list == null) {
            return;
        }
        // Sets each entry's order to its index plus one, e.g. three entries get 1, 2, 3. Every
        // entry must be non-null.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOrder((i + 1));
        }
    }
    
    /**
     * @param myChannels
     * @param moreChannels
     */
    public static void saveChannels(List<NodeInfo> myChannels,
            List<NodeInfo> moreChannels) {
        System.currentTimeMillis();
        // A null or empty my list is not written, so the stored my channels keep their previous
        // value. The more list is written even when empty, as an empty nodeInfoList.
        if (myChannels != null && myChannels.size() > 0) {
            resetOrder(myChannels);
            String myChannelsToString = listToString(myChannels);

            if (!TextUtils.isEmpty(myChannelsToString)) {
                MgReadBookStorePreference.setMyChannels(myChannelsToString);
            }
        }
        
        if (moreChannels != null) {
            resetOrder(moreChannels);
            String moreChannelsToString = listToString(moreChannels);

            if (!TextUtils.isEmpty(moreChannelsToString)) {
                MgReadBookStorePreference.setMoreChannels(moreChannelsToString);
            }
        }
    }
    
    /**
     * 字符串转换成NodeInfo列表
     * @param str
     * @return
     */
    public static List<NodeInfo> stringToList(String str) {
        // Always returns a non-null list; null or empty input gives an empty list.
        List<NodeInfo> nodeInfoList = new ArrayList<NodeInfo>();
        
        if (TextUtils.isEmpty(str)) {
            return nodeInfoList;
        }
        
        try {
            // Parse errors, including a missing nodeInfoList key, are caught and printed, and the
            // entries parsed before the failure are returned.
            JSONObject json = new JSONObject(str);
            
            JSONArray nodeInfoArray = json.getJSONArray("nodeInfoList");
            
            if (nodeInfoArray != null) {
                for (int i = 0; i < nodeInfoArray.length(); i++) {
                    JSONObject nodeInfoJson = (JSONObject) nodeInfoArray
                            .get(i);
                    if (nodeInfoJson != null) {
                        // Keys missing from an entry leave the NodeInfo defaults in place; order
                        // is read as an int, the rest as strings.
                        NodeInfo nodeInfo = new NodeInfo();
                        if (nodeInfoJson.has("tabId")) {
                            nodeInfo.setTabId(nodeInfoJson.getString("tabId"));
                        }
                        if (nodeInfoJson.has("name")) {
                            nodeInfo.setName(nodeInfoJson.getString("name"));
                        }
                        if (nodeInfoJson.has("url")) {
                            nodeInfo.setUrl(nodeInfoJson.getString("url"));
                        }
                        if (nodeInfoJson.has("order")) {
                            nodeInfo.setOrder(nodeInfoJson.getInt("order"));
                        }
                        if (nodeInfoJson.has("isDefault")) {
                            nodeInfo.setIsDefault(nodeInfoJson
                                    .getString("isDefault"));
                        }
                        if (nodeInfoJson.has("isNeed")) {
                            nodeInfo.setIsNeed(nodeInfoJson.getString("isNeed"));

                        }
                        if (nodeInfoJson.has("isFirst")) {
                            nodeInfo.setIsFirst(nodeInfoJson
                                    .getString("isFirst"));
                        }
                        if (nodeInfoJson.has("isNewUser")) {
                            nodeInfo.setIsNewUser(nodeInfoJson
                                    .getString("isNewUser"));
                        }
                        if (nodeInfoJson.has("isHot")) {
                            nodeInfo.setIsHot(nodeInfoJson.getString("isHot"));
                        }
                        nodeInfoList.add(nodeInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return nodeInfoList;
    }
    
    /**
     * @param localList
     * @param moreList
     * @param fromServer
     */
    public static List<NodeInfo> mergeChannels(List<NodeInfo> localList,
            List<NodeInfo> moreList, List<NodeInfo> fromServer) {
        // Returns null without touching preferences when localList or fromServer is null.
        // Otherwise both lists are changed in place. A null moreList makes isDefaultMoveToMore
        // skip every server channel, so nothing is inserted.
        if (localList == null || fromServer == null) {
            return null;
        }
        
        // 先对比删除
        Iterator<NodeInfo> itr = localList.iterator();
        // First pass: each local channel is refreshed from its server match, and that match is
        // removed from fromServer. Local channels with no server match are dropped.
        while (itr.hasNext()) {
            NodeInfo obj = itr.next();
            if (obj == null) {
                continue;
            }

            if (ChannelHelper.getChannelFormServer(obj, fromServer) == null) {
                itr.remove();
            }
        }
        
        // 对比修改与增加
        Iterator<NodeInfo> moreItr = fromServer.iterator();
        // Second pass, over the server entries left unmatched. Only default channels not found as
        // defaults in moreList are candidates, and a candidate whose tab id is already local is
        // skipped and stays in fromServer.
        while (moreItr.hasNext()) {
            NodeInfo info = moreItr.next();
            if (ChannelHelper.isDefaultMoveToMore(info, moreList)) {
                continue;
            }
            
            boolean isCanAdd = true;
            for (int i = 0; i < localList.size(); i++) {
                NodeInfo channel = localList.get(i);
                if (channel != null
                        && channel.getTabId() != null
                        && channel.getTabId().equals(info.getTabId())) {
                    isCanAdd = false;
                    break;
                }
            }

            if (!isCanAdd) {
                continue;
            }

            // Server order is 1-based. With three local entries, order 2 inserts at index 1, and
            // order 7 is past the last index 2, so it is appended.
            int order = (info.getOrder() - 1);
            if (order > (localList.size() - 1)) {
                addMyChannel(localList, info);
 
            } else if (order > -1) {
                localList.add(order, info);
            }
            // Entries placed in my channels are taken out of fromServer so they do not also land
            // in the more list.
            moreItr.remove();
        }
        // Both lists are renumbered and written. fromServer, now holding the channels not placed
        // in my channels, replaces the stored more list; moreList itself is not saved.
        resetOrder(localList);
        String localMyChannels = listToString(localList);
        MgReadBookStorePreference.setMyChannels(localMyChannels);
        
        resetOrder(fromServer);
        String moreChannels = listToString(fromServer);
        MgReadBookStorePreference.setMoreChannels(moreChannels);
        return localList;
    }

    /**
     * @param list
     */
    public void sort(List<NodeInfo> list) {
        // Sorts ascending by the current order values, then renumbers from 1. Collections.sort is
        // stable: orders 5, 2, 2 become 2, 2, 5 with the two 2s keeping their relative position,
        // then 1, 2, 3.
        if (list == null || list.size() <= 0) {
            return;
        }
        Collections.sort(list, comparator);
        resetOrder(list);
    }
}
