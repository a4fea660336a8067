/*
 * Maintains the comma-separated uid list stored in PushConfig.PushSyncPrefs (read with getU2,
 * written with setU2) and builds the device auth packet. containsUid tests membership. updateUids
 * sends a request to removeUids or addUids, and each of these rewrites the whole string.
 * restoreUids resets stored user data from the encoded IMSI, and only under protocol 29.
 */
package cn.evledex.pns.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.evledex.pns.crypto.PayloadCodec;
import cn.evledex.pns.protocol.DeviceAuthPacket;
import cn.evledex.pns.protocol.Packet;
import cn.evledex.pns.util.AppMetaData;
import cn.evledex.pns.util.CidUtils;

public class PNSDataManager {

    public static boolean containsUid(Context context, String uid) {
        boolean result = false;
        String androidIds = PushConfig.PushSyncPrefs.getU2(context);
        PNSLoger.d("PNSDataManager", "uid is " + androidIds);
        if(!TextUtils.isEmpty(androidIds)){
            String[] split = androidIds.split(",");
            for(int i = 0; i < split.length; i++){
                // Entries must match exactly, so "12" does not match a stored "123"; a null uid
                // throws a NullPointerException here.
                if(uid.equals(split[i])) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static void restoreUids(Context context) {
        if(PushConfig.protocolVersion() != 29) return;//just for protocol 29
        String imsi = CidUtils.getImsi(context);
        if (!TextUtils.isEmpty(imsi)) {
            // Only a non-empty IMSI is encoded and passed to resetUser; otherwise stored data is
            // left as it is.
            PushConfig.PushSyncPrefs.resetUser(context, PayloadCodec.encode(imsi));
        }
    }

    private static void removeUids(Context context, String[] uids) {
        StringBuilder result = new StringBuilder();
        //uid = "123,456,679,0"
        String androidIds = PushConfig.PushSyncPrefs.getU2(context);
        if(!TextUtils.isEmpty(androidIds)){
            // Keeps each stored entry not listed in uids, each followed by a comma. Stored
            // "1,2,3," minus {"2"} becomes "1,3,"; split drops the trailing empty piece.
            String[] split = androidIds.split(",");
            for(int i =0; i < split.length; i++){
                boolean result2 = false;
                for(int j = 0; j < uids.length; j++){
                    if(split[i].equals(uids[j])){
                        result2 = true;
                        break;
                    }
                }
                if(!result2){//与参数中的uids不相等
                    result.append(split[i]).append(',');
                }
            }
        }
        // If nothing was stored, or every entry was removed, the stored list becomes "".
        PushConfig.PushSyncPrefs.setU2(context, result.toString());
    }

    public static Packet buildRequestInfo(Context context) {
        DeviceAuthPacket packet = new DeviceAuthPacket();
        packet.setDeviceId(CidUtils.getCid(context));
        packet.setSign(CidUtils.getCompositeId(context));
        packet.setAppId(AppMetaData.getPnsId(context));
        return packet;
    }

    /**
     * Status 1 removes and status 2 adds; any other status leaves the list untouched.
     */
    public static void updateUids(Context context, String[] uids, int status) {
        switch (status){
            case 1:
                removeUids(context, uids);
                break;
            case 2:
                addUids(context, uids);
                break;
        }
    }

    private static void addUids(Context context, String[] uids) {
        StringBuilder result = new StringBuilder();
        String androidIds = PushConfig.PushSyncPrefs.getU2(context);
        PNSLoger.d("PNSDataManager", "add before is:"+ androidIds);
        // On a first add every uid is written, including duplicates within the array itself.
        if(TextUtils.isEmpty(androidIds)){
            for(int i = 0; i < uids.length; i++){
                result.append(uids[i]).append(',');
            }
        }else{
            // New uids go first and the old string is appended unchanged; stored "1,2" plus
            // {"2","3"} becomes "3,1,2".
            String[] split = androidIds.split(",");
            for(int i =0; i < uids.length; i++){
                boolean hasExisted = false;
                for(int j = 0; j < split.length; j++){
                    if(uids[i].equals(split[j])) {
                        hasExisted = true;
                        break;
                    }
                }
                if(!hasExisted){//如果与现有的ids中没有就加入
                    //新增
                    result.append(uids[i]).append(',');
                }
            }
            //拼接上此前已报过的uids.
            result.append(androidIds);
        }
        PNSLoger.d("PNSDataManager", "add result is :"+ result.toString());
        PushConfig.PushSyncPrefs.setU2(context, result.toString());
    }
}
