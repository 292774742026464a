/*
 * Wraps a string so sorting follows the default locale's collation; the stored locale plays no
 * part in comparison.
 */
package app.util.collation;

import java.text.Collator;
import java.util.Locale;

public class CollatedString implements Comparable {

    public String name;
    public Locale locale;
    /**
     * A single Collator for the default locale, taken at class load and shared by every instance.
     */
    public static final Collator collator = Collator.getInstance();

    @Override
    public int compareTo(Object o) {
        return collator.compare(name, ((CollatedString)o).name);
    }

    public CollatedString(String name, Locale locale) {
        this.name = name;
        this.locale = locale;
    }

    @Override
    public String toString() {
        return name;
    }

}
