/*
 * Runs the game as a MIDlet: the constructor copies descriptor properties into AppInfo, then
 * decides from a stored preference whether ads are on. When the stored value matches enabledValue,
 * both game canvases are built and the ad handler starts at once; otherwise a splash is shown
 * while a background thread asks the server, and the answer either enables ads and saves the
 * preference or just unlocks the splash for skipping. The midlet, display and adPreference fields
 * are public statics, and screen changes go through callMainCanvas and callRaceCanvas.
 */
package com.dortavex.DelhiRace;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AdCallback;
import smapps.AdHandler;

public class BulbShooter extends MIDlet implements AdCallback {

    public MainCanvas mainCanvas;
    public static BulbShooter midlet;
    public unnamed.RaceCanvas raceCanvas;
    public static Display display;
    private String storeUrl = "http://store.ovi.com/publisher/Sample%20Publisher";
    public int fulladSkipAction;
    /**
     * Marker value compared case-insensitively against the stored preference and the server flag;
     * ads are on when the stored preference matches it.
     */
    public static String enabledValue = "Yes";
    private String adPrefKey = "CheckADD";
    private AdHandler adHandler;
    public static String adPreference = "";
    private boolean adsEnabled = false;

    public BulbShooter() {
        display = Display.getDisplay(this);

        // A missing or non-numeric SMID makes parseInt throw, which is swallowed after every other
        // property has already been assigned.
        try {
            AppInfo.version = "Version " + this.getAppProperty("MIDlet-Version");
            AppInfo.vendor = this.getAppProperty("MIDlet-Vendor");
            AppInfo.appName = this.getAppProperty("MIDlet-Name");
            AppInfo.appId = this.getAppProperty("SMID");
            AppInfo.statsFlag = this.getAppProperty("STATS");
            AppInfo.iofFlag = this.getAppProperty("IOF");
            this.getAppProperty("ZID");
            this.getAppProperty("IA-X-appID");
            this.getAppProperty("WWWD");
            AppInfo.appIdNumber = Integer.parseInt(AppInfo.appId);

        } catch (Exception e) {
        }
        midlet = this;
        
       
        try {

            // An absent IOF property counts as not "No".
            if ("No".equalsIgnoreCase(AppInfo.iofFlag)) {
                adPreference = enabledValue;
                Settings.putSetting(adPrefKey, enabledValue);
            }
            // The stored value is read back even right after it was written, so both branches
            // agree on adPreference.
            adPreference = Settings.getSetting(adPrefKey);
            // Example: a stored value of "yes" matches "Yes" case-insensitively and takes the
            // immediate-ads path with no network call.
            if (adPreference.equalsIgnoreCase(enabledValue)) {
                mainCanvas = new MainCanvas(this);
                createRaceCanvas();

                startAds();
            } else {

                // The splash screen is shown and the blocking network call runs on its own
                // thread, so the constructor returns and the user sees the splash while it waits.
                final SplashCanvas sCanvas = new SplashCanvas(this,false);
                display.setCurrent(sCanvas);
                new Thread() {
                    public void run() {
                        String flagResponse = "";
                        try {
                            flagResponse = AdsConfigClient.getInstance().fetchAdsFlag();
                        } catch (Exception e) {
                        }
                        if (flagResponse == null) {
                            flagResponse = "";
                        }
                        // A matching server answer is saved, so the next launch takes the
                        // immediate path instead of asking again.
                        if (flagResponse.equalsIgnoreCase(enabledValue)) {
                            adsEnabled = true;
                  
                            adPreference = enabledValue;
                            Settings.putSetting(adPrefKey, enabledValue);

                            mainCanvas = new MainCanvas(BulbShooter.this);
                            createRaceCanvas();

                            startAds();
                        } else {
                   
                            mainCanvas = new MainCanvas(BulbShooter.this);
                             createRaceCanvas();
                            // Without ads, the splash that is already showing is unlocked, so a
                            // key or touch moves on to the main canvas.
                            sCanvas.skipEnabled = true;
                   
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
        }


    }

    public void startApp() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * Returns true only when the platform property is present and contains the substring "501"; a
     * null property gives false.
     */
    public static boolean isNokiaAsha501() {
        boolean res = false;

        String model = System.getProperty("microedition.platform");
        if (model != null) {
            if (model.indexOf("501") != -1) {
                res = true;
            }
        }

        return (res);
    }

    private void createRaceCanvas() {
         
        raceCanvas = new unnamed.RaceCanvas(this);
    }

    public void iOpenUrl(String URL) {
        System.out.println("iOpenUrl " + URL);
        if (URL.length() == 0 || !URL.startsWith("http")) {
            URL = storeUrl;
        }

        try {
            System.out.println("iOpenUrl " + URL);
            platformRequest(URL);
        } catch (Exception e) {
        }
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);

    }

    public void callRaceCanvas() {
        display.setCurrent(raceCanvas);

    }


    //ads
    public void midpStop() {
         if (!adPreference.equalsIgnoreCase(enabledValue)) {
            destroyApp(true);
        } else {
            adHandler = new AdHandler(this, AppInfo.appIdNumber, AppInfo.statsFlag, this);
            adHandler.onExit();
        }
    }

    /**
     * Builds a fresh AdHandler from the numeric app id and stats flag in AppInfo and starts it.
     */
    private void startAds() {
        adHandler = new AdHandler(this,AppInfo.appIdNumber, AppInfo.statsFlag,this);
        adHandler.onStart();
        
    }

    /**
     * Shows a new splash created with skipping enabled, whatever the ad state.
     */
    public void startMainApp() {
        if (adPreference.equalsIgnoreCase(enabledValue) && !adsEnabled) {
            SplashCanvas sCanvas = new SplashCanvas(this, true);
            display.setCurrent(sCanvas);
        } else {
            SplashCanvas sCanvas = new SplashCanvas(this, true);
            display.setCurrent(sCanvas);
        }


    }

    public void ExisMainApp() {
        destroyApp(true);
    }
}
