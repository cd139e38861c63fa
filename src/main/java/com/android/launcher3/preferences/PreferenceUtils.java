/*
 * Static helpers used by the icon-pack and folder-background preferences. containsPackage removes
 * duplicate packages across resolve queries. loadBitmap reads a picked image. The two
 * folder-background methods return matching label and value arrays, optionally dropping the
 * gallery entry from the end of both.
 */
package com.android.launcher3.preferences;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.s7.galaxy.launcher.R;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/** Helpers of the icon-pack and folder-background preferences. */
public final class PreferenceUtils {
    /** The values of the folder preview backgrounds; the last one, 99, picks an image from the gallery. */
    private static final CharSequence[] FOLDER_BACKGROUND_VALUES = {"0", "1", "2", "99"};

    private PreferenceUtils() {
    }

    /** True when the list already holds an entry of the same package. */
    public static boolean containsPackage(List list, ResolveInfo info) {
        for (Object item : list) {
            // Only package names are compared, so a second activity from a package that is already
            // listed counts as present.
            if (((ResolveInfo) item).activityInfo.packageName.equals(info.activityInfo.packageName)) return true;
        }
        return false;
    }

    /** The image at a content Uri, or null when it can't be read. */
    public static Bitmap loadBitmap(Activity activity, Uri uri) {
        // try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any failure, such as a missing Uri or a denied permission, becomes null;
            // decodeStream also returns null for data it cannot decode.
            return null;
        }
    }

    /** The labels of the folder preview backgrounds; withoutGallery leaves the gallery entry out. */
    public static CharSequence[] getFolderBackgroundEntries(Activity activity, boolean withoutGallery) {
        CharSequence[] labels = activity.getResources().getTextArray(R.array.folder_preview_background_entries);
        // The resource array has to line up with FOLDER_BACKGROUND_VALUES; with four labels,
        // withoutGallery returns the first three.
        return withoutGallery ? Arrays.copyOf(labels, labels.length - 1) : labels;
    }

    /** The values of the folder preview backgrounds; withoutGallery leaves the gallery entry out. */
    public static CharSequence[] getFolderBackgroundValues(boolean withoutGallery) {
        // For example, withoutGallery gives length 4 - 1 = 3, which is "0", "1" and "2".
        return Arrays.copyOf(FOLDER_BACKGROUND_VALUES, FOLDER_BACKGROUND_VALUES.length - (withoutGallery ? 1 : 0));
    }
}
