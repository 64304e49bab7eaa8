/*
 * Response model listing find types. Each has a type, a name, light and dark icon strings for the
 * selected and unselected states, and version, sort, selector and mark fields. The icon getters
 * read the saved theme setting on every call and return the dark or light variant. isIcon() tells
 * whether all four icons are present.
 */
package com.lanlenix.model;

import com.lanlenix.utils.SpUtils;

import java.util.ArrayList;

public class FindTypeList extends BaseEntity {


    /**
     * Stays null unless populated.
     */
    public ArrayList<FindType> data;

    public static class FindType {

        public int type;
        public String name;

        public String icon_un_select;
        public String icon_select;
        public String icon_un_select_dark;
        public String icon_select_dark;
        public String min_version;
        public int sort;
        public int selector;
        public String mark;

        /**
         * Sets only type and name; the icon fields stay null, so isIcon() returns false for such
         * an item.
         */
        public FindType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        /**
         * Reads the "theme" int each call, defaulting to 0. Only a value of 1 returns the dark
         * icon, so 0 or 2 both give icon_select.
         */
        public String getIconSelect() {

            if (SpUtils.getIntOrDefault("theme", 0) == 1) {
                return icon_select_dark;
            } else {
                return icon_select;
            }
        }

        /**
         * Same theme test as getIconSelect(), here choosing between the two unselected icons.
         */
        public String getIconUnSelect() {
            if (SpUtils.getIntOrDefault("theme", 0) == 1) {
                return icon_un_select_dark;
            } else {
                return icon_un_select;
            }


        }

        /**
         * True only when all four icon strings are non-null and non-empty. For example, an empty
         * icon_select_dark makes it false even when the other three are set.
         */
        public boolean isIcon() {

            return !(icon_un_select == null || icon_un_select.equals("")
                    || icon_select == null || icon_select.equals("")
                    || icon_un_select_dark == null || icon_un_select_dark.equals("")
                    || icon_select_dark == null || icon_select_dark.equals(""));
        }
    }
}
