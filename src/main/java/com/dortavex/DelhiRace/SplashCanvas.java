/*
 * Draws the full-screen splash: a gray screen with a centered logo for the first two paints, then
 * the splash image, and past a paint threshold an optional bottom prompt. A timer started in the
 * constructor runs a SplashTimerTask every second, and frameCount counts paint calls; keys and
 * touches are ignored until it passes threshold. With skipping enabled, input stops the timer and
 * asks the MIDlet to show the main canvas; BulbShooter may set skipEnabled from another thread
 * after construction.
 */
package com.dortavex.DelhiRace;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

    /**
     * Timer that drives the splash repaints.
     */
    private Timer splashTimer;
    /**
     * images for Splash screen comes here.
     */
    private Image splashImage,  logoImage,  nameImage;
    /**
     * Fonts needed inside Splash screen comes here.
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Owning MIDlet
     */
    private BulbShooter midletApp;
    private int frameCount = 0,  canvasHeight,  canvasWidth;
    public boolean skipEnabled = false;

    /**
     * Constructor
     */
    public SplashCanvas(BulbShooter midletApp, boolean skip) {
        setFullScreenMode(true);
        skipEnabled = skip;

        this.midletApp = midletApp;
        canvasHeight = getHeight();
        canvasWidth = getWidth();


        // A failed load leaves that field and any later ones null, and paint skips null images.
        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
            logoImage=  Image.createImage("/res/splash/logo.png");
            nameImage = Image.createImage("/res/splash/name.png");
            // Any size other than exactly 240 by 320 rescales: on 360 by 640 the splash targets
            // 360 by 640 and the name image 340 by 160, while the logo keeps its size.
            if (canvasHeight != 320 || canvasWidth != 240) {
                System.out.println("scale image");
                splashImage = unnamed.ImageUtil.scaleImage(splashImage, canvasWidth, canvasHeight);

                 nameImage = unnamed.ImageUtil.scaleImage(nameImage, canvasWidth-20, canvasHeight/4);

            }
        } catch (Exception e) {
        }
        startTimer();

    }

    private void startTimer() {
        if (splashTimer == null) {
            splashTimer = new Timer();
            // The first run is immediate, then every 1000 ms; the null check keeps a second call
            // from starting another timer.
            splashTimer.schedule(new SplashTimerTask(this), 0, 1 * 1000);
        }
    }

    private void stopTimer() {
        System.out.println("call logo");
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
    }
    private int threshold = 5;

    public final void paint(Graphics g) {
        g.setFont(font);
        frameCount++;
        g.setColor(0xffffff);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        if (splashImage != null && frameCount > 2) {
            g.drawImage(splashImage, canvasWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
        }
        if (frameCount <= 2 && logoImage != null) {
            g.setColor(0x808080);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.drawImage(logoImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        // With threshold at 5 the prompt first appears on the sixth paint; screens 128 pixels wide
        // or less get a shorter text in a thinner bar.
        if (skipEnabled && frameCount > threshold) {
            if (canvasWidth > 128) {
                g.setColor(0);
                g.fillRect(0, canvasHeight - (font.getHeight() + 20), canvasWidth, font.getHeight() + 20);
                g.setColor(0xffffff);
                g.drawString("Press Any Key/Touch Screen", canvasWidth / 2, canvasHeight - (font.getHeight() + 10), Graphics.HCENTER | Graphics.TOP);
            } else {
                g.setColor(0);
                g.fillRect(0, canvasHeight - (font.getHeight() + 5), canvasWidth, font.getHeight() + 5);
                g.setColor(0xffffff);
                g.drawString("Press Any Key", canvasWidth / 2, canvasHeight - (font.getHeight() + 8), Graphics.HCENTER | Graphics.TOP);
            }

        }
    }

    protected final void pointerPressed(int x, int y) {
        if (frameCount > threshold) {
            // Past the threshold the touch is recorded in MainCanvas.pointerDown even while
            // skipping is still disabled.
            MainCanvas.pointerDown = true;
            if (skipEnabled) {
                stopTimer();
                midletApp.callMainCanvas();
            }

        }
    }

    protected final void keyPressed(int keyCode) {
        if (frameCount > threshold) {
            if (skipEnabled) {
                stopTimer();
                midletApp.callMainCanvas();
            }
        }
    }
}
