/*
 * Shows and edits the current basket of three-digit picks, which is kept in the shared static list
 * IConstants.list_three, and sends it to payment. onCreate finds the views, wires the listeners
 * and builds one row per entry. Every change to the list or to the multiplier (random pick, row
 * delete, clear, plus or minus) rebuilds or trims the rows and calls getBetInfo to refresh the
 * total line. Paying needs a non-empty list and a login token; without a token it asks for login
 * and continues in onActivityResult. Leaving with entries asks whether to keep them in the static
 * list or clear them.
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

public class BetThreeActivity extends ThreadActivity implements
		OnAlertDialogOkListener {
	private LinearLayout numbersListView;
	private LayoutInflater inflater;
	private TextView clearNumbers;
	private Button addSelf; //自选号码
	private Button addRandom; //机选一注
	private View bet;
	private Button btn_bet;
	private TextView clear;
	private TextView mutiply_tv;
	private TextView title_tv;
	private String title;

	/**
	 * Digit lists for the three positions; produceNumbers leaves one digit in each, and
	 * getCaiPiaoObject joins them in the order bai, shi, ge.
	 */
	private List<String> baiLs = new ArrayList<String>();
	private List<String> shiLs = new ArrayList<String>();
	private List<String> geLs = new ArrayList<String>();
	
	Button add;
	Button sub;
	TextView protocal;
	private String betting;
	TextView tv_beishu;
	
	int betingNum= 0;//投注数（注数）
	int money = 0;//金额
	int beishu = 1;//倍数
	int baiNum;
	int shiNum;
	int geNum;
	SharePrefenceUtil sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this instance with ActAllManage under its class name before the framework
		// onCreate runs.
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bet_caipiao);
		sp = new SharePrefenceUtil(getApplicationContext(), SharePrefenceUtil.USERINFO);
		// findView must run first, because setOnClick and setInfo use the views and the inflater
		// it assigns.
		findView();
		setOnClick();
		setInfo();
		
	}

	private void setInfo() {
		numbersListView.removeAllViews();
		int num = IConstants.list_three.size();
		// Counts down so the last entry is inflated first; since each addView appends, the newest
		// pick ends up at the top.
		for (int i = num; i > 0; i--) {
			addNumbersView(i - 1);
		}
		String s = getBetInfo();
		mutiply_tv.setText(s);
	}
	
	private String getBetInfo(){
		// Both totals are recomputed from scratch on each call, so the fields match the list as it
		// is now; ConvertIntent reads money from here.
		betingNum = 0;
		money = 0;
		int count = IConstants.list_three.size();
		for (int i = count; i > 0; i--) {
			// Each entry's bet count is stored as a string and parsed; a non-integer value throws
			// NumberFormatException.
			betingNum += Integer.parseInt(IConstants.list_three.get(i - 1).getBettingNum());
		}
		// Each bet costs 2. For example, three entries of one bet each at multiplier 2 give 3 * 2
		// * 2 = 12, shown as 3注X2倍=12元.
		money = betingNum * beishu * 2;
		StringBuilder strBuild = new StringBuilder();
		if (betingNum!=0) {
			strBuild.append(betingNum + "注X"+ beishu + "倍=" + money + "元");
		}else {
			strBuild.setLength(0);
			strBuild.append("");
		}
		
		return strBuild.toString();
	}
	
	private void setOnClick() {
		addSelf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to manual selection and closes this screen; list_three is kept, so the
				// new pick joins the same basket.
				Intent i = new Intent(getApplicationContext(),
						ArrangeThreeActivity.class);
				startActivity(i);
				finish();
			}
		});
		addRandom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Draws three fresh digits and appends them as one SelectCode, then rebuilds every
				// row so the new entry shows at the top.
				produceNumbers();
				getCaiPiaoObject(baiLs, shiLs, geLs);
				numbersListView.removeAllViews();
				int num = IConstants.list_three.size();
				for (int i = num; i > 0; i--) {
					addNumbersView(i - 1);
				}
				String s = getBetInfo();
				mutiply_tv.setText(s);
			}
		});
		clearNumbers.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties both the rows and the shared list, so nothing is kept for the next
				// visit.
				numbersListView.removeAllViews();
				IConstants.list_three.clear();
				mutiply_tv.setText("");
			}
		});
	}

	private void findView() {
		inflater = LayoutInflater.from(this);
		numbersListView = (LinearLayout) findViewById(R.id.bet_numbers);
		clearNumbers = (TextView) findViewById(R.id.clear_numbers);
		addSelf = (Button) findViewById(R.id.add_self_number);
		addRandom = (Button) findViewById(R.id.add_random_number);
		protocal = (TextView)findViewById(R.id.textView3);
		add = (Button)findViewById(R.id.btn_add);
		sub = (Button)findViewById(R.id.btn_sub);
		tv_beishu = (TextView)findViewById(R.id.tv_num);
		//投注规则提示，从第5个字符起标蓝
		SpannableStringBuilder style = new SpannableStringBuilder(getResources().getString(R.string.bet_rule_tip));
		// Blue runs from index 5 to the end; SPAN_EXCLUSIVE_INCLUSIVE also colours text that is
		// later appended at the end.
		style.setSpan(new ForegroundColorSpan(Color.BLUE), 5, style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		protocal.setText(style);
		protocal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BetThreeActivity.this,TouZhuProtocolActivtiy.class);
				startActivity(intent);
			}
		});
		title_tv = (TextView) findViewById(R.id.pay_title);
		title_tv.setText(getResources().getString(R.string.arrange_3));
		bet = findViewById(R.id.bet_pay);
		btn_bet = (Button) bet.findViewById(R.id.bet);
		mutiply_tv = (TextView) bet.findViewById(R.id.mutiply_tv);
		clear = (TextView) bet.findViewById(R.id.clear);

		btn_bet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Payment goes ahead only with at least one entry and a stored login token;
				// without a token, login is requested with code 100 and onActivityResult
				// continues.
				if (IConstants.list_three.size() > 0) {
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
		btn_bet.setText("付款");
		clear.setVisibility(View.GONE);
		add.setOnClickListener(new OnClickListener() { //倍数加号

			@Override
			public void onClick(View v) {
				beishu++;
				tv_beishu.setText(beishu + "");
				String s = getBetInfo();
				mutiply_tv.setText(s);
			}
		});
		sub.setOnClickListener(new OnClickListener() { //倍数减号

			@Override
			public void onClick(View v) {
				// The multiplier never drops below 1; at 1 the click only refreshes the same text.
				if (beishu>1) {
					beishu--;
				}
				tv_beishu.setText(beishu +"");
				String s = getBetInfo();
				mutiply_tv.setText(s);
			}
		});
	}
	/**
	 * 直接生成订单付款
	 */
	protected void ConvertIntent() {
		// All extras are sent as strings: the picks encoded by CaipiaoUtil, the money last
		// computed by getBetInfo, the multiplier and a fixed lottery id.
		Intent intent = new Intent(this, OrderPayActivity.class);
		betting = CaipiaoUtil.getCaiPiaoString(IConstants.list_three);
		intent.putExtra("betting", betting);
		intent.putExtra("money", money+"");
		intent.putExtra("beishu", beishu+"");
		intent.putExtra("lotteryid", "pls");
		startActivity(intent);
		
	}

	private void setnumbers(final View view, int position) {
		TextView tv_redn = (TextView) view.findViewById(R.id.rednumbers);
		TextView tv_bluen = (TextView) view.findViewById(R.id.bluenumbers);
		tv_bluen.setVisibility(View.GONE);
		TextView tv_tip = (TextView) view.findViewById(R.id.tip);
		tv_redn.setText(IConstants.list_three.get(position).getRedCode());
		tv_tip.setText(IConstants.list_three.get(position).getBetMode());
		ImageView im_del = (ImageView) view.findViewById(R.id.delete);
		// The entry is captured by reference, so the delete handler removes that object from the
		// list whatever position it had when the row was built.
		final SelectCode code = IConstants.list_three.get(position);
		im_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				numbersListView.removeView(view);
				IConstants.list_three.remove(code);
				String s = getBetInfo();
				mutiply_tv.setText(s);
			}
		});
	}

	@Override
	public void onBackClick(View view) {
		exit();
	}

	private void exit() {
		// With no entries the screen just closes. Otherwise a dialog offers to keep the picks (OK,
		// handled in handleOkClick) or clear them (dismiss, handled in handleDismissClick).
		if (IConstants.list_three.size() == 0) {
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

	private void addNumbersView(int position) {
		View numbesView = inflater.inflate(
				R.layout.pay_number_item_caipiao, null);
		setnumbers(numbesView, position);
		numbersListView.addView(numbesView);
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
		public View getView(int position, View cView, ViewGroup parent) {
			if (cView == null) {
				viewHolder holder = new viewHolder();
				cView = inflater.inflate(
						R.layout.pay_number_item_caipiao, null);

				holder.rednumbers = (TextView) cView
						.findViewById(R.id.rednumbers);
				holder.tip = (TextView) cView.findViewById(R.id.tip);

			} else {
				viewHolder tag = (viewHolder) cView.getTag();
			}

			return cView;
		}

		class viewHolder {
			TextView rednumbers;
			TextView bluenumbers;
			TextView tip;
		}
	}

	/**
	 * 选号后产生随机数字
	 */
	private void produceNumbers() {
		// The lists are cleared first so that each call leaves exactly one digit in each.
		clearAllNumbersList();
		
		Random rand = new Random();
		// Each digit is 0 to 9, since nextInt(10) yields 0 to 9.
		baiNum = rand.nextInt(10);
		shiNum = rand.nextInt(10);
		geNum = rand.nextInt(10);
		baiLs.add(String.valueOf(baiNum));
		shiLs.add(String.valueOf(shiNum));
		geLs.add(String.valueOf(geNum));
		
	}
	private void clearAllNumbersList(){
		baiLs.clear();
		shiLs.clear();
		geLs.clear();
	}
	/**
	     * 封装购彩对象
	     * @param bais
	     * @param shis
	     * @param ges
	     */
	    private void getCaiPiaoObject(List<String> bais,List<String> shis,List<String> ges){
	    	StringBuffer sb = new StringBuffer();
	    	SelectCode code = new SelectCode();
	    	
	    	// For digits 3, 0 and 7 the loops build "3 0 7": the first list gets no leading space,
	    	// and the others get one before each digit.
	    	for (String bai : bais) {
	    		sb.append(bai);
	    	}
	    	
	    	for (String shi : shis) {
	    		sb.append(" ").append(shi);
	    	}
	    	
	    	for (String ge : ges) {
	    		sb.append(" ").append(ge);
	    	}
	    	
	    	code.setRedCode(sb.toString());
	    	// The same string is stored as both the red and the blue code.
	    	code.setBlueCode(sb.toString());
	    	code.setBetMode(getString(R.string.pay_numbers_tip));
	    	// A random pick is always one bet priced at 2, matching the per-bet price used in
	    	// getBetInfo.
	    	code.setBettingNum("1");
	    	code.setMoneyPerBet("2");
	    	code.setCaizhong(getResources().getString(R.string.arrange_3));
	    	
	    	IConstants.list_three.add(code);
	    }

	@Override
	public void handleOkClick() {
		// Keeping works because list_three is static: it outlives finish, and setInfo rebuilds the
		// rows from it the next time this screen is created.
		MyToast.makeText(getApplicationContext(),
				"已保存，下次进入彩种时直接调出", Toast.LENGTH_SHORT).show();
		finish();
	}
	@Override
	public void handleDismissClick() {
		IConstants.list_three.clear();
		finish();
	}
	
	/*
	 * 接收onActivityResult返回信息
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted; a successful login resumes the payment that the bet button
		// could not start.
		if (resultCode == LoginActivity.LOGIN_SUCCESS) {
			ConvertIntent();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
