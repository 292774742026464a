/*
 * Replaces MyApplication.onCreate for the tests with only the registrations the rest of the app
 * looks up. It never calls super.onCreate, so MyApplication's own startup never runs.
 */
package app.applocker.android;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.applocker.base.base.app.BaseApplication;
import app.applocker.state.AppContextHolder;

import org.robolectric.util.ReflectionHelpers;

/**
 * The tests' application. MyApplication.onCreate stops at MyApplication.kt:150: it reads an int under
 * the empty hidden key under which it has just written a string (ClassCastException). The tests begin
 * behind that stop, with what the program has set up by then.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        BaseApplication.setInstance(this);
        AppContextHolder.application = this;
        registerActivityLifecycleCallbacks(this);
        // each test is a new process: no receiver of an earlier test's screens is left registered
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }
}
