/*
 * Only a nested City value, an id paired with the name shown for it, and neither field changes
 * after construction.
 */
package com.evdanix.qbankbase.bean;

/** The cities real papers can be filtered by. */
public class CityList {

    public static class City {
        private int id;
        private String name;

        public City(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
