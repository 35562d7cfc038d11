/*
 * Gives subclasses shortcuts that read typed meta values through WallpaperConfig, passing this
 * activity as the context.
 */
package com.selrorix.wallpaper;

import android.app.Activity;

public class BaseActivity extends Activity {
    public int getIntVar(String key) {
        return WallpaperConfig.readMetaInt(this, key);
    }

    public String getVar(String key) {
        return WallpaperConfig.readMetaString(this, key);
    }

    public boolean getBooleanVar(String key) {
        return WallpaperConfig.readMetaBoolean(this, key);
    }
}
