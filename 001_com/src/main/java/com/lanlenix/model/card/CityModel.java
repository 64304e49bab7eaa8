/*
 * Getters only, with no setters: fields change only through whatever fills them, such as a JSON
 * parser. getChilds() returns the held list itself, and that list is null if it was never set.
 */
package com.lanlenix.model.card;

import java.util.List;

/**
 * A province of the city picker's JSON, with its cities.
 */
public class CityModel {

    private int id;
    private String name;
    private List<ChildsBean> childs;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildsBean> getChilds() {
        return childs;
    }

    public static class ChildsBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
