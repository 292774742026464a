/*
 * Here initialize does no SDK setup; it calls the listener at once with an empty result.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's AudienceNetworkAds (outside code that can't be had).
 * Starting the SDK completes at once: the init listener, if one is set, hears that it is done.
 */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static final class InitSettingsBuilder {
        private InitListener initListener;

        private InitSettingsBuilder() {
        }

        public InitSettingsBuilder withInitListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public void initialize() {
            if (initListener != null) {
                initListener.onInitialized(new InitResult() {
                });
            }
        }
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    /** The outcome handed to InitListener; the app reads nothing from it. */
    public interface InitResult {
    }
}
