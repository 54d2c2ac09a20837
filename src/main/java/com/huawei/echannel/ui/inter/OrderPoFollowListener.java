/*
 * Callback for a follow request, carrying the row position and a type string.
 */
package com.huawei.echannel.ui.inter;

/**
 * PO 关注/取消关注的回调
 */
public interface OrderPoFollowListener {

    void requestFollow(int position, String type);
}
