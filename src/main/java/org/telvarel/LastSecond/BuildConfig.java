package org.telvarel.LastSecond;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "org.telvarel.LastSecond";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "BAZAAR";
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "3.0.4";

    public static final lastsecond.org.lastsecond.util.UtilMarket.MARKET Market =
        	lastsecond.org.lastsecond.util.UtilMarket.MARKET.BAZAAR;
    public static final boolean DeveloperMode = false;
}
