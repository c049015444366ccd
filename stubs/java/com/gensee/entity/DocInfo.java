/*
 * Stand-in for the GenSee live SDK (a vendor player, not to be had): an entry its replay
 * callbacks hand over (no members are read).
 */
package com.gensee.entity;

public class DocInfo {
}
