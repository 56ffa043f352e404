package com.ixmebex.camera.sdk.utils;

/**
 * Stand-in for the camera SDK's shared settings (the maker's SDK is not served here): plain static
 * values that the app fills at start and reads back.
 */
public class BeautifyConst {
    public static int topMargin;
    public static int width;
    public static int height;
    /** 0..100, 50 is neutral. */
    public static int brightness = 50;
    /** 1..5. */
    public static int beautyLevel = 3;
}
