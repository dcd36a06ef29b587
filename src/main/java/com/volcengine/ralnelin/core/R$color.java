/*
 * Holds integer resource ids for colour resources, one constant per colour name. Code passes these
 * ids to a resource lookup such as getColor to get the actual colour. The numbers are ids that the
 * lookup resolves, not colour values themselves.
 */
package com.volcengine.ralnelin.core;

public final class R$color {
    public static final int background_light_dark = 0x7f05001f;
    public static final int black = 0x7f050026;
    public static final int colorAccent = 0x7f050034;
    public static final int colorControlActivated = 0x7f050035;
    public static final int colorPrimaryDark = 0x7f050037;
    public static final int colorSplashBackground = 0x7f050038;
    public static final int colorToolbarText = 0x7f050039;
    public static final int colorTransparent = 0x7f05003a;
    public static final int defaultDivisionLine = 0x7f050053;
    public static final int defaultHintText = 0x7f050054;
    public static final int defaultLinkText = 0x7f050055;
    public static final int defaultMainText = 0x7f050056;
    public static final int switch_blue = 0x7f05019f;
    public static final int w1 = 0x7f0501bc;
    public static final int w2 = 0x7f0501bd;
    public static final int w3 = 0x7f0501be;
    public static final int w4 = 0x7f0501bf;
    public static final int w5 = 0x7f0501c0;
    public static final int white = 0x7f0501c2;
}
