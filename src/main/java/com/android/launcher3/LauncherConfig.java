/*
 * A single eagerly created instance holds both the fixed build values and the mutable flags that
 * other classes read and write through getInstance. The final fields are the same for every
 * caller. The plain public fields are shared state: a write made by one class, such as setting
 * needsReload, is seen by every other holder of the instance.
 */
package com.android.launcher3;

import com.s7.galaxy.launcher.R;

import java.util.HashMap;
import java.util.Map;

/** The launcher's build settings and the state that its parts share. */
public final class LauncherConfig {
    /**
     * Created when the class loads, so getInstance never returns null and never builds a second
     * copy.
     */
    private static final LauncherConfig INSTANCE = new LauncherConfig();

    public final String packageName = "com.s7.galaxy.launcher";
    /** The launcher hides its own settings icon by default. */
    public final Class defaultHiddenActivity = LauncherSettingsActivity.class;
    public final Class appPickerActivity = AppPicker.class;
    /**
     * Derived from packageName, so it always points at the store page of this same package.
     */
    public final String websiteUrl = "https://play.google.com/store/apps/details?id=" + packageName;
    public final boolean isFullVersion = false;

    /** Installed apps of the offered list that complete the install state. */
    public int installThreshold = 3;
    /** The install count from the server that completes the install state. */
    public int minVersion = 3;
    public String secretKey = "s7";
    public boolean installCompleted = false;
    /** The install-count server's address, to which the unique id is appended; empty until configured. */
    public String installCountUrl = "";

    public boolean hasDefaultIconPack = true;
    /**
     * Defaults to the launcher's own package, so the built-in pack is the one used initially.
     */
    public String defaultIconPackPackage = packageName;
    public int defaultIconPackIconResId = R.drawable.ic_app;
    public boolean useAppIconPack = false;
    /**
     * ResetClickListener sets this to true after wiping the stored settings.
     */
    public boolean needsReload = false;

    public final IconHelper iconHelper = new IconHelper();
    /**
     * A raw Map with no key or value types; callers cast whatever they read from it.
     */
    private final Map iconCache = new HashMap();

    private LauncherConfig() {
    }

    public static LauncherConfig getInstance() {
        return INSTANCE;
    }

    /** The launcher's icons, cleared when the icon pack changes. */
    public Map getIconCache() {
        return iconCache;
    }
}
