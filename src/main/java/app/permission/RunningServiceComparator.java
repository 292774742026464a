/*
 * Orders running-service entries by service class name, using String.compareTo, which is
 * case-sensitive and compares character codes.
 */
package app.permission;

import android.app.ActivityManager;

import java.util.Comparator;

public final class RunningServiceComparator<T> implements Comparator {
    public static final RunningServiceComparator INSTANCE = new RunningServiceComparator<>();

    @Override
    public int compare(Object first, Object second) {
        // Elements of any other type fail this cast with ClassCastException.
        ActivityManager.RunningServiceInfo firstInfo = (ActivityManager.RunningServiceInfo) first;
        ActivityManager.RunningServiceInfo secondInfo = (ActivityManager.RunningServiceInfo) second;
        return firstInfo.service.getClassName().compareTo(secondInfo.service.getClassName());
    }
}
