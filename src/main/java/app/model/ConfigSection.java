/*
 * Groups items under a title. items is final, so callers fill and clear the same list in place.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/** A section of the app list: a title over its items. */
public class ConfigSection {
    public int index;
    public String title = "";
    public final List<Item> items = new ArrayList<>();
}
