/*
 * Holds one feedback message, filled from the list and submit answers or built by the screen for a
 * local message. FeedbackPresenter sorts by sid, compares date strings to set isShowDate and sets
 * state after each send. No equals is defined, so two beans are equal only when they are the same
 * object, and the presenter's unsent list depends on that.
 */
package com.fennovo.feedback;

/**
 * One feedback message, as the server sends it (sid, date, is_revert, content) plus the fields
 * the screen keeps for itself (isShowDate, state).
 */
public class FeedNetBean {
    /** Message id; increases with time. Local unsent messages use the current time in millis. */
    public long sid;
    /** Whether the row shows its date above the bubble. */
    public boolean isShowDate;
    /** "yyyy-MM-dd HH:mm". */
    public String date;
    /** 0 = the user's own message (right), otherwise a reply (left). */
    public int is_revert;
    /**
     * The message text, sent as the content form field on submit.
     */
    public String content;
    /** 0 = sent, 1 = failed (resend icon), 2 = sending. */
    public int state;

    public FeedNetBean() {
    }
}
