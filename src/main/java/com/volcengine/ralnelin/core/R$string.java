/*
 * Integer resource ids for four string resources, which getString resolves to their text.
 */
package com.volcengine.ralnelin.core;

public final class R$string {
    public static final int app_name = 0x7f0f003a;
    public static final int hours_ago = 0x7f0f0077;
    public static final int just_now = 0x7f0f007d;
    public static final int minutes_ago = 0x7f0f00f5;
}
