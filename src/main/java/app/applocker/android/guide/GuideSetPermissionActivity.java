/*
 * Shows two permission rows, usage access and overlay, and leads on to
 * GuideSetCommonSettingActivity. The main button asks for usage access through
 * PermissionProxyManagerActivity and asks for overlay only once usage access is already granted;
 * the awaiting flags record which request is pending. grantedStates is read by index, 0 for usage
 * access and 1 for overlay. RxJava timers run off the main thread and then hand this activity to
 * callback objects on the main thread: 800 ms after each onStart, and about one second after the
 * text stored as skipText is tapped. updateRowState switches a row between its granted and not
 * granted look.
 */
package app.applocker.android.guide;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.applocker.android.permission.activity.PermissionProxyManagerActivity;

import com.ixnoza.loadingbutton.LoadingButton;

import app.util.AppHelpers;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.ads.StringCipher;
import app.applocker.android.guide.callbacks.PermissionGrantedConsumer;
import app.applocker.android.guide.callbacks.PermissionRevokeFunction;
import app.applocker.android.guide.callbacks.PermissionStatusConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GuideSetPermissionActivity extends BaseGuideActivity{
    /**
     * Key for the package-name list the launching intent must carry; onCreate copies that list
     * into selectedPackages.
     */
    public static final String EXTRA_PACKAGES = StringCipher.decode("");
    public Context context;
    public LoadingButton loadingButton;
    public TextView skipText;

    public View firstRowView;
    public View secondRowView;
    public RelativeLayout firstRowLayout;
    public RelativeLayout secondRowLayout;
    public ImageView firstRowIcon;
    public ImageView secondRowIcon;

    public List<String> selectedPackages = new ArrayList<>();
    /**
     * The size checks in the two check methods treat a missing entry as not granted.
     */
    public List<Boolean> grantedStates = new ArrayList<>(2);

    /**
     * requestStarted is set on every tap of the main button; the awaiting flags are cleared on
     * that tap and set again only by the check method whose permission is still missing.
     */
    public boolean requestStarted;
    public boolean awaitingFirstPermission;
    public boolean awaitingSecondPermission;

    @Override
    public void onGuideComplete() {
        Context context = this.context;
        Intent intent = new Intent();
        intent.setClass(context, GuideSetCommonSettingActivity.class);
        context.startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(2131492918);
        loadingButton = (LoadingButton) findViewById(2131296743);
        skipText = (TextView) findViewById(2131296562);
        firstRowView = findViewById(2131296558);
        secondRowView = findViewById(2131296564);
        firstRowLayout = (RelativeLayout) findViewById(2131296559);
        secondRowLayout = (RelativeLayout) findViewById(2131296565);
        firstRowIcon = (ImageView) findViewById(2131296560);
        secondRowIcon = (ImageView) findViewById(2131296566);
        loadingButton.setOnClickListener(this);
        skipText.setOnClickListener(this);
        // getStringArrayListExtra must return a list here, so the launcher has to supply
        // EXTRA_PACKAGES.
        selectedPackages.addAll(getIntent().getStringArrayListExtra(EXTRA_PACKAGES));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Also runs on return from the permission screen, since onStart follows each time the
        // activity becomes visible again.
        Observable.timer(800L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PermissionStatusConsumer(this));
    }

    

    /**
     * Returns true only when entry 0 exists and is true; otherwise it opens the usage-access
     * request, marks it pending and returns false, so an empty list always launches the request.
     */
    public final boolean checkFirstPermission() {
        if (grantedStates.size() >= 1 && grantedStates.get(0)) {
            return true;
        }
        PermissionProxyManagerActivity.Companion.launch(context, PermissionProxyManagerActivity.USAGE_ACCESS);
        awaitingFirstPermission = true;
        return false;
    }

    /**
     * Same as checkFirstPermission but for entry 1 and the overlay request.
     */
    public final boolean checkSecondPermission() {
        if (grantedStates.size() >= 2 && grantedStates.get(1)) {
            return true;
        }
        PermissionProxyManagerActivity.Companion.launch(context, PermissionProxyManagerActivity.OVERLAY);
        awaitingSecondPermission = true;
        return false;
    }

    /**
     * The granted branch returns early, so exactly one of the two fixed sets of color, background
     * and icon is applied.
     */
    public final void updateRowState(View rowView, RelativeLayout rowLayout, ImageView rowIcon, boolean granted) {
        if (granted) {
            rowView.setBackgroundColor(getResources().getColor(2131099900));
            rowLayout.setBackground(getDrawable(2131230891));
            rowIcon.setImageDrawable(getDrawable(2131230946));
            return;
        }
        rowView.setBackgroundColor(getResources().getColor(2131099899));
        rowLayout.setBackground(getDrawable(2131230890));
        rowIcon.setImageDrawable(getDrawable(2131230912));
    }

    

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The skip text id is tested first, then the button id; taps on any other view do nothing.
        if (id != 2131296562) {
            if (id == 2131296743) {
                requestStarted = true;
                awaitingFirstPermission = false;
                awaitingSecondPermission = false;
                // At most one request screen opens per tap: with grantedStates [false, false] only
                // usage access is launched, and overlay is requested on a later tap once entry 0
                // is true.
                if (checkFirstPermission()) {
                    checkSecondPermission();
                }
                AppHelpers.logEvent(context, StringCipher.decode(""), -1);
            }
        } else {
            AppHelpers.logEvent(context, StringCipher.decode(""), -1);
            startPermissionCheck();
        }
    }

    public final void startPermissionCheck() {
        loadingButton.p();
        // Waits 500 ms, maps through PermissionRevokeFunction, waits another 500 ms, then delivers
        // to PermissionGrantedConsumer on the main thread, about one second after the tap.
        Observable.timer(500L, TimeUnit.MILLISECONDS).map(new PermissionRevokeFunction(this)).delay(500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PermissionGrantedConsumer(this));
    }

}
