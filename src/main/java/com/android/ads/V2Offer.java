/*
 * Builds an AdApp from a v2 offer object by passing the v2 field names to AdApp.read.
 */
package com.android.ads;

import org.json.JSONObject;

/** An offer of the network's v2 API. */
final class V2Offer extends AdApp {
    V2Offer(JSONObject offer) {
        read(offer, "offer_id", "app_name", "app_desc", "icon_url", "pkg_name", "payout", "tracking_link");
    }
}
