/*
 * Receives a clicked row's MoreItem, which MoreItemBinding may pass as null.
 */
package com.fennovo.currency.app.module.more;

public interface MoreItemListener {
    void onMoreItemClick(MoreItem item);
}
