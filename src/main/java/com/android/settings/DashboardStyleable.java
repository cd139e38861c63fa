/*
 * Holds the attribute array passed to obtainStyledAttributes when dashboard entries are loaded. An
 * entry's position in the array is the index used to read its value back, so an insertion or
 * reordering shifts every index that comes after it.
 */
package com.android.settings;

/**
 * The attributes of a dashboard category or tile, in the order SettingsActivity.loadCategories
 * reads them: 0 title, 1 icon, 2 id, 3 summary, 6 fragment.
 */
public final class DashboardStyleable {
    public static final int[] ITEM_ATTRS = {
            android.R.attr.title,
            android.R.attr.icon,
            android.R.attr.id,
            android.R.attr.summary,
            android.R.attr.breadCrumbTitle,
            android.R.attr.breadCrumbShortTitle,
            android.R.attr.fragment,
    };

    private DashboardStyleable() {
    }
}
