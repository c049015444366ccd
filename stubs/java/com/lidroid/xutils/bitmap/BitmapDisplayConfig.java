/*
 * Stand-in for xUtils 2 (not served by Maven Central): how a loaded image is shown (defaults).
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
