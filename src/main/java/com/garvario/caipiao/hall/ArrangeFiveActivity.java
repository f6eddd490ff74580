/*
 * Screen for picking a five-position number, one row of ten balls (0 to 9) for each of the 万, 千,
 * 百, 十 and 个 positions, each row's picks kept as a list of digit strings. Ball callbacks add or
 * remove digits in those lists, and setMutiplyList multiplies the five list sizes into a bet count
 * at 2 per bet. Shaking the device, or betting with nothing picked, fills each row with one random
 * digit. Betting with every row non-empty builds a SelectCode from the lists and the last computed
 * totals, appends it to IConstants.list_five, and moves on to BetFiveActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.caipiao.listener.OnBallClickListener;
import com.garvario.caipiao.listener.ShakeListener;
import com.garvario.caipiao.listener.ShakeListener.OnShakeListener;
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

public class ArrangeFiveActivity extends CaiPiaoActivity implements OnBallClickListener{
	int wanNum;
	int qianNum;
	int baiNum;
	int shiNum;
	int geNum;
	ShakeListener mShakeListener; 
	Vibrator mVibrator01;
	/**
	 * Bet count, cost and single/multiple label are recomputed together by setMutiplyList and read
	 * later by getCaiPiaoObject.
	 */
	int num = 0;
	int money = 0;
	String singleOrDouble = "单式";
	TextView wan;
	TextView qian;
	TextView bai;
	TextView shi;
	TextView ge;
	TextView mutiply_tv;
	View wanView;
	View qianView;
	View baiView;
	View shiView;
	View geView;
	/**
	 * Created fresh on each ShowBallPopoWidow call, so it is null until the first ball popup.
	 */
	private PopupWindow popupWindow;
	private List<String> wanLs = new ArrayList<String>();
	private List<String> qianLs = new ArrayList<String>();
	private List<String> baiLs = new ArrayList<String>();
	private List<String> shiLs = new ArrayList<String>();
	private List<String> geLs = new ArrayList<String>();
	View touzhu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arrange_5_caipiao);
		clearNumbersList();
		init();
	}
	
	private void clearNumbersList() {
		wanLs.clear();
		qianLs.clear();
		baiLs.clear();
		shiLs.clear();
		geLs.clear();
	}

	public void onRightClick(View view)
	{
		Intent intent = new Intent(this,ArrangeFiveRuleActivity.class);
		startActivity(intent);
	}
	
	public void onBetClick(View view)
	{
		IsIntent();
	}
	
	private void IsIntent()
	{
		// All rows empty: pick a random ticket and refresh the count, without leaving the screen,
		// so a second tap is needed to bet.
		if((wanLs.size()==0)&&(qianLs.size()==0)&&(baiLs.size()==0)&& (shiLs.size()==0)&&(geLs.size()==0)){//没有选择一注
			produceNumbers();
			setMutiplyList();
		}else if((wanLs.size()<1)||(qianLs.size()<1)||(baiLs.size()<1)||(shiLs.size()<1)||(geLs.size()<1)){ //如果没有选择近一注，给出提示选号
			Toast.makeText(getApplicationContext(), "请选择至少一注", Toast.LENGTH_SHORT).show();
		}else{
			// Reads num, money and singleOrDouble as last set by setMutiplyList, so those must
			// match the lists at this point.
			getCaiPiaoObject(wanLs,qianLs,baiLs,shiLs,geLs);
			Intent intent = new Intent(this,BetFiveActivity.class);
			intent.putExtra("title", getString(R.string.arrange_5));//传递标题
			startActivity(intent);
			// The ticket has been handed on through IConstants.list_five, so this picking screen
			// closes.
			finish();
		}
	}
	
	private void init(){
		TextView tv_right = (TextView)findViewById(R.id.top_right_tv);
		tv_right.setText(getResources().getString(R.string.game_rule));
		mutiply_tv = (TextView)findViewById(R.id.mutiply_tv);
		wanView = findViewById(R.id.wan);
		qianView = findViewById(R.id.qian);
		baiView = findViewById(R.id.bai);
		shiView = findViewById(R.id.shi);
		geView = findViewById(R.id.ge);
		wan = (TextView)wanView.findViewById(R.id.ball_million);
		qian = (TextView)qianView.findViewById(R.id.ball_million);
		bai = (TextView)baiView.findViewById(R.id.ball_million);
		shi = (TextView)shiView.findViewById(R.id.ball_million);
		ge = (TextView)geView.findViewById(R.id.ball_million);
		wan.setText("万位");
		qian.setText("千位");
		bai.setText("百位");
		shi.setText("十位");
		ge.setText("个位");
		// The mark is the same CaipiaoUtil row constant that AddBall and RemoveBall compare their
		// key against, and this activity is registered as each ball's click listener.
		markBalls(wanView, CaipiaoUtil.WAN);
		markBalls(qianView, CaipiaoUtil.QIAN);
		markBalls(baiView, CaipiaoUtil.BAI);
		markBalls(shiView, CaipiaoUtil.SHI);
		markBalls(geView, CaipiaoUtil.GE);
		
		mShakeListener = new ShakeListener(ArrangeFiveActivity.this); 
		mShakeListener.setOnShakeListener(new shakeLitener());
	}
	@Override
	public void onBackClick(View view)  //返回按钮
	{
		finish();
	}
	private class shakeLitener implements OnShakeListener{
		@Override
		public void onShake() {
			produceNumbers();
			setMutiplyList();
			mVibrator01 = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);  
			// In the Android pattern, timings alternate wait and vibrate in milliseconds, and
			// repeat index -1 plays the pattern once.
			mVibrator01.vibrate( new long[]{100,10,100,100}, -1);
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Stops the listener that init started.
		if (mShakeListener != null)
		mShakeListener.stop();
	}
	
	/**
	 * Replaces any current selection with one random digit per row. nextInt(10) gives 0 to 9.
	 */
	private void produceNumbers(){
		clearNumbersList();
		Random r = new Random();
		wanNum = r.nextInt(10);
		qianNum = r.nextInt(10);
		baiNum = r.nextInt(10);
		shiNum = r.nextInt(10);
		geNum = r.nextInt(10);
		
		wanLs.add(String.valueOf(wanNum));
		qianLs.add(String.valueOf(qianNum));
		baiLs.add(String.valueOf(baiNum));
		shiLs.add(String.valueOf(shiNum));
		geLs.add(String.valueOf(geNum));
		
		findNumbeText(wanView,wanNum);
		findNumbeText(qianView,qianNum);
		findNumbeText(baiView,baiNum);
		findNumbeText(shiView,shiNum);
		findNumbeText(geView,geNum);
	}
	/**
	 * Hands the same value to all ten balls of one row; clearNumber passes -1, which lies outside
	 * the digits 0 to 9.
	 */
	private void findNumbeText(View view,int num){
		WhiteBallButton tv00 = (WhiteBallButton)view.findViewById(R.id.ball_00);
		WhiteBallButton tv01 = (WhiteBallButton)view.findViewById(R.id.ball_01);
		WhiteBallButton tv02 = (WhiteBallButton)view.findViewById(R.id.ball_02);
		WhiteBallButton tv03 = (WhiteBallButton)view.findViewById(R.id.ball_03);
		WhiteBallButton tv04 = (WhiteBallButton)view.findViewById(R.id.ball_04);
		WhiteBallButton tv05 = (WhiteBallButton)view.findViewById(R.id.ball_05);
		WhiteBallButton tv06 = (WhiteBallButton)view.findViewById(R.id.ball_06);
		WhiteBallButton tv07 = (WhiteBallButton)view.findViewById(R.id.ball_07);
		WhiteBallButton tv08 = (WhiteBallButton)view.findViewById(R.id.ball_08);
		WhiteBallButton tv09 = (WhiteBallButton)view.findViewById(R.id.ball_09);
	
		tv00.setState(""+num);
		tv01.setState(""+num);
		tv02.setState(""+num);
		tv03.setState(""+num);
		tv04.setState(""+num);
		tv05.setState(""+num);
		tv06.setState(""+num);
		tv07.setState(""+num);
		tv08.setState(""+num);
		tv09.setState(""+num);
	}
	private void markBalls(View view,String mark){
		WhiteBallButton tv00 = (WhiteBallButton)view.findViewById(R.id.ball_00);
		WhiteBallButton tv01 = (WhiteBallButton)view.findViewById(R.id.ball_01);
		WhiteBallButton tv02 = (WhiteBallButton)view.findViewById(R.id.ball_02);
		WhiteBallButton tv03 = (WhiteBallButton)view.findViewById(R.id.ball_03);
		WhiteBallButton tv04 = (WhiteBallButton)view.findViewById(R.id.ball_04);
		WhiteBallButton tv05 = (WhiteBallButton)view.findViewById(R.id.ball_05);
		WhiteBallButton tv06 = (WhiteBallButton)view.findViewById(R.id.ball_06);
		WhiteBallButton tv07 = (WhiteBallButton)view.findViewById(R.id.ball_07);
		WhiteBallButton tv08 = (WhiteBallButton)view.findViewById(R.id.ball_08);
		WhiteBallButton tv09 = (WhiteBallButton)view.findViewById(R.id.ball_09);
	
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
		int wan = wanLs.size();
		int qian = qianLs.size();
		int bai = baiLs.size();
		int shi = shiLs.size();
		int ge = geLs.size();
		// Each row multiplies the number of combinations. Example: 2, 1, 1, 3 and 1 picks give num
		// = 6, money = 12, label 复式 and the text 共6注 12元; any empty row gives 0 and a blank label.
		num = wan*qian*bai*shi*ge;
		money = num*2;
		singleOrDouble = (num>1) ? "复式" : "单式";
		if(num==0){
			mutiply_tv.setText("");
		}else{
			mutiply_tv.setText("共"+num +"注 "+money +"元");
		}
	}
	public void clearNumber(View view) //单击"清除号码"按钮
	{
		clearNumbersList();
		// Resets every ball's state after the lists are emptied, then the recount shows an empty
		// total.
		findNumbeText(wanView,-1);
		findNumbeText(qianView,-1);
		findNumbeText(baiView,-1);
		findNumbeText(shiView,-1);
		findNumbeText(geView,-1);
		setMutiplyList();
	}

	/**
	 * Left empty: this screen makes no network request.
	 */
	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		
	}

	@Override
	public void startThread() {
		
	}
	
	/**
	 * 获取彩票信息
	 */
	private void getCaiPiaoObject(List<String> wanLs,List<String> qianLs,List<String> baiLs,List<String> shiLs,List<String> geLs){
		// Joins the digits of each row with no separator and separates rows by a space. Example:
		// rows [1,3], [5], [7], [0,2,4], [9] give "13 5 7 024 9".
		StringBuffer red = new StringBuffer();
		SelectCode code = new SelectCode();
		for(String s:wanLs){
			red.append(s);
		}
		red.append(" ");
		for(String s:qianLs){
			red.append(s);
		}
		red.append(" ");
		for(String s:baiLs){
			red.append(s);
		}
		red.append(" ");
		for(String s:shiLs){
			red.append(s);
		}
		red.append(" ");
		for(String s:geLs){
			red.append(s);
		}
		code.setRedCode(red.toString());
		code.setMoneyPerBet(""+money);
		code.setBettingNum(""+num);
		code.setSingleOrDouble(singleOrDouble);
		code.setCaizhong(getResources().getString(R.string.arrange_5));
		code.setBetMode(singleOrDouble+" "+mutiply_tv.getText().toString());
		// The ticket is appended, not replaced, so each successful bet adds one more SelectCode to
		// the shared list.
		IConstants.list_five.add(code);
	}
	@Override
	public void RemoveBall(String key, String text) {
		// List.remove(Object) drops only the first equal string and does nothing if the digit is
		// absent.
		if(key.equals(CaipiaoUtil.WAN)){
			wanLs.remove(text);
		}else if(key.equals(CaipiaoUtil.QIAN)){
			qianLs.remove(text);
		}else  if(key.equals(CaipiaoUtil.BAI)){
			baiLs.remove(text);
		}else if(key.equals(CaipiaoUtil.SHI)){
			shiLs.remove(text);
		}else{
			geLs.remove(text);
		}
	}
	@Override
	public void AddBall(String key, String text) {
		// No duplicate check: the list receives whatever digit the ball reports.
		if(key.equals(CaipiaoUtil.WAN)){
			wanLs.add(text);
		}else if(key.equals(CaipiaoUtil.QIAN)){
			qianLs.add(text);
		}else  if(key.equals(CaipiaoUtil.BAI)){
			baiLs.add(text);
		}else if(key.equals(CaipiaoUtil.SHI)){
			shiLs.add(text);
		}else{
			geLs.add(text);
		}
		
	}
	@Override
	public void ShowBallPopoWidow(View v, String text)
	{
		View popupWindow_view = getLayoutInflater().inflate(R.layout.popwindow_caipiao, null, false);
		popupWindow = new PopupWindow(popupWindow_view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		TextView tv = (TextView)popupWindow_view.findViewById(R.id.text);
		tv.setText(text);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		 
		// A background drawable is set alongside outside-touchable and focusable so a touch
		// outside the popup closes it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		
		int left = v.getLeft();
		int right = v.getRight();
		int top = v.getTop();
		int bottom = v.getBottom();
		
		// Centres the popup above the ball. Example: a 60×60 ball at screen (200, 800) gives x =
		// 200 − 30 + 4 = 174 and y = 800 − 96 − 10 = 694.
		int vWidth = (int) ((right-left)*0.5);
		popupWindow.showAtLocation(v,Gravity.NO_GRAVITY,location[0]-vWidth+4,location[1]-(int)((bottom-top)*1.6)-10);
	}
	@Override
	public void DismissBallPopowindow() {
		// Null check covers a call made before any popup was created.
		if (popupWindow!=null&&popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
		
	}
}
