/*
 * Builds a shared map of request parameters from an AppInfoProvider and stores it in a static
 * field for other code to read. populateParams fills a local map first and only then clears and
 * refills commonParams. A provider call that throws therefore leaves the previous contents intact.
 * The map is a plain HashMap with no locking.
 */
package com.fennovo.common.net;

import com.fennovo.common.AppInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    public static Map<String, String> commonParams = new HashMap<>();
    public static String clientTag = "";

    /**
     * 获取通用参数
     */
    public static void populateParams(AppInfoProvider appInfoProvider) {
        Map<String, String> params = new HashMap<>();
        params.put("client", "android");
        params.put("deviceType", appInfoProvider.getDeviceType());
        params.put("deviceVersion", appInfoProvider.getDeviceVersion());
        params.put("appVersion", appInfoProvider.getAppVersion());
        params.put("appVersionCode", appInfoProvider.getAppVersionCode());
        params.put("packageName", appInfoProvider.getPackageName());
        params.put("channel", appInfoProvider.getChannel());
        params.put("languages", appInfoProvider.getLanguages());
        // getDeviceInfo is called again for each of these five entries. A provider that builds a
        // new DeviceInfo per call does that work five times, and the entries may come from
        // different results.
        params.put("androidId", appInfoProvider.getDeviceInfo(appInfoProvider.getApplication()).androidId);
        params.put("network", appInfoProvider.getDeviceInfo(appInfoProvider.getApplication()).network);
        params.put("operator", appInfoProvider.getDeviceInfo(appInfoProvider.getApplication()).operator);
        params.put("crack", appInfoProvider.getDeviceInfo(appInfoProvider.getApplication()).crack);
        params.put("imei", appInfoProvider.getDeviceInfo(appInfoProvider.getApplication()).imei);
        params.put("appName", appInfoProvider.getAppName());
        commonParams.clear();
        commonParams.putAll(params);
    }

}
