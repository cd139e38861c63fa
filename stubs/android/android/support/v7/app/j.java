/*
 * Stand-in for the support library's activity base that this project calls "j": a framework
 * Activity whose d() wraps the framework action bar.
 */
package android.support.v7.app;

import android.app.Activity;

public class j extends Activity {
    public final ActionBar d() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
