/*
 * Turns the text in the feedback box into a send intent addressed to a fixed recipient. The
 * subject is the app label, and the body holds the text followed by device model, SDK level,
 * version name, package name and a formatted timestamp. Text of 10 characters or fewer is ignored
 * without any message.
 */
package app.settings.listener;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;

import app.applocker.android.MyApplication;
import app.applocker.android.ui.settings.activity.SettingFeedBackActivity;
import app.ads.StringCipher;
import app.util.AppHelpers;

public final class SettingFeedBackSendListener implements View.OnClickListener {
    public final SettingFeedBackActivity activity;

    public SettingFeedBackSendListener(SettingFeedBackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingFeedBackActivity activity = this.activity;
        String text = activity.feedbackInput.getText().toString();

        if (text != null) {
            int length = text.length();
            // Length must exceed 10, so exactly 10 characters does nothing.
            if (length > 10) {
                MyApplication instance = MyApplication.getInstance();
                instance.scheduleFinishAll();
                String mailTo = StringCipher.decrypt("");
                Intent sendIntent;
                try {
                    String subject = "" + activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
                    String versionName = "";
                    try {
                        // If the package lookup fails, the version name stays empty and the body
                        // is still built.
                        versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                    } catch (Throwable ignored) {
                    }
                    String body = text + StringCipher.decrypt("") + StringCipher.decrypt("") + Build.MODEL + StringCipher.decrypt("") + Build.VERSION.SDK_INT + StringCipher.decrypt("") + versionName
                            + StringCipher.decrypt("") + activity.getPackageName() + StringCipher.decrypt("") + DateFormat.format(StringCipher.decrypt(""), System.currentTimeMillis()).toString()
                            +StringCipher.decrypt("");
                    sendIntent = new Intent(StringCipher.decrypt(""));
                    sendIntent.setData(Uri.parse(StringCipher.decrypt("")));
                    sendIntent.putExtra(StringCipher.decrypt(""), new String[]{mailTo});
                    sendIntent.putExtra(StringCipher.decrypt(""), subject);
                    sendIntent.putExtra(StringCipher.decrypt(""), body);
                    // Errors from building or starting the intent are swallowed, for example when
                    // no app handles it, so no message is shown.
                    activity.startActivity(sendIntent);
                } catch (Exception ignored) {

                }
                // Logged whenever the length check passed, whether or not the intent started.
                AppHelpers.logEvent(activity, StringCipher.decrypt(""), false);
            }
        }
    }
}
