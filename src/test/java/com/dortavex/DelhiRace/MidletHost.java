package com.dortavex.DelhiRace;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in-process under MicroEmulator, as the host does, and runs test steps on
 * the emulator's event thread, between its own paints.
 */
public final class MidletHost {

    public interface Step {
        void run() throws Exception;
    }

    /** An off-screen 240x320 surface for the tests' own paints. */
    public static Graphics screen;

    /**
     * Starts the MIDlet with DelhiRace.jad, IOF set to the given value, or left out for null.
     */
    public static void start(String iof) throws Exception {
        // The JAD must fit in one read of 4096 bytes.
        byte[] jad = new byte[4096];
        FileInputStream in = new FileInputStream("DelhiRace.jad");
        // Replaces the IOF value, or drops the line for null. The emulator loads target/test.jad.
        String text = new String(jad, 0, in.read(jad), "UTF-8").replaceAll("IOF: \\w+", iof == null ? "" : "IOF: " + iof);
        in.close();
        FileOutputStream out = new FileOutputStream("target/test.jad");
        out.write(text.getBytes("UTF-8"));
        out.close();
        // The system class loader lets tests and MIDlet share statics such as BulbShooter.midlet.
        // In-memory RMS keeps settings within this run. The 240x320 device matches the touch
        // points the tests use.
        Headless.main(new String[] { "--resizableDevice", "240", "320", "--appclassloader", "system",
                "--rms", "memory", BulbShooter.class.getName(), "--propertiesjad", "target/test.jad" });
        screen = Image.createImage(240, 320).getGraphics();
    }

    public static Displayable current() {
        return BulbShooter.display.getCurrent();
    }

    /**
     * Waits up to ten seconds for the given class of screen to be shown.
     */
    public static Displayable waitForScreen(Class type) throws Exception {
        // 200 polls of 50 ms make the ten seconds.
        for (int i = 0; i < 200 && !type.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        if (!type.isInstance(current())) {
            throw new AssertionError("expected " + type.getName() + " but " + current() + " is shown");
        }
        return current();
    }

    /**
     * Waits for the splash screen to let a key through, as a user waits for its prompt.
     */
    public static SplashCanvas waitForSplash() throws Exception {
        SplashCanvas splash = (SplashCanvas) waitForScreen(SplashCanvas.class);
        // Returns after the wait even if skipping never turns on; callers check skipEnabled
        // themselves.
        for (int i = 0; i < 200 && !splash.skipEnabled; i++) {
            Thread.sleep(50);
        }
        return splash;
    }

    public static void onEventThread(final Step step) throws Exception {
        final Object[] outcome = new Object[1];
        BulbShooter.display.callSerially(new Runnable() {
            public void run() {
                // Any non-null result marks completion; a Throwable is passed back to the test
                // thread.
                Object result = "done";
                try {
                    step.run();
                } catch (Throwable t) {
                    result = t;
                }
                synchronized (outcome) {
                    outcome[0] = result;
                    outcome.notifyAll();
                }
            }
        });
        synchronized (outcome) {
            // Checked under the lock, so a step that finished before this point is not missed.
            if (outcome[0] == null) {
                // Waits at most 30 seconds. On timeout the outcome is still null and the method
                // returns normally.
                outcome.wait(30000);
            }
        }
        if (outcome[0] instanceof Throwable) {
            // Rethrown on the test thread so JUnit reports the step's failure.
            throw new AssertionError((Throwable) outcome[0]);
        }
    }

    public static Object field(Object owner, String name) throws Exception {
        // Passing a Class reads a static field.
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner instanceof Class ? null : owner);
            } catch (NoSuchFieldException e) {
                // Walks up to superclasses for inherited fields. A name found nowhere ends in a
                // NullPointerException past Object.
                type = type.getSuperclass();
            }
        }
    }

    public static boolean destroyed() throws Exception {
        return ((Boolean) field(BulbShooter.midlet, "destroyed")).booleanValue();
    }
}
