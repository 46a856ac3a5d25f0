package com.fennovo.jizhang.common.event;

/**
 * EventBus event. Closes the phone login screen.
 */
public class CloseLoginEvent {
}
