/*
 * Lets the user review, add to and pay for a list of seven-digit lottery picks held in the shared
 * static list IConstants.list_sevencolor, so picks made on another screen or kept from an earlier
 * visit appear here. Each change to that list (random pick, delete, clear) is followed by
 * rebuilding the row views and recomputing the summary through getBetInfo, which also refreshes
 * the money value sent on to payment. Paying needs at least one pick and a login token; after a
 * successful login result the same payment intent is started. Leaving with picks asks whether to
 * keep or clear them.
 */
package com.garvario.caipiao.hall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.listener.OnAlertDialogOkListener;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.my.OrderPayActivity;
import com.garvario.caipiao.my.TouZhuProtocolActivtiy;
import com.garvario.caipiao.pubclass.SelectCode;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.CaipiaoUtil;
import com.garvario.caipiao.wiget.MyAlertDialog;
import com.garvario.caipiao.wiget.MyToast;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * Implements OnAlertDialogOkListener so the keep-or-clear dialog opened by exit reports its choice
 * back to handleOkClick or handleDismissClick here.
 */
public class BetSevenActivity extends ThreadActivity implements OnAlertDialogOkListener {

	private LayoutInflater inflater;
	private LinearLayout numbersListView;

	private TextView clearNumbers;
	TextView protocal;
	private Button addSelf, addRandom;
	private String betting;
	private TextView title_tv;

	Button add, sub;
	TextView tv_beishu;
	private View bet;
	private Button btn_bet;
	private TextView mutiply_tv, clear;

	SharePrefenceUtil sp;

	/**
	 * Totals recomputed by getBetInfo; money is what ConvertIntent sends, so it is only current if
	 * getBetInfo ran after the last change to the list or to beishu. beishu is the multiplier,
	 * kept at 1 or more by the minus button.
	 */
	int betingNum = 0;
	int money = 0;
	int beishu = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		xyz.belnenix.cloudposlib.util.ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bet_caipiao);
		sp = new SharePrefenceUtil(getApplicationContext(),SharePrefenceUtil.USERINFO);
		findView();
		setOnClick();
		setInfo();

	}

	/**
	 * Rebuilds every row from the shared list; walking the indices downward means the last-added
	 * pick is inflated first and shows at the top.
	 */
	private void setInfo() {
		numbersListView.removeAllViews();
		int num = IConstants.list_sevencolor.size();
		for(int i = num;i>0;i--){
			addNumbersView(i-1);
		}
		String text = getBetInfo();
		mutiply_tv.setText(text);
	}

	/**
	 * Sums each pick's bet count and prices every bet at 2 yuan times the multiplier.
	 * Integer.parseInt throws if a count is not numeric. Example: three picks of 1 bet each with
	 * beishu 2 gives "3注X2倍=12元". With no bets the summary is an empty string and money becomes 0.
	 */
	private String getBetInfo() {
		betingNum = 0;
		money = 0;
		for(int i =IConstants.list_sevencolor.size();i >0;i--){
			betingNum = betingNum + Integer.parseInt(IConstants.list_sevencolor.get(i - 1).getBettingNum());

		}
		money = betingNum * beishu *2;
		StringBuilder sb = new StringBuilder();
		if(betingNum != 0){
			sb.append(betingNum + "注X" +beishu + "倍="+money+"元");
		}else{
			sb.setLength(0);
			sb.append("");
		}
		return sb.toString();
	}

	private void setOnClick() {
		addSelf.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onClick(View v) {
				// This screen is closed rather than kept on the stack; any later instance rebuilds
				// its rows from the shared list in onCreate.
				Intent intent = new Intent(getApplicationContext(),SevenActivity.class);
				startActivity(intent);
				finish();
			}
		});

		addRandom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order matters: produceNumbers refills the seven position lists, getCaiPiaoObject
				// turns them into one SelectCode appended to the shared list, and only then are
				// the rows and summary rebuilt.
				produceNumbers();
				getCaiPiaoObject(baiwanLs,shiwanLs,wanLs,qianLs,baiLs,shiLs,geLs);
				numbersListView.removeAllViews();
				int num = IConstants.list_sevencolor.size();
				for(int i=num;i>0;i--){
					addNumbersView(i-1);
				}
				String text = getBetInfo();
				mutiply_tv.setText(text);
			}
		});

		clearNumbers.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numbersListView.removeAllViews();
				// Clearing the shared list drops the picks for every screen that reads it, not
				// just the rows shown here.
				IConstants.list_sevencolor.clear();
				mutiply_tv.setText("");
			}
		});
		
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		inflater = LayoutInflater.from(this);
		numbersListView = (LinearLayout) findViewById(R.id.bet_numbers);
		clearNumbers = (TextView) findViewById(R.id.clear_numbers);
		addSelf = (Button) findViewById(R.id.add_self_number);
		addRandom = (Button) findViewById(R.id.add_random_number);
		protocal = (TextView) findViewById(R.id.textView3);
		add = (Button) findViewById(R.id.btn_add);
		sub = (Button) findViewById(R.id.btn_sub);
		tv_beishu = (TextView) findViewById(R.id.tv_num);

		// 改变部分字的颜色
		SpannableStringBuilder style = new SpannableStringBuilder(getResources().getString(R.string.bet_rule_tip));
		// Colours from character index 5 to the end, so the tip string must be at least five
		// characters long or setSpan throws.
		style.setSpan(new ForegroundColorSpan(Color.BLUE), 5, style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		protocal.setText(style);
		protocal.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BetSevenActivity.this, TouZhuProtocolActivtiy.class);
				startActivity(intent);
			}
		});
		title_tv = (TextView) findViewById(R.id.pay_title);
		title_tv.setText(getResources().getString(R.string.seven_color));
		bet = findViewById(R.id.bet_pay);
		btn_bet = (Button) bet.findViewById(R.id.bet);
		mutiply_tv = (TextView) bet.findViewById(R.id.mutiply_tv);
		clear = (TextView) bet.findViewById(R.id.clear);
		btn_bet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IConstants.list_sevencolor.size() > 0) {
					// Without a login token, setLogin(100) is called instead; onActivityResult
					// resumes payment when the result code is LoginActivity.LOGIN_SUCCESS.
					if (!TextUtils.isEmpty(usrSP.getLogintoken())) {
						ConvertIntent();
					} else {
						setLogin(100);
					}
				} else {
					MyToast.makeText(getApplicationContext(), "请至少投一注...", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btn_bet.setText("付款");

		clear.setVisibility(View.GONE);
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				beishu++;
				tv_beishu.setText(beishu + "");
				String text = getBetInfo();
				mutiply_tv.setText(text);
			}
		});
		sub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The multiplier never drops below 1; the plus button has no upper limit.
				if (beishu > 1) {
					beishu--;
				}
				tv_beishu.setText(beishu + "");
				String text = getBetInfo();
				mutiply_tv.setText(text);
			}
		});
	}

	/**
	 * Hands the picks to OrderPayActivity as one string built by CaipiaoUtil, with money and
	 * multiplier as strings and the fixed lottery id "qxc". The money value is whatever getBetInfo
	 * last computed.
	 */
	protected void ConvertIntent() {
		@SuppressWarnings("rawtypes")
		Intent pay = new Intent(this, OrderPayActivity.class);

		betting = CaipiaoUtil.getCaiPiaoString(IConstants.list_sevencolor);
		pay.putExtra("betting", betting);
		pay.putExtra("money", money + "");
		pay.putExtra("beishu", beishu + "");
		pay.putExtra("lotteryid", "qxc");
		startActivity(pay);

	}

	/**
	 * Fills one row from the pick at index; the blue field is hidden, so only the red code and bet
	 * mode are shown.
	 */
	private void setnumbers(final View view, final int index) {

		TextView rednumbers = (TextView) view.findViewById(R.id.rednumbers);
		TextView bluenumbers = (TextView) view.findViewById(R.id.bluenumbers);
		bluenumbers.setVisibility(View.GONE);
		TextView tip = (TextView) view.findViewById(R.id.tip);

		rednumbers.setText(IConstants.list_sevencolor.get(index).getRedCode());
		tip.setText(IConstants.list_sevencolor.get(index).getBetMode());

		ImageView im_del = (ImageView) view.findViewById(R.id.delete);

		// The delete handler captures the SelectCode itself, not the index, because earlier
		// deletions shift indices while the captured object stays correct; remove(Object) drops
		// the first entry equal to it.
		final SelectCode code = IConstants.list_sevencolor.get(index);
		im_del.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onClick(View v) {
				numbersListView.removeView(view);
				IConstants.list_sevencolor.remove(code);
				String text = getBetInfo();
				mutiply_tv.setText(text);
			}
		});
	}

	@Override
	public void onBackClick(View view) {
		exit();

	};

	@Override
	public void startThread() {

	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {

	}

	/**
	 * With no picks the screen just closes; otherwise a dialog asks the user, and this class, as
	 * its listener, gets handleOkClick to keep the picks or handleDismissClick to clear them.
	 */
	private void exit() {
		if (IConstants.list_sevencolor.size() == 0) {
			finish();
		} else {
			MyAlertDialog.creatAlertDialog(this, "温馨提示", "是否消除本次选号?");
			MyAlertDialog.setOnAlertDialogOklistener(this);
			MyAlertDialog.setOkMessage("保存");
			MyAlertDialog.setDismissMessage("清除");
		}

	}

	@Override
	public void onBackPressed() {
		exit();
	}

	public void onBetClick(View view) {

	}

	private void addNumbersView(int index) {
		View numbesView = inflater.inflate(R.layout.pay_number_item_caipiao, null);
		setnumbers(numbesView, index);
		numbersListView.addView(numbesView);
	}

	class Adatper extends BaseAdapter {

		viewHolder holder = null;

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			if (contentView == null) {
				holder = new viewHolder();
				contentView = inflater.inflate(R.layout.pay_number_item_caipiao, null);
				holder.rednumbers = (TextView) contentView.findViewById(R.id.rednumbers);
				holder.tip = (TextView) contentView.findViewById(R.id.tip);
			} else {
				holder = (viewHolder) contentView.getTag();
			}
			return contentView;
		}

		@SuppressWarnings("unused")
		class viewHolder {
			TextView rednumbers;
			TextView bluenumbers;
			TextView tip;
		}
	}
		

	/**
	 * One list per digit position, in the order getCaiPiaoObject joins them; after produceNumbers
	 * each holds exactly one digit string.
	 */
	private List<String> baiwanLs = new ArrayList<String>();
	private List<String> shiwanLs = new ArrayList<String>();
	private List<String> wanLs = new ArrayList<String>();
	private List<String> qianLs = new ArrayList<String>();
	private List<String> baiLs = new ArrayList<String>();
	private List<String> shiLs = new ArrayList<String>();
	private List<String> geLs = new ArrayList<String>();

	int baiwanNum;
	int shiwanNum;
	int wanNum;
	int qianNum;
	int baiNum;
	int shiNum;
	int geNum;

	/**
	 * 随机产生号码数组
	 */
	private void produceNumbers() {
		// Lists are emptied first so each random pick holds exactly one digit per position rather
		// than accumulating digits from earlier draws.
		clearNumbersList();
		Random rand = new Random();

		// nextInt(10) gives 0 to 9 for each of the seven positions.
		baiwanNum = rand.nextInt(10);
		shiwanNum = rand.nextInt(10);
		wanNum = rand.nextInt(10);
		qianNum = rand.nextInt(10);
		baiNum = rand.nextInt(10);
		shiNum = rand.nextInt(10);
		geNum = rand.nextInt(10);

		baiwanLs.add(String.valueOf(baiwanNum));
		shiwanLs.add(String.valueOf(shiwanNum));
		wanLs.add(String.valueOf(wanNum));
		qianLs.add(String.valueOf(qianNum));
		baiLs.add(String.valueOf(baiNum));
		shiLs.add(String.valueOf(shiNum));
		geLs.add(String.valueOf(geNum));
	}

	/**
	 * 清除号码存储数组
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
	/**
	 * 将所选号码存入到彩票对象
	 */
	private void getCaiPiaoObject(List<String> baiwanLs, List<String> shiwanLs
			, List<String> wanLs, List<String> qianLs, List<String> baiLs,
			List<String> shiLs, List<String> geLs) {
		// Joins the seven lists in order with one space between positions, digits within a
		// position written together; a random draw of 3, 0, 7, 1, 9, 4, 2 gives "3 0 7 1 9 4 2".
		StringBuffer sb = new StringBuffer();
		SelectCode selectCode = new SelectCode();
		for(String baiwan_str : baiwanLs){
			sb.append(baiwan_str);
		}
		sb.append(" ");
		for(String shiwan_str : shiwanLs){
			sb.append(shiwan_str);
		}
		sb.append(" ");
		for(String wan_str : wanLs){
			sb.append(wan_str);
		}
		sb.append(" ");
		for(String qian_str : qianLs){
			sb.append(qian_str);
		}
		sb.append(" ");
		for(String bai_str : baiLs){
			sb.append(bai_str);
		}
		sb.append(" ");
		for(String shi_str : shiLs){
			sb.append(shi_str);
		}
		sb.append(" ");
		for(String ge_str : geLs){
			sb.append(ge_str);
		}
		selectCode.setRedCode(sb.toString());
		// The same string is stored as both red and blue code; rows here only display the red
		// code.
		selectCode.setBlueCode(sb.toString());
		selectCode.setBetMode(getString(R.string.pay_numbers_tip));
		// Each random pick counts as a single bet at 2 yuan, matching the per-bet price used in
		// getBetInfo.
		selectCode.setBettingNum("1");//注数
		selectCode.setMoneyPerBet("2");
		selectCode.setCaizhong(getResources().getString(R.string.arrange_5));
		IConstants.list_sevencolor.add(selectCode);
	}
	/**
	 * Leaves the shared list untouched, so the picks are still there the next time the list is
	 * read.
	 */
	@Override
	public void handleOkClick() {
		MyToast.makeText(getApplicationContext(), "已保存，下次进入彩种时直接调出", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Clears the shared list before closing so no picks carry over to a later visit.
	 */
	@Override
	public void handleDismissClick() {
		IConstants.list_sevencolor.clear();
		finish();
	}
	
	/**
	 * Any result carrying LOGIN_SUCCESS, whatever the request code, goes straight to payment.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == LoginActivity.LOGIN_SUCCESS) {
			ConvertIntent();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
