/*
 * Stand-in for the GenSee live SDK (a vendor player, not to be had): the details of a replay.
 */
package com.gensee.entity;

public class VodObject {

    private final String storage;

    public VodObject(String storage) {
        this.storage = storage;
    }

    public String getStorage() {
        return storage;
    }
}
