/*
 * Shows the first guide screen, with a terms text holding two clickable links, a subtitle and a
 * start button. onCreate finds the privacy and user agreement phrases inside the terms string and
 * gives each phrase a color, bold text and a click handler. It then sets a boolean preference to
 * false and sends a local broadcast. Tapping the start button sets a boolean preference to true
 * with commit, creates the shared GuideStartAdCache on first use and passes it with the button to
 * runWithLoading. onGuideComplete leads to GuideSetLockFirstActivity and finishes this screen.
 */
package app.applocker.android.guide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import app.applocker.android.ui.common.activity.PrivacyPolicyActivity;
import app.applocker.android.ui.common.activity.UserAgreementActivity;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.ixnoza.loadingbutton.LoadingButton;

import app.util.AppHelpers;

import kotlin.text.StringsKt;

import app.ads.StringCipher;
import app.ads.presenter.GuideStartAdCache;
import app.applocker.state.AppContextHolder;

public class GuideStartActivity extends BaseGuideActivity {
    public Context context;
    public TextView agreementText;
    public LoadingButton startButton;
    public TextView subtitleText;

    @Override
    public void onGuideComplete() {
        Context context = this.context;
        Intent intent = new Intent();
        intent.setClass(context, GuideSetLockFirstActivity.class);
        context.startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(2131492899);
        agreementText = (TextView) findViewById(2131297078);
        startButton = (LoadingButton) findViewById(2131296743);
        subtitleText = (TextView) findViewById(2131296568);
        startButton.setOnClickListener(this);
        TextView view = agreementText;
        String tc = getString(2131755051);
        String textPrivacy = getString(2131755320);
        String textUserAgreement = getString(2131755389);
        // With ignoreCase false this finds the first exact occurrence, and each end is the start
        // plus the phrase length, e.g. a 14-character phrase found at 20 spans 20 to 34. An absent
        // phrase gives -1, which setSpan rejects, so the terms string must contain both phrases.
        int privacyStart = StringsKt.indexOf(tc, textPrivacy, 0, false);
        int privacyEnd = textPrivacy.length() + privacyStart;
        int userStart = StringsKt.indexOf(tc, textUserAgreement, 0, false);
        int userEnd = textUserAgreement.length() + userStart;
        SpannableString spannable = new SpannableString(tc);
        // Each link gets three spans over the same range: color, bold, and a ClickableSpan that
        // handles taps.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, 2131099938)), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new PrivacyPolicySpan(this), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, 2131099938)), userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UserAgreementSpan(this), userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
        // LinkMovementMethod routes touches to the ClickableSpans; the transparent highlight hides
        // the selection color while a link is pressed.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(Color.TRANSPARENT);
        String string = getString(2131755178);
        subtitleText.setText(string);
        {
            android.content.SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putBoolean(StringCipher.decode(""), false);
            // apply updates the in-memory value at once and writes to disk in the background, so
            // the broadcast below is not held up.
            edit.apply();
        }
        Intent intent = new Intent();
        intent.setAction(StringCipher.decode(""));
        // Sent through LocalBroadcastManager, so only receivers registered in this process can get
        // it.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(AppContextHolder.application);
        broadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 2131296743) {
            {
                android.content.SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                edit.putBoolean(StringCipher.decode(""), true);
                // commit writes synchronously, so the value is on disk before runWithLoading
                // starts.
                edit.commit();
            }
            // context was set to this activity in onCreate, so the cast holds.
            Activity activity = (Activity) context;
            // lazily create the shared presenter
            if (GuideStartAdCache.instance == null) {
                synchronized (GuideStartAdCache.class) {
                    if (GuideStartAdCache.instance == null) {
                        GuideStartAdCache.instance = new GuideStartAdCache();
                    }
                }
            }
            runWithLoading(activity, GuideStartAdCache.instance, startButton);
        }
    }

    

    /**
     * Keeps the activity so a tap on the privacy phrase can start PrivacyPolicyActivity and log
     * the event.
     */
    public static final class PrivacyPolicySpan extends android.text.style.ClickableSpan {
        public final Activity activity;

        public PrivacyPolicySpan(Activity activity) {
            this.activity = activity;
        }

        
        @Override
        public void onClick(View view) {
            Context context = this.activity;
            context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
            AppHelpers.logEvent(this.activity, StringCipher.decode(""), true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only underlining is set here; the color comes from the separate ForegroundColorSpan
            // over the same range.
            ds.setUnderlineText(true);
        }
    }

    public static final class UserAgreementSpan extends android.text.style.ClickableSpan {
        public final Activity activity;

        public UserAgreementSpan(Activity activity) {
            this.activity = activity;
        }

        
        @Override
        public void onClick(View view) {
            // Unlike the privacy link, this one starts its screen through UserAgreementActivity's
            // own launch method.
            UserAgreementActivity.launch(activity);
            AppHelpers.logEvent(activity, StringCipher.decode(""), true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }
}
