/*
 * Intercepts link navigation in an ad WebView. Play Store links and any non-http(s) link are sent
 * out as VIEW intents and recorded on AdApp.openedInStore, while plain web links load in the same
 * WebView. Store links are aimed at the Play Store app when it resolves, with flags that keep the
 * launched activity out of recents and history; otherwise, or on failure, a browsable VIEW intent
 * is tried. Exceptions from starting activities are logged, not thrown.
 */
package com.android.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.launcher3.Utilities;

final class AdWebViewClient extends WebViewClient {
    private AdApp adApp;
    private final Context context;

    AdWebViewClient(AdApp adApp, Context context) {
        this.adApp = adApp;
        this.context = context;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean handled = true;
        boolean overridden = false;
        if (url != null) {
            // Also true for schemes such as "market" or "intent", and for a URL with no scheme,
            // because a null scheme is not "http" or "https".
            boolean openInStore = Utilities.isPlayStoreUrl(url);
            if (!openInStore) {
                // anything that is not a plain web page is handed to another app
                String scheme = Uri.parse(url).getScheme();
                openInStore = !"http".equals(scheme) && !"https".equals(scheme);
            }
            this.adApp.openedInStore = openInStore;
            if (this.adApp.openedInStore) {
                try {
                    boolean started = false;
                    if (Utilities.isPlayStoreUrl(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        // Required because the context may not be an Activity, and starting an
                        // activity from any other context needs a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        try {
                            for (ResolveInfo resolveInfo : this.context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                                if (resolveInfo.activityInfo.packageName.equals("com.android.vending")) {
                                    // Setting the class name targets the Play Store activity
                                    // directly instead of letting the system offer a chooser.
                                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                                    this.context.startActivity(intent);
                                    started = true;
                                }
                            }
                        } catch (Exception e) {
                            // A failure here leaves started false, so the browsable fallback below
                            // still runs.
                            e.printStackTrace();
                        }
                    }
                    if (!started) {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector leaves the system to resolve the intent
                        // only by its data and category.
                        viewIntent.setComponent(null);
                        viewIntent.setSelector(null);
                        this.context.startActivity(viewIntent);
                    }
                } catch (Exception e2) {
                    // Any failure to start an activity ends here; the WebView does not load the
                    // link itself.
                    Log.e("AdApp", e2.getMessage());
                }
            } else if (webView != null) {
                webView.loadUrl(url);
                handled = false;
            } else {
                handled = false;
            }
            // True only for links handed to other apps; web links return false.
            overridden = handled;
        }
        return overridden;
    }
}
