/*
 * Holds static helpers only. One skips an XML subtree in a pull parser, one recognises store
 * links, and one appends a hex HMAC-SHA256 signature of a URL's query string.
 */
package com.android.launcher3;

import android.net.Uri;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Helpers of the settings parser and the ads. */
public final class Utilities {
    private Utilities() {
    }

    /** Skips the current tag and everything inside it. */
    public static void skipCurrentTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Records the depth of the start tag being skipped; its matching end tag is the first
        // END_TAG seen back at this depth.
        int depth = parser.getDepth();
        int type;
        do {
            // For example, on <a><b/></a> positioned at a (depth 1): the start and end of b are at
            // depth 2, so they are passed over, and the end of a at depth 1 stops the loop.
            type = parser.next();
        } while (type != XmlPullParser.END_DOCUMENT && (type != XmlPullParser.END_TAG || parser.getDepth() > depth));
    }

    /** True for a Play Store link. */
    public static boolean isPlayStoreUrl(String url) {
        Uri uri = Uri.parse(url);
        // Matches either the market: scheme or the web host of the store, whatever the path.
        return "market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost());
    }

    /** The URL with an HMAC-SHA256 signature of its query, made with the secret, as its last parameter. */
    public static String signUrl(String url, String secret) throws IOException {
        String query = new URL(url).getQuery();
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sign = new StringBuilder();
            // Each of the 32 MAC bytes becomes two lowercase hex digits, giving a 64-character
            // signature.
            for (byte b : mac.doFinal(query.getBytes(StandardCharsets.UTF_8))) sign.append(String.format("%02x", b));
            return url + "&sign=" + sign;
        } catch (GeneralSecurityException e) {
            // Algorithm or key failures are rethrown as IOException, so callers only have one
            // checked exception type to handle.
            throw new IOException(e);
        }
    }
}
