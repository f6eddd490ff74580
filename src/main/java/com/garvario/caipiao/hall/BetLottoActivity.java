/*
 * Shows the lotto tickets held in the shared IConstants.list_selectcode as rows, lets the user add
 * a random ticket, delete one, clear all and change the multiplier, and sends the order to
 * payment. Each change to the list or to beishu is followed by getBetInfo, which recomputes the
 * ticket count and price from the list and refreshes mutiply_tv. Paying needs at least one ticket
 * and a login token; without a token the login screen is opened and a LOGIN_SUCCESS result resumes
 * with ConvertIntent. Leaving the screen with tickets present asks whether to keep the shared list
 * or clear it.
 */
package com.garvario.caipiao.hall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.garvario.caipiao.wiget.MyAlertDialog;
import com.garvario.caipiao.wiget.MyToast;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class BetLottoActivity extends ThreadActivity implements
				OnAlertDialogOkListener{

	private LayoutInflater inflater;
	private LinearLayout numbersListView;
	private TextView clearNumbers;
	private Button addSelf,addRandom;
	TextView protocal;
	private String betting;
	/**title*/
	private TextView title_tv;
	/**bet part*/
	private View bet;
	/**bet btn*/
	private Button btn_bet;
	/**选号信息总说明*/
	private TextView mutiply_tv;
	/**clear*/
	private TextView clear;
	/**
	 * Scratch buffers that produceNumbers refills for each random ticket; getCaiPiaoObject sorts
	 * them and copies them into a SelectCode.
	 */
	ArrayList<String> singeRedSet = new ArrayList<String>();
	ArrayList<String> singeBlueSet = new ArrayList<String>();
	/**
	 * money and num are recomputed by getBetInfo, and ConvertIntent sends the money value from the
	 * latest call; beishu is the multiplier, starting at 1.
	 */
	int money = 0;
	int num = 0;
	int beishu = 1;
	TextView tv_beishu;
	Button add,sub;
	SharePrefenceUtil sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bet_caipiao);
		sp=new SharePrefenceUtil(getApplicationContext(), SharePrefenceUtil.USERINFO);
		findView();
		setOnClick();
		setInfo();
	}
	private void setInfo() {
		numbersListView.removeAllViews();
		// Walks the list from last to first while addView appends, so the newest ticket ends up in
		// the top row.
		for(int i=IConstants.list_selectcode.size();i>0;i--){
			addNumbersView(i-1);
		}
		String text =getBetInfo();
		mutiply_tv.setText(text);
		}
	
		/**
		 * Adds up each ticket's bet count and prices each bet at 2 per multiple; a non-numeric bet
		 * count makes parseInt throw.
		 */
		private String getBetInfo() {
			num=0;
			money =0;
			for(int i=IConstants.list_selectcode.size();i>0;i--){
				num+=Integer.parseInt(IConstants.list_selectcode.get(i-1).getBettingNum());
			}
			// Example: three tickets of "1" bet each at beishu 2 give num 3 and money 3*2*2 = 12,
			// shown as "3注X2倍=12元"; an empty list gives an empty string.
			money = num*beishu*2;
			StringBuilder b= new StringBuilder();
			if(num != 0){
				b.append(num+"注"+"X"+beishu+"倍"+"="+money+"元");
			}else{
				b.setLength(0);
				b.append("");
			}
			return b.toString();
		}
	private void setOnClick() {
		addSelf.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), LottoActivity.class);
				startActivity(intent);
				// Only this screen is closed; the shared list stays, so the tickets still show
				// when this screen is opened again.
				finish();
			}
		});
		addRandom.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The random ticket is appended to the shared list, then every row is rebuilt so
				// the new ticket appears at the top.
				produceNumbers();
				getCaiPiaoObject(singeRedSet, singeBlueSet);
				numbersListView.removeAllViews();
				for(int i=IConstants.list_selectcode.size();i>0;i--){
					addNumbersView(i-1);
				}
				String text =getBetInfo();
				mutiply_tv.setText(text);
			}

		});
		
		clearNumbers.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				numbersListView.removeAllViews();
				// Clears both the rows and the shared list; beishu keeps its value.
				IConstants.list_selectcode.clear();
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
		protocal = (TextView) findViewById(R.id.textView3);
		add=(Button)findViewById(R.id.btn_add);
		sub=(Button)findViewById(R.id.btn_sub);
		tv_beishu=(TextView)findViewById(R.id.tv_num);
		SpannableStringBuilder style = new SpannableStringBuilder(getResources().getString(R.string.bet_rule_tip));
		
		// Colours the tip text blue from its sixth character to the end; the whole view opens the
		// protocol screen.
		style.setSpan(new ForegroundColorSpan(Color.BLUE),5,style.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		protocal.setText(style);
		protocal.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BetLottoActivity.this,TouZhuProtocolActivtiy.class);
				startActivity(intent);
			}
		});
		/**title*/
		title_tv = (TextView)findViewById(R.id.pay_title);
		title_tv.setText(getResources().getString(R.string.lotto));
		
		bet = findViewById(R.id.bet_pay);
		btn_bet = (Button)bet.findViewById(R.id.bet);
		mutiply_tv = (TextView)bet.findViewById(R.id.mutiply_tv);
		clear = (TextView)bet.findViewById(R.id.clear);
		btn_bet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Payment needs at least one ticket and a non-empty login token; otherwise login
				// is opened with request code 100.
				if(IConstants.list_selectcode.size() > 0){
					if(!TextUtils.isEmpty(usrSP.getLogintoken())){
					    ConvertIntent();
					}else{
						setLogin(100);
					}
				}else{
					Toast.makeText(getApplicationContext(), "请至少投一注...", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btn_bet.setText("付款");
		//清空选号
		clear.setVisibility(View.GONE);
		add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				beishu++;
				tv_beishu.setText(beishu+"");
				String text=getBetInfo();
				mutiply_tv.setText(text);
			}
		});
		sub.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The multiplier never drops below 1, so a press at 1 only refreshes the text.
				if(beishu>1){
					beishu--;
				}
				tv_beishu.setText(beishu+"");
				String text=getBetInfo();
				mutiply_tv.setText(text);
			}
		});
	}
	protected void ConvertIntent() {

		Intent intent=new Intent(BetLottoActivity.this,
				OrderPayActivity.class);
		Log.i("hz", "" + money);
		// The extras are all strings: the serialized tickets, the total from the last getBetInfo
		// call and the multiplier.
		betting = getCaiPiaoString();
		intent.putExtra("betting", betting);
		intent.putExtra("money", "" + money);
		intent.putExtra("beishu", "" + beishu);
		intent.putExtra("lotteryid", 
				"dlt");
		startActivity(intent);
		
	
		
	}
	/**
	 * 追加号码栏
	 * @param i
	 */
	private void setnumbers(final View view,int i){
		TextView rednumbers = (TextView)view.findViewById(R.id.rednumbers);
		TextView tip = (TextView)view.findViewById(R.id.tip);
		// The front code keeps a trailing space from getCaiPiaoObject, so it stays apart from the
		// back code when the two are joined.
		String tv_code=IConstants.list_selectcode.get(i).getRedCode()+""+IConstants.list_selectcode.get(i).getBlueCode();
		int start=IConstants.list_selectcode.get(i).getRedCode().length();
		int k= IConstants.list_selectcode.get(i).getBlueCode().length();
		SpannableStringBuilder style = new SpannableStringBuilder(tv_code);
		// Colours only the back numbers blue: for front "03 11 20 27 35 " (15 chars) and back "05
		// 09" (5 chars) the span covers 15 to 20.
		style.setSpan(new ForegroundColorSpan(Color.BLUE),start,start+k,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		rednumbers.setText(style);
		tip.setText(IConstants.list_selectcode.get(i).getBetMode());
		ImageView im_del=(ImageView)view.findViewById(R.id.delete);
		// The entry object is captured so delete removes this ticket itself; index i would point
		// at the wrong entry after earlier rows are deleted.
		final SelectCode code= IConstants.list_selectcode.get(i);
		im_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				numbersListView.removeView(view);
				IConstants.list_selectcode.remove(code);
				String text =getBetInfo();
				mutiply_tv.setText(text);
			}
		});
		

	}
	@Override
	public void onBackClick(View view) {
		exit();
	}
	private void exit(){
		// With no tickets the screen closes at once; otherwise the dialog's ok and dismiss buttons
		// reach handleOkClick and handleDismissClick.
		if(IConstants.list_selectcode.size()==0){
			finish();
		}else{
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
		View view = inflater.inflate(R.layout.pay_number_item_caipiao, null);
		setnumbers(view, index);
		numbersListView.addView(view);
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> module) {
		
	}

	@Override
	public void startThread() {
		
	}

	/**
	 * 生成号码
	 */
	private void produceNumbers() {
		singeRedSet.clear();
		singeBlueSet.clear();
		Random random = new Random();
		// Two distinct back numbers in 1..12, and below five distinct front numbers in 1..35.
		// Their add order does not matter because getCaiPiaoObject sorts both lists.
		int blue_two = random.nextInt(12) + 1;
		String blue_0 = null;
		String blue_1 = null;
		// Pads to two digits so numbers compare and sort as strings, e.g. 7 becomes "07".
		if (blue_two < 10) {
			blue_0 = "0" + blue_two;
		} else {
			blue_0 = "" + blue_two;
		}
		int blue_three = random.nextInt(12) + 1;
		// Draws again until the second back number differs from the first.
		while (blue_two == blue_three) {
			blue_three = random.nextInt(12) + 1;
		}
		if (blue_three < 10) {
			blue_1 = "0" + blue_three;
		} else {
			blue_1 = "" + blue_three;
		}
		singeBlueSet.add("" + blue_1);
		singeBlueSet.add("" + blue_0);
		// Keeps drawing until five distinct front numbers exist; a repeat draw is skipped because
		// padded strings of the same number compare equal.
		while (singeRedSet.size() < 5) {
			int number = random.nextInt(35) + 1;
			if (number < 10) {
				String number_0 = "0" + number;
				if (singeRedSet.contains(number_0)) {
					;
				} else {
					singeRedSet.add(number_0);
				}
			} else {
				if (singeRedSet.contains("" + number)) {
					;
				} else {
					singeRedSet.add("" + number);
				}
			}
		}
	}

	/**
	 * 生成selectcode对象
	 * @param singeRedSet
	 * @param singeBlueSet
	 */
	private void getCaiPiaoObject(ArrayList<String> singeRedSet,
			ArrayList<String> singeBlueSet) {
		
		StringBuffer stringBuffer_red = new StringBuffer();
		// String sorting matches numeric order only because every value has two digits: "05" sorts
		// before "12".
		Collections.sort(singeRedSet);
		Collections.sort(singeBlueSet);
		SelectCode selectCode = new SelectCode();
		for (String string : singeRedSet) {
			stringBuffer_red.append(string).append(" ");
		}
		selectCode.setRedCode(stringBuffer_red.toString());
		// The buffer is reused for the back numbers; they are trimmed, while the front code keeps
		// its trailing space.
		stringBuffer_red.setLength(0);
		
		for (String string : singeBlueSet) {
			stringBuffer_red.append(string).append(" ");
		}
		selectCode.setBlueCode(stringBuffer_red.toString().trim());
		selectCode.setCode(stringBuffer_red.toString());
		selectCode.setCaizhong(getResources().getString(R.string.lotto));
		selectCode.setBetMode(getString(R.string.pay_numbers_tip));
		// A random ticket is always a single bet priced at 2, the same rate that getBetInfo
		// applies.
		selectCode.setBettingNum("1");
		selectCode.setMoneyPerBet("2");
		IConstants.list_selectcode.add(selectCode);
	}

	private String getCaiPiaoString() {
		StringBuffer stringBuffer_red = new StringBuffer();
		for (int i = 0; i < IConstants.list_selectcode.size(); i++) {
			// Each ticket becomes "front#back" with commas, and tickets are joined by "@", e.g.
			// "03,11,20,27,35#05,09@01,02,03,04,05#06,07".
			String redcode = IConstants.list_selectcode.get(i).getRedCode().trim().replace(" ", ",");
			String bluecode = IConstants.list_selectcode.get(i).getBlueCode().trim().replace(" ", ",");
			stringBuffer_red.append(redcode).append("#").append(bluecode)
					.append("@");
		}
		// Drops the final "@"; with an empty list the length would be -1 and setLength would
		// throw.
		stringBuffer_red.setLength(stringBuffer_red.length() - 1);
		return stringBuffer_red.toString();
	}

	@Override
	public void handleOkClick() {
		// Finishes without touching the shared list, so the tickets are still there on the next
		// visit.
		MyToast.makeText(getApplicationContext(), "已保存，下次进入彩种时直接调出", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void handleDismissClick() {
		// Clears the shared tickets before closing, so the next visit starts empty.
		IConstants.list_selectcode.clear();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any request code is accepted; a successful login goes straight on to payment.
		if (resultCode==LoginActivity.LOGIN_SUCCESS) {
			ConvertIntent();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * getCount returns zero, so a list view given this adapter shows no rows; the tickets shown
	 * here are built by addNumbersView.
	 */
	class Adatper extends BaseAdapter{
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
		public View getView(int position, View view, ViewGroup parent) {
			if(view==null){
				viewHolder holder=new viewHolder();
				view = inflater.inflate(R.layout.pay_number_item_caipiao, null);
				holder.rednumbers=(TextView)view.findViewById(R.id.rednumbers);
				holder.tip=(TextView)view.findViewById(R.id.tip);
			}else{
				viewHolder holder=(viewHolder)view.getTag();
			}
			return view;
		}

		class viewHolder{
			TextView rednumbers,bluenumbers,tip;
		}
		
	}

	 
}
