/*
 * Runs the entry screen: on the first start it stays up with a Go button and an underlined policy
 * link, and on every later start it opens MainActivity at once and closes itself. Before that
 * choice it records two flag times through AppUtils and, where one-shot AppSettings flags are set,
 * clears them and schedules the matching charge reminder or notification alarm.
 */
package com.talvivia.android.soloclean.main.view.impl;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.AppUtils;
import com.talvivia.android.soloclean.common.utils.EventTracker;
import com.talvivia.android.soloclean.background.alarm.AlarmScheduler;
import com.talvivia.android.soloclean.main.di.SplashActivityComponentImpl;
import com.talvivia.android.soloclean.main.di.SplashModule;
import com.talvivia.android.soloclean.main.presenter.SessionPresenter;
import com.talvivia.android.soloclean.settings.util.BatteryLockHelper;
import com.talvivia.android.soloclean.settings.util.LocaleManager;

import javax.inject.Inject;

public final class SplashActivity extends BaseActivity<SessionPresenter, Object> {
    

    @Inject
    PresenterProvider<SessionPresenter> presenterFactory;
    
    @BindView(R.id.main_splash_policy)
    TextView mPolicyTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String string = this.getString(R.string.main_drawer_policy);
        SpannableString spannableString = new SpannableString(string);
        // The underline spans the whole label, from index 0 to its length, so the text reads as a
        // link.
        spannableString.setSpan(new UnderlineSpan(), 0, string.length(),
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        mPolicyTxt.setText(spannableString);
        
        AppUtils.saveFlagTime("KEY_FIRST_RECORD_TIME", false);
        AppUtils.saveFlagTime("KEY_FIRST_RECORD_TIME_FOR_RATE", false);

        // show charge notification once when flagged
        if (AppSettings.getInstance().isFlagSet("KEY_SHOW_CHARGE_NOTIFICAITON")) {
            AppSettings.getInstance().clearFlag("KEY_SHOW_CHARGE_NOTIFICAITON");
            BatteryLockHelper.scheduleChargeReminder(getApplicationContext());
        }
        // show notify manager notification once when flagged
        if (AppSettings.getInstance().isFlagSet("KEY_SHOW_NOTIFY_MANAGER_NOTIFICAITON")) {
            AppSettings.getInstance().clearFlag("KEY_SHOW_NOTIFY_MANAGER_NOTIFICAITON");
            AlarmScheduler.scheduleUseNotifyAlarm(getApplicationContext());
        }
        // The first start is marked done at once, so someone who leaves without pressing Go goes
        // straight to MainActivity on the next launch.
        if (AppSettings.getInstance().isFirstStart()) {
            AppSettings.getInstance().markFirstStartDone();
        } else {
            MainActivity.start(this);
            finish();
        }

        // finish() does not return early, so the locale is applied on both paths.
        LocaleManager.getInstance().applyLocale();
    }

    @Override
    protected void injectComponent(AppComponent appComponent) {
        SplashActivityComponentImpl.builder()
                .appComponent(appComponent)
                .splashModule(new SplashModule())
                .build()
                .inject(this);
    }

    @Override
    protected PresenterProvider<SessionPresenter> getPresenterProvider() {
        return presenterFactory;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_splash_activity;
    }

    @OnClick(R.id.main_splash_btn)
    public void onClickGo() {
        // The click is logged, then MainActivity opens and the splash finishes so Back does not
        // return to it.
        EventTracker.trackEvent("click_firstpage_gobutton");
        MainActivity.start(this);
        finish();
    }

    @OnClick(R.id.main_splash_policy)
    public void onClickPolicy() {
        // The splash stays open beneath the policy screen, so leaving that screen returns here.
        PolicyActivity.start(this);
    }

}
