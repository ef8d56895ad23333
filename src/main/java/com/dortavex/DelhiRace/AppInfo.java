package com.dortavex.DelhiRace;

/**
 * Application properties read from the JAD by BulbShooter.
 */
public final class AppInfo {

    /**
     * Null until BulbShooter fills them from the JAD.
     */
    public static String version, vendor, appName, appId, statsFlag, iofFlag;
    public static int appIdNumber;
}
