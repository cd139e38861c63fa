/*
 * Mutable holder for one icon-pack dialog row: the owning ActionPreferences, together with the
 * pack's label, package, type and resolve info.
 */
package com.android.launcher3.preferences;

import android.content.pm.ResolveInfo;

/** One row of the icon-pack dialog. */
final class IconPackItem {
    final ActionPreferences owner;
    String label;
    String packageName;
    String type;
    ResolveInfo resolveInfo;

    IconPackItem(ActionPreferences owner) {
        this.owner = owner;
    }
}
