package com.qq.e.ads.cfg;

/** Stand-in for GDT's download-confirm option (the GDT ad SDK is not served by any registry here). */
public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
