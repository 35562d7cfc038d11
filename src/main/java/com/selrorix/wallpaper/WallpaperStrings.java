/*
 * Named int constants whose names match string keys used through R.string elsewhere, such as ok,
 * cancel and tip_too_old. The values rise by one per field in declaration order.
 */
package com.selrorix.wallpaper;

public final class WallpaperStrings {
    /**
     * As public static final ints these are compile-time constants, so callers compile the value
     * in, and a change here needs those callers rebuilt.
     */
    public static final int ok =2131034112;
    public static final int menu_settings =2131034113;
    public static final int cancel =2131034114;
    public static final int tip_google =2131034115;
    public static final int tip_offical =2131034116;
    public static final int tip_too_old =2131034117;
    public static final int use =2131034118;
    public static final int title =2131034119;
    public static final int old =2131034120;
    public static final int open =2131034121;
    public static final int install =2131034122;
    public static final int xiazai =2131034123;
    public static final int geming =2131034124;
    public static final int wallpaper_download =2131034125;
    public static final int theme_title =2131034126;
    public static final int getelauncher =2131034127;
    public static final int tip_to_download =2131034128;
    public static final int app_name =2131034129;
}
