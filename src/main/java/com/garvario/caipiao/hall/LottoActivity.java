/*
 * Runs a number-picking screen with 35 red balls and 12 blue balls, where each ball button reports
 * taps back through AddBall and RemoveBall, and those calls edit two static string lists.
 * setMutiplyList turns those lists into a bet count and price on screen once at least 5 reds and 2
 * blues are picked. The bet button, and a shake through ShakeListener, fill in a random pick when
 * nothing is chosen. With enough balls picked, the bet button instead packs the pick into a
 * SelectCode, appends it to IConstants.list_selectcode and moves on to BetLottoActivity.
 * showOnPost stores a successful issue query result in shared preferences.
 */
package com.garvario.caipiao.hall;

import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.caipiao.listener.OnBallClickListener;
import com.garvario.caipiao.listener.ShakeListener;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.quert.IssueQueryAction;
import com.garvario.caipiao.presistence.quert.IssueQueryModule;
import com.garvario.caipiao.presistence.quert.IssueQueryPresistence;
import com.garvario.caipiao.pubclass.SelectCode;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.CaipiaoUtil;
import com.garvario.caipiao.wiget.BlueBallButton;
import com.garvario.caipiao.wiget.WhiteBallButton;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class LottoActivity extends CaiPiaoActivity implements OnBallClickListener {
    private static final int RED = 1;
    private static final int BLUE = 2;
    /**
     * These lists are static, so every instance of this screen shares them; onResume and
     * clearNumber empty them, and randomly drawn numbers are stored as two-digit strings such as
     * "07".
     */
    public static ArrayList<String> singeRedSet = new ArrayList<String>();
    public static ArrayList<String> singeBlueSet = new ArrayList<String>();
    public WhiteBallButton tv01, tv02, tv03, tv04, tv05, tv06, tv07, tv08,
            tv09, tv10, tv11, tv12, tv13, tv14, tv15, tv16, tv17, tv18, tv19,
            tv20, tv21, tv22, tv23, tv24, tv25, tv26, tv27, tv28, tv29, tv30,
            tv31, tv32, tv33, tv34, tv35;
    public BlueBallButton bluetv01, bluetv02, bluetv03, bluetv04, bluetv05,
            bluetv06, bluetv07, bluetv08, bluetv09, bluetv10, bluetv11,
            bluetv12;
    /**
     * Filled from CaipiaoUtil.choose; only their sizes are used, to count bets.
     */
    List<String> redNumber = new ArrayList<String>();
    List<String> blueNumber = new ArrayList<String>();
    TextView mutiply_tv;
    ShakeListener mShakeListener = null;
    Vibrator mVibrator01;
    View lottoView;
    /**
     * num, money and singleOrDouble are written by setText and read later by getCaiPiaoObject, so
     * they hold whatever the last count on screen produced.
     */
    int num = 0;
    int money = 0;
    String singleOrDouble = "单式";
    IssueQueryModule module;
    IssueQueryAction action;
    IssueQueryPresistence presistence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActAllManage.add(getClass().getName(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lotto_main_caipiao);
        init();
        startThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts with no balls picked, and every button is redrawn from
        // the emptied lists.
        singeRedSet.clear();
        singeBlueSet.clear();
        setState(RED, singeRedSet);
        setState(BLUE, singeBlueSet);
        setMutiplyList();
    }

    public void onRightClick(View v) {
        Intent intent = new Intent(this, LottoRuleActivity.class);
        startActivity(intent);
    }

    public void onBetClick(View v) {
        IsIntent();
    }

    private void IsIntent() {
        // Three cases: nothing picked gives a random pick, enough picked goes on to betting, and
        // any partial pick (for example 3 reds and 0 blues) only shows a toast.
        if (singeRedSet.size() == 0 && singeBlueSet.size() == 0) {
            produceNumbers();
            findNumbeText(lottoView, singeRedSet, singeBlueSet);
            setMutiplyList();
        } else if (singeRedSet.size() >= 5 && singeBlueSet.size() >= 2) {
            getCaiPiaoObject(singeRedSet, singeBlueSet);
            Intent intent = new Intent(LottoActivity.this,
                    BetLottoActivity.class);
            startActivity(intent);
            // The picker closes once the bet screen is started.
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "请选择至少一注", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void init() {
        TextView tv_right = (TextView) findViewById(R.id.top_right_tv);
        tv_right.setText(this.getResources().getString(R.string.game_rule));
        mutiply_tv = (TextView) findViewById(R.id.mutiply_tv);
        lottoView = findViewById(R.id.lotto);
        tv01 = (WhiteBallButton) findViewById(R.id.ball_01);
        tv02 = (WhiteBallButton) findViewById(R.id.ball_02);
        tv03 = (WhiteBallButton) findViewById(R.id.ball_03);
        tv04 = (WhiteBallButton) findViewById(R.id.ball_04);
        tv05 = (WhiteBallButton) findViewById(R.id.ball_05);
        tv06 = (WhiteBallButton) findViewById(R.id.ball_06);
        tv07 = (WhiteBallButton) findViewById(R.id.ball_07);
        tv08 = (WhiteBallButton) findViewById(R.id.ball_08);
        tv09 = (WhiteBallButton) findViewById(R.id.ball_09);
        tv10 = (WhiteBallButton) findViewById(R.id.ball_10);
        tv11 = (WhiteBallButton) findViewById(R.id.ball_11);
        tv12 = (WhiteBallButton) findViewById(R.id.ball_12);
        tv13 = (WhiteBallButton) findViewById(R.id.ball_13);
        tv14 = (WhiteBallButton) findViewById(R.id.ball_14);
        tv15 = (WhiteBallButton) findViewById(R.id.ball_15);
        tv16 = (WhiteBallButton) findViewById(R.id.ball_16);
        tv17 = (WhiteBallButton) findViewById(R.id.ball_17);
        tv18 = (WhiteBallButton) findViewById(R.id.ball_18);
        tv19 = (WhiteBallButton) findViewById(R.id.ball_19);
        tv20 = (WhiteBallButton) findViewById(R.id.ball_20);
        tv21 = (WhiteBallButton) findViewById(R.id.ball_21);
        tv22 = (WhiteBallButton) findViewById(R.id.ball_22);
        tv23 = (WhiteBallButton) findViewById(R.id.ball_23);
        tv24 = (WhiteBallButton) findViewById(R.id.ball_24);
        tv25 = (WhiteBallButton) findViewById(R.id.ball_25);
        tv26 = (WhiteBallButton) findViewById(R.id.ball_26);
        tv27 = (WhiteBallButton) findViewById(R.id.ball_27);
        tv28 = (WhiteBallButton) findViewById(R.id.ball_28);
        tv29 = (WhiteBallButton) findViewById(R.id.ball_29);
        tv30 = (WhiteBallButton) findViewById(R.id.ball_30);
        tv31 = (WhiteBallButton) findViewById(R.id.ball_31);
        tv32 = (WhiteBallButton) findViewById(R.id.ball_32);
        tv33 = (WhiteBallButton) findViewById(R.id.ball_33);
        tv34 = (WhiteBallButton) findViewById(R.id.ball_34);
        tv35 = (WhiteBallButton) findViewById(R.id.ball_35);
        tv01.setBallClickListener(this);
        tv02.setBallClickListener(this);
        tv03.setBallClickListener(this);
        tv04.setBallClickListener(this);
        tv05.setBallClickListener(this);
        tv06.setBallClickListener(this);
        tv07.setBallClickListener(this);
        tv08.setBallClickListener(this);
        tv09.setBallClickListener(this);
        tv10.setBallClickListener(this);
        tv11.setBallClickListener(this);
        tv12.setBallClickListener(this);
        tv13.setBallClickListener(this);
        tv14.setBallClickListener(this);
        tv15.setBallClickListener(this);
        tv16.setBallClickListener(this);
        tv17.setBallClickListener(this);
        tv18.setBallClickListener(this);
        tv19.setBallClickListener(this);
        tv20.setBallClickListener(this);
        tv21.setBallClickListener(this);
        tv22.setBallClickListener(this);
        tv23.setBallClickListener(this);
        tv24.setBallClickListener(this);
        tv25.setBallClickListener(this);
        tv26.setBallClickListener(this);
        tv27.setBallClickListener(this);
        tv28.setBallClickListener(this);
        tv29.setBallClickListener(this);
        tv30.setBallClickListener(this);
        tv31.setBallClickListener(this);
        tv32.setBallClickListener(this);
        tv33.setBallClickListener(this);
        tv34.setBallClickListener(this);
        tv35.setBallClickListener(this);
        // The mark decides which list AddBall and RemoveBall edit: "red" goes to the red list, and
        // any other mark goes to the blue list.
        tv01.setMark("red");
        tv02.setMark("red");
        tv03.setMark("red");
        tv04.setMark("red");
        tv05.setMark("red");
        tv06.setMark("red");
        tv07.setMark("red");
        tv08.setMark("red");
        tv09.setMark("red");
        tv10.setMark("red");
        tv11.setMark("red");
        tv12.setMark("red");
        tv13.setMark("red");
        tv14.setMark("red");
        tv15.setMark("red");
        tv16.setMark("red");
        tv17.setMark("red");
        tv18.setMark("red");
        tv19.setMark("red");
        tv20.setMark("red");
        tv21.setMark("red");
        tv22.setMark("red");
        tv23.setMark("red");
        tv24.setMark("red");
        tv25.setMark("red");
        tv26.setMark("red");
        tv27.setMark("red");
        tv28.setMark("red");
        tv29.setMark("red");
        tv30.setMark("red");
        tv31.setMark("red");
        tv32.setMark("red");
        tv33.setMark("red");
        tv34.setMark("red");
        tv35.setMark("red");
        bluetv01 = (BlueBallButton) findViewById(R.id.blue_ball01);
        bluetv02 = (BlueBallButton) findViewById(R.id.blue_ball02);
        bluetv03 = (BlueBallButton) findViewById(R.id.blue_ball03);
        bluetv04 = (BlueBallButton) findViewById(R.id.blue_ball04);
        bluetv05 = (BlueBallButton) findViewById(R.id.blue_ball05);
        bluetv06 = (BlueBallButton) findViewById(R.id.blue_ball06);
        bluetv07 = (BlueBallButton) findViewById(R.id.blue_ball07);
        bluetv08 = (BlueBallButton) findViewById(R.id.blue_ball08);
        bluetv09 = (BlueBallButton) findViewById(R.id.blue_ball09);
        bluetv10 = (BlueBallButton) findViewById(R.id.blue_ball10);
        bluetv11 = (BlueBallButton) findViewById(R.id.blue_ball11);
        bluetv12 = (BlueBallButton) findViewById(R.id.blue_ball12);
        bluetv01.setBallClickListener(this);
        bluetv02.setBallClickListener(this);
        bluetv03.setBallClickListener(this);
        bluetv04.setBallClickListener(this);
        bluetv05.setBallClickListener(this);
        bluetv06.setBallClickListener(this);
        bluetv07.setBallClickListener(this);
        bluetv08.setBallClickListener(this);
        bluetv09.setBallClickListener(this);
        bluetv10.setBallClickListener(this);
        bluetv11.setBallClickListener(this);
        bluetv12.setBallClickListener(this);
        bluetv01.setMark("blue");
        bluetv02.setMark("blue");
        bluetv03.setMark("blue");
        bluetv04.setMark("blue");
        bluetv05.setMark("blue");
        bluetv06.setMark("blue");
        bluetv07.setMark("blue");
        bluetv08.setMark("blue");
        bluetv09.setMark("blue");
        bluetv10.setMark("blue");
        bluetv11.setMark("blue");
        bluetv12.setMark("blue");
        // The listener is kept in a field so onDestroy can stop it.
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(new shakeLitener());
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void setMutiplyList() {
        // Below 5 reds or 2 blues the count text is cleared, and num, money and singleOrDouble
        // keep their previous values.
        if (singeRedSet.size() >= 5 && singeBlueSet.size() >= 2) {
            setText();
        } else {
            mutiply_tv.setText("");
        }
    }

    private void setText() {
        setReds();
        setBlus();
        // Worked example: if choose yields 6 red entries and 3 blue ones, num is 18, money is 36
        // at 2 per bet, and the label becomes 复式.
        num = redNumber.size() * blueNumber.size();
        money = num * 2;
        singleOrDouble = num > 1 ? "复式" : "单式";
        // Shown as 共<bets>注<money>元; getCaiPiaoObject later copies this exact text into the bet
        // mode.
        String str = "共" + num + "注" + money + "元";
        mutiply_tv.setText(str);
    }

    /**
     * The static list is copied into an array of the same size, so every slot is filled before
     * choose takes groups of 5.
     */
    private void setReds() {
        List<String> list = new ArrayList<String>();
        String[] chooses = new String[singeRedSet.size()];
        Iterator<String> iterator = singeRedSet.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        for (int i = 0; i < list.size(); i++) {
            chooses[i] = list.get(i);
        }
        // The result replaces the previous list rather than adding to it.
        redNumber = CaipiaoUtil.choose(chooses, 5);
    }

    private void setBlus() {
        List<String> list = new ArrayList<String>();
        String[] chooses = new String[singeBlueSet.size()];
        Iterator<String> iterator = singeBlueSet.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        for (int i = 0; i < list.size(); i++) {
            chooses[i] = list.get(i);
        }
        // Blue works like red, but choose takes groups of 2.
        blueNumber = CaipiaoUtil.choose(chooses, 2);
    }

    /**
     * 方法描述：按选中的号码刷新红球和蓝球的状态
     */
    private void findNumbeText(View ll, ArrayList<String> singeRedSet,
                               ArrayList<String> singeBlueSet) {
        setState(RED, singeRedSet);
        setState(BLUE, singeBlueSet);
    }

    /**
     * RED refreshes the 35 white buttons through setLottoState; any other row value refreshes the
     * 12 blue buttons through setState.
     */
    private void setState(int row, ArrayList<String> picks) {
        if (row == RED) {
            tv01.setLottoState(picks);
            tv02.setLottoState(picks);
            tv03.setLottoState(picks);
            tv04.setLottoState(picks);
            tv05.setLottoState(picks);
            tv06.setLottoState(picks);
            tv07.setLottoState(picks);
            tv08.setLottoState(picks);
            tv09.setLottoState(picks);
            tv10.setLottoState(picks);
            tv11.setLottoState(picks);
            tv12.setLottoState(picks);
            tv13.setLottoState(picks);
            tv14.setLottoState(picks);
            tv15.setLottoState(picks);
            tv16.setLottoState(picks);
            tv17.setLottoState(picks);
            tv18.setLottoState(picks);
            tv19.setLottoState(picks);
            tv20.setLottoState(picks);
            tv21.setLottoState(picks);
            tv22.setLottoState(picks);
            tv23.setLottoState(picks);
            tv24.setLottoState(picks);
            tv25.setLottoState(picks);
            tv26.setLottoState(picks);
            tv27.setLottoState(picks);
            tv28.setLottoState(picks);
            tv29.setLottoState(picks);
            tv30.setLottoState(picks);
            tv31.setLottoState(picks);
            tv32.setLottoState(picks);
            tv33.setLottoState(picks);
            tv34.setLottoState(picks);
            tv35.setLottoState(picks);
        } else {
            bluetv01.setState(picks);
            bluetv02.setState(picks);
            bluetv03.setState(picks);
            bluetv04.setState(picks);
            bluetv05.setState(picks);
            bluetv06.setState(picks);
            bluetv07.setState(picks);
            bluetv08.setState(picks);
            bluetv09.setState(picks);
            bluetv10.setState(picks);
            bluetv11.setState(picks);
            bluetv12.setState(picks);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shake listener is stopped here so it does not keep running after the screen is gone.
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
    }

    /**
     * 方法描述：随机方法实现
     */
    private void produceNumbers() {
        // The old picks are cleared first. The tip text set here is replaced later, because
        // callers run setMutiplyList afterwards and the 5-red, 2-blue pick always passes its
        // threshold.
        singeRedSet.clear();
        singeBlueSet.clear();
        mutiply_tv.setText(getResources().getString(R.string.bet_tip));
        Random random = new Random();
        // Both rows draw from one generator.
        // Blue numbers run from 1 to 12 and are zero-padded to two digits, so 7 becomes "07".
        int blue1 = random.nextInt(12) + 1;
        String temp1 = "";
        if (blue1 < 10) {
            temp1 = "0" + blue1;
        } else {
            temp1 = "" + blue1;
        }
        int blue2 = random.nextInt(12) + 1;
        // The second blue is redrawn until it differs from the first, so the two blue picks are
        // always distinct.
        while (blue1 == blue2) {
            blue2 = random.nextInt(12) + 1;
        }
        String temp2 = "";
        if (blue2 < 10) {
            temp2 = "0" + blue2;
        } else {
            temp2 = "" + blue2;
        }
        // blue2 is added before blue1; that order does not matter later, because getCaiPiaoObject
        // sorts the list.
        singeBlueSet.add("" + temp2);
        singeBlueSet.add("" + temp1);
        // The loop runs until 5 distinct reds between 01 and 35 are held, and repeated draws are
        // skipped by the contains check.
        while (singeRedSet.size() < 5) {
            int randomnumble = random.nextInt(35) + 1;
            String lottoNum = "";
            if (randomnumble < 10) {
                lottoNum = "0" + randomnumble;
            } else {
                lottoNum = "" + randomnumble;
            }
            if (!singeRedSet.contains(lottoNum)) {
                singeRedSet.add(lottoNum);
            }
        }
    }

    /**
     * Does the same reset as onResume, for the clear button.
     */
    public void clearNumber(View v) {
        singeRedSet.clear();
        singeBlueSet.clear();
        setState(RED, singeRedSet);
        setState(BLUE, singeBlueSet);
        setMutiplyList();
    }

    @Override
    public void showOnPost(HashMap<String, AbsModule> post) {
        // Only the result under key "0" is handled, and any other keys are ignored.
        if (post.containsKey("0")) {
            module = (IssueQueryModule) post.get("0");
            if (module.isSuccess) {
                SharePrefenceUtil su = new SharePrefenceUtil(this, SharePrefenceUtil.ISSUEQUERYINFO);
                // On success the issue info object is saved under the ISSUEQUERYINFO preference
                // name and key.
                su.saveObject(SharePrefenceUtil.ISSUEQUERYINFO, module.info);
                Toast.makeText(this, "获取期次成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "获取期次失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A shake makes a new random pick, refreshes the buttons and the count, then vibrates.
     */
    private class shakeLitener implements ShakeListener.OnShakeListener {
        @Override
        public void onShake() {
            produceNumbers();
            findNumbeText(lottoView, singeRedSet, singeBlueSet);
            setMutiplyList();
            mVibrator01 = (Vibrator) getApplication().getSystemService(
                    Service.VIBRATOR_SERVICE);
            // In the pattern the first value is the delay before starting, then vibrate and pause
            // times alternate: wait 100 ms, buzz 10, pause 100, buzz 100; -1 means it plays once.
            mVibrator01.vibrate(new long[]{100, 10, 100, 100}, -1);
        }
    }

    @Override
    public void startThread() {

    }

    /**
     * Both lists are sorted in place, and since the callers pass the static lists, the shared
     * selection stays sorted. Zero padding makes string order match numeric order, so "07" sorts
     * before "12".
     */
    private void getCaiPiaoObject(ArrayList<String> singeRedSet2,
                                  ArrayList<String> singeBlueSet2) {
        StringBuffer sb = new StringBuffer();
        Collections.sort(singeRedSet2);
        Collections.sort(singeBlueSet2);
        SelectCode code = new SelectCode();
        for (String red : singeRedSet2) {
            // Each number is followed by a space, so the string ends with one, e.g. "03 07 12 20
            // 33 ".
            sb.append(red).append(" ");
        }
        code.setRedCode(sb.toString());

        // The buffer is emptied and reused for the blue string.
        sb.setLength(0);
        for (String blue : singeBlueSet2) {
            sb.append(blue).append(" ");
        }
        code.setBlueCode(sb.toString());
        code.setMoneyPerBet(money + "");
        code.setBettingNum(num + "");
        code.setSingleOrDouble(singleOrDouble);
        code.setCaizhong(getResources().getString(R.string.lotto));
        // For example, a single bet gives "单式 共1注2元".
        code.setBetMode(singleOrDouble + " " + mutiply_tv.getText().toString());
        IConstants.list_selectcode.add(code);
    }

    @Override
    public void RemoveBall(String mark, String text) {
        // ArrayList.remove(Object) removes only the first matching entry; AddBall does not check
        // for duplicates.
        if (mark.equals("red")) {
            singeRedSet.remove(text);
        } else {
            singeBlueSet.remove(text);
        }
    }

    @Override
    public void AddBall(String mark, String text) {
        if (mark.equals("red")) {
            singeRedSet.add(text);
        } else {
            singeBlueSet.add(text);
        }
    }

    private PopupWindow popupWindow;

    @Override
    public void ShowBallPopoWidow(View view, String text) {
        final View popView = getLayoutInflater().inflate(
                R.layout.popwindow_caipiao, null);
        popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        TextView tv = (TextView) popView.findViewById(R.id.text);
        tv.setText(text);
        RelativeLayout rl = (RelativeLayout) popView.findViewById(R.id.pop_rl);
        if (view instanceof WhiteBallButton) {
            rl.setBackgroundResource(R.drawable.ball_red_clicked_caipiao);
        } else {
            rl.setBackgroundResource(R.drawable.ball_blue_clicked_caipiao);
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // A background drawable together with outside touch and focus lets a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        int left = view.getLeft();
        int right = view.getRight();
        int top = view.getTop();
        int bottom = view.getBottom();
        int offX = (int) ((right - left) * 0.5);
        // Worked example: a 60×60 ball at screen position (200, 800) gives offX 30, so x = 200 −
        // 30 + 4 = 174 and y = 800 − 96 − 10 = 694.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - offX + 4, location[1] - (int) (1.6 * (bottom - top)) - 10);
    }

    @Override
    public void DismissBallPopowindow() {
        // The field is null until the first popup is shown, so this check covers a dismiss that
        // comes before any show.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
