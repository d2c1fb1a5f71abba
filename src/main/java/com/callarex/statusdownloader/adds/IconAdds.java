/*
 * Gson fills these public fields by name. A field absent from the reply stays null.
 */
package com.callarex.statusdownloader.adds;

import java.util.List;

/**
 * The icon ad feed's reply: {"data":[{"name":…,"icon":…,"link":…}]}.
 */
public class IconAdds {

    public List<Data> data;

    /**
     * One advertised app: its name, its icon's image URL and its store link.
     */
    public static class Data {
        public String name;
        public String icon;
        public String link;
    }
}
