/*
 * Stand-in for ShareSDK (cn.sharesdk, not served by Maven Central): the WeChat friends platform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
