/*
 * Builds the settings screen and writes each choice back as soon as it is made. Plain switches go
 * through SettingToggle, the battery lock through BatteryLockHelper and the language through
 * LanguageProviderImpl. Reminder thresholds are stored as ints in AppSettings. The reminder mode
 * has no key of its own: it is encoded in two toggles, notificationSmartMode and memoryScan, which
 * refreshModes decodes and the mode rows encode. refreshModes and refreshLevels rebuild their
 * containers from scratch, so every mode or threshold change is shown by calling them again rather
 * than by patching single rows.
 */
package com.talvivia.android.soloclean.settings.view.impl;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.UpdateUtils;
import com.talvivia.android.soloclean.settings.data.LanguageProvider;
import com.talvivia.android.soloclean.settings.data.LevelListProvider;
import com.talvivia.android.soloclean.settings.data.ModeListProvider;
import com.talvivia.android.soloclean.settings.data.impl.LanguageProviderImpl;
import com.talvivia.android.soloclean.settings.data.impl.LevelListProviderImpl;
import com.talvivia.android.soloclean.settings.data.impl.ModeListProviderImpl;
import com.talvivia.android.soloclean.settings.model.LanguageItem;
import com.talvivia.android.soloclean.settings.model.LevelItem;
import com.talvivia.android.soloclean.settings.model.ModeItem;
import com.talvivia.android.soloclean.settings.util.BatteryLockHelper;
import com.talvivia.android.soloclean.settings.util.NotifyConfig;
import com.talvivia.android.soloclean.settings.util.SettingToggle;
import com.talvivia.android.soloclean.toolbar.notification.ToolboxManager;

import home.solo.launcher.libs.app.solobatterylocker.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Settings: the on/off switches, the battery lock, the app language, the update check and the
 * reminder mode with its thresholds (read by NotifyConfig through its provider).
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * The keys begin with KEY_SETTINGS_, so the prefix filter in NotifyConfigProvider passes these
     * thresholds on.
     */
    private static final String KEY_MEMORY_LEVEL = "KEY_SETTINGS_NOTIFICATION_MEMORY_LEVEL";
    private static final String KEY_CLEAN_PERIOD = "KEY_SETTINGS_NOTIFICATION_CLEAN_PERIOD";
    private static final String KEY_JUNK_SIZE = "KEY_SETTINGS_NOTIFICATION_CLEAN_JUNK_SIZE";

    private LinearLayout modeContainer;
    private LinearLayout levelContainer;
    private TextView languageView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.settings_title);
        }

        bindToggle(R.id.settings_toolbar_switch, SettingToggle.toolbar);
        bindToggle(R.id.settings_storage_switch, SettingToggle.storageInsufficient);

        SwitchCompat batteryLock = (SwitchCompat) findViewById(R.id.settings_battery_lock_switch);
        // The stored state is set before the listener is attached, so opening the screen does not
        // call setBatteryLock.
        batteryLock.setChecked(PrefsHelper.isBatteryLockEnabled(this));
        batteryLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BatteryLockHelper.setBatteryLock(getApplicationContext(), isChecked);
            }
        });

        languageView = (TextView) findViewById(R.id.settings_language_txv);
        findViewById(R.id.settings_language_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });
        LanguageItem current = new LanguageProviderImpl().getCurrentLanguage();
        // When no current language is returned, the row shows the system-language label.
        languageView.setText(current != null ? current.getName() : getString(R.string.settings_language_system));

        findViewById(R.id.settings_update_txv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateUtils.checkUpdate(SettingsActivity.this, true);
            }
        });

        modeContainer = (LinearLayout) findViewById(R.id.settings_mode_container);
        levelContainer = (LinearLayout) findViewById(R.id.settings_level_container);
        // The containers must be looked up before these calls, because both methods clear and fill
        // them.
        refreshModes();
        refreshLevels();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindToggle(int switchId, final SettingToggle toggle) {
        SwitchCompat view = (SwitchCompat) findViewById(switchId);
        // The initial setChecked comes before the listener is attached, so it does not write the
        // value back or touch the notification.
        view.setChecked(toggle.isEnabled());
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is stored first; only the toolbar toggle goes on to show or cancel
                // its notification.
                toggle.setEnabled(isChecked);
                // the toolbar notification (id 3) follows its switch at once
                if (toggle != SettingToggle.toolbar) {
                    return;
                }
                if (isChecked) {
                    ToolboxManager.getInstance().handleAction(1, 0);
                } else {
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(3);
                }
            }
        });
    }

    /**
     * The chosen language is stored and applied, then every open screen is told to recreate
     * itself; this one recreates too.
     */
    private void showLanguageDialog() {
        final LanguageProvider provider = new LanguageProviderImpl();
        final ArrayList<LanguageItem> languages = provider.getLanguages();
        String[] names = new String[languages.size()];
        // -1 leaves the dialog with no option marked when no language reports itself selected; if
        // several do, the last one wins.
        int checked = -1;
        for (int i = 0; i < languages.size(); i++) {
            names[i] = languages.get(i).getName();
            if (languages.get(i).isSelected()) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_language)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before recreate, so it is not left attached to
                        // the window being torn down.
                        dialog.dismiss();
                        // The order matters: store the choice, apply the locale, then tell the
                        // other screens to recreate so they load strings in the new locale, and
                        // finally recreate this one.
                        provider.setLanguage(languages.get(which));
                        provider.applyLocale();
                        EventBus.getDefault().post("REFRESH_LANGUAGE_EVENT");
                        recreate();
                    }
                })
                .show();
    }

    /**
     * Smart mode keeps the default thresholds, custom mode uses the chosen ones, off stops the
     * reminders (NotifyConfig.isNotificationEnabled reads smart mode or memory scan).
     */
    private void refreshModes() {
        // Clearing first stops each call from a row click from appending a second copy of the
        // list.
        modeContainer.removeAllViews();
        ModeListProvider provider = new ModeListProviderImpl();
        boolean smart = SettingToggle.notificationSmartMode.isEnabled();
        boolean scan = SettingToggle.memoryScan.isEnabled();
        // Decoding: smart on gives SMART whatever scan is; smart off with scan on gives CUSTOM;
        // both off gives OFF.
        int currentType = smart ? ModeItem.TYPE_SMART : scan ? ModeItem.TYPE_CUSTOM : ModeItem.TYPE_OFF;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final ModeItem mode : provider.getModes()) {
            if (mode.getType() == ModeItem.TYPE_DIVIDER) {
                modeContainer.addView(inflater.inflate(R.layout.settings_divider, modeContainer, false));
                continue;
            }
            CheckedTextView row = (CheckedTextView) inflater.inflate(
                    android.R.layout.simple_list_item_single_choice, modeContainer, false);
            // the rows share the list layout's view id, so their state is rebuilt here, not saved
            row.setSaveEnabled(false);
            row.setText(modeTitle(mode.getType()));
            row.setChecked(mode.getType() == currentType);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Encoding, as smart and scan: SMART writes true and true, CUSTOM writes false
                    // and true, OFF writes false and false. This matches the decoding above.
                    SettingToggle.notificationSmartMode.setEnabled(mode.getType() == ModeItem.TYPE_SMART);
                    SettingToggle.memoryScan.setEnabled(mode.getType() != ModeItem.TYPE_OFF);
                    // The levels are rebuilt too, because whether their rows are enabled depends
                    // on the mode just chosen.
                    refreshModes();
                    refreshLevels();
                }
            });
            modeContainer.addView(row);
        }
    }

    /**
     * Any type other than smart or custom, including an unexpected one, gets the off label.
     */
    private int modeTitle(int type) {
        switch (type) {
            case ModeItem.TYPE_SMART:
                return R.string.settings_mode_smart;
            case ModeItem.TYPE_CUSTOM:
                return R.string.settings_mode_custom;
            default:
                return R.string.settings_mode_off;
        }
    }

    /**
     * The threshold rows can be changed in custom mode only.
     */
    private void refreshLevels() {
        levelContainer.removeAllViews();
        LevelListProvider provider = new LevelListProviderImpl();
        // The same test as the CUSTOM case in refreshModes: smart off and scan on.
        boolean custom = !SettingToggle.notificationSmartMode.isEnabled() && SettingToggle.memoryScan.isEnabled();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (LevelItem level : provider.getLevels()) {
            if (level.getType() == LevelItem.TYPE_DIVIDER) {
                levelContainer.addView(inflater.inflate(R.layout.settings_divider, levelContainer, false));
                continue;
            }
            // These are final so the row's click listener can capture them for showLevelDialog.
            final String key;
            final Integer[] values;
            final int titleRes;
            final int formatRes;
            int defaultValue;
            // The default branch covers TYPE_JUNK_SIZE and any other type that is not a divider.
            switch (level.getType()) {
                case LevelItem.TYPE_MEMORY_LEVEL:
                    key = KEY_MEMORY_LEVEL;
                    values = NotifyConfig.memoryLevels;
                    defaultValue = NotifyConfig.defaultMemoryLevel;
                    titleRes = R.string.settings_level_memory;
                    formatRes = R.string.settings_level_memory_value;
                    break;
                case LevelItem.TYPE_CLEAN_PERIOD:
                    key = KEY_CLEAN_PERIOD;
                    values = NotifyConfig.cleanPeriods;
                    defaultValue = NotifyConfig.defaultCleanPeriod;
                    titleRes = R.string.settings_level_period;
                    formatRes = R.string.settings_level_period_value;
                    break;
                default:
                    key = KEY_JUNK_SIZE;
                    values = NotifyConfig.junkSizes;
                    defaultValue = NotifyConfig.defaultJunkSize;
                    titleRes = R.string.settings_level_junk;
                    formatRes = R.string.settings_level_junk_value;
                    break;
            }
            View row = inflater.inflate(android.R.layout.simple_list_item_2, levelContainer, false);
            // Every row reuses the android.R.id.text1 and text2 ids and is rebuilt on each
            // refresh, so the parent's saved view state is kept out of them.
            row.setSaveFromParentEnabled(false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(titleRes);
            ((TextView) row.findViewById(android.R.id.text2)).setText(
                    getString(formatRes, AppSettings.getInstance().getInt(key, defaultValue)));
            // Outside custom mode the row ignores clicks and is drawn at half opacity, but it
            // still shows the stored value.
            row.setEnabled(custom);
            row.setAlpha(custom ? 1f : 0.5f);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevelDialog(key, values, titleRes, formatRes);
                }
            });
            levelContainer.addView(row);
        }
    }

    private void showLevelDialog(final String key, final Integer[] values, int titleRes, int formatRes) {
        String[] labels = new String[values.length];
        // When nothing is stored, the first option counts as the stored value.
        int stored = AppSettings.getInstance().getInt(key, values[0]);
        int checked = 0;
        for (int i = 0; i < values.length; i++) {
            labels[i] = getString(formatRes, values[i]);
            // values[i] is unboxed, so this compares numbers. If the stored value matches no
            // option, for example 70 against 60 and 80, checked stays 0 and the first option is
            // marked.
            if (values[i] == stored) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The value is stored before refreshLevels so that the rebuilt row shows
                        // the new value in its summary.
                        AppSettings.getInstance().putInt(key, values[which]);
                        refreshLevels();
                    }
                })
                .show();
    }
}
