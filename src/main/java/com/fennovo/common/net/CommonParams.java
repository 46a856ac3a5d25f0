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
    public static void populateParams(AppInfoProvider deviceInfoProvider) {
        Map<String, String> params = new HashMap<>();
        params.put("client", "android");
        params.put("deviceType", deviceInfoProvider.getDeviceType());
        params.put("deviceVersion", deviceInfoProvider.getDeviceVersion());
        params.put("appVersion", deviceInfoProvider.getAppVersion());
        params.put("appVersionCode", deviceInfoProvider.getAppVersionCode());
        params.put("packageName", deviceInfoProvider.getPackageName());
        params.put("channel", deviceInfoProvider.getChannel());
        params.put("languages", deviceInfoProvider.getLanguages());
        params.put("androidId", deviceInfoProvider.getDeviceInfo(deviceInfoProvider.getApplication()).androidId);
        params.put("network", deviceInfoProvider.getDeviceInfo(deviceInfoProvider.getApplication()).network);
        params.put("operator", deviceInfoProvider.getDeviceInfo(deviceInfoProvider.getApplication()).operator);
        params.put("crack", deviceInfoProvider.getDeviceInfo(deviceInfoProvider.getApplication()).crack);
        params.put("imei", deviceInfoProvider.getDeviceInfo(deviceInfoProvider.getApplication()).imei);
        params.put("appName", deviceInfoProvider.getAppName());
        commonParams.clear();
        commonParams.putAll(params);
    }

}
