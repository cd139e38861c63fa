/*
 * The activity lists candidate activities sorted by display name, and a click returns an intent
 * for the picked one. onCreate calls query for the candidates and keeps them in items.
 * onListItemClick passes the item at the clicked position to result. Subclasses such as AppPicker
 * override only query and result.
 */
package com.android.launcher3;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists, under EXTRA_TITLE, the activities that answer EXTRA_INTENT. Picking one returns a copy
 * of EXTRA_INTENT aimed at that activity; Back returns RESULT_CANCELED.
 */
public class ShortcutPicker extends ListActivity {
    /**
     * Kept in the same sorted order as the adapter's labels, so a list position is also an index
     * into this list.
     */
    private List<ResolveInfo> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so leaving the activity without a pick reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        CharSequence title = getIntent().getCharSequenceExtra(Intent.EXTRA_TITLE);
        if (title != null) setTitle(title);
        items = query();
        // The sort has to happen before the labels are built; otherwise the displayed row order
        // and the items order would differ.
        Collections.sort(items, new ResolveInfo.DisplayNameComparator(getPackageManager()));
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo item : items) labels.add(item.loadLabel(getPackageManager()));
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    protected List<ResolveInfo> query() {
        Intent target = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        return getPackageManager().queryIntentActivities(target, 0);
    }

    protected Intent result(ResolveInfo picked) {
        // A copy, so the target intent's action, data and extras carry over while only the
        // component changes.
        Intent intent = new Intent((Intent) getIntent().getParcelableExtra(Intent.EXTRA_INTENT));
        intent.setClassName(picked.activityInfo.packageName, picked.activityInfo.name);
        return intent;
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Posts the chosen intent and closes the activity, so the result is delivered on the first
        // click.
        setResult(RESULT_OK, result(items.get(position)));
        finish();
    }
}
