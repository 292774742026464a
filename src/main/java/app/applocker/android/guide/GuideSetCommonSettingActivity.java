package app.applocker.android.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.applocker.android.MainActivity;
import app.applocker.android.R;
import app.applocker.android.permission.activity.PermissionProxyManagerActivity;
import app.ads.StringCipher;
import app.ads.presenter.GuideCommonSettingAdCache;
import app.applocker.android.guide.callbacks.FingerprintToggleListener;
import app.applocker.android.guide.callbacks.PreferenceToggleListener;
import app.permission.AesCipher;
import app.ui.util.AndroidUtils;

import com.ixnoza.loadingbutton.LoadingButton;

import app.util.AppHelpers;

import java.security.GeneralSecurityException;

import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

public class GuideSetCommonSettingActivity extends BaseGuideActivity {
    public Context hostContext;
    public Context context;

    public LoadingButton nextButton;

    public RelativeLayout rowOne, rowTwo, rowThree, rowFour;
    public FrameLayout panel;
    public LinearLayout panelLinear;
    public Switch switchOne, switchTwo;
    public TextView labelOne, labelTwo, submitLabel;
    public EditText passwordField, confirmField;
    public LinearLayout inputPanel;
    public View detailPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = hostContext = this;
        setContentView(R.layout.guide_set_common_setting);

        nextButton = findViewById(R.id.buttonNext);
        rowOne = findViewById(R.id.checkboxGroupHideIcon);
        rowTwo = findViewById(R.id.checkboxGroupFingerprint);
        rowThree = findViewById(R.id.checkboxGroupPassword);
        panel = findViewById(R.id.soloContainer);
        panelLinear = findViewById(R.id.soloPanel);
        switchOne = findViewById(R.id.checkboxTitleFingerprint);
        rowFour = findViewById(R.id.checkboxGroupAutoStart);
        switchTwo = findViewById(R.id.checkboxTitleAutoStart);
        labelOne = findViewById(R.id.soloCancel);
        inputPanel = findViewById(R.id.soloPanelInputRelative);
        passwordField = findViewById(R.id.soloPassword1);
        confirmField = findViewById(R.id.soloPassword2);
        labelTwo = findViewById(R.id.soloPasswordCancel);
        submitLabel = findViewById(R.id.soloPasswordConfirm);
        detailPanel = findViewById(R.id.detailPanel);

        panel.setVisibility(View.GONE);

        nextButton.setOnClickListener(this);
        rowOne.setOnClickListener(this);
        rowTwo.setOnClickListener(this);
        rowThree.setOnClickListener(this);
        labelOne.setOnClickListener(this);
        labelTwo.setOnClickListener(this);
        submitLabel.setOnClickListener(this);

        switchOne.setOnCheckedChangeListener(new FingerprintToggleListener(this));
        switchTwo.setOnCheckedChangeListener(new PreferenceToggleListener(this));
    }

    @Override
    public void onClick(View view) {
        Activity hostActivity = (Activity) hostContext;
        switch (view.getId()) {
            case R.id.checkboxGroupPassword:
                if (AppHelpers.isNotificationAccessGranted(hostContext)) {
                    AndroidUtils.showToast(hostContext, getString(R.string.main_request_permission_granted), Toast.LENGTH_SHORT);
                } else {
                    PermissionProxyManagerActivity.Companion.launch(hostContext, PermissionProxyManagerActivity.NOTIFICATION_ACCESS);
                }
                AppHelpers.logEvent(hostContext, StringCipher.decrypt(""), -1);
                return;

            case R.id.soloPasswordConfirm:
                boolean passwordConfirmed;
                String field1 = passwordField.getText().toString();
                String field2;
                if (field1 != null && field1.length() >= 2
                        && (field2 = confirmField.getText().toString()) != null && field2.length() >= 2) {
                    passwordConfirmed = true;
                } else {
                    AndroidUtils.showToast(hostContext, getString(R.string.main_password_invalid_minlength), Toast.LENGTH_SHORT);
                    passwordConfirmed = false;
                }

                if (passwordConfirmed) {
                    String passwordtext1 = passwordField.getText().toString();
                    String passwordtext2 = confirmField.getText().toString();
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                    sp.edit().putString(StringCipher.decrypt(""), passwordtext1).apply();
                    String visibleText = "";
                    if (passwordtext2.length() != 0) {
                        int length = passwordtext2.length();
                        StringBuilder masked = new StringBuilder();
                        for (int i = 0; i < length; i++) {
                            masked.append(passwordtext2.charAt(i));
                            if (i < length - 1) {
                                masked.append(StringCipher.decrypt(""));
                            }
                        }
                        visibleText = masked.toString();
                    }

                    String encryptedConfirm = visibleText;
                    String spKey = StringCipher.decrypt("");
                    StringCipher.decrypt("");
                    if (encryptedConfirm.length() == 0) {
                        encryptedConfirm = "";
                    } else {
                        String cipherKey = StringCipher.decrypt("");
                        try {
                            encryptedConfirm = AesCipher.encrypt(cipherKey, encryptedConfirm);
                        } catch (GeneralSecurityException e) {
                            encryptedConfirm = "";
                        }
                    }

                    sp = PreferenceManager.getDefaultSharedPreferences(this);
                    sp.edit().putString(spKey, encryptedConfirm).apply();

                    try {
                        Object systemService = getSystemService(StringCipher.decrypt(""));
                        InputMethodManager imm = (InputMethodManager) (systemService instanceof InputMethodManager ? systemService : null);
                        if (imm != null) {
                            View view2 = getCurrentFocus();
                            if (view2 != null)
                                imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                        }
                    } catch (Throwable th) {
                    }

                    AppHelpers.logEvent(hostContext, StringCipher.decrypt(""), getIntent().getBooleanExtra(StringCipher.decrypt(""), false));
                    panel.setVisibility(View.GONE);
                }
                return;
            case R.id.buttonNext:
                AppHelpers.logEvent(hostContext, StringCipher.decrypt(""), -1);
                if (GuideCommonSettingAdCache.instance == null) {
                    synchronized (GuideCommonSettingAdCache.class) {
                        if (GuideCommonSettingAdCache.instance == null) {
                            GuideCommonSettingAdCache.instance = new GuideCommonSettingAdCache();
                        }
                    }
                }
                runWithLoading(hostActivity, GuideCommonSettingAdCache.instance, nextButton);
                return;

            case R.id.checkboxGroupHideIcon:
                inputPanel.setVisibility(View.GONE);
                panel.setVisibility(View.VISIBLE);
                panelLinear.setVisibility(View.VISIBLE);
                AppHelpers.logEvent(hostContext, StringCipher.decrypt(""), -1);
                return;
            case R.id.soloCancel:
            case R.id.soloPasswordCancel:
                panel.setVisibility(View.GONE);
                return;

            case R.id.checkboxGroupFingerprint:
                // 显示输入框
                panelLinear.setVisibility(View.GONE);
                panel.setVisibility(View.VISIBLE);
                inputPanel.setVisibility(View.VISIBLE);
                AppHelpers.logEvent(hostContext, StringCipher.decrypt(""), -1);
        }
    }

    @Override
    public void onGuideComplete() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(hostContext);
        sp.edit().putBoolean(StringCipher.decrypt(""), true).commit();
        MainActivity.Starter.startWithDefaultFlags(MainActivity.starter, hostContext, StringCipher.decrypt(""), false, 4,
                getIntent().getIntExtra(StringCipher.decrypt(""), -1));
        finish();
    }

    public FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }
}
