package app.ads.loader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadFailureListener extends AdListener {
    public final h.a.f_2 emitter;

    public AdLoadFailureListener(h.a.f_2 emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        h.a.f_2 emitter = this.emitter;
        Boolean bool = Boolean.FALSE;
        ((h.a.q.e.c.b.a) emitter).c(bool);
    }
}
