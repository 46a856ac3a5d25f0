package com.fennovo.jizhang.common.event;

/**
 * EventBus event. Posted after a login: the open login screens let Router go on to the route that waited for it.
 */
public class RouteEvent {
}
