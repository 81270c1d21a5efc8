/*
 * Collects nearby Bluetooth devices seen during a discovery scan and passes the list to
 * OutboundInfoCollectService when the scan ends. A started broadcast clears infoList, each found
 * broadcast appends one BluetoothInfo, and a finished broadcast hands the accumulated list to
 * updateBluetoothCache, so the three actions are expected in that order. Every broadcast is first
 * filtered by region, by the intent action matching the delivered action, and by two
 * collect-service checks.
 */
package com.huawei.android.vsim.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.receiver.VSimBaseBroadcastReceiver;
import com.huawei.skytone.service.model.bluetooth.BluetoothInfo;
import com.huawei.skytone.service.outbound.collect.OutboundInfoCollectService;
import com.huawei.skytone.service.region.RegionService;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙搜索广播监听
 *
 */
public class BluetoothReceiver extends VSimBaseBroadcastReceiver {

    private static final String TAG = "BluetoothReceiver";

    /**
     * Accumulates across the broadcasts this receiver instance gets and is cleared only on a
     * discovery-started broadcast.
     */
    private List<BluetoothInfo> infoList = new ArrayList<>();

    @Override
    public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {

        // 东南亚用户不需要处理
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            return;
        }

        String tempAction = intent.getAction();
        // A null action or one that differs from the delivered action is ignored.
        if (tempAction == null || !tempAction.equals(action)) {
            LogX.d(TAG, "Action not match!");
            return;
        }

        // Returns when either check is true, so the switch is reached only when
        // canCollectBluetooth and isBluetoothCacheValid are both false.
        if (Hive.INST.route(OutboundInfoCollectService.class).canCollectBluetooth()
                || Hive.INST.route(OutboundInfoCollectService.class).isBluetoothCacheValid()) {
            LogX.i(TAG,"check failed, return.");
            return;
        }

        switch(action) {
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                handleFinished();
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                handleStarted();
                break;
            case BluetoothDevice.ACTION_FOUND:
                handleFounded(intent);
                break;
            default:
                LogX.d(TAG,"receive action: " + action);
                break;
        }
    }

    private void handleFinished() {
        LogX.i(TAG, "handle search finished.");
        // The same list object is handed over and reused by the next scan, which clears it in
        // place.
        Hive.INST.route(OutboundInfoCollectService.class).updateBluetoothCache(infoList);
    }

    private void handleStarted() {
        LogX.i(TAG, "handle search started.");
        infoList.clear();
    }

    private void handleFounded(Intent intent) {
        LogX.i(TAG, "handle search founded.");
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (bluetoothDevice == null) {
            return;
        }

        String name = bluetoothDevice.getName();
        // Colons are stripped and the rest is parsed as hex. For example, 00:11:22:33:44:55
        // becomes 001122334455, which is 73588229205. Text that is not hex after stripping makes
        // parseLong throw NumberFormatException.
        long address = Long.parseLong(String.valueOf(bluetoothDevice.getAddress()).trim().
                replace(":", ""), 16);
        int type = bluetoothDevice.getType();
        int bondState = bluetoothDevice.getBondState();

        BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
        // Stores the BluetoothClass hash code, or 0 when the device reports no class.
        int deviceClass = (bluetoothClass == null ? 0 : bluetoothClass.hashCode());

        Bundle extras = intent.getExtras();
        // RSSI is 0 when the intent has no extras or has no RSSI entry.
        short rssi = (extras == null ? 0 : extras.getShort(BluetoothDevice.EXTRA_RSSI));

        infoList.add(new BluetoothInfo(name, address, type, bondState, deviceClass, rssi));
    }
}
