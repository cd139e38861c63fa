/*
 * Redraws any drawable into a new square bitmap whose side is the system app-icon dimension.
 */
package com.android.launcher3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Brings icons to the launcher's icon size. */
public class IconHelper {

    /** The icon drawn at the launcher's icon size, so that every list row shows the same size. */
    public Drawable decorateIcon(Drawable icon, Activity activity) {
        int size = activity.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        // A newly created ARGB_8888 bitmap is fully transparent, so a null icon produces a blank
        // icon of the right size rather than an error.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        if (icon != null) {
            // The drawable scales to its bounds when drawn; without this call it would draw at
            // whatever bounds it had before.
            icon.setBounds(0, 0, size, size);
            icon.draw(new Canvas(bitmap));
        }
        return new BitmapDrawable(activity.getResources(), bitmap);
    }
}
