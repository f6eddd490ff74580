/*
 * Shows the five-digit bets held in the shared static list IConstants.list_five as rows, and lets
 * the user add a random bet, delete one row, clear them all, change the multiplier and go on to
 * payment. Every change to the list or to beishu is followed by getBetInfo, which recomputes the
 * bet count and total money shown in mutiply_tv and later sent by ConvertIntent. Because the list
 * is static, it outlives this screen: leaving keeps it unless the user chooses clear in the exit
 * dialog. Payment needs a non-empty login token from usrSP; otherwise setLogin(100) is called, and
 * onActivityResult goes on to payment when the result is LOGIN_SUCCESS.
 */
package com.garvario.caipiao.hall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class BetFiveActivity extends ThreadActivity implements
		OnAlertDialogOkListener {
	private LayoutInflater inflater;
	private LinearLayout numbersListView;
	private TextView clearNumbers;
	private Button addSelf, addRandom;
	private View bet;
	private Button btn_bet;
	private TextView mutiply_tv;
	private TextView clear;
	private TextView title_tv;

	/**
	 * Per-position digit lists that only produceNumbers fills; each holds a single digit after one
	 * random draw and is passed to getCaiPiaoObject.
	 */
	private List<String> wanLs = new ArrayList<String>();
	private List<String> qianLs = new ArrayList<String>();
	private List<String> baiLs = new ArrayList<String>();
	private List<String> shiLs = new ArrayList<String>();
	private List<String> geLs = new ArrayList<String>();
	/**
	 * betingNum and money are overwritten by every getBetInfo call; beishu is the multiplier,
	 * starting at 1, which the sub button never takes below 1.
	 */
	int betingNum = 0, money = 0, beishu = 1;
	TextView protocal, tv_beishu;
	Button add, sub;

	private String betting;
	SharePrefenceUtil sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bet_caipiao);
		sp = new SharePrefenceUtil(getApplicationContext(),SharePrefenceUtil.USERINFO);
		findView();
		setOnClick();

		setInfo();
	}

	/**
	 * Rows are added from the last list index down to 0, and addView appends, so the newest bet
	 * appears at the top.
	 */
	private void setInfo() {
		numbersListView.removeAllViews();
		int num = IConstants.list_five.size();
		for (int i = num; i > 0; i--) {
			this.addNumbersView(i - 1);
		}
		String text = getBetInfo();
		mutiply_tv.setText(text);
	}

	/**
	 * Sums each bet's bettingNum string and multiplies by beishu and 2 yuan. Example: three bets
	 * of "1" with beishu 2 give betingNum 3, money 3*2*2 = 12 and the text "3注X2倍=12元". A
	 * non-numeric bettingNum makes parseInt throw NumberFormatException. An empty list returns "",
	 * which blanks the summary.
	 */
	private String getBetInfo() {
		betingNum = 0;
		money = 0;
		int count = IConstants.list_five.size();
		for (int i = count; i > 0; i--) {
			betingNum += Integer.parseInt(IConstants.list_five.get(i - 1)
					.getBettingNum());
		}
		money = betingNum * beishu * 2;
		StringBuilder sb = new StringBuilder();
		if (betingNum != 0) {
			sb.append(betingNum + "注X" + beishu + "倍" + "=" + money + "元");
		} else {
			sb.setLength(0);
			sb.append("");
		}
		return sb.toString();
	}

	private void setOnClick() {
		addSelf.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ArrangeFiveActivity.class);
				BetFiveActivity.this.startActivity(intent);
				// The manual-entry screen replaces this one; the bets stay in
				// IConstants.list_five, so this screen rebuilds its rows from them in onCreate
				// when it is opened again.
				BetFiveActivity.this.finish();
			}
		});

		addRandom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Draws five digits, appends one SelectCode to the shared list, then rebuilds
				// every row instead of adding one, so the newest-first order is kept.
				BetFiveActivity.this.produceNumbers();
				getCaiPiaoObject(wanLs, qianLs, baiLs, shiLs, geLs);
				numbersListView.removeAllViews();
				int num = IConstants.list_five.size();
				for (int i = num; i > 0; i--) {
					BetFiveActivity.this.addNumbersView(i - 1);
				}
				String text = getBetInfo();
				mutiply_tv.setText(text);

			}
		});
		clearNumbers.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears views and the shared list but leaves beishu and tv_beishu unchanged.
				numbersListView.removeAllViews();
				IConstants.list_five.clear();
				mutiply_tv.setText("");
			}
		});
	}

	int wanNum, qianNum, baiNum, shiNum, geNum;

	private void findView() {

		inflater = LayoutInflater.from(this);
		numbersListView = (LinearLayout) this.findViewById(R.id.bet_numbers);
		clearNumbers = (TextView) this.findViewById(R.id.clear_numbers);
		addSelf = (Button) this.findViewById(R.id.add_self_number);
		addRandom = (Button) this.findViewById(R.id.add_random_number);

		protocal = (TextView) findViewById(R.id.textView3);
		add = (Button) findViewById(R.id.btn_add);
		sub = (Button) findViewById(R.id.btn_sub);
		tv_beishu = (TextView) findViewById(R.id.tv_num);

		SpannableStringBuilder style = new SpannableStringBuilder(
				getResources().getString(R.string.bet_rule_tip));
		// Characters from index 5 to the end of bet_rule_tip are drawn blue; the string must have
		// at least five characters or setSpan throws IndexOutOfBoundsException.
		style.setSpan(new ForegroundColorSpan(Color.BLUE), 5, style.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		protocal.setText(style);

		protocal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BetFiveActivity.this,
						TouZhuProtocolActivtiy.class);
				startActivity(intent);
			}
		});

		
		title_tv = (TextView) findViewById(R.id.pay_title);
		title_tv.setText(getResources().getString(R.string.arrange_5));
		bet = findViewById(R.id.bet_pay);
		btn_bet = (Button) bet.findViewById(R.id.bet);
		mutiply_tv = (TextView) bet.findViewById(R.id.mutiply_tv);
		clear = (TextView) bet.findViewById(R.id.clear);


		btn_bet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no bets a toast asks for at least one, and nothing else happens.
				if (IConstants.list_five.size() > 0) {
					if (!TextUtils.isEmpty(usrSP.getLogintoken())) {
						ConvertIntent();
					} else {
						setLogin(100);
					}
				} else {
					Toast.makeText(getApplicationContext(), "请至少投一注...",
							Toast.LENGTH_SHORT).show();
				}

			}

		});

		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				beishu++;
				tv_beishu.setText("" + beishu);
				String text = getBetInfo();
				mutiply_tv.setText(text);

			}
		});
		sub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Keeps the multiplier at 1 or more; the text and summary are refreshed even when
				// the value is unchanged.
				if (beishu > 1) {
					beishu--;
				}
				tv_beishu.setText("" + beishu);
				String text = getBetInfo();
				mutiply_tv.setText(text);

			}
		});

		btn_bet.setText("付款");
		clear.setVisibility(View.GONE);
	}

	/**
	 * Sends the serialized list, money and beishu as strings, and lotteryid "plw"; money is the
	 * value from the most recent getBetInfo call, which runs after every list or multiplier
	 * change.
	 */
	protected void ConvertIntent() {
		Intent pay = new Intent(BetFiveActivity.this, OrderPayActivity.class);
		betting = CaipiaoUtil.getCaiPiaoString(IConstants.list_five);
		pay.putExtra("betting", betting);
		pay.putExtra("money", "" + money);
		pay.putExtra("beishu", "" + beishu);
		pay.putExtra("lotteryid", "plw");

		startActivity(pay);
	}

	/**
	 * Binds row i to IConstants.list_five.get(i) and hides the blue-number field, since these bets
	 * use only the red code.
	 */
	private void setnumbers(final View view, int i) {

		TextView rednumbers = (TextView) view.findViewById(R.id.rednumbers);
		TextView bluenumbers = (TextView) view.findViewById(R.id.bluenumbers);
		bluenumbers.setVisibility(View.GONE);
		TextView tip = (TextView) view.findViewById(R.id.tip);

		rednumbers.setText(IConstants.list_five.get(i).getRedCode());

		tip.setText(IConstants.list_five.get(i).getBetMode());

		ImageView im_del = (ImageView) view.findViewById(R.id.delete);

		// The delete listener keeps the SelectCode object, not the index, because removing another
		// row shifts the indexes; remove(Object) drops the first element equal to it.
		final SelectCode code = IConstants.list_five.get(i);

		im_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				numbersListView.removeView(view);
				IConstants.list_five.remove(code);
				String text = getBetInfo();
				mutiply_tv.setText(text);
			}
		});

	}

	@Override
	public void onBackClick(View view) {
		exit();
	}

	/**
	 * An empty list finishes at once; otherwise a dialog offers "保存", which keeps the list
	 * (handleOkClick), and "清除", which empties it (handleDismissClick).
	 */
	private void exit() {
		if (IConstants.list_five.size() == 0) {
			this.finish();
		} else {
			MyAlertDialog.creatAlertDialog(this, "温馨提示", "是否消除本次选号?");
			MyAlertDialog.setOnAlertDialogOklistener(this);
			MyAlertDialog.setOkMessage("保存");
			MyAlertDialog.setDismissMessage("清除");
		}
	}

	public void onBetClick(View view) {
	}

	@Override
	public void onBackPressed() {
		this.exit();
	}

	private void addNumbersView(int i) {
		// Inflated with a null parent, then appended to numbersListView by addNumbersView.
		View numbesView = inflater
				.inflate(R.layout.pay_number_item_caipiao, null);
		this.setnumbers(numbesView, i);
		this.numbersListView.addView(numbesView);
	}

	@Override
	public void startThread() {

	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> maps) {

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
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				viewHolder holder = new viewHolder();
				convertView = inflater.inflate(R.layout.pay_number_item_caipiao,
						null);
				holder.rednumbers = (TextView) convertView
						.findViewById(R.id.rednumbers);
				holder.tip = (TextView) convertView.findViewById(R.id.tip);
			} else {
				viewHolder holder = (viewHolder) convertView.getTag();
			}

			return convertView;
		}

		class viewHolder {

			TextView rednumbers, bluenumbers, tip;

		}
	}

	/**
	 * 产生随机数
	 */
	private void produceNumbers() {
		// Emptying the lists first makes each one hold exactly one digit after the draw.
		this.clearNumbersList();
		Random random = new Random();
		// Each digit is drawn from 0 to 9.
		wanNum = random.nextInt(10);
		qianNum = random.nextInt(10);
		baiNum = random.nextInt(10);
		shiNum = random.nextInt(10);
		geNum = random.nextInt(10);
		wanLs.add(String.valueOf(wanNum));
		qianLs.add(String.valueOf(qianNum));
		baiLs.add(String.valueOf(baiNum));
		shiLs.add(String.valueOf(shiNum));
		geLs.add(String.valueOf(geNum));
	}

	/**
	 * 
	 * 
	 * 清空各个数据
	 * */
	private void clearNumbersList() {
		wanLs.clear();
		qianLs.clear();
		baiLs.clear();
		shiLs.clear();
		geLs.clear();
	}

	/**
	 * 
	 * 生成彩票对象并加入列表
	 * 
	 * @param wans
	 *            万位
	 * @param qians
	 *            千位
	 * @param bais
	 *            百位
	 * @param shis
	 *            十位
	 * @param ges
	 *            个位
	 */
	private void getCaiPiaoObject(List<String> wans, List<String> qians,
			List<String> bais, List<String> shis, List<String> ges) {
		// Joins each position's digits and puts a space between positions. Example: draws 3, 0, 7,
		// 1, 9 give "3 0 7 1 9". The same string becomes both red and blue code, and bettingNum
		// "1" adds one bet to getBetInfo's count.
		StringBuffer sb = new StringBuffer();
		SelectCode code = new SelectCode();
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
		code.setBlueCode(sb.toString());
		code.setBetMode(getString(R.string.pay_numbers_tip));
		code.setBettingNum("1");
		code.setMoneyPerBet("2");
		code.setCaizhong(getResources().getString(R.string.arrange_5));
		// Appending to the shared list makes the bet visible to the next row rebuild and to the
		// count in getBetInfo.
		IConstants.list_five.add(code);
	}

	@Override
	public void handleOkClick() {
		// Finishes without clearing, so the bets are still in IConstants.list_five when this
		// screen is opened again.
		MyToast.makeText(getApplicationContext(), "已保存，下次进入彩种时直接调出", Toast.LENGTH_SHORT)
				.show();
		this.finish();
	}

	@Override
	public void handleDismissClick() {
		// 清空
		IConstants.list_five.clear();
		// Clearing before finishing means no bets are carried over to the next visit.
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not requestCode, so any result equal to
		// LoginActivity.LOGIN_SUCCESS leads to the payment screen.
		if (resultCode == LoginActivity.LOGIN_SUCCESS) {
			this.ConvertIntent();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
