package com.fennovo.jizhang.common.event;

/**
 * EventBus event. Closes every screen of a login flow (BaseLoginActivity, LoginWxActivity).
 */
public class FinishLoginEvent {
}
