/*
 * Reacts to connectivity broadcasts. It refreshes NetworkState, restarts DLNA when Wi-Fi connects
 * and stops it when Wi-Fi disconnects; either step happens only while the app is running,
 * needRefresh is false and DLNA is enabled. It shows a disconnect toast when a network drops
 * during playback.
 */
package com.valbelor;

import com.belvovia.bbting.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.DlnaSettings;
import com.belvovia.device.client.DlnaController;
import com.belvovia.download.NetworkState;
import com.belvovia.log.Logger;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.util.ToastManager;

public class RReceiver extends BroadcastReceiver {

    private static void updateDlnaState(boolean wifiAvailable) {
        if (wifiAvailable) {
            // needRefresh being true suppresses both the restart and the stop; a restart uses
            // reset rather than a separate start.
            if(!AppHelper.needRefresh && DlnaSettings.isDlnaEnabled()) {
                DlnaController.getInstance().reset();
                Logger.logDebug("RReceiver", "restartDLNA");
            }
        } else {
            if(!AppHelper.needRefresh && DlnaSettings.isDlnaEnabled()) {
                DlnaController.getInstance().stopDlna();
                Logger.logDebug("RReceiver", "stopDLNA");
            }
        }
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logDebug("RReceiver", "onReceive:" + intent.getAction());
        // Other actions are logged and otherwise ignored.
        if (intent != null && context != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkState.refresh(context);
            // The extra describes the network whose state changed; a mobile-network change skips
            // both Wi-Fi branches and reaches only the toast check below.
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (networkInfo.getState() == State.CONNECTED && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = mWifiManager.getConnectionInfo();
                Logger.logDebug("RReceiver", "wifi connected,restart dlna:" + info.getSSID());
                if(AppConfig.isAppRunning(context)) {
                    updateDlnaState(true);
                }
            } else if (networkInfo.getState() == State.DISCONNECTED && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Logger.logDebug("RReceiver", "wifi disconnected");
                if(AppConfig.isAppRunning(context)) {
                    updateDlnaState(false);
                }
            }
            // This check ignores network type, so losing mobile data also toasts; on a Wi-Fi
            // disconnect it runs after DLNA has been stopped.
            if (networkInfo.getState() == State.DISCONNECTED && AppConfig.isAppRunning(context)) {
                if(PlayerCtrl.ins().isPlaying())
                    ToastManager.showToast(context.getResources().getString(R.string.net_disconnect));
            }
        }
    }
}
