/*
 * Holds one tile's display data, each text as a resource id or plain text, plus what it opens: an
 * intent, or a fragment name with arguments.
 */
package com.android.settings.dashboard;

import android.content.Intent;
import android.os.Bundle;

/** One dashboard entry: it opens its fragment with its arguments, or starts its intent. */
public class DashboardTile {
    public long id = -1;
    public int titleRes;
    public CharSequence title;
    public int summaryRes;
    public CharSequence summary;
    public int iconRes;
    public String fragment;
    public Bundle fragmentArguments;
    public Intent intent;
}
