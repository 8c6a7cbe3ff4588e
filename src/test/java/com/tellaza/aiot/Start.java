package com.tellaza.aiot;

import android.app.Activity;

import hosts.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the host stand-ins and prints the settings pointing at them, then the app from App and its launcher
 * under Robolectric; prints the screen that shows and writes a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Hosts.start();
        System.getProperties().stringPropertyNames().stream().filter(name -> name.startsWith("aiot.")).sorted()
                .forEach(name -> System.out.println("Host setting " + name + "=" + System.getProperty(name)));
        Activity screen = AppDriver.start();
        AppDriver.settle(1500);
        File png = new File(System.getProperty("start.screenshot", "target/screen.png")).getAbsoluteFile();
        AppDriver.screenshot(screen, png);
        System.out.println("Screen: " + AppDriver.describe(screen) + "Screenshot: " + png);
    }
}
