/*
 * Connects the launcher's settings screen to the actions behind its preferences and saves what the
 * user picks. The setup methods attach click and change listeners to preferences found by key.
 * onPreferenceChange reacts to a new value by starting an app picker, a shortcut picker or an
 * image chooser, each with its own request code. The host activity must pass results to
 * handleActivityResult, which matches them by request code and writes them to LauncherPreferences.
 * The pending shortcut keys carry state from pickShortcut to that result, and iconPackPreference
 * carries the icon pack row to IconPackDialog.
 */
package com.android.launcher3.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.android.launcher3.GestureExtras;
import com.android.launcher3.LauncherConfig;
import com.android.launcher3.ShortcutPicker;
import com.android.settings.MaterialListPreference;
import com.s7.galaxy.launcher.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Acts as the change listener that setupChangeListener attaches, so one instance handles changes
 * for every preference wired that way.
 */
public final class ActionPreferences implements Preference.OnPreferenceChangeListener{

	/**
	 * Returns null when the package lookup throws, for example when the package is not installed.
	 */
	private static String getVersionName(Context ctx, String pkg){
		PackageManager pm = ctx.getPackageManager();
		String ver = null;
		try {
			PackageInfo pInfo = pm.getPackageInfo(pkg, 0);
			ver=pInfo.versionName;
		} catch (Exception e) {}
	
		return ver;
	}
	
	/**
	 * Keeps only the first countLimit entries and values of the list when the full version is not unlocked.
	 */
	public static void limitEntries(final Preference p, final int countLimit){
		// Only MaterialListPreference lists are trimmed, and only when the full version is not
		// unlocked.
		if(LauncherConfig.getInstance().isFullVersion || !(p instanceof MaterialListPreference))
			return;
		
		final MaterialListPreference listpref = (MaterialListPreference) p;
		final CharSequence[] lbls = listpref.getEntries();
		final CharSequence[] vals = listpref.getEntryValues();
		// Nothing changes when either array already fits, so with countLimit 3, a list of 5 labels
		// and 5 values keeps its first 3 of each, while a list of 3 or fewer stays as it is.
		if (lbls.length <= countLimit
				|| vals.length <= countLimit){
			return;
		}
		
		final CharSequence[] newLabels = new CharSequence[countLimit];
		for (int i = 0;i<countLimit;i++){
			newLabels[i] = lbls[i];
		}
		
		listpref.setEntries(newLabels);
		
		final CharSequence[] newValues = new CharSequence[countLimit];
		for (int i = 0;i<countLimit;i++){
			newValues[i] = vals[i];
		}
		listpref.setEntryValues(newValues);
	}
	
	/**
	 * Shows the label of the selected entry as the summary. ListPreference and
	 * MaterialListPreference are checked separately because each has its own getEntry.
	 */
	public static void updateSummary(final Preference p){
		if (p instanceof ListPreference){
			final ListPreference listPref = (ListPreference) p;
			p.setSummary(listPref.getEntry());
		}else if(p instanceof MaterialListPreference){
			final MaterialListPreference listPref = (MaterialListPreference) p;
			p.setSummary(listPref.getEntry());
		}
	}

	/**
	 * IconPackAdapter reads the inflater and IconPackAdapter and IconPackDialog read the package
	 * manager, so both must be set before either is built.
	 */
	LayoutInflater inflater;
	PackageManager pkgMgr;
	public Activity activity;
	public LauncherPreferences prefs;
	
	/**
	 * Set by pickShortcut and read when the shortcut result arrives, so they name the preferences
	 * of the most recent shortcut pick.
	 */
	private String pendingIntentKey;
	private String pendingAppNameKey;
	
	/**
	 * Held so that IconPackDialog can update this row's summary once a pack is chosen.
	 */
	Preference iconPackPreference;
	
	public ActionPreferences(final Activity activity, final LauncherPreferences prefs){
		this.activity = activity;
		this.prefs = prefs;
		pkgMgr = activity.getPackageManager();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Shows a short "Error" toast instead of crashing if starting the activity throws, for example
	 * when nothing can handle the intent.
	 */
	void launchIntent(final Intent intent){
		try {
			activity.startActivity(intent);
		} catch (final Exception e) {
			Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Cancelled or failed results are ignored. Code 1 is the app picker, 2 the shortcut activity
	 * list, 3 and 4 the created shortcut, and 5 the gallery image.
	 */
	public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK){
			return;
		}
		// The app picker returns the same extras that startAppPicker sent: each name extra holds a
		// preference key and each intent extra holds the value to store under it. A slot whose key
		// is empty is skipped.
		if (requestCode == 1){
			try {
				String appName1 = data.getStringExtra(GestureExtras.EXTRA_APP_NAME1);
				String appIntent1 = data.getStringExtra(GestureExtras.EXTRA_APP_INTENT1);
				
				if (!TextUtils.isEmpty(appName1)){
					prefs.putString(appName1, appIntent1);
				}
				
				String appName2 = data.getStringExtra(GestureExtras.EXTRA_APP_NAME2);
				String appIntent2 = data.getStringExtra(GestureExtras.EXTRA_APP_INTENT2);
				
				if (!TextUtils.isEmpty(appName2)){
					prefs.putString(appName2, appIntent2);
				}
				
				String appName3 = data.getStringExtra(GestureExtras.EXTRA_APP_NAME3);
				String appIntent3 = data.getStringExtra(GestureExtras.EXTRA_APP_INTENT3);
				
				if (!TextUtils.isEmpty(appName3)){
					prefs.putString(appName3, appIntent3);
				}
			} catch (final Exception e) {
			}
		} else if (requestCode == 5) {
            // Saves the chosen image as the folder preview background.
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
            	Bitmap originalBitmap = PreferenceUtils.loadBitmap(activity, selectedImage);
            	if (originalBitmap != null) {
            		OutputStream fout = null;
	                try {
	                	 // Creates the images folder under app-private storage on first use.
	                	 final File path = new File(activity.getFilesDir(), "images");
	                	 if (!path.exists()) { 
	                		 //noinspection ResultOfMethodCallIgnored
	                		 path.mkdirs();
	                	 }
	                	
	                	 File outFile = new File(path, "folder_background.png");
	                	 
	                	 // Each pick overwrites the same file at PNG quality 100.
	                	 fout = new BufferedOutputStream(new FileOutputStream(outFile));
			                originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
		                	
		                // The launcher reloads only if compress ran without throwing. A failure
		                // leaves the flag unchanged.
		                LauncherConfig.getInstance().needsReload = true;
	                } catch (final Exception e) {
	                	
					} finally {
						try {
		                     if (fout != null) {
		                	 	fout.close();
		                     }
						} catch (final Exception e) {}
					}
	                // Recycled only after the stream has been closed in the finally block.
	                originalBitmap.recycle();
            	}
            }
		}else if (requestCode == 2){
			// the chosen shortcut activity is started to create the shortcut
			activity.startActivityForResult(data, 3);
		}else if ((requestCode == 3) || (requestCode == 4)){
			// Both values must be present, otherwise nothing is stored and the earlier shortcut
			// stays.
			final Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			final String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
			if (intent != null && name != null){
				// The privileged call action is replaced by the plain call action before the
				// intent is stored.
				if("android.intent.action.CALL_PRIVILEGED".equals(intent.getAction())){
					intent.setAction(Intent.ACTION_CALL);
				}
				// The shortcut is saved as its name and its intent URI string under the keys that
				// pickShortcut recorded.
				prefs.putString(pendingAppNameKey, name);
				prefs.putString(pendingIntentKey, intent.toUri(0));
			}
		}
	}

	public final void setupIconPackClick(final Preference preference) {
		if (preference==null)
			return;
		
		iconPackPreference = preference;
		preference.setOnPreferenceClickListener(new IconPackClickListener(this));
	}
	
	public final void updateTitle(final Preference help, final String appName){
		if (help != null){
			String title = appName;
			if (!LauncherConfig.getInstance().isFullVersion){
				title = activity.getString(R.string.application_name);
			}
			// The title is the app name, or application_name when the full version is not
			// unlocked, then a space and the installed version name, for example "Launcher 2.1".
			// If the lookup returns null, the title ends in the text "null".
			help.setTitle(title + " " + getVersionName(activity, activity.getPackageName()));
		}
	}
	
	/**
	 * Sends the three preference keys with their current values, so the picker can show the
	 * current choice and return the keys together with the new values.
	 */
	private void pickApp(final String namePref, final String iconPref, final String intentPref){
		String name = prefs.getString(namePref, null);
		String icon = prefs.getString(iconPref, null);
		String intent = prefs.getString(intentPref, null);
		
		startAppPicker(namePref, name, iconPref, icon, intentPref, intent);
	}
	
	/**
	 * Records the target keys first, because the result arrives later through handleActivityResult
	 * and carries no key.
	 */
	private void pickShortcut(final String namePref, final String intentPref){
		pendingAppNameKey = namePref;
		pendingIntentKey = intentPref;
		final Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
		pickIntent.setClassName(activity, ShortcutPicker.class.getName());
		final Intent shortcutsIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
		pickIntent.putExtra(Intent.EXTRA_INTENT, shortcutsIntent);
		pickIntent.putExtra(Intent.EXTRA_TITLE, activity.getText(R.string.title_select_shortcut));
		
		// Request 2 lists the activities that create shortcuts. The chosen one is then started
		// with request 3.
		activity.startActivityForResult(pickIntent, 2);
	}
	
	public final void updateIconPackSummary(final Preference preference) {
		if (preference==null)
			return;
		
		preference.setSummary(prefs.getIconPackName());
	}
	
	public final void setupResetClick(final Preference preference){
		if (preference==null)
			return;
		preference.setOnPreferenceClickListener(new ResetClickListener(this));
	}
	
	public final void setupUrlClick(final Preference preference){
		if (preference==null)
			return;
		preference.setOnPreferenceClickListener(new UrlClickListener(this));
	}
	
	public final void setupThemeClick(final Preference preference) {
		if (preference==null)
			return;
		
		preference.setOnPreferenceClickListener(new ThemeClickListener(this));
	}
	
	public final void setupShortcutClick(final Preference preference) {
		if (preference==null)
			return;
		
		preference.setOnPreferenceClickListener(new ShortcutClickListener(this));
	}
	
	public final void setupActionClick(final PreferenceManager preferenceManager, final String pref, final String nameAction){
		final Preference preference = preferenceManager.findPreference(pref);
		if (preference==null)
			return;
		
		preference.setOnPreferenceClickListener(new ActionClickListener(this, pref, nameAction));
	}
	
	public final void setupChangeListener(final PreferenceManager preferenceManager, final int nameResId){
		final Preference preference = preferenceManager.findPreference(activity.getString(nameResId));
		if (preference==null)
			return;
		
		preference.setOnPreferenceChangeListener(this);
	}
	
	/**
	 * Fills the list with the folder background choices before attaching the change listener. The
	 * gallery choice is handled in onPreferenceChange.
	 */
	public final void setupIconPref(final PreferenceManager preferenceManager, final int keyResId){
		final MaterialListPreference listPref = (MaterialListPreference) preferenceManager.findPreference(activity.getString(keyResId));
		if (listPref != null){
			listPref.setEntries(PreferenceUtils.getFolderBackgroundEntries(activity, false));
			listPref.setEntryValues(PreferenceUtils.getFolderBackgroundValues(false));
		}
		
		setupChangeListener(preferenceManager, keyResId);
	}
	
	/**
	 * For app or shortcut actions the summary is the stored name, which may be null and then
	 * leaves the summary empty. Any other action shows the selected entry's label.
	 */
	public final void updateActionSummary(final PreferenceManager preferenceManager, final int preferenceResId, final String action, final String appNamePref, final String shortcutNamePref){
		final Preference preference = preferenceManager.findPreference(activity.getString(preferenceResId));
		
		if (preference==null)
			return;
		
		if ("LAUNCH_APP".equals(action)){
			final String name = prefs.getString(appNamePref, null);
			preference.setSummary(name);
		} else if ("LAUNCH_SHORTCUT".equals(action)){
			final String name = prefs.getString(shortcutNamePref, null);
			preference.setSummary(name);
		} else{
			updateSummary(preference);
		}
	}
	
	@Override
	public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
		// Returning true lets the preference store the new value. Any key not matched here returns
		// false and the change is rejected.
		final String key = preference.getKey();
		if (key.equals(activity.getString(R.string.pref_folder_preview_background_key))){
			// value 99 means the background is picked from the gallery
			if (99 == Integer.parseInt(String.valueOf(newValue))){
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                activity.startActivityForResult(Intent.createChooser(i, activity.getString(R.string.select_icon)), 5);
			}
		} else if (key.equals(activity.getString(R.string.pref_home_button_action_key))){
			// Each gesture or button follows the same pattern: LAUNCH_APP opens the app picker and
			// LAUNCH_SHORTCUT opens the shortcut picker. Both get that action's own preference
			// keys, and any other value is just accepted.
			if ("LAUNCH_APP".equals(String.valueOf(newValue))){
				pickApp("home_button_action_app_name", "home_button_action_app_component", "home_button_action_app_intent");
			} else if("LAUNCH_SHORTCUT".equals(String.valueOf(newValue))){
				pickShortcut("home_button_action_shortcut_name", "home_button_action_shortcut_intent");
			}
		}else if (key.equals(activity.getString(R.string.pref_menu_button_action_key))){
			if ("LAUNCH_APP".equals(String.valueOf(newValue))){
				pickApp("menu_button_action_app_name", "menu_button_action_app_component", "menu_button_action_app_intent");
			} else if("LAUNCH_SHORTCUT".equals(String.valueOf(newValue))){
				pickShortcut("menu_button_action_shortcut_name", "menu_button_action_shortcut_intent");
			}
		}else if (key.equals(activity.getString(R.string.pref_longpress_menu_button_action_key))){
			if ("LAUNCH_APP".equals(String.valueOf(newValue))){
				pickApp("long_press_menu_action_app_name", "long_press_menu_action_app_component", "long_press_menu_action_app_intent");
			} else if("LAUNCH_SHORTCUT".equals(String.valueOf(newValue))){
				pickShortcut("long_press_menu_action_shortcut_name", "long_press_menu_action_shortcut_intent");
			}
		}else if (key.equals(activity.getString(R.string.pref_pinch_in_key))){
			if ("LAUNCH_APP".equals(String.valueOf(newValue))){
				pickApp("pinch_in_app_name", "pinch_in_app_component", "pinch_in_app_intent");
			} else if("LAUNCH_SHORTCUT".equals(String.valueOf(newValue))){
				pickShortcut("pinch_in_shortcut_name", "pinch_in_shortcut_intent");
			}
		}else if (key.equals(activity.getString(R.string.pref_pinch_out_key))){
			if ("LAUNCH_APP".equals(String.valueOf(newValue))){
				pickApp("pinch_out_app_name", "pinch_out_app_component", "pinch_out_app_intent");
			} else if("LAUNCH_SHORTCUT".equals(String.valueOf(newValue))){
				pickShortcut("pinch_out_shortcut_name", "pinch_out_shortcut_intent");
			}
		}else if (key.equals(activity.getString(R.string.pref_swipe_up_key))){
			if ("LAUNCH_APP".equals(String.valueOf(newValue))){
				pickApp("swipe_up_app_name", "swipe_up_app_component", "swipe_up_app_intent");
			} else if("LAUNCH_SHORTCUT".equals(String.valueOf(newValue))){
				pickShortcut("swipe_up_shortcut_name", "swipe_up_shortcut_intent");
			}
		}else if (key.equals(activity.getString(R.string.pref_swipe_down_key))){
			if ("LAUNCH_APP".equals(String.valueOf(newValue))){
				pickApp("swipe_down_app_name", "swipe_down_app_component", "swipe_down_app_intent");
			} else if("LAUNCH_SHORTCUT".equals(String.valueOf(newValue))){
				pickShortcut("swipe_down_shortcut_name", "swipe_down_shortcut_intent");
			}
		} else if (key.equals(activity.getString(R.string.pref_swipe_up_two_fingers_key))){
			if ("LAUNCH_APP".equals(String.valueOf(newValue))){
				pickApp("two_fingers_swipe_up_app_name", "two_fingers_swipe_up_app_component", "two_fingers_swipe_up_app_intent");
			} else if("LAUNCH_SHORTCUT".equals(String.valueOf(newValue))){
				pickShortcut("two_fingers_swipe_up_shortcut_name", "two_fingers_swipe_up_shortcut_intent");
			}
		} else if (key.equals(activity.getString(R.string.pref_swipe_down_two_fingers_key))){
			if ("LAUNCH_APP".equals(String.valueOf(newValue))){
				pickApp("two_fingers_swipe_down_app_name", "two_fingers_swipe_down_app_component", "two_fingers_swipe_down_app_intent");
			} else if("LAUNCH_SHORTCUT".equals(String.valueOf(newValue))){
				pickShortcut("two_fingers_swipe_down_shortcut_name", "two_fingers_swipe_down_shortcut_intent");
			}
		}else if (key.equals(activity.getString(R.string.pref_double_tap_key))){
			if ("LAUNCH_APP".equals(String.valueOf(newValue))){
				pickApp("double_tap_app_name", "double_tap_app_component", "double_tap_app_intent");
			} else if("LAUNCH_SHORTCUT".equals(String.valueOf(newValue))){
				pickShortcut("double_tap_shortcut_name", "double_tap_shortcut_intent");
			}
		}else
			return false;
		// Reached for every matched key, whether or not a picker was started.
		return true;
	}
	
	/**
	 * The parameters come in key and value pairs, in the order pickApp passes them: name key and
	 * name, icon key and icon, intent key and intent.
	 */
	public final void startAppPicker(final String appName1Pref, final String appName1, final String appName2Pref, final String appName2, final String appName3Pref, final String appName3) {
		final Intent iPick = new Intent(activity, LauncherConfig.getInstance().appPickerActivity);

		if (!TextUtils.isEmpty(appName1Pref)){
			iPick.putExtra(GestureExtras.EXTRA_APP_NAME1, appName1Pref);
			iPick.putExtra(GestureExtras.EXTRA_APP_INTENT1, appName1);
		}

		// Slot 2 is always sent, even when its key is empty. Slots 1 and 3 are sent only when
		// their key is present.
		iPick.putExtra(GestureExtras.EXTRA_APP_NAME2, appName2Pref);
		iPick.putExtra(GestureExtras.EXTRA_APP_INTENT2, appName2);

		if (!TextUtils.isEmpty(appName3Pref)){
			iPick.putExtra(GestureExtras.EXTRA_APP_NAME3, appName3Pref);
			iPick.putExtra(GestureExtras.EXTRA_APP_INTENT3, appName3);
		}

		// Request code 1 routes the result to the app picker branch of handleActivityResult.
		activity.startActivityForResult(iPick, 1);
	}
}
