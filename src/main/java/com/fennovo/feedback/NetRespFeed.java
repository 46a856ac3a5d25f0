/*
 * One server answer carrying a single FeedNetBean; code 0 means success.
 */
package com.fennovo.feedback;

/**
 * {"code":0,"msg":"ok","data":{...}}: code 0 = ok.
 */
public class NetRespFeed {
    public int code;
    public String msg;
    public FeedNetBean data;
}
