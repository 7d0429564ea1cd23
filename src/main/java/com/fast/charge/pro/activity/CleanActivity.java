/*
 * Runs the "optimizing" screen: onCreate reads the charging state and battery percent, shows an
 * estimated hours:minutes time, fills up to 15 app icons and prepares ten status messages. On the
 * first focus after creation, onWindowFocusChanged starts the icon spin and the circle view's
 * clean run, then either plays the row and icon animations or goes straight to showResult.
 * showResult starts a 300 ms Handler loop that steps through the messages and then through minute
 * and hour lists built by startCountdown, scrolling the clock by the saved minutes. When a list
 * runs out, openResultPage applies settings for the saved mode, opens the plugged or unplugged
 * result screen and finishes. onPause holds back the pending Handler step and onResume posts it
 * again, so the run only ends while the screen is showing.
 */
package com.fast.charge.pro.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.charge.pro.MyApp;
import com.fast.charge.pro.base.ColorBarActivity;
import com.fast.charge.pro.bean.AppEntity;
import com.fast.charge.pro.view.AutoVerticalScrollTextView;
import com.fast.charge.pro.view.CleanCircleView;
import com.fast.charger.battery.saver.R;

import java.util.ArrayList;
import java.util.Random;

import util.AppListUtil;
import util.BackgroundUtil;
import util.BatteryConfig;
import util.BatteryUtil;
import util.CleanPreferences;
import util.LogUtil;
import util.ScreenUtil;
import util.SystemSettingUtil;

/**
 * 正在优化页面
 */

public class CleanActivity extends ColorBarActivity {
    /**
     * Built on the thread that creates the activity, so every step runs on the UI thread with the
     * fields below. Message codes: 4 steps the messages, 0 and 1 step minuteValues, 2 changes the
     * hour, 3 steps overflowMinutes. Each step posts the next one 300 ms later. Running past the
     * end of a list throws on get, and the catch picks what comes next.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Last minute run: its end opens the result page. index starts at 0 and is raised
            // before reading, because entry 0 is already on screen from showInitialTime. For
            // example, [10, 15, 20] shows 15, then 20, and 600 ms later get(3) throws and the
            // result page opens.
            if (msg.what == 1) {
                minuteText.next();
                index++;
                try {
                    int value = minuteValues.get(index);
                    if (value < 10) {
                        minuteText.setText("0" + value);
                    } else {
                        minuteText.setText("" + value);
                    }
                    handler.sendEmptyMessageDelayed(1, 300);
                } catch (Throwable e) {
                    openResultPage();
                }
            }
            // Same walk as code 1, but the end of minuteValues leads to the hour change (code 2)
            // instead of the result page.
            if (msg.what == 0) {
                minuteText.next();
                index++;
                try {
                    int value = minuteValues.get(index);
                    if (value < 10) {
                        minuteText.setText("0" + value);
                    } else {
                        minuteText.setText("" + value);
                    }
                    handler.sendEmptyMessageDelayed(0, 300);
                } catch (Throwable e) {
                    handler.sendEmptyMessage(2);
                }
            }
            // hourValues has exactly one entry here. The unplugged path sends 0 only when the list
            // is non-empty. The plugged path sends 0 only when totalMinutes is at least 60, so
            // hour - 1 was added.
            if (msg.what == 2) {
                hourText.next();
                int value = hourValues.get(0);
                if (value < 10) {
                    hourText.setText("0" + value);
                } else {
                    hourText.setText("" + value);
                }

                // index goes back to 0 because overflowMinutes is walked from its own first entry,
                // shown together with the new hour. An empty overflow list throws on get(0) and
                // opens the result page at once.
                if (overflowMinutes != null) {
                    minuteText.next();
                    index = 0;
                    try {
                        int value1 = overflowMinutes.get(index);
                        if (value1 < 10) {
                            minuteText.setText("0" + value1);
                        } else {
                            minuteText.setText("" + value1);
                        }
                        handler.sendEmptyMessageDelayed(3, 300);
                    } catch (Throwable e) {
                        openResultPage();
                    }
                }
            }
            // Goes on through overflowMinutes with the shared index, and opens the result page
            // once it runs out.
            if (msg.what == 3) {
                minuteText.next();
                index++;
                try {
                    int value1 = overflowMinutes.get(index);
                    if (value1 < 10) {
                        minuteText.setText("0" + value1);
                    } else {
                        minuteText.setText("" + value1);
                    }

                    handler.sendEmptyMessageDelayed(3, 300);
                } catch (Throwable e) {
                    openResultPage();
                }
            }
            // Shows messages[messageIndex] every 300 ms. initContent adds ten messages, so get(10)
            // throws about 3 s after showResult, and the countdown starts.
            if (msg.what == 4) {
                try {
                    messageText.setText(messages.get(messageIndex));
                    messageIndex++;
                    handler.sendEmptyMessageDelayed(4, 300);
                } catch (Throwable e) {
                    startCountdown();
                }
            }
        }
    };
    private RelativeLayout rootLayout;
    private LinearLayout backLayout;
    private LinearLayout firstLayout, secondLayout, thirdLayout;
    private ImageView rotatingIcon;
    private ArrayList<ImageView> iconList; //保存15个图片icon
    private CleanCircleView circleView;
    private TextView titleText, statusText, messageText;
    private ImageView statusIcon, firstIconA, firstIconB, firstIconC, firstIconD, firstIconE,
            secondIconA, secondIconB, secondIconC, secondIconD, secondIconE,
            thirdIconA, thirdIconB, thirdIconC, thirdIconD, thirdIconE;
    private LinearLayout resultLayout;
    private AutoVerticalScrollTextView hourText, minuteText;
    /**
     * isVisible is set only in onCreate and cleared when the focus-driven animations start or in
     * onPause, so they start once, before the first pause. While isPaused is true, openResultPage
     * does nothing.
     */
    private boolean isPlugged, isPaused, isVisible;
    /**
     * Read once in showInitialTime. Reused by the countdown and sent as the "percent" extra.
     */
    private int batteryPercent;
    private ValueAnimator spinAnimator, circleAnimator;
    private Random random = new Random();
    /**
     * Position in messages for code 4; showResult sets it back to 0.
     */
    private int messageIndex;
    private ArrayList<String> messages; //消息
    /**
     * Shared read position for codes 0, 1 and 3. It starts at 0 and is reset only when code 2
     * switches to overflowMinutes.
     */
    private int index;
    private ArrayList<Integer> hourValues; //小时值总个数 1个或0个
    private ArrayList<Integer> minuteValues; //分钟数
    /**
     * Stays null unless the countdown needs a second minute run after an hour change, so code 2
     * then ends the walk.
     */
    private ArrayList<Integer> overflowMinutes; //溢出分钟数
    /**
     * Stays 0 when no saving can be shown. Sent as the "randomTime" extra.
     */
    private int randomTime;    //省电多少分钟
    /**
     * The message that onPause removed, posted again by onResume; -1 when none.
     */
    private int pausedMessage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. isPlugged must be set before showInitialTime and initContent read it,
        // and initViews must fill the views and iconList before either uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        isPlugged = BatteryUtil.isCharging();
        isVisible = true;
        initViews();
        LogUtil.log("inittime start=" + System.currentTimeMillis());
        showInitialTime();
        LogUtil.log("inittime end=" + System.currentTimeMillis());
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before posting again, so a step that ends the run can open the result page.
        isPaused = false;
        // Goes on with the step that onPause held back.
        if (pausedMessage >= 0) {
            handler.sendEmptyMessageDelayed(pausedMessage, 300);
            pausedMessage = -1;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        // Holds back the pending step, so the run cannot end while openResultPage does nothing.
        for (int what = 0; what <= 4; what++) {
            // If more than one code is pending, the highest one wins. Normally only one step of a
            // single loop is queued.
            if (handler.hasMessages(what)) {
                pausedMessage = what;
            }
        }
        // Empties the queue, so no step runs while paused, including the one just recorded.
        handler.removeCallbacksAndMessages(null);
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both repeat forever, so a run left by the back control would keep them going.
        if (null != circleAnimator) {
            circleAnimator.cancel();
        }
        if (null != spinAnimator) {
            spinAnimator.cancel();
        }
    }

    /**
     * Called when the message loop runs out. The plugged path counts the time to full down, and
     * the unplugged path counts the usage time up.
     */
    private void startCountdown() {
        if (isPlugged) {
            // Whole minutes to full, cut down by the int cast; with a rate of 1.5, 40% left gives
            // 60 minutes.
            int totalMinutes = (int) ((100 - batteryPercent) * BatteryConfig.chargeMinutesPerPercent); //充满电需要的时间
            int randomValue = random.nextInt(10) + 10; //生成10-19分钟以内的随机数
            // A saving longer than the time left cannot be shown. The run skips the countdown and
            // reports 0.
            if (randomValue > totalMinutes) {
                randomTime = 0; //优化的时间为0
                openResultPage();
            } else {
                randomTime = randomValue;
                buildCountdown(totalMinutes, randomValue);
            }
        } else {
            startUnpluggedCountdown();
        }
    }

    /**
     * Scrolls the clock upward by a random 20–58 minutes in 5-minute steps. It builds
     * minuteValues, plus hourValues and overflowMinutes when the sum passes the hour.
     */
    private void startUnpluggedCountdown() {
        hourText.setIsDown2Up(true);
        minuteText.setIsDown2Up(true);
        // Usage minutes left, cut down by the cast; result / 60 gives the hour already on screen.
        int result = (int) (batteryPercent * BatteryConfig.useMinutesPerPercent); //分钟数
        int totalHours = result / 60; // 总小时
        int randomValue = random.nextInt(39) + 20; //生成20-58分钟以内的随机数
        int totalResult = result + randomValue; //消耗完电的时间

        LogUtil.log("CleanActivity result=" + totalResult + " randomValue=" + randomValue);

        // Sums over 1440 minutes are not counted up. The result page opens with a saving of 0.
        if (totalResult > 24 * 60) { //大于24小时
            LogUtil.log("CleanActivity result>24小时 return");
            randomTime = 0;
            openResultPage();
            return;
        }

        randomTime = randomValue; //省电的时间数

        boolean crossesHour = false;
        // Minute on the clock after adding the saving. A sum of 60 or more crosses the hour.
        int endMinute = result % 60 + randomValue; //剩余的时间

        if (endMinute >= 60) {
            crossesHour = true;
        }
        LogUtil.log("CleanActivity 分钟是否跨小时 " + crossesHour);
        // The clock passes the hour. Minutes go up to 55 in this hour, then the hour steps by one,
        // then the overflow minutes continue from the wrapped value.
        if (crossesHour) {
            hourValues = new ArrayList<>();
            int hourResult = totalHours + 1;
            LogUtil.log("CleanActivity hourResult=" + hourResult);
            totalHours++;
            // If the new hour would be 24, no hour value is added. Code 1 then runs the minutes
            // alone and ends the run, so overflowMinutes is never shown.
            if (totalHours < 24) { //在24小时以内
                hourValues.add(hourResult);
            }

            minuteValues = new ArrayList<>();
            // For example, result 130 (02:10) with saving 57 gives minutes 10, 15, …, 55.
            int startMinute = result % 60;
            while (startMinute < 60) {
                minuteValues.add(startMinute);
                startMinute = startMinute + 5;
            }
            try {

                overflowMinutes = new ArrayList<>();
                // This is the first 5-step value past 60, wrapped into the next hour; in the
                // example, 55 - 60 + 5 = 0.
                int startOverflowMinute = minuteValues.get(minuteValues.size() - 1) - 60 + 5;
                // The same as endMinute - 60, the minutes past the new hour. In the example, 57 -
                // 50 = 7 gives overflow 0, 5, so the clock ends at 03:05.
                int restMinute = randomValue - (60 - result % 60);
                while (startOverflowMinute <= restMinute) {
                    overflowMinutes.add(startOverflowMinute);
                    startOverflowMinute = startOverflowMinute + 5;
                }
            } catch (Exception e) {
                LogUtil.log("CleanActivity  异常1 消息=" + e.getMessage());
            }

            // Code 0 leads into the hour change, and code 1 skips it when there is no hour to
            // show.
            if (hourValues.size() == 0) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(0);
            }
        } else {
            minuteValues = new ArrayList<>();
            // Counts from the current minute up in 5-minute steps to the current minute plus the
            // saving, e.g. 10 with a saving of 23 gives 10, 15, …, 30.
            int startMinute = result % 60;
            while (startMinute <= endMinute) { //获取倒计时的分钟个数
                minuteValues.add(startMinute);
                startMinute = startMinute + 5;
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Scrolls the clock downward one minute at a time by randomValue. startCountdown has already
     * ensured randomValue <= totalMinutes.
     */
    private void buildCountdown(int totalMinutes, int randomValue) {
        hourText.setIsDown2Up(false);
        minuteText.setIsDown2Up(false);
        // result is the minute and hour is the hour of the time to full now on screen.
        int result = totalMinutes % 60;
        int hour = totalMinutes / 60;
        // The saving fits inside the current minutes. For example, 95 minutes with saving 12 gives
        // result 35, and the list 35 down to 24 (12 entries).
        if (result >= randomValue) { //只要分钟就够了
            minuteValues = new ArrayList<>();
            int startMinute = result;
            while (startMinute > (result - randomValue)) { //获取倒计时的分钟个数
                minuteValues.add(startMinute);
                startMinute--;
            }
            handler.sendEmptyMessage(1);
        } else { //需要小时
            // The saving crosses below the hour. For example, 70 minutes with saving 15 gives
            // minutes 10..0, then hour 0, then overflow 59, 58, 57, 56.
            minuteValues = new ArrayList<>();
            overflowMinutes = new ArrayList<>();
            hourValues = new ArrayList<>();
            // Here totalMinutes >= 60, because otherwise result would equal totalMinutes and the
            // first branch would be taken; so hour - 1 is at least 0.
            if (hour > 0) {
                hourValues.add(hour - 1);
            }
            int startMinute = result;
            while (startMinute >= 0) {
                minuteValues.add(startMinute);
                startMinute--;
            }
            // minutes is how far the count goes below 0. The overflow loop keeps 59 down to 61 -
            // minutes, which is minutes - 1 entries.
            int minutes = randomValue - result;
            int startOverflowMinute = 59;
            while (startOverflowMinute > (60 - minutes)) {
                overflowMinutes.add(startOverflowMinute);
                startOverflowMinute--;
            }
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * Reached after the icon animations or straight from the circle run. It shows the finished
     * state and restarts the message loop from the first message.
     */
    private void showResult() {
        resultLayout.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.kf);
        statusText.setText(getString(R.string.fn));
        messageIndex = 0;
        handler.sendEmptyMessage(4);
    }

    /**
     * Looks up every view, sets the back control to finish, and builds iconList in row order,
     * first row A–E, then second, then third.
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.d6);
        backLayout = (LinearLayout) findViewById(R.id.dq);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pushes the back control down by the status bar height so it sits below the bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backLayout.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.getStatusBarHeight();
        backLayout.setLayoutParams(layoutParams);

        rootLayout.setBackgroundDrawable(BackgroundUtil.getBackgroundDrawable());
        circleView = (CleanCircleView) findViewById(R.id.dv);
        rotatingIcon = (ImageView) findViewById(R.id.du);
        hourText = (AutoVerticalScrollTextView) findViewById(R.id.dx);
        minuteText = (AutoVerticalScrollTextView) findViewById(R.id.dy);
        titleText = (TextView) findViewById(R.id.ds);
        statusIcon = (ImageView) findViewById(R.id.e0);
        statusText = (TextView) findViewById(R.id.e1);
        messageText = (TextView) findViewById(R.id.e2);
        resultLayout = (LinearLayout) findViewById(R.id.dz);
        statusIcon.setImageResource(R.drawable.h2);
        statusText.setText(getString(R.string.d_));
        messageText.setText(getString(R.string.f7));

        firstLayout = (LinearLayout) findViewById(R.id.e3);
        secondLayout = (LinearLayout) findViewById(R.id.e7);
        thirdLayout = (LinearLayout) findViewById(R.id.ec);

        //小icon
        firstIconA = (ImageView) findViewById(R.id.di);
        firstIconB = (ImageView) findViewById(R.id.dm);
        firstIconC = (ImageView) findViewById(R.id.e4);
        firstIconD = (ImageView) findViewById(R.id.e5);
        firstIconE = (ImageView) findViewById(R.id.e6);
        secondIconA = (ImageView) findViewById(R.id.e8);
        secondIconB = (ImageView) findViewById(R.id.e9);
        secondIconC = (ImageView) findViewById(R.id.e_);
        secondIconD = (ImageView) findViewById(R.id.ea);
        secondIconE = (ImageView) findViewById(R.id.eb);
        thirdIconA = (ImageView) findViewById(R.id.ed);
        thirdIconB = (ImageView) findViewById(R.id.ee);
        thirdIconC = (ImageView) findViewById(R.id.ef);
        thirdIconD = (ImageView) findViewById(R.id.eg);
        thirdIconE = (ImageView) findViewById(R.id.eh);
        iconList = new ArrayList<>();
        iconList.add(firstIconA);
        iconList.add(firstIconB);
        iconList.add(firstIconC);
        iconList.add(firstIconD);
        iconList.add(firstIconE);
        iconList.add(secondIconA);
        iconList.add(secondIconB);
        iconList.add(secondIconC);
        iconList.add(secondIconD);
        iconList.add(secondIconE);
        iconList.add(thirdIconA);
        iconList.add(thirdIconB);
        iconList.add(thirdIconC);
        iconList.add(thirdIconD);
        iconList.add(thirdIconE);
    }

    /**
     * Shows the starting estimate that the countdown lists begin from; their entry 0 equals the
     * minutes shown here.
     */
    private void showInitialTime() {
        batteryPercent = BatteryUtil.getBatteryPercent();
        if (isPlugged) { //充电中
            // Time to full from the percent still missing; for example, 90 minutes becomes hour
            // "01" and minutes "30".
            int result = (int) ((100 - batteryPercent) * BatteryConfig.chargeMinutesPerPercent); //充满电需要的时间
            if (result < 60) {
                hourText.setText("00");
                if (result < 10) {
                    minuteText.setText("0" + result);
                } else {
                    minuteText.setText("" + result);
                }
            } else {
                int hour = result / 60;
                int minutes = result % 60;
                hourText.setText("0" + hour);
                if (minutes < 10) {
                    minuteText.setText("0" + minutes);
                } else {
                    minuteText.setText("" + minutes);
                }
            }
        } else {
            // Usage time from the current percent. Unlike the charging branch, these values are
            // shown without zero padding.
            int result = (int) (batteryPercent * BatteryConfig.useMinutesPerPercent); //使用多久
            if (result < 60) {
                hourText.setText("00");
                minuteText.setText("" + result);
            } else {
                int hour = result / 60;
                int minutes = result % 60;
                hourText.setText("" + hour);
                if (minutes < 10) {
                    minuteText.setText("0" + minutes);
                } else {
                    minuteText.setText("" + minutes);
                }
            }
        }
    }

    /**
     * 初始化内容
     */
    private void initContent() {
        // Sets the title for the charging state, the ten messages for code 4, and the app icons.
        if (isPlugged) {
            titleText.setText(getString(R.string.du));
        } else {
            titleText.setText(getString(R.string.cx));
        }
        messages = new ArrayList<>();
        messages.add(getString(R.string.fp));
        messages.add(getString(R.string.dy));
        messages.add(getString(R.string.fo));
        messages.add(getString(R.string.et));
        messages.add(getString(R.string.co));
        messages.add(getString(R.string.cy));
        messages.add(getString(R.string.fe));
        messages.add(getString(R.string.fv));
        messages.add(getString(R.string.fa));
        messages.add(getString(R.string.f9));

        // Asks for 10–14 apps and puts their icons into iconList in order. Icons past the returned
        // count keep what the layout gives them.
        ArrayList<AppEntity> listIcon = AppListUtil.getApps(random.nextInt(5) + 10);
        for (int i = 0; i < listIcon.size(); i++) {
            iconList.get(i).setImageDrawable(listIcon.get(i).getAppIcon());
        }
        AppListUtil.clear();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can return more than once while visible (e.g. after the notification shade); the
        // run starts on the first, as a second would start a second message loop.
        if (hasFocus && isVisible) {
            isVisible = false;
            startSpinAnimation();
            boolean showAnimation = false;
            // The animated path runs only if more than 5 minutes (300 000 ms) have passed since
            // the clean time that openResultPage saves.
            if ((System.currentTimeMillis() - CleanPreferences.getInstance().getLastCleanTime()) > 5 * 60 * 1000) { //超过5分钟
                showAnimation = true;
            }
            if (!showAnimation) {
                // On the short path the result area stays hidden until showResult makes it
                // visible.
                resultLayout.setVisibility(View.INVISIBLE);
            }

            final boolean finalShowAnimation = showAnimation;
            // The circle rotation and the next stage start only once the circle view reports it
            // has finished.
            circleView.startClean(new CleanCircleView.OnFinishListener() {
                @Override
                public void onFinish() {
                    startCircleRotation();
                    if (finalShowAnimation) {
                        playEntryAnimations();
                    } else {
                        showResult();
                    }
                }
            });
        }
    }


    /**
     * Slides and fades in the three rows one after another: the first over 1000 ms, the second
     * over 800 ms, the third over 500 ms. The end of the third starts the icon animations. Each
     * row is made visible when its move starts.
     */
    private void playEntryAnimations() {
        // The Y values are pixels from dpToPx. The third row ends 100 dp down, the second 50 dp
        // and the first 0.
        final ValueAnimator thirdMoveAnimator = ValueAnimator.ofFloat(ScreenUtil.dpToPx(150.0f), ScreenUtil.dpToPx(100.0f)).setDuration(500);
        thirdMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thirdLayout.setY((float) animation.getAnimatedValue());
            }
        });
        thirdMoveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                thirdLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playIconAnimations();
            }
        });
        thirdMoveAnimator.setInterpolator(new AccelerateInterpolator());

        //第三行淡入
        final ValueAnimator thirdFadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(500);
        thirdFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thirdLayout.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        thirdFadeAnimator.setInterpolator(new AccelerateInterpolator());

        //第二行移动
        final ValueAnimator secondMoveAnimator = ValueAnimator.ofFloat(ScreenUtil.dpToPx(150.0f), ScreenUtil.dpToPx(50.0f)).setDuration(800);
        secondMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                secondLayout.setY((float) animation.getAnimatedValue());
            }
        });
        secondMoveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                secondLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                thirdMoveAnimator.start();
                thirdFadeAnimator.start();
            }
        });
        secondMoveAnimator.setInterpolator(new AccelerateInterpolator());

        //第二行淡入
        final ValueAnimator secondFadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(800);
        secondFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                secondLayout.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        secondFadeAnimator.setInterpolator(new AccelerateInterpolator());

        //第一行移动
        final ValueAnimator firstMoveAnimator = ValueAnimator.ofFloat(ScreenUtil.dpToPx(150.0f), 0).setDuration(1000);
        firstMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                firstLayout.setY((float) animation.getAnimatedValue());
            }
        });
        firstMoveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                firstLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                secondMoveAnimator.start();
                secondFadeAnimator.start();
            }
        });
        firstMoveAnimator.setInterpolator(new AccelerateInterpolator());
        firstMoveAnimator.start();

        //第一行淡入
        final ValueAnimator firstFadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(1000);
        firstFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                firstLayout.setAlpha((Float) animation.getAnimatedValue());

            }
        });
        firstFadeAnimator.setInterpolator(new AccelerateInterpolator());
        firstFadeAnimator.start();
    }

    /**
     * For each row in turn, rotates its five icons once and shrinks them to scale 0 over 500 ms.
     * The end of the first row's spin starts the second row, and the second starts the third.
     */
    private void playIconAnimations() {
        final ValueAnimator thirdSpinAnimator = ValueAnimator.ofFloat(0.0f, 360.0f).setDuration(500);
        thirdSpinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                thirdIconA.setRotation(value);
                thirdIconB.setRotation(value);
                thirdIconC.setRotation(value);
                thirdIconD.setRotation(value);
                thirdIconE.setRotation(value);
            }
        });
        thirdSpinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The entry and icon animations end here. The message loop and the countdown
                // follow through showResult.
                showResult();
            }
        });

        final ValueAnimator thirdScaleAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(500);
        thirdScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                thirdIconA.setScaleX(value);
                thirdIconA.setScaleY(value);
                thirdIconB.setScaleX(value);
                thirdIconB.setScaleY(value);
                thirdIconC.setScaleX(value);
                thirdIconC.setScaleY(value);
                thirdIconD.setScaleX(value);
                thirdIconD.setScaleY(value);
                thirdIconE.setScaleX(value);
                thirdIconE.setScaleY(value);
            }
        });

        final ValueAnimator secondSpinAnimator = ValueAnimator.ofFloat(0.0f, 360.0f).setDuration(500);
        secondSpinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                secondIconA.setRotation(value);
                secondIconB.setRotation(value);
                secondIconC.setRotation(value);
                secondIconD.setRotation(value);
                secondIconE.setRotation(value);
            }
        });
        secondSpinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                thirdSpinAnimator.start();
                thirdScaleAnimator.start();
            }
        });

        final ValueAnimator secondScaleAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(500);
        secondScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                secondIconA.setScaleX(value);
                secondIconA.setScaleY(value);
                secondIconB.setScaleX(value);
                secondIconB.setScaleY(value);
                secondIconC.setScaleX(value);
                secondIconC.setScaleY(value);
                secondIconD.setScaleX(value);
                secondIconD.setScaleY(value);
                secondIconE.setScaleX(value);
                secondIconE.setScaleY(value);
            }
        });

        final ValueAnimator firstSpinAnimator = ValueAnimator.ofFloat(0.0f, 360.0f).setDuration(500);
        firstSpinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                firstIconA.setRotation(value);
                firstIconB.setRotation(value);
                firstIconC.setRotation(value);
                firstIconD.setRotation(value);
                firstIconE.setRotation(value);
            }
        });
        firstSpinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                secondSpinAnimator.start();
                secondScaleAnimator.start();
            }
        });
        firstSpinAnimator.start();

        final ValueAnimator firstScaleAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(500);
        firstScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                firstIconA.setScaleX(value);
                firstIconA.setScaleY(value);
                firstIconB.setScaleX(value);
                firstIconB.setScaleY(value);
                firstIconC.setScaleX(value);
                firstIconC.setScaleY(value);
                firstIconD.setScaleX(value);
                firstIconD.setScaleY(value);
                firstIconE.setScaleX(value);
                firstIconE.setScaleY(value);
            }
        });
        firstScaleAnimator.start();
    }

    /**
     * Turns rotatingIcon one full turn per second, repeating until openResultPage or onDestroy
     * cancels it.
     */
    private void startSpinAnimation() { //图标转动动画
        if (null != spinAnimator && spinAnimator.isRunning()) {
            // Ends a running spin so two animators never drive the same view.
            spinAnimator.end();
        }
        spinAnimator = ValueAnimator.ofInt(0, 360).setDuration(1000);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotatingIcon.setRotation((Integer) animation.getAnimatedValue());
            }
        });
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.start();
    }

    /**
     * Turns circleView one full turn every 800 ms, repeating until openResultPage or onDestroy
     * cancels it.
     */
    private void startCircleRotation() {
        if (null != circleAnimator && circleAnimator.isRunning()) {
            circleAnimator.end();
        }
        circleAnimator = ValueAnimator.ofInt(0, 360).setDuration(800);
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleView.setRotation((Integer) animation.getAnimatedValue());
            }
        });
        circleAnimator.setInterpolator(new LinearInterpolator());
        circleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        circleAnimator.start();
    }

    /**
     * Ends the run. It stops both endless animators, then, unless paused, saves the clean time,
     * applies the saved mode's settings and opens the result screen.
     */
    private void openResultPage() {
        if (null != circleAnimator && circleAnimator.isRunning()) {
            circleAnimator.cancel();
        }
        if (null != spinAnimator && spinAnimator.isRunning()) {
            spinAnimator.cancel();
        }
        // While paused nothing happens. onPause has already removed the step that led here, and
        // onResume posts it again.
        if (!isPaused) {
            // This time drives the 5-minute check in onWindowFocusChanged on the next run.
            CleanPreferences.getInstance().saveCleanTime();
            int saveMode = CleanPreferences.getInstance().getSaveMode();
            // Modes 2, 3 and 5 each have their own settings, and any other value takes the last
            // branch. screen_brightness is written on its 0–255 scale.
            if (saveMode == 2) {
                SystemSettingUtil.setWifiEnabled(true);
                SystemSettingUtil.setBluetoothEnabled(false);
                android.provider.Settings.System.putInt(getContentResolver(), "screen_brightness", 127);
                SystemSettingUtil.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                SystemSettingUtil.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                SystemSettingUtil.setScreenTimeout(60000);
            } else if (saveMode == 3) {
                SystemSettingUtil.setWifiEnabled(false);
                SystemSettingUtil.setBluetoothEnabled(false);
                android.provider.Settings.System.putInt(getContentResolver(), "screen_brightness", 76);
                SystemSettingUtil.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                SystemSettingUtil.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                SystemSettingUtil.setScreenTimeout(15000);
            } else if (saveMode == 5) {
                SystemSettingUtil.setWifiEnabled(false);
                SystemSettingUtil.setBluetoothEnabled(false);
                android.provider.Settings.System.putInt(getContentResolver(), "screen_brightness", 25);
                SystemSettingUtil.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                SystemSettingUtil.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                SystemSettingUtil.setScreenTimeout(15000);
            } else {
                SystemSettingUtil.setWifiEnabled(true);
                SystemSettingUtil.setBluetoothEnabled(false);
                android.provider.Settings.System.putInt(getContentResolver(), "screen_brightness", 25);
                SystemSettingUtil.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                SystemSettingUtil.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                SystemSettingUtil.setScreenTimeout(60000);
            }
            // Both result screens get the same two extras. The logged status is 1 when charging
            // and 0 otherwise.
            if (isPlugged) {
                MyApp.logEvent("result_page_show", "status", 1L);
                Intent intent = new Intent(CleanActivity.this, OptimizationPluggedActivity.class);
                intent.putExtra("percent", batteryPercent);
                intent.putExtra("randomTime", randomTime);
                startActivity(intent);
            } else {
                MyApp.logEvent("result_page_show", "status", 0L);
                Intent intent = new Intent(CleanActivity.this, OptimizationUnPluggedActivity.class);
                intent.putExtra("percent", batteryPercent);
                intent.putExtra("randomTime", randomTime);
                startActivity(intent);
            }
            // Finishing removes this screen, so going back from the result screen does not return
            // here.
            finish();
        }
    }

}
