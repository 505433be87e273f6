/*
 * Wraps the Android WifiManager to join a WPA network and to read the current connection. The
 * constructor takes one snapshot of the connection info, so getCurrentSsid reports the state at
 * construction time, not later changes. A caller builds a configuration with buildWpaConfig, which
 * also deletes any saved network with the same SSID, then passes it to connectNetwork to add and
 * enable it. scanNetworks separately stores fresh scan results and the saved-network list in
 * fields.
 */
package com.belvovia.device.client;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belvovia.util.StringUtil;

import java.util.Iterator;
import java.util.List;

@SuppressWarnings("deprecation")
public final class MessageSender {
	private WifiManager wifiManager;
	private WifiInfo connectionInfo;
	private List scanResults;
	private List configuredNetworks;
	
	public MessageSender(Context context) {
		// 取得WifiManager对象
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		connectionInfo = wifiManager.getConnectionInfo();
	}
	
	/**
	 * Returns the saved configuration whose SSID matches, or null when none matches or the saved
	 * list is null. Saved SSIDs are compared in their quoted form, so MyAp is matched against
	 * "MyAp".
	 */
	private WifiConfiguration findNetworkBySsid(String ssid) {
		System.out.println();
		List configs = wifiManager.getConfiguredNetworks();
		if (configs == null) {
			return null;
		}
		for (Iterator iterator = configs.iterator(); iterator
				.hasNext();) {
			WifiConfiguration w = (WifiConfiguration) iterator.next();
			if (w.SSID.equals("\"" + ssid + "\"")) {
				return w;
			}
		}
		return null;
	}
	
	public final WifiConfiguration buildWpaConfig(String ssid, String password) {
		WifiConfiguration wc2 = new WifiConfiguration();
		wc2.allowedAuthAlgorithms.clear();
		wc2.allowedGroupCiphers.clear();
		wc2.allowedKeyManagement.clear();
		wc2.allowedPairwiseCiphers.clear();
		wc2.allowedProtocols.clear();

		wc2.SSID = "\"" + ssid + "\"";

		// The saved entry is removed here as a side effect, before the caller adds the new
		// configuration.
		WifiConfiguration tempConfig = this.findNetworkBySsid(ssid);
		if (tempConfig != null) {
			this.wifiManager.removeNetwork(tempConfig.networkId);
		}

		wc2.preSharedKey = "\"" + password + "\"";
		wc2.hiddenSSID = true;
		wc2.allowedAuthAlgorithms.set(0);
		wc2.allowedGroupCiphers.set(2);
		wc2.allowedKeyManagement.set(1);
		wc2.allowedPairwiseCiphers.set(1);
		wc2.allowedGroupCiphers.set(3);
		wc2.allowedPairwiseCiphers.set(2);
		wc2.status = 2;
		return wc2;
	}
	
	/**
	 * 启用wifi
	 */
	public final void enableWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}
	
	/**
	 * 连接指定配置的wifi
	 * @param wc 要连接的wifi配置
	 */
	public final void connectNetwork(WifiConfiguration wc) {
		int networkId = wifiManager.addNetwork(wc);
		// Passing true asks the system to disable other networks so that this one is tried.
		// addNetwork returns -1 when adding fails.
		boolean enabled = wifiManager.enableNetwork(networkId, true);
		System.out.println("a--" + networkId);
		System.out.println("b--" + enabled);
	}
	
	/**
	 * 扫描wifi信息
	 */
	public final void scanNetworks() {
		wifiManager.startScan();
		scanResults = wifiManager.getScanResults();
		configuredNetworks = wifiManager.getConfiguredNetworks();
	}
	
	/**
	 * 返回当前连接AP的SSID
	 */
	public final String getCurrentSsid() {
		String ssid = null;
		if (connectionInfo == null) 
			return null;//wifi no connection
		
		ssid = connectionInfo.getSSID();
		if(StringUtil.isBlank(ssid)){
			return null;
		}
		// wifi connected 
		if (ssid.startsWith("\"") && ssid.endsWith("\"")){
			ssid = ssid.substring(1,ssid.length()-1);
		}
			
		return ssid;
	}
}
