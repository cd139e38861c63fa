/*
 * Orders AdApp offers by numeric score from highest to lowest, breaking ties by a locale-aware
 * title comparison from Collator. A score that does not parse counts as 0.
 */
package com.android.ads;

import java.text.Collator;
import java.util.Comparator;

final class AdPriceComparator implements Comparator {
    /**
     * Uses the default locale at the time the comparator is built.
     */
    private Collator collator = Collator.getInstance();

    AdPriceComparator(AdLoader adLoader) {
    }

    private int compareAds(AdApp adApp, AdApp adApp2) {
        float otherScore = 0.0f;
        float score = 0.0f;
        try {
            score = Float.parseFloat(adApp.score);
        } catch (Exception e) {
        }
        try {
            otherScore = Float.parseFloat(adApp2.score);
        } catch (Exception e) {
        }
        if (score < otherScore) {
            // Signs are reversed for descending order: scores 2.5 and 4.0 give 1, so 4.0 sorts
            // first.
            return 1;
        }
        if (score > otherScore) {
            return -1;
        }
        return this.collator.compare(adApp.title, adApp2.title);
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return compareAds((AdApp) obj, (AdApp) obj2);
    }
}
