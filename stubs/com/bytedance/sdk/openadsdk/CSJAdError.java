package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle/CSJ ad SDK, which no registry serves here (an ad service: not rebuilt). */
public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
