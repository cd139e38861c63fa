/*
 * Holds one ad offer's fields as read from JSON, and can show the offer's URL in a full-size
 * WebView with JavaScript enabled. It also has a static helper that reads the advertising id by
 * binding to the Google Play services identifier service. read fills the fields from whichever key
 * names the caller's API uses. showInWebView builds a fresh container and gives link handling to
 * AdWebViewClient, which writes openedInStore back onto this object. getAdvertisingIdInfo blocks
 * its calling thread until the service connects, and it unbinds before returning.
 */
package com.android.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.webkit.WebView;

import java.io.IOException;

import org.json.JSONObject;

public class AdApp {
    private RelativeLayout container;
    public String description;
    public String id;
    public String imageUrl;
    public String packageName;
    public String score;
    public String title;
    public String url;
    private WebView webView;
    /**
     * Reset to false by each showInWebView and rewritten by AdWebViewClient on every intercepted
     * link, so it reflects the last link only.
     */
    public boolean openedInStore;

    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) {
        try {
            // takeBinder below waits for onServiceConnected, and that callback arrives on the main
            // thread, so waiting there would never return.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot be called from the main thread");
            }
            // Throws NameNotFoundException when the Play Store package is absent; the catch below
            // rethrows it unchanged through sneakyThrow.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            AdIdServiceConnection adIdServiceConnection = new AdIdServiceConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // A false result means no binding was made, so control falls through to the
            // IOException without unbinding.
            if (context.bindService(intent, adIdServiceConnection, Context.BIND_AUTO_CREATE)) {
                try {
                    AdvertisingIdFetcher advertisingIdFetcher = new AdvertisingIdFetcher(adIdServiceConnection.takeBinder());
                    return new AdvertisingIdInfo(advertisingIdFetcher.getId(), advertisingIdFetcher.isLimitAdTrackingEnabled(true));
                } finally {
                    // Runs whether reading the id succeeded or threw, so the binding never
                    // outlives this call.
                    context.unbindService(adIdServiceConnection);
                }
            }
            throw new IOException("Google Play connection failed");
        } catch (Throwable e) {
            // Every failure, checked ones included, reaches the caller as the original throwable,
            // not wrapped.
            throw sneakyThrow(e);
        }
    }

    public final void showInWebView(Context context) {
        // Each call replaces both container and webView, dropping the previous pair.
        this.container = new RelativeLayout(context);
        this.container.setGravity(Gravity.CENTER_VERTICAL);
        this.openedInStore = false;
        this.webView = new WebView(context);
        this.webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.container.addView(this.webView);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new AdWebViewClient(this, context));
        // url is "" unless read found the key, because optString never yields null for a missing
        // key.
        this.webView.loadUrl(this.url);
    }

    /** Reads one offer, each field under the key that its API gives it. */
    final void read(JSONObject offer, String idKey, String titleKey, String descriptionKey, String imageUrlKey,
                    String packageNameKey, String scoreKey, String urlKey) {
        // Missing keys become empty strings, so later string calls such as packageName.equals do
        // not meet null for them.
        this.id = offer.optString(idKey);
        this.title = offer.optString(titleKey);
        this.description = offer.optString(descriptionKey);
        this.imageUrl = offer.optString(imageUrlKey);
        this.packageName = offer.optString(packageNameKey);
        this.score = offer.optString(scoreKey);
        this.url = offer.optString(urlKey);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable pass without a throws clause; the
        // RuntimeException return type exists only so callers can write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
