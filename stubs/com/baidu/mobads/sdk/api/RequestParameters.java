package com.baidu.mobads.sdk.api;

/** Stand-in for Baidu's request option holder (the Baidu ad SDK is not served by any registry here). */
public class RequestParameters {
    public final int downloadAppConfirmPolicy;

    private RequestParameters(int policy) {
        downloadAppConfirmPolicy = policy;
    }

    public static class Builder {
        private int policy;

        public Builder downloadAppConfirmPolicy(int policy) {
            this.policy = policy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(policy);
        }
    }
}
