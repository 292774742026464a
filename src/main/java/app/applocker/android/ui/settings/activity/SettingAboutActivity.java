/*
 * About screen that builds a version line from the installed package and routes taps on the
 * agreement, privacy and update rows to other screens. The line is assembled in one StringBuilder
 * in this order: a StringCipher.decrypt result, the version name, another decrypt result, then the
 * version code.
 */
package app.applocker.android.ui.settings.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.applocker.android.R;
import app.ads.StringCipher;
import app.applocker.android.ui.base.InBaseActivity;
import app.applocker.android.ui.common.activity.UserAgreementActivity;
import app.applocker.android.ui.common.activity.PrivacyPolicyActivity;

import app.util.AppHelpers;
import app.settings.listener.SettingAboutBackListener;

/**
 * Row taps are handled by this activity's onClick; the back button has its own listener.
 */
public class SettingAboutActivity extends InBaseActivity implements View.OnClickListener {


    public TextView versionView;
    public TextView userAgreementView;
    public TextView privacyPolicyView;
    public TextView checkUpdateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_about_main);
        this.versionView = this.findViewById(R.id.tv_version_info);
        this.userAgreementView = this.findViewById(R.id.tv_user_agreement);
        this.privacyPolicyView = this.findViewById(R.id.tv_privacy_policy);
        this.checkUpdateView = this.findViewById(R.id.tv_update);
        this.findViewById(R.id.settings_back).setOnClickListener(new SettingAboutBackListener(this));

        StringBuilder versionBuilder = new StringBuilder().append(StringCipher.decrypt(""));
        String packageName = this.getPackageName();
        // Stays empty if the package lookup throws, since the Throwable is swallowed.
        String versionName = "";
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Throwable localThrowable0) {
        }
        versionBuilder.append(versionName).append(StringCipher.decrypt(""));
        String packName = this.getPackageName();
        // Stays 0 if the lookup throws, so the version line then ends in 0.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packName, 0);
            int SDKINT = Build.VERSION.SDK_INT;
            // Below API 28 (P) this reads the int versionCode. From P on, getLongVersionCode is
            // cast to int, keeping only the low 32 bits: a long code of 4294967301 becomes 5.
            if (SDKINT < Build.VERSION_CODES.P) {
                versionCode = packageInfo.versionCode;
            } else {
                versionCode = (int) packageInfo.getLongVersionCode();
            }
        } catch (Throwable localThrowable0) {
        }
        versionBuilder.append(versionCode);
        this.versionView.setText(versionBuilder.toString());
        this.userAgreementView.setOnClickListener(this);
        this.privacyPolicyView.setOnClickListener(this);
        this.checkUpdateView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent pIntent;
        int pViewID = view.getId();
        if (pViewID == R.id.tv_user_agreement) {
            startActivity(new Intent(this, UserAgreementActivity.class));
        } else if (pViewID == R.id.tv_privacy_policy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        } else if (pViewID == R.id.tv_update) {
            pIntent = new Intent(this, UserAgreementActivity.class);
            startActivity(pIntent);
            AppHelpers.logEvent(this, StringCipher.decrypt(""), false);
        }

    }
}
