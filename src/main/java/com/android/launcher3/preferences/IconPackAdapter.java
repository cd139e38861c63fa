/*
 * Turns the icon pack choices into list rows for IconPackDialog, each row a text view showing the
 * pack's label and an icon to its left.
 */
package com.android.launcher3.preferences;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.launcher3.LauncherConfig;
import com.s7.galaxy.launcher.R;

import java.util.List;

final class IconPackAdapter extends BaseAdapter {
	private final ActionPreferences actionPreferences;
	private List items;
	public IconPackAdapter(final ActionPreferences a, final List items) { 
		actionPreferences = a;
		this.items = items;
	}
	
	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		// Positions outside the list return null instead of throwing.
		return position < 0 || position >= getCount() ? null : this.items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		if (position < 0 || position >= getCount()) return null;
		final IconPackItem item = (IconPackItem) this.items.get(position);
		final TextView tv;
		
		// Inflates a row only when there is no recycled view to reuse.
		if (convertView == null) {
			tv = (TextView) this.actionPreferences.inflater.inflate(R.layout.add_list_item, parent, false);
		} else {
			tv = (TextView) convertView;
		}

		Drawable drawable;
		// Installed packs show their own icon. The system entry, which has an empty type, shows
		// the app icon. The built-in default pack shows the icon that LauncherConfig names.
		if (item.resolveInfo!=null){
			drawable = item.resolveInfo.loadIcon(item.owner.pkgMgr);
		} else if (TextUtils.isEmpty(item.type)) {
			drawable = item.owner.activity.getResources().getDrawable(R.drawable.ic_app);
		} else {
			drawable = item.owner.activity.getResources().getDrawable(LauncherConfig.getInstance().defaultIconPackIconResId);
		}
		
		// Every icon passes through the same decorator so the rows look alike.
		drawable = LauncherConfig.getInstance().iconHelper.decorateIcon(drawable, actionPreferences.activity);
		
		tv.setText(item.label);
		tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		
		return tv;
	}
}
