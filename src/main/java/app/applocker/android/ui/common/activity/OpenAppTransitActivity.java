package app.applocker.android.ui.common.activity;

import android.os.Bundle;

import app.applocker.android.MainActivity;
import app.applocker.android.ui.base.OutBaseActivity;
import app.ads.StringCipher;

/**
 * This activity will merely open the real app
 */
public final class OpenAppTransitActivity extends OutBaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mask 4 leaves the third argument at its default value
        MainActivity.Starter.startWithDefaultFlags(MainActivity.starter,
                                                   this,
                                                   StringCipher.decrypt(""),
                                                   false,
                                                   4,
                                                   null);
        finish();
    }
}
