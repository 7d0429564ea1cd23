/*
 * Runs the app's home screen. It shows the battery level, an estimate of time left, a
 * charging-progress row with spinning step icons, a side drawer of links, and ad slots. onCreate
 * finds the views, wires the click handlers, registers a battery-change receiver and requests two
 * ad placements. From then on, each battery broadcast switches the screen between its plugged and
 * unplugged panels and recomputes the estimate and the spinner. onResume and onPause start and
 * stop a pulsing icon, and onResume may show a reward dialog while listening for plug-state
 * changes, any of which relaunches this activity; the update entry runs checkUpdate, whose server
 * reply leads to showUpdateDialog and from there to rateApp.
 */
package com.fast.charge.pro.activity;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.charge.pro.MyApp;
import com.fast.charge.pro.base.ColorBarActivity;
import com.fast.charge.pro.bean.VersionBean;
import com.fast.charger.battery.saver.R;
import com.google.gson.Gson;

import common.AdManager;
import common.AppContext;
import common.BatteryState;
import common.Backgrounds;
import common.ChargeUtils;
import common.CloudUpdater;
import common.Dimens;
import common.GiftFloater;
import common.Logger;
import common.PlugStateManager;
import common.Rates;
import common.RewardDialog;
import common.Threads;
import common.UpdateDialog;

import pl.droidsonroids.gif.GifImageView;

/**
 * Home activity that also acts as a PlugStateManager.Listener, but it is added to the manager only
 * when onResume shows a reward dialog.
 */
public class MainActivity extends ColorBarActivity implements PlugStateManager.Listener {

    /**
     * Created and registered by registerBatteryReceiver and released by unregisterBatteryReceiver
     * from onDestroy; it drives every update of the plugged and unplugged panels.
     */
    private BatteryReceiver batteryReceiver;
    /**
     * One endlessly repeating rotation per charging stage: spinAnimator1 turns spinIcon1 below 80
     * percent, spinAnimator2 turns spinIcon2 from 80 to 98, and spinAnimator3 turns spinIcon3 at
     * 99 and above. After each broadcast at most one of them is left running.
     */
    private ValueAnimator spinAnimator1;
    private TextView hoursText;
    private LinearLayout updateLayout;
    /**
     * Latest estimate split into whole hours and remaining minutes; the receiver writes both on
     * every broadcast, as time to full while charging and time of use left otherwise.
     */
    private int hours;
    private int minutes;
    private TextView statusText;
    private TextView minutesText;
    /**
     * Exactly one of this panel and pluggedLayout is made visible by each battery broadcast.
     */
    private RelativeLayout unpluggedLayout;
    private LinearLayout advanceSettingLayout;
    private RelativeLayout bottomLayout;
    private ImageView batteryIcon;
    private RelativeLayout cleanLayout;
    private LinearLayout menuLayout;
    private DrawerLayout drawerLayout;
    private LinearLayout shareLayout;
    private RelativeLayout pluggedLayout;
    private RelativeLayout headerLayout;

    private LinearLayout batteryInfoLayout;

    private LinearLayout powerSettingLayout;

    private ValueAnimator spinAnimator2;

    private ValueAnimator spinAnimator3;

    private TextView percentText;

    private LinearLayout rateLayout;

    private LinearLayout feedbackLayout;

    private LinearLayout termsLayout;

    /**
     * Scales pulseIcon between 1 and 1.2; built in startPulseAnimation and set back to null by
     * stopPulseAnimation, so null means no pulse is running.
     */
    private ValueAnimator pulseAnimator;

    private ImageView pulseIcon;

    /**
     * Installed version code, read in showUpdateDialog; if the package lookup fails it keeps its
     * last value, which is 0 before any read.
     */
    private int versionCode;
    private LinearLayout fastChargeLayout;
    /**
     * Whether the last battery broadcast found the device charging; set by the receiver and passed
     * to CleanActivity as the isPlugged extra, and false until the first broadcast arrives.
     */
    private boolean plugged;
    private ImageView spinIcon1;
    private ImageView spinIcon2;
    private ImageView spinIcon3;
    private ImageView stepIcon1;
    private ImageView stepIcon2;
    private ImageView stepIcon3;
    private ImageView stepIcon4;
    private ImageView stepIcon5;
    private TextView chargeHoursText;
    private TextView chargeMinutesText;
    private LinearLayout touchBlockLayout;

    private TextView lastChargeText;

    private GifImageView giftImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.logEvent("home_page_show", null, null);
        setContentView(R.layout.a8);
        // initViews must run before initListeners and registerBatteryReceiver, because both use
        // the fields it fills, and the receiver writes to those views as soon as its first
        // broadcast arrives.
        initViews();
        initListeners();
        registerBatteryReceiver();
        loadAds();
    }

    /**
     * Requests two ad placements by name: home_entrance, sized to the full screen width by 250,
     * and back_int with default settings. No callback is passed for either.
     */
    private void loadAds() {
        AdManager.getInstance(this).show(this,
                new AdManager.AdConfig.Builder(this, "home_entrance")
                        .setSize(Dimens.screenWidth(), 250).build(), null);
        AdManager.getInstance(this).show(this,
                new AdManager.AdConfig.Builder(this, "back_int").build(), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pulse restarts here and stops in onPause, so it only runs while the activity is in
        // the foreground.
        startPulseAnimation();
        // While charging, the battery icon is picked by BatteryState's charge type: types 2, 3 and
        // 5 each have their own drawable, and any other type falls back to a fourth one. The
        // receiver uses the same mapping but leaves the icon unchanged for other types.
        if (ChargeUtils.isCharging()) {
            int type = BatteryState.getInstance().getChargeType();
            if (type == 2) {
                batteryIcon.setImageResource(R.drawable.j7);
            } else if (type == 3) {
                batteryIcon.setImageResource(R.drawable.j9);
            } else if (type == 5) {
                batteryIcon.setImageResource(R.drawable.ja);
            } else {
                batteryIcon.setImageResource(R.drawable.hd);
            }
        }
        // The gift_ad floater is requested on every resume, not only the first.
        GiftFloater.getInstance().show("gift_ad");

        // The plug listener is registered and started only when the reward dialog is shown;
        // onStateChanged stops and releases it, and onDestroy removes it.
        if (RewardDialog.shouldShow()) {
            PlugStateManager.getInstance(AppContext.get()).addListener(this);
            PlugStateManager.getInstance(AppContext.get()).start();
            new RewardDialog(this).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPulseAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is dropped first; a failed unregister, for instance
        // after a failed register, is only logged.
        unregisterBatteryReceiver();
        // The plug listener that onResume may have added goes with the activity, and so do the
        // charging spinners, which repeat forever.
        PlugStateManager.getInstance(AppContext.get()).removeListener(this);
        for (ValueAnimator spinAnimator : new ValueAnimator[]{spinAnimator1, spinAnimator2, spinAnimator3}) {
            if (spinAnimator != null) {
                spinAnimator.cancel();
            }
        }
    }

    /**
     * Looks up each view once into the fields above and styles the header and bottom bar with
     * Backgrounds. Later code assumes these fields are set, so this has to run right after
     * setContentView.
     */
    private void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.d6);
        cleanLayout = (RelativeLayout) findViewById(R.id.f9);
        headerLayout.setBackgroundDrawable(Backgrounds.top());
        menuLayout = (LinearLayout) findViewById(R.id.f7);
        drawerLayout = (DrawerLayout) findViewById(R.id.f6);
        // The drawer is pushed down by the status-bar height so it starts below it. The cast
        // requires the drawer's parent to be a RelativeLayout; otherwise a ClassCastException is
        // thrown here.
        RelativeLayout.LayoutParams drawerLayoutParams = (RelativeLayout.LayoutParams) drawerLayout.getLayoutParams();
        drawerLayoutParams.topMargin = Dimens.statusBarHeight();
        drawerLayout.setLayoutParams(drawerLayoutParams);
        batteryIcon = (ImageView) findViewById(R.id.f_);
        statusText = (TextView) findViewById(R.id.fa);
        pulseIcon = (ImageView) findViewById(R.id.fb);
        percentText = (TextView) findViewById(R.id.fe);
        hoursText = (TextView) findViewById(R.id.ff);
        minutesText = (TextView) findViewById(R.id.fg);
        touchBlockLayout = (LinearLayout) findViewById(R.id.g0);

        bottomLayout = (RelativeLayout) findViewById(R.id.g1);
        bottomLayout.setBackgroundDrawable(Backgrounds.bottom());
        advanceSettingLayout = (LinearLayout) findViewById(R.id.g3);
        shareLayout = (LinearLayout) findViewById(R.id.g4);
        feedbackLayout = (LinearLayout) findViewById(R.id.g5);
        rateLayout = (LinearLayout) findViewById(R.id.g6);
        updateLayout = (LinearLayout) findViewById(R.id.g9);
        termsLayout = (LinearLayout) findViewById(R.id.g_);

        batteryInfoLayout = (LinearLayout) findViewById(R.id.fx);
        powerSettingLayout = (LinearLayout) findViewById(R.id.fy);
        fastChargeLayout = (LinearLayout) findViewById(R.id.fz);

        unpluggedLayout = (RelativeLayout) findViewById(R.id.fc);
        pluggedLayout = (RelativeLayout) findViewById(R.id.fh);
        chargeHoursText = (TextView)findViewById(R.id.fj);
        chargeMinutesText = (TextView)findViewById(R.id.fk);
        stepIcon1 = (ImageView)findViewById(R.id.fm);
        stepIcon2 = (ImageView)findViewById(R.id.fo);
        stepIcon3 = (ImageView)findViewById(R.id.fp);
        stepIcon4 = (ImageView)findViewById(R.id.fr);
        stepIcon5 = (ImageView)findViewById(R.id.fs);
        lastChargeText = (TextView)findViewById(R.id.fd);
        spinIcon1 = (ImageView)findViewById(R.id.fn);
        spinIcon2 = (ImageView)findViewById(R.id.fq);
        spinIcon3 = (ImageView)findViewById(R.id.ft);

        giftImage = (GifImageView) findViewById(R.id.f8);
        // A tap shows the gift_ad floater with a colour built by prefixing # to a string resource.
        // That resource must therefore hold six or eight hex digits, or Color.parseColor throws
        // IllegalArgumentException.
        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftFloater.getInstance().show("gift_ad", Color.parseColor("#" + getString(R.string.e0)), 2000L);
            }
        });
    }

    /**
     * Attaches the click handlers. Most of them log an event through MyApp.logEvent and open
     * another activity, while the menu, share, rate and update entries call methods of this class.
     */
    private void initListeners() {
        cleanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.logEvent("home_button_click", null, null);
                Intent intent = new Intent(MainActivity.this, CleanActivity.class);
                // The clean screen receives the plug state from the most recent battery broadcast,
                // or false if none has arrived yet.
                intent.putExtra("isPlugged", plugged);
                startActivity(intent);
            }
        });
        batteryInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.logEvent("home_info_click", null, null);
                startActivity(new Intent(MainActivity.this, BatteryInformationActivity.class));
            }
        });
        powerSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.logEvent("home_power_click", null, null);
                startActivity(new Intent(MainActivity.this, PowerSettingActivity.class));

            }
        });
        fastChargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.logEvent("mode_button_click", "status", 0L);
                startActivity(new Intent(MainActivity.this, FastChargeModeActivity.class));

            }
        });
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button toggles the left drawer: if it is open, all drawers are closed;
                // otherwise the left one opens.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        touchBlockLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consume all touches so they don't reach the views underneath
                return true;
            }
        });
        advanceSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, AdvanceSettingActivity.class);
                startActivity(intent);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();

            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, FeedBackActivity.class));
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });

        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              checkUpdate();
            }
        });
        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this,TermsActivity.class));
            }
        });
    }

    /**
     * Sends the app name and a store link built from this package name as plain text through a
     * system chooser titled with the app name. The name is read from
     * com.google.android.gms.cover's R class, not the app's own R.
     */
    private void shareApp() {
        Intent share=new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT,"Checkout "+getResources().getString(com.google.android.gms.cover.R.string.app_name) +", the free app for save your battery with "+getResources().getString(com.google.android.gms.cover.R.string.app_name)+"." +" https://play.google.com/store/apps/details?id="+this.getPackageName());
        startActivity(Intent.createChooser(share, "share " + getResources().getString(com.google.android.gms.cover.R.string.app_name)));

    }

    /**
     * Opens the store entry for this package through a market: URI first. If no installed app
     * handles that scheme, startActivity throws ActivityNotFoundException and the same entry is
     * opened as a web page instead.
     */
    private void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName()));
            startActivity(rateIntent);
        }
    }
    /**
     * Hands the query to Threads.run and asks CloudUpdater for the update record of this package.
     * Every path that does not reach showUpdateDialog ends with the same R.string.eq Snackbar.
     */
    private void checkUpdate() {
        Threads.run(new Runnable() {
            @Override
            public void run() {
                CloudUpdater.getInstance().check("http://updates.example/apps/update?chl=GP&pack=" + getPackageName(), new CloudUpdater.Callback() {
                    @Override
                    public void onResult(int code, String data) {
                        // A result is used only when code is non-zero and data is non-empty;
                        // otherwise the eq Snackbar is shown at once.
                        if (code != 0 && !TextUtils.isEmpty(data)) {
                            // An exception while parsing or showing the result is logged and shows
                            // the R.string.eq message too.
                            try {
                                Logger.debug(data + "version");
                                // The JSON is mapped onto VersionBean. Only ret 200 leads on, and
                                // msg is then taken as the server's version number, which
                                // showUpdateDialog compares as an int.
                                VersionBean version = new Gson().fromJson(data, VersionBean.class);
                                if (version.ret != 200) {
                                    Logger.debug("versionret:" + version.ret);
                                    // The Snackbar's text view is recoloured white and centred
                                    // through the support library's snackbar_text id; the plain
                                    // Snackbars further down keep the default look.
                                    Snackbar snackbar = Snackbar.make(getRootView(), getResources().getString(R.string.eq), Snackbar.LENGTH_SHORT);
                                    final TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                                    textView.setTextColor(Color.WHITE);
                                    textView.setGravity(Gravity.CENTER);
                                    snackbar.show();
                                } else {
                                    Logger.debug("version", "bean.msg:" + version.msg);
                                    showUpdateDialog(version.msg);

                                }
                            } catch (Exception e) {
                                Logger.debug(e);
                                Snackbar.make(getRootView(), getResources().getString(R.string.eq), Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            Snackbar.make(getRootView(), getResources().getString(R.string.eq), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Compares the installed versionCode with the server's version: equal or newer shows the
     * R.string.hw Snackbar, while older opens an UpdateDialog. For example, installed 12 and
     * server 13 gives 12 >= 13 false, so the dialog opens; installed 13 and server 13 shows the
     * Snackbar.
     */
    private void showUpdateDialog(int version) {
        try {
            // On NameNotFoundException, versionCode keeps its previous value, which is 0 the first
            // time, so any positive server version then opens the dialog.
            versionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logger.debug("version", "versionCode:" + versionCode);
        Logger.debug("version", "serverVersion:" + version);
        if (versionCode >= version) {
            Logger.debug("version", "versionCode1:" + versionCode);
            Logger.debug("version", "serverVersion1:" + version);
            Snackbar snackbar = Snackbar.make(getRootView(), getResources().getString(R.string.hw), Snackbar.LENGTH_SHORT);
            final TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            snackbar.show();


        } else {
            Logger.debug("version", "versionCode2:" + versionCode);
            Logger.debug("version", "serverVersion2:" + version);
            final UpdateDialog dialog=new UpdateDialog(this);
             // The positive button closes the dialog and sends the user to this package's store
             // entry through rateApp.
             dialog.setPositiveListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     dialog.dismiss();
                     rateApp();

                 }
             });
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The window size is set before show(), as 306 by 176 passed through Dimens.dp.
            dialog.getWindow().setLayout(Dimens.dp(306.0F), Dimens.dp(176.0F));
            dialog.show();

        }
    }
    /**
     * Registers BatteryReceiver for ACTION_BATTERY_CHANGED. That broadcast is sticky, so the
     * receiver is called soon after registration with the last known battery state, and the panels
     * fill in without waiting for a change. Any exception is logged and swallowed, which leaves
     * the screen without battery updates.
     */
    private void registerBatteryReceiver() {
        try {
            Logger.log("  注册电量变化广播 ");
            batteryReceiver = new BatteryReceiver();
            IntentFilter batteryFilter = new IntentFilter();
            batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, batteryFilter);
        } catch (Exception e) {
            Logger.log("  注册电量变化广播 失败了 " + e.getMessage());
        }
    }
    /**
     * Called from onDestroy. unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered, and that is caught and logged here.
     */
    private void unregisterBatteryReceiver() {
        try {
            Logger.log("  取消电量广播 ");
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            Logger.log("  取消电量广播 失败了" + e.getMessage());
        }
    }

    /**
     * Builds a new pulse each time: a running one is ended first, then pulseIcon's scale goes from
     * 1 to 1.2 over 1000 ms on a decelerating curve, repeating until stopPulseAnimation.
     */
    private void startPulseAnimation() {
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            stopPulseAnimation();
        }
        pulseAnimator = ValueAnimator.ofFloat(1f, 1.2f).setDuration(1000);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                pulseIcon.setScaleX(val);
                pulseIcon.setScaleY(val);
            }
        });
        pulseAnimator.setInterpolator(new DecelerateInterpolator());
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.start();
    }

    private void stopPulseAnimation() {
        if (pulseAnimator != null) {
            // end() stops the endless repeat. Clearing the field lets the next start build a fresh
            // animator and keeps start's isRunning check from seeing an old one.
            pulseAnimator.end();
            pulseAnimator = null;
        }
    }

    /**
     * Called by PlugStateManager; the state value is not read, so any reported change does the
     * same thing. Posting to the main looper moves the work onto the main thread whichever thread
     * the callback came on; it logs usage_confirm, stops and releases the manager, then restarts
     * MainActivity.
     */
    @Override
    public void onStateChanged(int state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MyApp.logEvent("usage_confirm", "status", 0L);
                try {
                    // stop and release share one try block, so a failure in stop skips release.
                    // Either failure is only logged, and the restart still happens.
                    PlugStateManager.getInstance(AppContext.get()).stop();
                    PlugStateManager.getInstance(AppContext.get()).release();
                } catch (Exception e) {
                    Logger.debug(e);
                }
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities stacked above an existing
                // MainActivity in the task before it is shown.
                Intent intent = new Intent(AppContext.get(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Redraws the home screen on each battery broadcast. A receiver registered through
     * registerReceiver without a handler runs on the main thread, so touching views here is
     * allowed.
     */
    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The plug state comes from ChargeUtils.isCharging, not from the broadcast's extras;
            // only level and scale are read from the intent.
            boolean isPlugged = ChargeUtils.isCharging();
            Logger.log("qgl 电量变化广播来了");
            Bundle extras = intent.getExtras();
            int level = extras.getInt(BatteryManager.EXTRA_LEVEL);
            int scale = extras.getInt(BatteryManager.EXTRA_SCALE);
            // Percent is level over scale times 100, truncated toward zero: level 57 with scale
            // 100 gives 57, and level 1 with scale 3 gives 33.33, so 33.
            int percent = (int) ((float) level / scale * 100.0F);
            if (isPlugged) {
                plugged = true;
                // Charge types 2, 3 and 5 pick their own battery drawable; any other type keeps
                // whatever icon is already shown.
                int type = BatteryState.getInstance().getChargeType();
                if (type == 2) {
                    batteryIcon.setImageResource(R.drawable.j7);
                } else if (type == 3) {
                    batteryIcon.setImageResource(R.drawable.j9);
                } else if (type == 5) {
                    batteryIcon.setImageResource(R.drawable.ja);
                }
                statusText.setText(getString(R.string.dv));
                unpluggedLayout.setVisibility(View.GONE);
                pluggedLayout.setVisibility(View.VISIBLE);

                // Estimated minutes left until fully charged
                int minutes = (int) ((100 - percent) * Rates.CHARGE_PER_PERCENT);
                // The estimate is split for display with both parts zero-padded. If it comes to
                // 135 minutes, hour is 2 and min is 15, shown as 02 and 15; a 7-minute estimate
                // shows 00 and 07, and at 100 percent the estimate is 0, shown as 00 and 00.
                if(minutes<60){
                    chargeHoursText.setText("00");
                    if(minutes<10){
                        chargeMinutesText.setText("0"+minutes);
                    }else {
                        chargeMinutesText.setText(minutes+"");
                    }
                    MainActivity.this.hours=0;
                    MainActivity.this.minutes=minutes;
                }else{
                    int hour= minutes/60;
                    int min =minutes%60;
                    chargeHoursText.setText("0"+hour);
                    if(min<10){
                        chargeMinutesText.setText("0"+min);
                    }else {
                        chargeMinutesText.setText(min+"");
                    }
                    MainActivity.this.hours=hour;
                    MainActivity.this.minutes=min;
                }
                

                // The step row shows three stages by percent: below 80 the first spinner turns,
                // from 80 to 98 the second, and at 99 and 100 the third. Each stage sets all five
                // step icons, so a drop back to a lower stage redraws them fully.
                if(percent<80){
                    stepIcon1.setImageResource(R.drawable.ht);
                    stepIcon2.setImageResource(R.drawable.in);
                    stepIcon3.setImageResource(R.drawable.hz);
                    stepIcon4.setImageResource(R.drawable.io);
                    stepIcon5.setImageResource(R.drawable.n2);
                    spinIcon1.setVisibility(View.VISIBLE);
                    spinIcon2.setVisibility(View.GONE);
                    spinIcon3.setVisibility(View.GONE);
                    // Any running spinner is ended before a new one is created, so repeated
                    // broadcasts do not pile animators onto the same icon.
                    if (spinAnimator1 != null && spinAnimator1.isRunning()) {
                        spinAnimator1.end();
                    }
                    if (spinAnimator2 != null && spinAnimator2.isRunning()) {
                        spinAnimator2.end();
                    }
                    if (spinAnimator3 != null && spinAnimator3.isRunning()) {
                        spinAnimator3.end();
                    }
                    // A fresh animator is built on every broadcast, so the rotation restarts from
                    // 0; it turns 0 to 360 degrees each second, linearly, repeating forever.
                    spinAnimator1 = ValueAnimator.ofInt(0, 360).setDuration(1000);
                    spinAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int val = (int) animation.getAnimatedValue();
                            spinIcon1.setRotation(val);
                        }
                    });
                    spinAnimator1.setInterpolator(new LinearInterpolator());
                    spinAnimator1.setRepeatCount(ValueAnimator.INFINITE);
                    spinAnimator1.start();
                }else if(percent<99){
                    // Same pattern as the first stage, with the second spinner and different
                    // images on the third and fourth step icons.
                    stepIcon1.setImageResource(R.drawable.ht);
                    stepIcon2.setImageResource(R.drawable.in);
                    stepIcon3.setImageResource(R.drawable.hy);
                    stepIcon4.setImageResource(R.drawable.in);
                    stepIcon5.setImageResource(R.drawable.n2);
                    spinIcon1.setVisibility(View.GONE);
                    spinIcon2.setVisibility(View.VISIBLE);
                    spinIcon3.setVisibility(View.GONE);
                    if (spinAnimator1 != null && spinAnimator1.isRunning()) {
                        spinAnimator1.end();
                    }
                    if (spinAnimator2 != null && spinAnimator2.isRunning()) {
                        spinAnimator2.end();
                    }
                    if (spinAnimator3 != null && spinAnimator3.isRunning()) {
                        spinAnimator3.end();
                    }
                    spinAnimator2 = ValueAnimator.ofInt(0, 360).setDuration(1000);
                    spinAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int val = (int) animation.getAnimatedValue();
                            spinIcon2.setRotation(val);
                        }
                    });
                    spinAnimator2.setInterpolator(new LinearInterpolator());
                    spinAnimator2.setRepeatCount(ValueAnimator.INFINITE);
                    spinAnimator2.start();
                }
                else{
                    // Final stage from 99 percent up; only the fifth step icon's image differs
                    // from the middle stage.
                    stepIcon1.setImageResource(R.drawable.ht);
                    stepIcon2.setImageResource(R.drawable.in);
                    stepIcon3.setImageResource(R.drawable.hy);
                    stepIcon4.setImageResource(R.drawable.in);
                    stepIcon5.setImageResource(R.drawable.n1);
                    spinIcon1.setVisibility(View.GONE);
                    spinIcon2.setVisibility(View.GONE);
                    spinIcon3.setVisibility(View.VISIBLE);
                    if (spinAnimator1 != null && spinAnimator1.isRunning()) {
                        spinAnimator1.end();
                    }
                    if (spinAnimator2 != null && spinAnimator2.isRunning()) {
                        spinAnimator2.end();
                    }
                    if (spinAnimator3 != null && spinAnimator3.isRunning()) {
                        spinAnimator3.end();
                    }
                    spinAnimator3 = ValueAnimator.ofInt(0, 360).setDuration(1000);
                    spinAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int val = (int) animation.getAnimatedValue();
                            spinIcon3.setRotation(val);
                        }
                    });
                    spinAnimator3.setInterpolator(new LinearInterpolator());
                    spinAnimator3.setRepeatCount(ValueAnimator.INFINITE);
                    spinAnimator3.start();
                }



            } else {
                // Unplugged: all spinners are hidden and ended, on every broadcast while unplugged
                // and not only on the change.
                spinIcon1.setVisibility(View.GONE);
                spinIcon2.setVisibility(View.GONE);
                spinIcon3.setVisibility(View.GONE);
                if (spinAnimator1!= null && spinAnimator1.isRunning()){
                    spinAnimator1.end();
                }
                if (spinAnimator2!= null && spinAnimator2.isRunning()){
                    spinAnimator2.end();
                }
                if (spinAnimator3!= null && spinAnimator3.isRunning()){
                    spinAnimator3.end();
                }
                // The battery image is picked by band: 0 to 25, 26 to 50, 51 to 75, and 76 and
                // above. For example, 50 lands in the second band and 76 in the last.
                if (percent <= 25) {
                    batteryIcon.setImageResource(R.drawable.g9);
                } else if (percent <= 50) {
                    batteryIcon.setImageResource(R.drawable.g7);
                } else if (percent <= 75) {
                    batteryIcon.setImageResource(R.drawable.g8);
                } else {
                    batteryIcon.setImageResource(R.drawable.g6);
                }
                unpluggedLayout.setVisibility(View.VISIBLE);
                pluggedLayout.setVisibility(View.GONE);
                statusText.setText(getString(R.string.ez));
                percentText.setText("" + percent);
                // R.string.dr is shown when BatteryState's last charge time is more than 300000
                // ms, five minutes, in the past, otherwise R.string.ds; exactly five minutes
                // counts as recent.
                if((System.currentTimeMillis() - BatteryState.getInstance().getLastChargeTime())>300000L){
                    lastChargeText.setText(getString(R.string.dr));
                }else{
                    lastChargeText.setText(getString(R.string.ds));
                }

                // Estimated minutes of usage left on the current charge
                int minutes = (int) (percent * Rates.DISCHARGE_PER_PERCENT);
                // Split like the charging estimate but without padding: 135 minutes shows as 2 and
                // 15, and 7 minutes as 00 and 7.
                if(minutes<60){
                    hoursText.setText("00");
                    minutesText.setText(minutes+"");
                    MainActivity.this.hours=0;
                    MainActivity.this.minutes=minutes;
                }else{
                    int hour= minutes/60;
                    int min =minutes%60;
                    hoursText.setText(hour+"");
                    minutesText.setText(min+"");
                    MainActivity.this.hours=hour;
                    MainActivity.this.minutes=min;
                }



                // Cleared only after the unplugged panel is drawn, just as the plugged branch sets
                // it to true before drawing its panel.
                plugged = false;
            }
        }
    }

}
