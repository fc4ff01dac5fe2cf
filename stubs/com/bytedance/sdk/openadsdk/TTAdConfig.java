package com.bytedance.sdk.openadsdk;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the Pangle/CSJ ad SDK, which no registry serves here (an ad service: not rebuilt). */
public class TTAdConfig {
    String appId;
    String channel;
    /** Site config JSON; its "self_render" array names the feed code ids served self-rendered. */
    String data;

    boolean isSelfRender(String codeId) {
        try {
            JSONArray ids = new JSONObject(data).optJSONArray("self_render");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (ids.getString(i).equals(codeId)) return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
