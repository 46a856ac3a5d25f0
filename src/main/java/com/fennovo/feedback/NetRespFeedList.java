/*
 * One server answer carrying a list of FeedNetBean, oldest first; code 0 means success.
 */
package com.fennovo.feedback;

import java.util.List;

/**
 * {"code":0,"msg":"ok","data":[{...},...]}: code 0 = ok; data oldest first.
 */
public class NetRespFeedList {
    public int code;
    public String msg;
    public List<FeedNetBean> data;
}
