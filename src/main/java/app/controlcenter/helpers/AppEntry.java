/*
 * Serializable record of one entry's name, label and icon path; NameComparator sorts these by
 * name.
 */
package app.controlcenter.helpers;

import java.io.Serializable;

public final class AppEntry implements Serializable {
    public String name;

    public String label;


    public String iconPath;
}
