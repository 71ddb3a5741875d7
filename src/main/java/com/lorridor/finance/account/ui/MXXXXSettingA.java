/*
 * Shows and edits notification, night-mode, refresh-interval, live-feed and ringtone settings.
 * onCreate sets every switch from its UserPrefs value and only then attaches a listener to each,
 * so those initial setChecked calls fire no handlers. onClick opens the system ringtone picker
 * with request code 123. onActivityResult saves the picked URI and its title through UserPrefs and
 * shows the title. applyToggleSetting, startLiveRefresh and stopLiveRefresh are package-private,
 * so other classes in this package can call them on this activity.
 */
package com.lorridor.finance.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.m1005.model.M1005LiveS;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

public class MXXXXSettingA extends BaseCompatActivity {
    private TextView ringtoneLabel;
    private SwitchCompat nightSwitch, liveStatusBarFreshSwitch;
    SwitchCompat liveSelfFreshSwitch, newsNotifySwitch;
    SwitchCompat liveStateHighSwitch, liveStateMidSwitch, liveStateLowSwitch;
    SwitchCompat refresh10sSwitch, refresh5sSwitch;
    PushAgent pushAgent;
    /**
     * Built with this activity when the object is constructed, before onCreate.
     */
    Handler handler = new SettingPushHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the home case reports the item as handled. Other items take the
        // superclass's answer.
        boolean b = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }

        return b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxxxx_setting);

        newsNotifySwitch = findViewById(R.id.switch_news_notify);
        nightSwitch = findViewById(R.id.switch_night);
        liveSelfFreshSwitch = findViewById(R.id.switch_live_selffresh);
        liveStatusBarFreshSwitch = findViewById(R.id.switch_live_statebarfresh);
        liveStateHighSwitch = findViewById(R.id.switch_live_statehigh);
        liveStateMidSwitch = findViewById(R.id.switch_live_statemid);
        liveStateLowSwitch = findViewById(R.id.switch_live_statelow);
        ringtoneLabel = findViewById(R.id.tv_chooselivenotifysounds);
        refresh10sSwitch = findViewById(R.id.switch_refresh_10s);
        refresh5sSwitch = findViewById(R.id.switch_refresh_5s);

        // The push agent is fetched once here and kept for the screen's lifetime.
        pushAgent = PushAgent.getInstance(getContext());

        // Shows the saved ringtone title without resolving its URI again.
        ringtoneLabel.setText(UserPrefs.getRingtoneTitle(this));

        if (UserPrefs.isNewsNotifyEnabled(this))
            newsNotifySwitch.setChecked(true);
        else
            newsNotifySwitch.setChecked(false);

        if (UserPrefs.isNightMode(this))
            nightSwitch.setChecked(true);
        else
            nightSwitch.setChecked(false);

        // The two interval switches act as a pair at load. "10" turns on only the 10s switch, "5"
        // only the 5s switch, and any other stored value leaves both off.
        if (UserPrefs.getRefreshInterval(this).equals("10")) {
            refresh10sSwitch.setChecked(true);
            refresh5sSwitch.setChecked(false);
        } else if (UserPrefs.getRefreshInterval(this).equals("5")) {
            refresh5sSwitch.setChecked(true);
            refresh10sSwitch.setChecked(false);
        } else {
            refresh10sSwitch.setChecked(false);
            refresh5sSwitch.setChecked(false);
        }

        if (UserPrefs.isLiveSelfFreshEnabled(this))
            liveSelfFreshSwitch.setChecked(true);
        else
            liveSelfFreshSwitch.setChecked(false);

        if (UserPrefs.isLiveStatusBarFreshEnabled(this))
            liveStatusBarFreshSwitch.setChecked(true);
        else
            liveStatusBarFreshSwitch.setChecked(false);

        if (UserPrefs.isLiveStateHighEnabled(this))
            liveStateHighSwitch.setChecked(true);
        else
            liveStateHighSwitch.setChecked(false);

        if (UserPrefs.isLiveStateMidEnabled(this))
            liveStateMidSwitch.setChecked(true);
        else
            liveStateMidSwitch.setChecked(false);

        if (UserPrefs.isLiveStateLowEnabled(this))
            liveStateLowSwitch.setChecked(true);
        else
            liveStateLowSwitch.setChecked(false);

        // 开启关闭推送的选项
        newsNotifySwitch
                .setOnCheckedChangeListener(new PushSwitchListener(this));
        nightSwitch
                .setOnCheckedChangeListener(new SettingToggleListener(this));
        refresh10sSwitch
                .setOnCheckedChangeListener(new SettingRefreshInterval10Listener(this));
        refresh5sSwitch
                .setOnCheckedChangeListener(new SettingRefreshInterval5Listener(this));
        liveSelfFreshSwitch
                .setOnCheckedChangeListener(new SettingAllSwitchListener(this));
        liveStatusBarFreshSwitch
                .setOnCheckedChangeListener(new SettingOptionToggleListener(this));
        liveStateHighSwitch
                .setOnCheckedChangeListener(new SettingSoundSwitchListener(this));
        liveStateMidSwitch
                .setOnCheckedChangeListener(new SettingOption2Listener(this));
        liveStateLowSwitch
                .setOnCheckedChangeListener(new SettingOption3Listener(this));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Lists notification sounds only and hides the silent entry, so a picked result
            // carries a real sound URI or none.
            case R.id.chooseringtone: {
                Intent intentSound = new Intent(
                        RingtoneManager.ACTION_RINGTONE_PICKER);
                intentSound.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
                        "选择快讯铃声");
                intentSound.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                        RingtoneManager.TYPE_NOTIFICATION);
                intentSound.putExtra(
                        RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                // 123 must match the check in onActivityResult, or the pick is ignored.
                startActivityForResult(intentSound, 123);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes leave the saved ringtone unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            Uri uri = data
                    .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            // With no picked URI, nothing is saved and the label keeps its old text.
            if (uri != null) {
                UserPrefs.setRingtoneUri(this, uri.toString());
                // The title is resolved once from the URI and stored next to it, which lets
                // onCreate show it without asking RingtoneManager again.
                Ringtone ring = RingtoneManager.getRingtone(this, uri);
                String ringtoneTitle = ring.getTitle(this);
                ringtoneLabel.setText(ringtoneTitle);
                UserPrefs.setRingtoneTitle(this, ringtoneTitle);
            }
        }
    }

    /** Shows the night-mode choice at once in this screen's status bar. */
    final void applyToggleSetting() {
        setStatusBarColor(UserPrefs.isNightMode(this) ? R.color.top_notify_night : R.color.top_notify);
    }

    /**
     * If M1005LiveS is already running, startService delivers another start to it instead of
     * creating a second instance.
     */
    final void startLiveRefresh() {
        Intent intent = new Intent(this, M1005LiveS.class);

        startService(intent);
    }

    final void stopLiveRefresh() {
        // stopService stops the service however many times it was started.
        stopService(new Intent(this, M1005LiveS.class));
    }
}
