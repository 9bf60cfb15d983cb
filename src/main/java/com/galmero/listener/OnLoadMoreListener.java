/*
 * Single no-argument callback fired when more items should load.
 */
package com.galmero.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
