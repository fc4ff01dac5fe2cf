/*
 * Holds the shared label text for the VIP page.
 */
package com.galvivo.utils;

public class GCDefaultConst {
    public static final String VIP_PAGE = "VIP会员";
}
