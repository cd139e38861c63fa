/*
 * Builds an AdApp from a v1 offer object by passing the v1 field names to AdApp.read.
 */
package com.android.ads;

import org.json.JSONObject;

/** An offer of the network's v1 API. */
final class V1Offer extends AdApp {
    V1Offer(JSONObject offer) {
        read(offer, "id", "title", "description", "icon", "package", "payout", "click_url");
    }
}
