/*
 * Exposes launcher settings as typed getters and setters over the app's default SharedPreferences,
 * using the getValue, setValue and getChoice helpers inherited from BasePreferences. Most
 * accessors build their key with context.getString on a string resource and pass a fallback taken
 * from a boolean, color, integer or string resource, or from a literal. The fallback is fixed per
 * accessor, so callers receive a value without supplying a default. Getters and setters that name
 * the same key form read/write pairs over one stored entry, such as the desktop lock, dock icon
 * scale, grid size, default screen and notification apps. Nearly every accessor dereferences
 * context, so the object must be built with a non-null context before they are called.
 */
package com.android.launcher3.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.launcher3.LauncherConfig;
import com.s7.galaxy.launcher.R;

import java.util.Set;
import java.util.TreeSet;

public class LauncherPreferences extends BasePreferences {
    /**
     * Calls the base constructor first, then points sharedPreferences at the default preferences
     * file for this context. With a null context the field is not assigned here, which is why
     * getHiddenApps checks sharedPreferences for null before reading.
     */
    public LauncherPreferences(Context context) {
        super(context);
        if (context != null) {
            this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Reads the same key that setDesktopLocked writes, with false as the fallback.
     */
    public final boolean IsDesktopLocked() {
        return getValue(context.getString(R.string.pref_lock_desktop_key), false);
    }

    /**
     * The fallback is a bool resource rather than a literal, so it can differ by resource
     * qualifier such as screen size or orientation without any code change.
     */
    public final boolean isSearchBarShown() {
        return getValue(context.getString(R.string.pref_show_search_bar_key),
                context.getResources().getBoolean(R.bool.pref_show_search_bar_default));
    }

    /**
     * Unlike the neighbouring getters, the fallback here is the literal true rather than a
     * resource.
     */
    public final boolean isDesktopIndicatorShown() {
        return getValue(context.getString(R.string.pref_show_desktop_indicator_key), true);
    }

    public final void setDesktopLocked(boolean locked) {
        setValue(context.getString(R.string.pref_lock_desktop_key), locked);
    }

    /**
     * The fallback is parsed with Integer.parseInt from a string resource, so a non-numeric
     * pref_icon_scale_default throws NumberFormatException on every call. The desktop, drawer and
     * icon-size getters share this same default.
     */
    public final int getFolderIconScale() {
        return getValue(context.getString(R.string.pref_folder_icon_scale_key),
                Integer.parseInt(context.getString(R.string.pref_icon_scale_default)));
    }

    public final boolean isFolderIconLabelShown() {
        return getValue(context.getString(R.string.pref_folder_icon_label_key),
                context.getResources().getBoolean(R.bool.pref_folder_icon_label_default));
    }

    /**
     * Resources.getColor resolves the color resource to a packed ARGB int; the same panel text
     * color is the fallback for the drawer label color.
     */
    public final int getFolderLabelColor() {
        return getValue(context.getString(R.string.pref_folder_label_color_key),
                context.getResources().getColor(R.color.quantum_panel_text_color));
    }

    /**
     * The shadow and single-line flags are separate keys per area (folder, dock, desktop, drawer),
     * each with its own bool resource default.
     */
    public final boolean isFolderLabelShadow() {
        return getValue(context.getString(R.string.pref_folder_label_shadow_key),
                context.getResources().getBoolean(R.bool.pref_folder_label_shadow_default));
    }

    public final boolean isFolderLabelSingleLine() {
        return getValue(context.getString(R.string.pref_folder_label_in_single_line_key),
                context.getResources().getBoolean(R.bool.pref_folder_label_in_single_line_default));
    }

    /**
     * The fallback is the literal true, so the dock counts as enabled until a false value is
     * stored.
     */
    public final boolean isDockEnabled() {
        return getValue(context.getString(R.string.pref_enable_dock_key), true);
    }

    public final boolean isDockBackgroundShown() {
        return getValue(context.getString(R.string.pref_show_dock_bg_key),
                context.getResources().getBoolean(R.bool.pref_show_dock_bg_default));
    }

    /**
     * Writes the key read by getDockIconScale, whose fallback is -1 rather than the shared
     * icon-scale resource.
     */
    public final void setDockIconScale(int scale) {
        setValue(context.getString(R.string.pref_dock_icon_scale_key), scale);
    }

    public final boolean isDockIconLabelShown() {
        return getValue(context.getString(R.string.pref_dock_icon_label_key),
                context.getResources().getBoolean(R.bool.pref_dock_icon_label_default));
    }

    /**
     * Dock and desktop labels both fall back to the workspace icon text color, while folder and
     * drawer labels use the panel text color.
     */
    public final int getDockLabelColor() {
        return getValue(context.getString(R.string.pref_dock_label_color_key),
                context.getResources().getColor(R.color.workspace_icon_text_color));
    }

    public final boolean isDockLabelShadow() {
        return getValue(context.getString(R.string.pref_dock_label_shadow_key),
                context.getResources().getBoolean(R.bool.pref_dock_label_shadow_default));
    }

    public final boolean isDockLabelSingleLine() {
        return getValue(context.getString(R.string.pref_dock_label_in_single_line_key),
                context.getResources().getBoolean(R.bool.pref_dock_label_in_single_line_default));
    }

    /**
     * Same parsed fallback as getFolderIconScale. For example, if the resource holds "100", a
     * fresh install reads 100 here and in getDrawerIconScale and getIconSize.
     */
    public final int getDesktopIconScale() {
        return getValue(context.getString(R.string.pref_desktop_icon_scale_key),
                Integer.parseInt(context.getString(R.string.pref_icon_scale_default)));
    }

    public final boolean isDesktopIconLabelShown() {
        return getValue(context.getString(R.string.pref_desktop_icon_label_key),
                context.getResources().getBoolean(R.bool.pref_desktop_icon_label_default));
    }

    public final int getDesktopLabelColor() {
        return getValue(context.getString(R.string.pref_desktop_label_color_key),
                context.getResources().getColor(R.color.workspace_icon_text_color));
    }

    public final boolean isDesktopLabelShadow() {
        return getValue(context.getString(R.string.pref_desktop_label_shadow_key),
                context.getResources().getBoolean(R.bool.pref_desktop_label_shadow_default));
    }

    public final boolean isDesktopLabelSingleLine() {
        return getValue(context.getString(R.string.pref_desktop_label_in_single_line_key),
                context.getResources().getBoolean(R.bool.pref_desktop_label_in_single_line_default));
    }

    /**
     * The key is a literal string, not a resource. setProPurchased writes the same literal, so
     * renaming it in one place without the other would split the read and the write.
     */
    public final boolean isProPurchased() {
        return getValue("pressed_pro_for_free", false);
    }

    public final void setProPurchased(boolean purchased) {
        setValue("pressed_pro_for_free", purchased);
    }

    /**
     * The fallback -1 cannot be a column count, so callers must check for it before using the
     * value as one; getDesktopGridRows uses the same convention.
     */
    public final int getDesktopGridColumns() {
        return getValue(context.getString(R.string.pref_desktop_grid_columns_key), -1);
    }

    public final int getDesktopGridRows() {
        return getValue(context.getString(R.string.pref_desktop_grid_rows_key), -1);
    }

    /**
     * Writes the key read by getDesktopGridColumns; the row key is written separately by
     * setDesktopGridRows.
     */
    public final void setDesktopGridColumns(int columnNum) {
        setValue(context.getString(R.string.pref_desktop_grid_columns_key), columnNum);
    }

    public final void setDesktopGridRows(int rowNum) {
        setValue(context.getString(R.string.pref_desktop_grid_rows_key), rowNum);
    }

    /**
     * Stores the grid as a single string under its own key. It does not write the column or row
     * keys that getDesktopGridColumns and getDesktopGridRows read.
     */
    public final void setDesktopGrid(String grid) {
        setValue(context.getString(R.string.pref_desktop_grid_key), grid);
    }

    /**
     * Padding is stored and returned as a string, with a string-resource fallback; any conversion
     * to a number is up to the caller. The dock and drawer padding getters follow the same
     * pattern.
     */
    public final String getDesktopWidthPadding() {
        return getValue(context.getString(R.string.pref_desktop_width_padding_key),
                context.getString(R.string.pref_desktop_width_padding_default));
    }

    public final String getDesktopHeightPadding() {
        return getValue(context.getString(R.string.pref_desktop_height_padding_key),
                context.getString(R.string.pref_desktop_height_padding_default));
    }

    /**
     * The fallback string is read through getResources().getString, which returns the same value
     * as context.getString, and is then parsed. A non-numeric resource throws
     * NumberFormatException.
     */
    public final int getDesktopDefaultScreen() {
        return getValue(context.getString(R.string.pref_desktop_default_screen_key),
                Integer.parseInt(context.getResources().getString(R.string.pref_desktop_default_screen_default)));
    }

    public final void setDesktopDefaultScreen(int num) {
        setValue(context.getString(R.string.pref_desktop_default_screen_key), num);
    }

    /**
     * Read/write pair with setDockIconsNum; the fallback is parsed from a string resource.
     */
    public final int getDockIconsNum() {
        return getValue(context.getString(R.string.pref_dock_icons_num_key),
                Integer.parseInt(context.getString(R.string.pref_dock_icons_num_default)));
    }

    public final void setDockIconsNum(int num) {
        setValue(context.getString(R.string.pref_dock_icons_num_key), num);
    }

    /**
     * There is no setter here, so the stored page count is written under this key by some other
     * path.
     */
    public final int getDockPages() {
        return getValue(context.getString(R.string.pref_dock_pages_key),
                Integer.parseInt(context.getString(R.string.pref_dock_pages_default)));
    }

    /**
     * The fallback is the literal "LAUNCHER" rather than a resource.
     */
    public final String getScrollSpeed() {
        return getValue(context.getString(R.string.pref_scroll_speed_key), "LAUNCHER");
    }

    public final boolean isColorfulIconBackEnabled() {
        return getValue(context.getString(R.string.pref_use_colorful_iconback_key),
                context.getResources().getBoolean(R.bool.pref_use_colorful_iconback_default));
    }

    /**
     * The key "iconpack_pkg" is a literal while the fallback package comes from a string resource.
     */
    public final String getIconPackPackage() {
        return getValue("iconpack_pkg", context.getString(R.string.pref_theme_icon_pack_default));
    }

    /**
     * The fallback is chosen at call time from LauncherConfig's useAppIconPack flag: when it is
     * true the application name string is used, otherwise the system string. The key is the
     * literal "iconpack_name".
     */
    public final String getIconPackName() {
        return getValue("iconpack_name",
                LauncherConfig.getInstance().useAppIconPack ? context.getString(R.string.application_name) : context.getResources().getString(R.string.system));
    }

    /**
     * Read through getChoice instead of getValue, with an int fallback parsed from a string
     * resource; the preview background, drawer opening animation and screen orientation getters do
     * the same.
     */
    public final int getFolderPreviewStyle() {
        return getChoice(context.getString(R.string.pref_folder_preview_style_key),
                Integer.parseInt(context.getString(R.string.pref_folder_preview_style_default)));
    }

    public final int getFolderPreviewBackground() {
        return getChoice(context.getString(R.string.pref_folder_preview_background_key),
                Integer.parseInt(context.getString(R.string.pref_folder_preview_background_default)));
    }

    public final String getDockWidthPadding() {
        return getValue(context.getString(R.string.pref_dock_width_padding_key),
                context.getString(R.string.pref_dock_width_padding_default));
    }

    public final String getDockHeightPadding() {
        return getValue(context.getString(R.string.pref_dock_height_padding_key),
                context.getString(R.string.pref_dock_height_padding_default));
    }

    /**
     * Portrait and landscape column counts use separate keys and separate string-resource
     * defaults, each parsed with Integer.parseInt.
     */
    public final int getDrawerPortraitGridColumns() {
        return getValue(context.getString(R.string.pref_drawer_portrait_grid_columns_key),
                Integer.parseInt(context.getResources().getString(R.string.drawer_portrait_grid_columns_default)));
    }

    public final int getDrawerLandscapeGridColumns() {
        return getValue(context.getString(R.string.pref_drawer_landscape_grid_columns_key),
                Integer.parseInt(context.getResources().getString(R.string.drawer_landscape_grid_columns_default)));
    }

    public final String getDrawerWidthPadding() {
        return getValue(context.getString(R.string.pref_drawer_width_padding_key),
                context.getString(R.string.pref_drawer_width_padding_default));
    }

    public final String getDrawerHeightPadding() {
        return getValue(context.getString(R.string.pref_drawer_height_padding_key),
                context.getString(R.string.pref_drawer_height_padding_default));
    }

    /**
     * getDrawerLabelColor2 reads the same key with the same fallback, so both methods return the
     * same value.
     */
    public final int getDrawerLabelColor() {
        return getValue(context.getString(R.string.pref_drawer_label_color_key),
                context.getResources().getColor(R.color.quantum_panel_text_color));
    }

    public final boolean isDrawerBackgroundShown() {
        return getValue(context.getString(R.string.pref_show_drawer_background_key),
                context.getResources().getBoolean(R.bool.pref_show_drawer_background_default));
    }

    public final boolean isDrawerScrollbarShown() {
        return getValue(context.getString(R.string.pref_show_drawer_scrollbar_key),
                context.getResources().getBoolean(R.bool.pref_show_drawer_scrollbar_default));
    }

    public final int getDrawerOpeningAnimation() {
        return getChoice(context.getString(R.string.pref_drawer_opening_animation_key),
                Integer.parseInt(context.getString(R.string.pref_drawer_opening_animation_default)));
    }

    public final boolean isDrawerIconLabelShown() {
        return getValue(context.getString(R.string.pref_drawer_icon_label_key),
                context.getResources().getBoolean(R.bool.pref_drawer_icon_label_default));
    }

    /**
     * Shares the icon-scale default with the desktop and folder getters, but the stored value has
     * its own key.
     */
    public final int getDrawerIconScale() {
        return getValue(context.getString(R.string.pref_drawer_icon_scale_key),
                Integer.parseInt(context.getString(R.string.pref_icon_scale_default)));
    }

    public final boolean isDrawerSearchBarShown() {
        return getValue(context.getString(R.string.pref_show_drawer_search_bar_key),
                context.getResources().getBoolean(R.bool.pref_show_drawer_search_bar_default));
    }

    /**
     * Icon size also falls back to pref_icon_scale_default, not a size-specific resource.
     */
    public final int getIconSize() {
        return getValue(context.getString(R.string.pref_icon_size_key),
                Integer.parseInt(context.getString(R.string.pref_icon_scale_default)));
    }

    public final int getIconLabelSize() {
        return getValue(context.getString(R.string.pref_icon_label_size_key),
                Integer.parseInt(context.getString(R.string.pref_icon_label_size_default)));
    }

    /**
     * The font is kept as a string with a string-resource fallback.
     */
    public final String getIconLabelFont() {
        return getValue(context.getString(R.string.pref_icon_label_font_key),
                context.getString(R.string.pref_icon_label_font_default));
    }

    /**
     * Same key and fallback as getDrawerLabelColor.
     */
    public final int getDrawerLabelColor2() {
        return getValue(context.getString(R.string.pref_drawer_label_color_key),
                context.getResources().getColor(R.color.quantum_panel_text_color));
    }

    public final boolean isDrawerLabelShadow() {
        return getValue(context.getString(R.string.pref_drawer_label_shadow_key),
                context.getResources().getBoolean(R.bool.pref_drawer_label_shadow_default));
    }

    public final boolean isDrawerLabelSingleLine() {
        return getValue(context.getString(R.string.pref_drawer_label_in_single_line_key),
                context.getResources().getBoolean(R.bool.pref_drawer_label_in_single_line_default));
    }

    public final boolean isFavoriteAppsShown() {
        return getValue(context.getString(R.string.pref_show_favorite_apps_key),
                context.getResources().getBoolean(R.bool.pref_show_favorite_apps_default));
    }

    public final boolean isQuickActionsEnabled() {
        // The fallback is the literal true; the unread-counts toggle below falls back to false.
        return getValue(context.getString(R.string.pref_enable_quick_actions_key), true);
    }

    public final boolean isUnreadCountsEnabled() {
        return getValue(context.getString(R.string.pref_enable_unread_counts_key), false);
    }

    /**
     * The three badge colors each fall back to their own color resource, resolved to an ARGB int.
     */
    public final int getBadgeBackgroundColor() {
        return getValue(context.getString(R.string.pref_badge_bg_color_key),
                context.getResources().getColor(R.color.pref_badge_bg_color_default));
    }

    public final int getBadgeTextColor() {
        return getValue(context.getString(R.string.pref_badge_text_color_key),
                context.getResources().getColor(R.color.pref_badge_text_color_default));
    }

    public final int getBadgeRingColor() {
        return getValue(context.getString(R.string.pref_badge_ring_color_key),
                context.getResources().getColor(R.color.pref_badge_ring_color_default));
    }

    public final boolean isCrosshairsShown() {
        return getValue(context.getString(R.string.pref_show_crosshairs_key),
                context.getResources().getBoolean(R.bool.pref_show_crosshairs_default));
    }

    /**
     * The stored value is one string; setNotificationApps writes it whole, so any list encoding is
     * kept by the callers. The fallback is an empty string.
     */
    public final String getNotificationApps() {
        return getValue(context.getString(R.string.pref_notification_apps), "");
    }

    public final void setNotificationApps(String apps) {
        setValue(context.getString(R.string.pref_notification_apps), apps);
    }

    /**
     * Hardware-button actions are stored as strings with string-resource fallbacks;
     * isHomeButtonToDefault instead falls back to the literal true.
     */
    public final String getHomeButtonAction() {
        return getValue(context.getString(R.string.pref_home_button_action_key),
                context.getString(R.string.pref_home_button_action_default));
    }

    public final boolean isHomeButtonToDefault() {
        return getValue(context.getString(R.string.pref_home_button_to_default_key), true);
    }

    public final String getMenuButtonAction() {
        return getValue(context.getString(R.string.pref_menu_button_action_key),
                context.getString(R.string.pref_menu_button_action_default));
    }

    public final String getLongPressMenuButtonAction() {
        return getValue(context.getString(R.string.pref_longpress_menu_button_action_key),
                context.getString(R.string.pref_longpress_menu_button_action_default));
    }

    public final String getPinchIn() {
        return getValue(context.getString(R.string.pref_pinch_in_key),
                context.getString(R.string.pref_pinch_in_default));
    }

    /**
     * The fallback -1 differs from the other icon-scale getters, so a value written by
     * setDockIconScale is needed before a positive scale appears.
     */
    public final int getDockIconScale() {
        return getValue(context.getString(R.string.pref_dock_icon_scale_key), -1);
    }

    /**
     * The dock scroll flags fall back to the literal false, while the desktop scroll flags below
     * fall back to bool resources.
     */
    public final boolean isDockInfiniteScroll() {
        return getValue(context.getString(R.string.pref_dock_infinite_scroll_key), false);
    }

    public final boolean isDockElasticScroll() {
        return getValue(context.getString(R.string.pref_dock_elastic_scroll_key), false);
    }

    /**
     * The scroll effect is a string chosen from a string-resource default.
     */
    public final String getDesktopScrollEffect() {
        return getValue(context.getString(R.string.pref_desktop_scroll_effect_key),
                context.getString(R.string.pref_desktop_scroll_effect_default));
    }

    public final boolean isDesktopInfiniteScroll() {
        return getValue(context.getString(R.string.pref_desktop_infinite_scroll_key),
                context.getResources().getBoolean(R.bool.pref_desktop_infinite_scroll_default));
    }

    public final boolean isDesktopElasticScroll() {
        return getValue(context.getString(R.string.pref_desktop_elastic_scroll_key),
                context.getResources().getBoolean(R.bool.pref_desktop_elastic_scroll_default));
    }

    public final boolean isWallpaperScrolling() {
        return getValue(context.getString(R.string.pref_wallpaper_scrolling_key),
                context.getResources().getBoolean(R.bool.pref_wallpaper_scrolling_default));
    }

    /**
     * Rotation and notification-bar visibility default from bool resources.
     */
    public final boolean isRotationEnabled() {
        return getValue(context.getString(R.string.pref_enable_rotation_key),
                context.getResources().getBoolean(R.bool.pref_enable_rotation_default));
    }

    public final boolean isNotificationBarShown() {
        return getValue(context.getString(R.string.pref_notification_bar_key),
                context.getResources().getBoolean(R.bool.pref_notification_bar_default));
    }

    /**
     * The orientation is read through getChoice with a parsed integer default, like the other
     * list-style settings.
     */
    public final int getScreenOrientation() {
        return getChoice(context.getString(R.string.pref_screen_orientation_key),
                Integer.parseInt(context.getString(R.string.pref_screen_orientation_default)));
    }

    /**
     * Returns a raw Set. The elements are strings of the form package/activity class name, and the
     * fallback always holds exactly one entry for the configured default hidden activity.
     */
    public final Set getHiddenApps() {
        // A TreeSet keeps the entries in sorted order.
        Set<String> defaults = new TreeSet<>();
        // For example, with a package name "pkg" and an activity class "pkg.Hidden", the default
        // entry is "pkg/pkg.Hidden".
        defaults.add(LauncherConfig.getInstance().packageName + "/" + LauncherConfig.getInstance().defaultHiddenActivity.getName());

        // The null check covers the case where the constructor received a null context and so
        // never assigned sharedPreferences.
        if(sharedPreferences != null){
            // The key "hidden_apps" is a literal. Under the SharedPreferences contract, callers
            // must not modify the returned set, because it may be the stored instance.
            return sharedPreferences.getStringSet("hidden_apps", defaults);
        }
        // Without preferences, only the single default entry is returned.
        return defaults;
    }

    /**
     * The hotword, keep-in-memory and widget-overlap toggles each fall back to the literal false.
     */
    public final boolean isOkGoogleHotword() {
        return getValue(context.getString(R.string.pref_ok_google_hotword_key), false);
    }

    public final boolean isKeepInMemory() {
        return getValue(context.getString(R.string.pref_keep_in_memory_key), false);
    }

    public final boolean isWidgetsOverlapping() {
        return getValue(context.getString(R.string.pref_widgets_overlapping_key), false);
    }

    /**
     * Gesture bindings are stored as strings. Pinch, swipe, two-finger swipe and double tap each
     * have their own key and their own string-resource default.
     */
    public final String getPinchOut() {
        return getValue(context.getString(R.string.pref_pinch_out_key),
                context.getString(R.string.pref_pinch_out_default));
    }

    public final String getSwipeUp() {
        return getValue(context.getString(R.string.pref_swipe_up_key),
                context.getString(R.string.pref_swipe_up_default));
    }

    public final String getSwipeDown() {
        return getValue(context.getString(R.string.pref_swipe_down_key),
                context.getString(R.string.pref_swipe_down_default));
    }

    public final String getSwipeUpTwoFingers() {
        return getValue(context.getString(R.string.pref_swipe_up_two_fingers_key),
                context.getString(R.string.pref_swipe_up_two_fingers_default));
    }

    public final String getSwipeDownTwoFingers() {
        return getValue(context.getString(R.string.pref_swipe_down_two_fingers_key),
                context.getString(R.string.pref_swipe_down_two_fingers_default));
    }

    /**
     * Double tap follows the same string key/default pattern as the other gesture getters.
     */
    public final String getDoubleTap() {
        return getValue(context.getString(R.string.pref_double_tap_key),
                context.getString(R.string.pref_double_tap_default));
    }
}
