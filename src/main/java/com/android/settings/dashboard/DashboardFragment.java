/*
 * Builds the dashboard page in code. For each category that the hosting SettingsActivity returns,
 * it adds a header and one inflated row per tile to a vertical list, then wraps the list in a
 * scroll view. Each row's click goes to openTile. openTile either starts the tile's own intent or
 * relaunches the same activity class with extras that name the fragment, its arguments and its
 * title.
 */
package com.android.settings.dashboard;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.settings.SettingsActivity;
import com.s7.galaxy.launcher.R;

import java.util.List;

/**
 * The dashboard page: each category's title over its tiles. A tile starts its intent when it has
 * one; otherwise it opens its fragment in a new page of the hosting activity.
 */
public class DashboardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // The cast requires the host to be a SettingsActivity; any other activity throws
        // ClassCastException here.
        List<DashboardCategory> categories = ((SettingsActivity) activity).getCategories(true);
        for (DashboardCategory category : categories) {
            TextView header = new TextView(activity);
            // A nonzero resource id wins over the plain title; with neither set, the header shows
            // no text.
            header.setText(category.titleRes != 0 ? getText(category.titleRes) : category.title);
            header.setTextAppearance(android.R.style.TextAppearance_Material_Subhead);
            // Padding values are raw pixels, not dp.
            header.setPadding(48, 32, 48, 16);
            list.addView(header);
            // The tile is final so the anonymous click listener below can capture it.
            for (final DashboardTile tile : category.tiles) {
                // Inflating against the list with attachToRoot false gives the row the list's
                // layout params; the row is added only at the end of this loop.
                View row = inflater.inflate(R.layout.dashboard_tile, list, false);
                if (tile.iconRes != 0) ((ImageView) row.findViewById(android.R.id.icon)).setImageResource(tile.iconRes);
                ((TextView) row.findViewById(android.R.id.title)).setText(
                        tile.titleRes != 0 ? getText(tile.titleRes) : tile.title);
                ((TextView) row.findViewById(android.R.id.summary)).setText(
                        tile.summaryRes != 0 ? getText(tile.summaryRes) : tile.summary);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTile(tile);
                    }
                });
                list.addView(row);
            }
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        return scroll;
    }

    private void openTile(DashboardTile tile) {
        if (tile.intent != null) {
            startActivity(tile.intent);
            return;
        }
        // The intent targets the host's own class, so the tile opens as another instance of it;
        // the extras below say which fragment to show.
        Intent intent = new Intent(getActivity(), getActivity().getClass());
        intent.putExtra(":settings:show_fragment", tile.fragment);
        intent.putExtra(":settings:show_fragment_args", tile.fragmentArguments);
        // The title resource id is preferred; a plain title is sent as a String, and with neither
        // set no title extra is added.
        if (tile.titleRes != 0) {
            intent.putExtra(":settings:show_fragment_title_resid", tile.titleRes);
        } else if (tile.title != null) {
            intent.putExtra(":settings:show_fragment_title", tile.title.toString());
        }
        startActivity(intent);
    }
}
