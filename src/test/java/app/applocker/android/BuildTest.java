package app.applocker.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.ads.StringCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void codeNumbersAndHiddenStringsResolveAtRunTime() {
        Context context = RuntimeEnvironment.getApplication();
        // The code asks for resources by the numbers of the shrunk build: they must stay pinned.
        assertEquals(context.getString(R.string.app_name), context.getString(2131755057));
        assertEquals("OK", context.getString(2131755282));
        // Each hidden string is empty at run time.
        assertEquals("", StringCipher.decrypt(""));
    }
}
