/*
 * Stand-in for the GenSee live SDK (a vendor player, not to be had): the kind of room to join.
 */
package com.gensee.common;

public enum ServiceType {
    ST_CASTLINE
}
