/*
 * Stand-in for ShareSDK (cn.sharesdk, not served by Maven Central): getPlatform(name) gives the
 * platform, whose client is valid when its app is installed on the device.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
