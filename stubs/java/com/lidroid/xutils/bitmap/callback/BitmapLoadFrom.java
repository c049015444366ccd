/*
 * Stand-in for xUtils 2 (not served by Maven Central): where a loaded image came from.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
