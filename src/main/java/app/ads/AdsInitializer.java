/*
 * The constructor takes the application but keeps nothing, and the class declares no members of
 * its own.
 */
package app.ads;

import app.applocker.android.MyApplication;

public class AdsInitializer implements g.c.f_2.j_2
{
    public AdsInitializer(final MyApplication app)
    {
    }
}
