/*
 * Plain mutable holder of device fields, each defaulting to a non-null string.
 */
package com.fennovo.common;

public class DeviceInfo {
    public String crack = "0";
    public String imei = "";
    public String androidId = "";
    public String network = "";
    public String operator = "";
}
