/*
 * Asks a remote ads controller over HTTP whether ads are enabled for this app and returns the
 * answer taken from a response header. A single lazily created instance serves all callers, and
 * fetchAdsFlag blocks until the exchange ends, so callers run it off the UI thread.
 */
package com.dortavex.DelhiRace;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdsConfigClient {

    private static AdsConfigClient instance;
    private String adsUrl = "http://ads.example/" + "vAppAdsController";

    public static AdsConfigClient getInstance() {
        if (instance == null) {
            instance = new AdsConfigClient();
        }
        return instance;
    }

    public final String fetchAdsFlag() throws IOException {
        String flag = "";
        HttpConnection connection = null;
        InputStream dis = null;
        OutputStream os = null;
        try {
            // The app id and a request code go out as request headers rather than in a body.
            connection = (HttpConnection) Connector.open(adsUrl);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("smAppId", AppInfo.appId);
            connection.setRequestProperty("RequestCode", "get");

            os = connection.openOutputStream();

            StringBuffer strBuff = new StringBuffer();
            int ch;
            dis = connection.openDataInputStream();
            while ((ch = dis.read()) != -1) {
                strBuff.append((char) ch);
            }
            // The header is read after the body has been drained; an absent header yields null,
            // which the caller turns into an empty string.
            flag = connection.getHeaderField("VservAppAdsEnabled");
        } finally {
            if (dis != null) {
                dis.close();
            }
            if (os != null) {
                os.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
        return flag;
    }
}
