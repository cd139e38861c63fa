/*
 * Builds ad lists from two HTTP offer endpoints: a signed V2 request always, and optionally a V1
 * request whose offers are added when their package is not already listed. getAds drops offers
 * whose package is installed, sorts by score from high to low and then by title through
 * AdPriceComparator, and keeps at most n. The device's Android ID, advertising id and user id go
 * into query parameters. Network or parse failures give empty lists rather than exceptions. On the
 * main thread the network call throws, that throw is caught, and the result is empty.
 */
package com.android.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher3.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdLoader {
    private String advertisingId;
    private String androidId;
    private String appId;
    private String appSecret;
    private String userId;
    private Context context;
    private Comparator adComparator = new AdPriceComparator(this);

    public AdLoader(Context context, String appId, String appSecret, String userId, String advertisingId) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
        this.userId = userId;
        this.advertisingId = advertisingId;
        // May be null or empty; buildV2Url then leaves out the androidid parameter.
        this.androidId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private List loadV1Offers(int n) {
        // Values are appended as given, with ip left empty and n as the requested count.
        String localUrl = new StringBuilder("https://global.yyapi.net/api_flow/v1/offers?version=1.0&device_type=android&app_id=").append(this.appId).append("&app_secret=").append(this.appSecret).append("&os_version=").append(Build.VERSION.RELEASE).append("&user_id=").append(this.userId).append("&ip=&n=").append(n).append("&category=APP").toString();
        if (this.advertisingId != null) {
            // Left out when no advertising id was passed in.
            localUrl = localUrl + "&advid=" + this.advertisingId;
        }
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Logged only in debuggable builds, with the secret replaced by asterisks.
            Log.d("Test", "loadV1ADs:" + localUrl.replace("&app_secret=" + this.appSecret, "&app_secret=***"));
        }
        String fetchUrl = AdLoader.fetchUrl(localUrl);
        ArrayList arrayList = new ArrayList();
        if (!TextUtils.isEmpty(fetchUrl)) {
            try {
                // A body with no "offers" array, or an element that is not an object, ends
                // parsing; offers added before that point are kept.
                JSONArray jSONArray = new JSONObject(fetchUrl).getJSONArray("offers");
                int i = 0;
                while (true) {
                    if (i >= jSONArray.length()) {
                        break;
                    }
                    arrayList.add(new V1Offer((JSONObject) jSONArray.opt(i)));
                    i++;
                }
            } catch (Exception e) {
            }
        }
        return arrayList;
    }

    private String buildV2Url(int n) {
        // androidid is added only when present, and advid only when non-null.
        String url = new StringBuilder("http://ad.api.yyapi.net/v1/online?app_id=").append(this.appId).append("&page=1&page_size=").append(n).append("&user_id=").append(this.userId).append("&os_version=").append(Build.VERSION.RELEASE).append("&os=android&category=SDL").append(TextUtils.isEmpty(this.androidId) ? "" : "&androidid=" + this.androidId).append(this.advertisingId != null ? "&advid=" + this.advertisingId : "").toString();
        try {
            // If signing throws, the unsigned URL is returned unchanged.
            url = Utilities.signUrl(url, this.appSecret);
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        return url;
    }

    private List loadV2Offers(int n, boolean z) {
        String url = buildV2Url(n);
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.d("Test", "loadV2ADs:" + url);
        }
        String fetchUrl = AdLoader.fetchUrl(url);
        ArrayList arrayList = new ArrayList();
        if (!TextUtils.isEmpty(fetchUrl)) {
            try {
                JSONArray jSONArray = new JSONObject(fetchUrl).getJSONArray("offers");
                int i = 0;
                while (true) {
                    if (i >= jSONArray.length()) {
                        break;
                    }
                    arrayList.add(new V2Offer((JSONObject) jSONArray.opt(i)));
                    i++;
                }
            } catch (Exception e) {
            }
        }
        return arrayList;
    }

    public final List getAds(int n, boolean withV1Offers) {
        int i = 0;
        ArrayList ads = new ArrayList();
        // V2 offers go in first, so when a package appears in both lists the V2 offer is kept.
        ArrayList offers = (ArrayList) loadV2Offers(n, false);
        if (withV1Offers) {
            for (AdApp adApp : (List<AdApp>) loadV1Offers(n)) {
                boolean listed;
                Iterator it = offers.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        listed = false;
                        break;
                    } else if (((AdApp) it.next()).packageName.toLowerCase().equals(adApp.packageName.toLowerCase())) {
                        listed = true;
                        break;
                    }
                }
                if (!listed) {
                    offers.add(adApp);
                }
            }
        }
        Iterator it2 = offers.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            Object next = it2.next();
            // Offers for packages already on the device are dropped after merging.
            if (!AdInstallTracker.isPackageInstalled(context, ((AdApp) next).packageName)) {
                ads.add(next);
            }
        }
        // Sorting before capping keeps the highest-scored offers; with n = 3 and 5 candidates, the
        // first 3 after sorting are returned.
        Collections.sort(ads, adComparator);
        if (ads.size() <= n) {
            return ads;
        }
        ArrayList capped = new ArrayList();
        while (i < n) {
            capped.add(ads.get(i));
            i++;
        }
        return capped;
    }

    /**
     * Returns the body with line breaks removed, or null for a status other than 200 or any
     * exception.
     */
    private static String fetchUrl(String url) {
        InputStream inputStream = null;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.setRequestMethod("GET");
            if (httpURLConnection.getResponseCode() == 200) {
                inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer.append(readLine);
                }
                return stringBuffer.toString();
            }
            httpURLConnection.disconnect();
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                }
            }
        }
    }
}
