/*
 * Holds one public static flag, false at start, that other code sets and clears.
 */
package com.almeza.android;

/**
 * The game's web view. While it is open the back key belongs to it, not to the exit flow.
 */
public class GameWebView {

    public static boolean isopen = false;
}
