package com.iflytek.uvoice.share;

/**
 * One platform of the share grid: its type (1 Sina, 2 WeChat friends, 3 Moments, 4 QQ, 5 QZone),
 * icon and name.
 */
public class ShareItem {
    public int type;
    public int iconResId;
    public String name;

    public ShareItem(int type, int iconResId, String name) {
        this.type = type;
        this.iconResId = iconResId;
        this.name = name;
    }
}
