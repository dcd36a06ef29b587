/*
 * An integer resource id for one view, used with findViewById.
 */
package com.volcengine.ralnelin.core;

public final class R$id {
    public static final int text_tip = 0x7f080687;
}
