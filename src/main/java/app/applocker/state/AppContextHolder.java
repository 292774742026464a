/*
 * Holds one process-wide Application reference in a mutable static field.
 */
package app.applocker.state;

import android.app.Application;

public final class AppContextHolder {
    public static Application application;
}
