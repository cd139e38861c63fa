/*
 * Holds one dashboard category: its title, as a resource id or plain text, and the tiles added to
 * it in order.
 */
package com.android.settings.dashboard;

import java.util.ArrayList;
import java.util.List;

/** A titled group of dashboard tiles, read from settings_categories. */
public class DashboardCategory {
    public long id = -1;
    public int titleRes;
    public CharSequence title;
    public List<DashboardTile> tiles = new ArrayList<>();

    public void addTile(DashboardTile tile) {
        tiles.add(tile);
    }
}
