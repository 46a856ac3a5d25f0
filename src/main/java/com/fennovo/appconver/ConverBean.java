/*
 * Carries one promotion answer as public fields that Gson fills by name, so each field name must
 * match its JSON key exactly. Fields the answer leaves out keep Java defaults. A missing
 * conver_type or open_browser is 0, which means the optional dialog and the in-app web view, and a
 * missing string is null.
 */
package com.fennovo.appconver;

/**
 * The promotion answer, read by Gson from the bare response body, e.g.
 * {"conver_type":0,"uuid":"a1","alert_times":3,"alert_type":1,"title":"…","content":"…",
 *  "r_txt":"去看看","l_txt":"取消","url":"shark://download?url=http://…/app.apk",
 *  "open_browser":0,"show_share":1}
 */
public class ConverBean {
    /** 1 = forced dialog (no cancel), 0 = optional dialog. */
    public int conver_type;
    /** Identifies the campaign; keys the show count and last-shown date. */
    public String uuid;
    /** How many times the optional dialog may show. */
    public int alert_times;
    /** Not 0 = at most once a day. */
    public int alert_type;
    /**
     * These are the title and body text. Each is null when the answer leaves it out.
     */
    public String title;
    public String content;
    /** Positive (right) button text. */
    public String r_txt;
    /** Negative (left) button text. */
    public String l_txt;
    /** Host "download" with ?url=, host "market" with ?pkg=, otherwise a web page. */
    public String url;
    /** 0 = in-app web view intent, otherwise the browser. */
    public int open_browser;
    /** 1 = the web view shows its share item. */
    public int show_share;
}
