/*
 * Integer resource ids for two dimension resources, resolved through resource lookup.
 */
package com.volcengine.ralnelin.core;

public final class R$dimen {
    public static final int mohist_utility_large_pad_min_height = 0x7f060175;
    public static final int mohist_utility_large_pad_min_width = 0x7f060176;
}
