// Plain stand-in for Google Analytics (a tracking service that can't run here): builds the
// parameter map of a screen-view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        private final Map<String, String> params = new HashMap<>();

        public ScreenViewBuilder() {
            params.put("type", "screenview");
        }

        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            params.put("campaignUrl", url);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
