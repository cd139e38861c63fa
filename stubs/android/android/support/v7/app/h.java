/*
 * Stand-in for the support library's dialog class that this project calls "h": a plain
 * framework AlertDialog, filled in by the builder "i".
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;

public class h extends AlertDialog {
    protected h(Context context) {
        super(context);
    }
}
