package com.networkbench.agent.impl.cellinfo;

import android.content.Context;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthLte;
import android.telephony.TelephonyManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the LTE cells the phone sees. The agent hands in the app context when it loads the
 * plugin; without it, or without the location permission, nothing is collected.
 */
public class CellInfoCollector {
    private static final CellInfoCollector instance = new CellInfoCollector();
    private Context context;

    public static CellInfoCollector getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Keeps the cells whose network type is listed in types (all when types is empty), at most
     * limit of them (no bound when limit is 0 or less).
     */
    public List<LteCellInfo> collect(JSONArray types, int limit) {
        List<LteCellInfo> result = new ArrayList<>();
        if (context == null) {
            return result;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> cells;
        try {
            cells = tm.getAllCellInfo();
        } catch (SecurityException e) {
            return result;
        }
        if (cells == null) {
            return result;
        }
        String operator = tm.getNetworkOperator();
        for (CellInfo cell : cells) {
            if (limit > 0 && result.size() >= limit) {
                break;
            }
            if (!(cell instanceof CellInfoLte) || !isWanted(types, TelephonyManager.NETWORK_TYPE_LTE)) {
                continue;
            }
            CellIdentityLte identity = ((CellInfoLte) cell).getCellIdentity();
            CellSignalStrengthLte signal = ((CellInfoLte) cell).getCellSignalStrength();
            LteCellInfo info = new LteCellInfo();
            info.networkType = TelephonyManager.NETWORK_TYPE_LTE;
            info.registered = cell.isRegistered();
            info.operatorCode = operator == null ? "" : operator;
            info.cellId = identity.getCi();
            info.ci = identity.getCi();
            info.tac = identity.getTac();
            info.pci = identity.getPci();
            info.earfcn = identity.getEarfcn();
            info.rsrp = signal.getRsrp();
            info.rpsq = signal.getRsrq();
            info.rssi = signal.getRssi();
            info.sinr = signal.getRssnr();
            result.add(info);
        }
        return result;
    }

    private static boolean isWanted(JSONArray types, int networkType) {
        if (types == null || types.length() == 0) {
            return true;
        }
        for (int i = 0; i < types.length(); i++) {
            if (types.optInt(i, -1) == networkType) {
                return true;
            }
        }
        return false;
    }
}
