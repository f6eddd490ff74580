/*
 * Runs the seven-position number picker. Each of seven rows of ten balls adds or removes digit
 * strings in its own list through AddBall and RemoveBall, and setMutiplyList multiplies the list
 * sizes into a combination count and price shown in mutiply_tv. A shake, or a bet tap with nothing
 * picked, fills every row with one random digit instead. Once every row holds at least one digit,
 * a bet tap packs the rows into a SelectCode, appends it to IConstants.list_sevencolor and opens
 * BetSevenActivity. The fields num, money and singleOrDouble are written by setMutiplyList and
 * read back when the SelectCode is built.
 */
package com.garvario.caipiao.hall;

import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.caipiao.listener.OnBallClickListener;
import com.garvario.caipiao.listener.ShakeListener;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.pubclass.SelectCode;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.CaipiaoUtil;
import com.garvario.caipiao.wiget.WhiteBallButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class SevenActivity extends CaiPiaoActivity implements
		OnBallClickListener {
	Vibrator mVibrator01;
	private PopupWindow popupWindow;
	View geView, shiView, baiView, qianView, wanView, shiwanView,
			baiwanView;
	TextView ge, shi, bai, qian, wan, shiwan, baiwan;
	ShakeListener mShakeListener = null;
	TextView mutiply_tv;
	/**
	 * Last random digit drawn for each position by produceNumbers, always 0 to 9.
	 */
	int geNum, shiNum, baiNum, qianNum, wanNum, shiwanNum, baiwanNum;
	/**
	 * Number of combinations, the product of the seven list sizes; money is two per combination.
	 */
	int num = 0;
	int money = 0;
	String singleOrDouble = "单式";
	/**
	 * Digit strings picked in each row, kept in pick order. AddBall does not filter duplicates,
	 * and RemoveBall drops only the first equal entry.
	 */
	List<String> baiwanLs = new ArrayList<String>();
	List<String> shiwanLs = new ArrayList<String>();
	List<String> wanLs = new ArrayList<String>();
	List<String> qianLs = new ArrayList<String>();
	List<String> baiLs = new ArrayList<String>();
	List<String> shiLs = new ArrayList<String>();
	List<String> geLs = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this activity with ActAllManage before the super call, keyed by its class
		// name.
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seven_caipiao);
		clearNumbersList();
		init();
	}

	/**
	 * clear all numbers
	 */
	private void clearNumbersList() {
		baiwanLs.clear();
		shiwanLs.clear();
		wanLs.clear();
		qianLs.clear();
		baiLs.clear();
		shiLs.clear();
		geLs.clear();
	}

	public void onRightClick(View view) {
		Intent intent = new Intent(this, SevenRuleActivity.class);
		startActivity(intent);
	}

	private void init() {
		TextView tv_right = (TextView) findViewById(R.id.top_right_tv);
		tv_right.setText(getResources().getString(R.string.game_rule));
		mutiply_tv = (TextView) findViewById(R.id.mutiply_tv);
		baiwanView = findViewById(R.id.baiwan);
		shiwanView = findViewById(R.id.shiwan);
		wanView = findViewById(R.id.wan);
		qianView = findViewById(R.id.qian);
		baiView = findViewById(R.id.bai);
		shiView = findViewById(R.id.shi);
		geView = findViewById(R.id.ge);
		// Every row inflates the same layout, so each ball_million lookup is scoped to its row
		// view to get that row's own label.
		baiwan = (TextView) baiwanView.findViewById(R.id.ball_million);
		shiwan = (TextView) shiwanView.findViewById(R.id.ball_million);
		wan = (TextView) wanView.findViewById(R.id.ball_million);
		qian = (TextView) qianView.findViewById(R.id.ball_million);
		bai = (TextView) baiView.findViewById(R.id.ball_million);
		shi = (TextView) shiView.findViewById(R.id.ball_million);
		ge = (TextView) geView.findViewById(R.id.ball_million);
		baiwan.setText("1");
		shiwan.setText("2");
		wan.setText("3");
		qian.setText("4");
		bai.setText("5");
		shi.setText("6");
		ge.setText("7");
		// Tags each row's balls with the same constants that AddBall and RemoveBall compare type
		// against.
		markBalls(baiwanView, CaipiaoUtil.BAIWAN);
		markBalls(shiwanView, CaipiaoUtil.SHIWAN);
		markBalls(wanView, CaipiaoUtil.WAN);
		markBalls(qianView, CaipiaoUtil.QIAN);
		markBalls(baiView, CaipiaoUtil.BAI);
		markBalls(shiView, CaipiaoUtil.SHI);
		markBalls(geView, CaipiaoUtil.GE);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new shakeLitener());
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	public void onBetClick(View view) {
		IsIntent();
	}

	private void IsIntent() {
		// Nothing picked in any row: a bet tap only draws a random pick and updates the total,
		// without leaving the screen.
		if (baiwanLs.size() == 0 && shiwanLs.size() == 0 && wanLs.size() == 0
				&& qianLs.size() == 0 && baiLs.size() == 0 && shiLs.size() == 0
				&& geLs.size() == 0) {
			produceNumbers();
			setMutiplyList();
		} else if (baiwanLs.size() >= 1 && shiwanLs.size() >= 1
				&& wanLs.size() >= 1 && qianLs.size() >= 1 && baiLs.size() >= 1
				&& shiLs.size() >= 1 && geLs.size() >= 1) {

			getCaiPiaoObject(baiwanLs, shiwanLs, wanLs, qianLs, baiLs, shiLs,
					geLs);
			Intent intent = new Intent(this, BetSevenActivity.class);
			intent.putExtra("title", this.getString(R.string.seven_color));
			startActivity(intent);
			// Finishes this picker after handing the bet to BetSevenActivity.
			finish();
		} else {
			// Some rows are filled and others are empty, which is not a valid bet, so the user is
			// only prompted.
			Toast.makeText(getApplicationContext(), "请选择至少一注", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShakeListener != null) {
			// Stops the shake detection started in init once the activity is gone.
			mShakeListener.stop();
		}
	}

	private class shakeLitener implements ShakeListener.OnShakeListener {
		@Override
		public void onShake() {
			// Replaces any manual picks with one random digit per row and refreshes the total.
			produceNumbers();
			setMutiplyList();
			mVibrator01 = (Vibrator) getApplication().getSystemService(
					Service.VIBRATOR_SERVICE);
			// The pattern is wait 100 ms, vibrate 10 ms, wait 100 ms, vibrate 100 ms; a repeat
			// index of -1 plays it once.
			mVibrator01.vibrate(new long[] { 100, 10, 100, 100 }, -1);
		}
	}

	/**
	 * The lists are cleared first so each position ends with exactly one digit. nextInt(10) gives
	 * 0 to 9, so every ball of a position can be picked.
	 */
	private void produceNumbers() {
		clearNumbersList();
		Random random = new Random();
		baiwanNum = random.nextInt(10);
		shiwanNum = random.nextInt(10);
		wanNum = random.nextInt(10);
		qianNum = random.nextInt(10);
		baiNum = random.nextInt(10);
		shiNum = random.nextInt(10);
		geNum = random.nextInt(10);

		baiwanLs.add(String.valueOf(baiwanNum));
		shiwanLs.add(String.valueOf(shiwanNum));
		wanLs.add(String.valueOf(wanNum));
		qianLs.add(String.valueOf(qianNum));
		baiLs.add(String.valueOf(baiNum));
		shiLs.add(String.valueOf(shiNum));
		geLs.add(String.valueOf(geNum));
		findNumbeText(baiwanView, baiwanNum);
		findNumbeText(shiwanView, shiwanNum);
		findNumbeText(wanView, wanNum);
		findNumbeText(qianView, qianNum);
		findNumbeText(baiView, baiNum);
		findNumbeText(shiView, shiNum);
		findNumbeText(geView, geNum);
	}

	/**
	 * Passes the same digit string to all ten balls of a row. clearNumber passes -1, a value
	 * outside 0 to 9.
	 */
	private void findNumbeText(View view, int num) {
		WhiteBallButton tv00 = (WhiteBallButton) view.findViewById(R.id.ball_00);
		WhiteBallButton tv01 = (WhiteBallButton) view.findViewById(R.id.ball_01);
		WhiteBallButton tv02 = (WhiteBallButton) view.findViewById(R.id.ball_02);
		WhiteBallButton tv03 = (WhiteBallButton) view.findViewById(R.id.ball_03);
		WhiteBallButton tv04 = (WhiteBallButton) view.findViewById(R.id.ball_04);
		WhiteBallButton tv05 = (WhiteBallButton) view.findViewById(R.id.ball_05);
		WhiteBallButton tv06 = (WhiteBallButton) view.findViewById(R.id.ball_06);
		WhiteBallButton tv07 = (WhiteBallButton) view.findViewById(R.id.ball_07);
		WhiteBallButton tv08 = (WhiteBallButton) view.findViewById(R.id.ball_08);
		WhiteBallButton tv09 = (WhiteBallButton) view.findViewById(R.id.ball_09);
		tv00.setState(num + "");
		tv01.setState(num + "");
		tv02.setState(num + "");
		tv03.setState(num + "");
		tv04.setState(num + "");
		tv05.setState(num + "");
		tv06.setState(num + "");
		tv07.setState(num + "");
		tv08.setState(num + "");
		tv09.setState(num + "");
	}

	private void markBalls(View view, String mark) {
		WhiteBallButton tv00 = (WhiteBallButton) view.findViewById(R.id.ball_00);
		WhiteBallButton tv01 = (WhiteBallButton) view.findViewById(R.id.ball_01);
		WhiteBallButton tv02 = (WhiteBallButton) view.findViewById(R.id.ball_02);
		WhiteBallButton tv03 = (WhiteBallButton) view.findViewById(R.id.ball_03);
		WhiteBallButton tv04 = (WhiteBallButton) view.findViewById(R.id.ball_04);
		WhiteBallButton tv05 = (WhiteBallButton) view.findViewById(R.id.ball_05);
		WhiteBallButton tv06 = (WhiteBallButton) view.findViewById(R.id.ball_06);
		WhiteBallButton tv07 = (WhiteBallButton) view.findViewById(R.id.ball_07);
		WhiteBallButton tv08 = (WhiteBallButton) view.findViewById(R.id.ball_08);
		WhiteBallButton tv09 = (WhiteBallButton) view.findViewById(R.id.ball_09);
		tv00.setMark(mark);
		tv01.setMark(mark);
		tv02.setMark(mark);
		tv03.setMark(mark);
		tv04.setMark(mark);
		tv05.setMark(mark);
		tv06.setMark(mark);
		tv07.setMark(mark);
		tv08.setMark(mark);
		tv09.setMark(mark);
		// This activity receives every ball's click callbacks: AddBall, RemoveBall and the popup
		// methods.
		tv00.setBallClickListener(this);
		tv01.setBallClickListener(this);
		tv02.setBallClickListener(this);
		tv03.setBallClickListener(this);
		tv04.setBallClickListener(this);
		tv05.setBallClickListener(this);
		tv06.setBallClickListener(this);
		tv07.setBallClickListener(this);
		tv08.setBallClickListener(this);
		tv09.setBallClickListener(this);
	}

	@Override
	public void setMutiplyList() {
		int baiwan = baiwanLs.size();
		int shiwan = shiwanLs.size();
		int wan = wanLs.size();
		int qian = qianLs.size();
		int bai = baiLs.size();
		int shi = shiLs.size();
		int ge = geLs.size();
		// Example: two digits in the first row and three in the last, with one in each other row,
		// give 2*1*1*1*1*1*3 = 6 combinations and 12元.
		num = baiwan * shiwan * wan * qian * bai * shi * ge;
		money = num * 2;
		// The label changes to 复式 as soon as more than one combination exists.
		singleOrDouble = num > 1 ? "复式" : "单式";
		// Zero means at least one row is empty, so the total text is cleared instead of showing
		// 0注.
		if (num == 0) {
			mutiply_tv.setText("");
		} else {
			mutiply_tv.setText("共" + num + "注 " + money + "元");
		}
	}

	public void clearNumber(View view) {
		// Empties the lists and resets every row's balls with -1, then recomputes, which clears
		// the total text.
		clearNumbersList();
		findNumbeText(baiwanView, -1);
		findNumbeText(shiwanView, -1);
		findNumbeText(wanView, -1);
		findNumbeText(qianView, -1);
		findNumbeText(baiView, -1);
		findNumbeText(shiView, -1);
		findNumbeText(geView, -1);
		setMutiplyList();
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {

	}

	@Override
	public void startThread() {

	}

	@Override
	public void RemoveBall(String type, String text) {
		// Any type other than the six constants checked here falls through to the last row's list.
		if (type.equals(CaipiaoUtil.BAIWAN)) {
			baiwanLs.remove(text);
		} else if (type.equals(CaipiaoUtil.SHIWAN)) {
			shiwanLs.remove(text);
		} else if (type.equals(CaipiaoUtil.WAN)) {
			wanLs.remove(text);
		} else if (type.equals(CaipiaoUtil.QIAN)) {
			qianLs.remove(text);
		} else if (type.equals(CaipiaoUtil.BAI)) {
			baiLs.remove(text);
		} else if (type.equals(CaipiaoUtil.SHI)) {
			shiLs.remove(text);
		} else {
			geLs.remove(text);
		}
	}

	@Override
	public void AddBall(String type, String text) {
		if (type.equals(CaipiaoUtil.BAIWAN)) {
			baiwanLs.add(text);
		} else if (type.equals(CaipiaoUtil.SHIWAN)) {
			shiwanLs.add(text);
		} else if (type.equals(CaipiaoUtil.WAN)) {
			wanLs.add(text);
		} else if (type.equals(CaipiaoUtil.QIAN)) {
			qianLs.add(text);
		} else if (type.equals(CaipiaoUtil.BAI)) {
			baiLs.add(text);
		} else if (type.equals(CaipiaoUtil.SHI)) {
			shiLs.add(text);
		} else {
			geLs.add(text);
		}
	}

	@Override
	public void ShowBallPopoWidow(View v, String text) {
		View view = getLayoutInflater().inflate(R.layout.popwindow_caipiao,
				null);
		popupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tv = (TextView) view.findViewById(R.id.text);
		tv.setText(text);
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		// A background drawable is set together with outside touchable and focusable, so a touch
		// outside the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		int left = v.getLeft();
		int right = v.getRight();
		int top = v.getTop();
		int bottom = v.getBottom();
		// Half the ball's width, used to shift the popup left of the ball's screen position.
		int vWidth = (int) ((right - left) * 0.5);
		// Example: a 60-by-60 ball at screen position (200, 800) gives x = 200 - 30 + 4 = 174 and
		// y = 800 - 96 - 10 = 694, placing the popup above the ball.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
				- vWidth + 4,
				location[1] - (int) (1.6 * (bottom - top)) - 10);
	}

	@Override
	public void DismissBallPopowindow() {
		// The popup exists only after the first ShowBallPopoWidow call, so a dismiss before any
		// show must skip it.
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	/**
	 * Joins each row's digits with no separator and the rows with single spaces. For example, a
	 * first row of 1 and 3 followed by single digits gives "13 2 5 0 8 4 9".
	 */
	private void getCaiPiaoObject(List<String> baiwans, List<String> shiwans,
			List<String> wans, List<String> qians, List<String> bais,
			List<String> shis, List<String> ges) {
		StringBuffer sb = new StringBuffer();
		SelectCode code = new SelectCode();
		for (String baiwan : baiwans) {
			sb.append(baiwan);
		}
		sb.append(" ");
		for (String shiwan : shiwans) {
			sb.append(shiwan);
		}
		sb.append(" ");
		for (String wan : wans) {
			sb.append(wan);
		}
		sb.append(" ");
		for (String qian : qians) {
			sb.append(qian);
		}
		sb.append(" ");
		for (String bai : bais) {
			sb.append(bai);
		}
		sb.append(" ");
		for (String shi : shis) {
			sb.append(shi);
		}
		sb.append(" ");
		for (String ge : ges) {
			sb.append(ge);
		}
		code.setRedCode(sb.toString());
		// num, money and singleOrDouble come from the last setMutiplyList run, so they reflect the
		// lists only if it ran after the last change.
		code.setMoneyPerBet(money + "");
		code.setBettingNum(num + "");
		code.setSingleOrDouble(singleOrDouble);
		code.setCaizhong(getResources().getString(R.string.seven_color));
		// The bet mode is the label followed by the current total text, for example 复式 共6注 12元.
		code.setBetMode((singleOrDouble) + " "
				+ mutiply_tv.getText().toString());
		// The code is appended to a shared static list rather than passed in the Intent.
		IConstants.list_sevencolor.add(code);
	}
}
