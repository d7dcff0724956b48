/*
 * Sorts AppEntry objects by name with case-sensitive String order. The activity argument is
 * ignored, and a null name throws.
 */
package app.controlcenter.helpers;

import com.pelrevo.controlcenter.Activity_Music;

import java.util.Comparator;

public class NameComparator implements Comparator<Object> {



    public NameComparator(Activity_Music activity) {
    }


    @Override
    public int compare(Object obj1, Object obj2) {
        return ((AppEntry) obj1).name.compareTo(((AppEntry) obj2).name);
    }
}
