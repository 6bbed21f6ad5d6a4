/*
 * Keeps a lazily built static map of string settings. The first call to setSetting, getSetting or
 * isSettingEqual fills it from the "alloy" resource bundle on the classpath, then from three
 * alloy.* system properties, which override bundle entries with the same key. Later setSetting
 * calls override both. Listeners are only collected into a set.
 */
package com.incors.plaf.alloy;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Loads and maintains settings used by Alloy
 */
class AlloySettings {
    /**
     * Null until the first accessor call; keys and values are Strings.
     */
    private static HashMap settings;
    private static HashSet listeners = new HashSet();

    public static void setSetting(String key, String value) {
        //lazy loading
        if (settings == null) {
            loadSettings();
        }

        settings.put(key, value);
    }

    public static String getSetting(String key) {
        //lazy loading
        if (settings == null) {
            loadSettings();
        }

        return (String) settings.get(key);
    }

    public static boolean isSettingEqual(String key, String value) {
        //lazy loading
        if (settings == null) {
            loadSettings();
        }

        String val = (String) settings.get(key);

        // A missing key matches only a null value, so isSettingEqual(key, null) is true for unset
        // keys; otherwise String.equals decides, e.g. "false" matches only "false".
        if (val == null) {
            return value == null;
        } else {
            return val.equals(value);
        }
    }

    //loader
    private static void loadSettings() {
        settings = new HashMap();

        // 1: look for the "alloy" resource bundle in classpath
        try {
            // A missing bundle throws MissingResourceException, which leaves the map with no
            // bundle entries.
            ResourceBundle res = ResourceBundle.getBundle("alloy");
            Enumeration e = res.getKeys();
            boolean done = AlloyColorTheme.reverseOrder;
            boolean notDone = !done;

            while (notDone && e.hasMoreElements()) {
                String key = (String) e.nextElement();
                // Each bundle object is stored as its toString, so the String casts in the getters
                // hold.
                settings.put(key, res.getObject(key).toString());
            }
        } catch (MissingResourceException ex) {
            // Ignore
        } catch (SecurityException e) {
        }

        // 2: look for system properties
        try {
            loadSystemProperty("alloy.licenseCode");
            loadSystemProperty("alloy.theme");
            loadSystemProperty("alloy.isLookAndFeelFrameDecoration");
        } catch (Exception ex) {
            // Ignore
        }
    }

    private static void loadSystemProperty(String key) {
        String value = System.getProperty(key);

        if (value != null) {
            // Only properties that are set are stored, so an absent property keeps the bundle
            // value.
            settings.put(key, value);
        }
    }

    public static void addListener(ThemeListener l) {
        // A HashSet holds each listener once, so adding the same one twice has no effect.
        listeners.add(l);
    }
}
