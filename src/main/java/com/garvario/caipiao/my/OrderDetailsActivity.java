/*
 * Shows the details of one lottery order and lets the user pay for it, bet again, delete it or
 * list its failed bets. onCreate reads the "orderid" extra, binds the views, wires the clicks,
 * then startThread sends the order query. The query, delete and failed-bets requests all report
 * back to showOnPost, which tells them apart by the isFaild and isDelOrder flags that each start
 * method sets. The query branch copies the first row into fields through setVarible, and the pay,
 * delete and failed-list requests later read those fields. The per-bet rows are drawn by
 * subAdatper, and the re-bet paths copy the rows into shared IConstants lists through setCode
 * before opening a betting screen.
 */
package com.garvario.caipiao.my;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import com.garvario.caipiao.LotteryHallActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.fragment.UserInfoFragment;
import com.garvario.caipiao.hall.ArrangeFiveActivity;
import com.garvario.caipiao.hall.ArrangeThreeActivity;
import com.garvario.caipiao.hall.BetFiveActivity;
import com.garvario.caipiao.hall.BetLottoActivity;
import com.garvario.caipiao.hall.BetSevenActivity;
import com.garvario.caipiao.hall.BetThreeActivity;
import com.garvario.caipiao.hall.LottoActivity;
import com.garvario.caipiao.hall.SevenActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.ErrorModule;
import com.garvario.caipiao.presistence.faild.FaildAction;
import com.garvario.caipiao.presistence.faild.FaildInfo;
import com.garvario.caipiao.presistence.faild.FaildModule;
import com.garvario.caipiao.presistence.faild.FaildPresistence;
import com.garvario.caipiao.presistence.quert.OrderDelAction;
import com.garvario.caipiao.presistence.quert.OrderDelModule;
import com.garvario.caipiao.presistence.quert.OrderDelPresistence;
import com.garvario.caipiao.presistence.quert.OrderQueryAction;
import com.garvario.caipiao.presistence.quert.OrderQueryItemInfo;
import com.garvario.caipiao.presistence.quert.OrderQueryModule;
import com.garvario.caipiao.presistence.quert.OrderQueryPresistence;
import com.garvario.caipiao.pubclass.SelectCode;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.CaipiaoUtil;
import com.garvario.caipiao.util.LinearLayoutForListView;
import com.garvario.caipiao.util.Md5Utils;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class OrderDetailsActivity extends ThreadActivity{
	TextView name,issue,pay,
	state,money,win_numbers_reds,win_nubers_blues;
	
	TextView touzhu_num,touzhu_beishu,time,pay_order,del_order;
	Button btn_bet,btn_continue,bt_hint;
	
	LinearLayoutForListView mylinearlayout;
	LinearLayout ll_sub;
	
	ImageView back,arrow;
	View view;
	/**
	 * Total prize in yuan: showOnPost adds each row's winmoney in cents, then divides the sum by
	 * 100.
	 */
	float winnermoney = 0.00f;
	
	/**
	 * Routing flags for showOnPost: each start method sets its flag before executing, and
	 * showOnPost clears it when the result arrives. When both are false, the result is taken as an
	 * order query.
	 */
	boolean isDelOrder = false;
	boolean isVisiable = false;
	boolean isFaild = false;
	/**
	 * Filled by setVarible from the first query row. isShowDel_order and the button handlers read
	 * them, so those handlers rely on the query having finished.
	 */
	String outtime,status,tradestatus,lotteryName,ctime,moneyinfo;
	List<OrderQueryItemInfo> list;
	List<FaildInfo> list1;
	OrderQueryAction action;
	OrderQueryModule module;
	OrderQueryPresistence presistence;
	FaildAction faildAction;
	FaildModule faildModule;
	FaildPresistence faildPresistence;
	/**
	 * id, pid and groupid all receive item.getPid(). ordertime is the row's multiplier and is sent
	 * as "beishu".
	 */
	String id,groupid,orderid,ordertime,issurepay,pid;
	
	
	OrderDelAction delAction;
	OrderDelModule delModule;
	OrderDelPresistence delPresistence;
	/**
	 * Working values that setCode rewrites for each row. bluecode is only assigned for "dlt" rows.
	 */
	private String redcode = "";
	private String bluecode = "";
	/**
	 * getResultSelectCode takes its "dlt" path only when this equals "dlt".
	 */
	String type = "";
	private String simpname = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details_caipiao);
		// The order id must be read before startThread, because the query action is built from it.
		orderid = getIntent().getStringExtra("orderid");
		// init must run before setClick, since the listeners attach to views found in init.
		init();
		setClick();
		startThread();
		
	}
	@Override
	protected void onResume(){
		super.onResume();
	}

	private void setClick() {
		btn_continue.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// setVarible relabels this button "去支付" when the order is unpaid, so the same
				// button either pays or opens the betting screen.
				String btn_text = btn_continue.getText().toString();
				String str = simpname;
				String betting;
				// simpname stays "" until the query result arrives, so a tap before then matches
				// no branch and does nothing.
				if (str.equals("dlt")) {
					// The shared selection list is refilled from this order's rows before either
					// screen opens, so the betting string and the betting screen both see these
					// numbers.
					setCode(list,IConstants.list_selectcode);
					LotteryHallActivity.lotteryid = "dlt";
					if ("去支付".equals(btn_text)) {
						Intent payIntent = new Intent(OrderDetailsActivity.this,OrderPayActivity.class);
						betting = CaipiaoUtil.getCaiPiaoString(IConstants.list_selectcode);
						payIntent.putExtra("betting", betting);
						payIntent.putExtra("money", moneyinfo);
						payIntent.putExtra("beishu", ordertime);
						// The issue description is the lottery label followed by the issue text,
						// e.g. "大乐透" + "2024001期".
						payIntent.putExtra("issure",name.getText().toString() + issue.getText().toString());
						payIntent.putExtra("pid", id);
						startActivity(payIntent);
						
					} else {
						Intent intent = new Intent(OrderDetailsActivity.this,BetLottoActivity.class);
						startActivity(intent);
					}
					
				}else if (str.equals("qxc")) {
					LotteryHallActivity.lotteryid = "qxc";
					setCode(list,IConstants.list_sevencolor);
					if ("去支付".equals(btn_text)) {
						Intent payIntent = new Intent(OrderDetailsActivity.this,OrderPayActivity.class);
						betting = CaipiaoUtil.getCaiPiaoString(IConstants.list_sevencolor);
						payIntent.putExtra("betting", betting);
						payIntent.putExtra("money", moneyinfo);
						payIntent.putExtra("beishu", ordertime);
						payIntent.putExtra("issure",name.getText().toString() + issue.getText().toString());
						payIntent.putExtra("pid", id);
						startActivity(payIntent);
					} else {
						Intent intent = new Intent(OrderDetailsActivity.this,BetSevenActivity.class);
						startActivity(intent);
					}
					
				}else if (str.equals("pls")) {
					LotteryHallActivity.lotteryid = "pls";
					setCode(list,IConstants.list_three);
					if ("去支付".equals(btn_text)) {
						Intent payIntent = new Intent(OrderDetailsActivity.this,OrderPayActivity.class);
						betting = CaipiaoUtil.getCaiPiaoString(IConstants.list_three);
						payIntent.putExtra("betting", betting);
						payIntent.putExtra("money", moneyinfo);
						payIntent.putExtra("beishu", ordertime);
						payIntent.putExtra("issure",name.getText().toString() + issue.getText().toString());
						payIntent.putExtra("pid", id);
						startActivity(payIntent);
					} else {
						Intent intent = new Intent(OrderDetailsActivity.this,BetThreeActivity.class);
						startActivity(intent);
					}
					
				}else if (str.equals("plw")) {
					LotteryHallActivity.lotteryid = "plw";
					setCode(list,IConstants.list_five);
					if ("去支付".equals(btn_text)) {
						Intent payIntent = new Intent(OrderDetailsActivity.this,OrderPayActivity.class);
						betting = CaipiaoUtil.getCaiPiaoString(IConstants.list_five);
						payIntent.putExtra("betting", betting);
						payIntent.putExtra("money", moneyinfo);
						payIntent.putExtra("beishu", ordertime);
						payIntent.putExtra("issure",name.getText().toString() + issue.getText().toString());
						payIntent.putExtra("pid", id);
						startActivity(payIntent);
					} else {
						Intent intent = new Intent(OrderDetailsActivity.this,BetFiveActivity.class);
						startActivity(intent);
					}
					
				}
			
				
			}
		});
	
		btn_bet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The id comes from the display name set by setVarible, and each id opens its own
				// lottery screen.
				String str = getLotteryIDFormLotteryName(lotteryName);
			
				Intent intent = null;
				if(str.equals("dlt")){//大乐透
					intent = new Intent(OrderDetailsActivity.this,LottoActivity.class);
				}else if(str.equals("qxc")){//七星彩
					intent = new Intent(OrderDetailsActivity.this,SevenActivity.class);
				}else if(str.equals("pls")){//排列三
					intent = new Intent(OrderDetailsActivity.this,ArrangeThreeActivity.class);
				}else if(str.equals("plw")){//排列五
					intent = new Intent(OrderDetailsActivity.this,ArrangeFiveActivity.class);
				}
				startActivity(intent);
			}
		});
		del_order.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Deletes the order identified by id, so the query must have finished first. The
				// result is handled in the isDelOrder branch of showOnPost.
				startDelThread();
			}
		});
		ll_sub.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isVisiable records whether the per-bet list is expanded, and the arrow image
				// follows it, down when collapsed and up when expanded.
				if(isVisiable){
					isVisiable = false;
					arrow.setImageResource(R.drawable.down_arrow_more_caipiao);
					mylinearlayout.setVisibility(View.GONE);
				}else{
					isVisiable = true;
					arrow.setImageResource(R.drawable.up_arrow_more_caipiao);
					mylinearlayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void init() {
		mylinearlayout = (LinearLayoutForListView) findViewById(R.id.subclass);
		ll_sub = (LinearLayout) findViewById(R.id.see_item_number);
		back = (ImageView) findViewById(R.id.back);
		del_order = (TextView) findViewById(R.id.del);
		name = (TextView) findViewById(R.id.name);
		issue = (TextView) findViewById(R.id.issue);
		pay = (TextView) findViewById(R.id.pay);
		
		state = (TextView) findViewById(R.id.state);
		money = (TextView) findViewById(R.id.money);
		
		win_numbers_reds = (TextView) findViewById(R.id.win_numbers_reds);
		win_nubers_blues = (TextView) findViewById(R.id.win_numbers_blues);
		
		touzhu_num = (TextView) findViewById(R.id.touzhu_num);
		touzhu_beishu = (TextView) findViewById(R.id.touzhu_beishu);
		// The multiplier view is hidden from the start, because each row already shows its own
		// multiplier.
		touzhu_beishu.setVisibility(View.INVISIBLE);
		time = (TextView) findViewById(R.id.pay_time);
		pay_order = (TextView) findViewById(R.id.pay_order);
		btn_continue = (Button) findViewById(R.id.btn_continue);
		btn_bet = (Button) findViewById(R.id.double_bet);
		bt_hint = (Button) findViewById(R.id.bt_hint);
		arrow = (ImageView) findViewById(R.id.arrow);
		arrow.setImageResource(R.drawable.down_arrow_more_caipiao);
	}
	/**
	 * Shows the delete action for expired orders, unpaid orders, tradestatus "4", and tradestatus
	 * "3" with status "1" or "2". Any tradestatus other than "3" or "4" hides it. For tradestatus
	 * "3" with status "0" (awaiting the draw), the visibility is left as it was. It reads fields
	 * set by setVarible, so it must run after that.
	 */
	private void isShowDel_order(){
		if(outtime.equals("false")){
			if(issurepay.equals("0")){
				del_order.setVisibility(View.VISIBLE);
			}else{
				if(tradestatus.equals("3")){
					if(status.equals("1") || status.equals("2")){
						del_order.setVisibility(View.VISIBLE);
					}
				}else if("4".equals(tradestatus)){
					del_order.setVisibility(View.VISIBLE);
				}else{
					del_order.setVisibility(View.INVISIBLE);
				}
			}
			
		}else{
			del_order.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}
	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		// Every result first closes the loading dialog that the start methods opened.
		if(dataLoadDialog.isShowing()){
			dataLoadDialog.dismiss();
		}
		if(isFaild){
			isFaild = false;
			// A "0" key in the result marks success, and other results go to the error toast.
			if(result.containsKey("0")){
				list1 = faildModule.list1;
				String str = "";
				// Puts each failed bet on its own line with commas shown as " :", e.g. "1,2,3"
				// becomes "\r\n1 :2 :3".
				for(int i = 0;i < list1.size();i++){
					String a = list1.get(i).getBetting();
					a = "\r\n" + a.replace(",", " :");
					str = str + a;
				}
				AlertDialog.Builder dialog=new AlertDialog.Builder(this);
				dialog.setTitle("失败列表");
				dialog.setMessage(str);
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// "重选" repeats the re-bet path of the continue button without the payment option:
				// it fills the shared list, sets the lottery id and opens the betting screen.
				dialog.setPositiveButton("重选", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						String str = simpname;
						if (str.equals("dlt")) {
							setCode(list,IConstants.list_selectcode);
							LotteryHallActivity.lotteryid = "dlt";
							Intent intent = new Intent(OrderDetailsActivity.this,BetLottoActivity.class);
							startActivity(intent);
						}else if (str.equals("qxc")) {
							LotteryHallActivity.lotteryid = "qxc";
							setCode(list,IConstants.list_sevencolor);
							Intent intent = new Intent(OrderDetailsActivity.this,BetSevenActivity.class);
							startActivity(intent);
						}else if (str.equals("pls")) {
							LotteryHallActivity.lotteryid = "pls";
							setCode(list,IConstants.list_three);
							Intent intent = new Intent(OrderDetailsActivity.this,BetThreeActivity.class);
							startActivity(intent);
						}else if (str.equals("plw")) {
							LotteryHallActivity.lotteryid = "plw";
							setCode(list,IConstants.list_five);
							Intent intent = new Intent(OrderDetailsActivity.this,BetFiveActivity.class);
							startActivity(intent);
						}
					}
				});
				dialog.create().show();
			} else {
				toastErrorMessage(result);
			}
		}else if(isDelOrder){
			isDelOrder = false;
			if (result.containsKey("0")) {
				// After a successful delete the screen closes, the cached balance is zeroed and
				// the user-info fragment is flagged to refresh. finish() only schedules the close,
				// so the two assignments after it still run.
				if(delModule.isSuccess){
					finish();
					IConstants.localUserMoney = 0.0f;
					UserInfoFragment.isUpdate = true;
				}else{
					toast("删除失败");
				}
			}else{
				toastErrorMessage(result);
			}
		}else{
			if (result.containsKey("0")) {
				// If the module carries no info, the screen stays empty, although the dialog has
				// already been closed.
				if(null != module.info){
					list = module.info.getList();
					int size = list.size();
					// The first row supplies every order-level field, so the list must contain at
					// least one row.
					OrderQueryItemInfo item = list.get(0);
					setVarible(item);
					setRedsOrBlues(item);
					isShowDel_order();
					btn_bet.setText(lotteryName + "投注");
					name.setText(lotteryName);
					pay.setText(moneyinfo + "元");
					issue.setText(item.getIssueid() + "期");
					// Prizes arrive in cents as strings: rows "150" and "250" give 400, then 4.0
					// after the division, shown as "4.0元". A zero total is shown as "---".
					for(int i = 0;i < size;i++){
						winnermoney = winnermoney + Float.parseFloat(list.get(i).getWinmoney());
					}
					winnermoney = winnermoney / 100;
					if(winnermoney == 0){
						money.setText("---");
					}else{
						money.setText(winnermoney + "元");
					}
					touzhu_num.setText("共" + size + "条");
					time.setText("下单时间  " + ctime);
					pay_order.setText("订单编号  " + orderid);
					subAdatper adatper = new subAdatper(item);
					mylinearlayout.setAdapter(adatper);
				}
			}else{
				// On a failed query, key "1" holds the ErrorModule whose message is shown.
				Toast.makeText(this, ((ErrorModule)result.get("1")).errorMessage, Toast.LENGTH_SHORT).show();
			}
		}
	
	}
	private void setVarible(OrderQueryItemInfo item) {
		outtime = item.getOuttime();
		status = item.getStatus();
		tradestatus = item.getTradestatus();
		ctime = item.getCtime();
		pid = item.getPid();
		groupid = item.getPid();
		// Paid money plus the red-packet amount, both in cents, with the integer division dropping
		// the fraction: 2050 + 0 becomes "20". Both values must parse as integers.
		moneyinfo = ( Integer.parseInt(item.getOrderpaymoney()) + Integer.parseInt(item.getOrderpayRed()) ) / 100 + "" ; 
		id = item.getPid();
		issurepay = item.getIssurepay();
		simpname = item.getLotteryid();
		// Any lottery id other than dlt, qxc or pls is labelled 排列五.
		if("dlt".equals(simpname)){
			lotteryName = "大乐透";
		}else if("qxc".equals(simpname)){
			lotteryName = "七星彩";
		}else if("pls".equals(simpname)){
			lotteryName = "排列三";
		}else{
			lotteryName = "排列五";
		}
		// Expired orders show "已过期" whatever their other fields hold. Paid orders map tradestatus
		// "1" and "2" to 出票中, "3" to the draw outcome by status, "4" to 出票失败, and anything else to
		// 部分出票失败.
		if(outtime.equals("false")){
			if(issurepay.equals("0")){
				state.setText("未支付");
			}else{
				if(tradestatus.equals("1")){
					state.setText("出票中");
				}else if(tradestatus.equals("2")){
					state.setText("出票中");
				}else if(tradestatus.equals("3")){
					if(status.equals("0")){
						state.setText("待开奖");
					}else if(status.equals("1")){
						state.setText("未中奖");
					}else{
						state.setText("中奖");
					}
				}else if("4".equals(tradestatus)){//失败
					state.setText("出票失败");
				}else{
					state.setText("部分出票失败");
				}
			}
		}else{
			state.setText("已过期");
		}
		// The label just set decides the pay text and the failed-bets hint, so these checks must
		// follow the status mapping.
		String states = state.getText().toString();
		if("未支付".equals(states)){
			btn_continue.setText("去支付");
		}
		ordertime = item.getOrdertime();
		// Only a partly failed order shows the hint, and tapping it requests the failed-bet list
		// for this pid and groupid.
		if("部分出票失败".equals(states)){
			bt_hint.setVisibility(View.VISIBLE);
			bt_hint.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					startFalidThread();
				}
			});
		}
	}
	/**
	 * 拿到中奖号码和自已的号码去比较，相同则改变颜色
	 * @param reds  开奖红球号码
	 * @param blues  开奖蓝球号码
	 * @param select  自已的号码
	 * @param tv  显示结果的控件
	 */
	private void getResultSelectCode(String reds, String blues,
			String select, TextView tv) {
		SpannableStringBuilder style = new SpannableStringBuilder(select);
		// In the dlt form, select is "reds#blues" with two-digit numbers. Each drawn red found in
		// the red part is coloured over two characters, starting at its first occurrence in the
		// whole of select. For example, reds "03 15" and select "01 03 15#02 07" colour indexes 3
		// to 5 and 6 to 8.
		if("dlt".equals(type)){
				String[] selfCode = select.trim().split("#");
				String[] winRed = reds.trim().split(" ");
				String[] winBlue = blues.trim().split(" ");
				int k;
				for (int i = 0; i < winRed.length; i++) {
					if (selfCode[0].contains(winRed[i])) {
						k = select.indexOf(winRed[i]);
						style.setSpan(new ForegroundColorSpan(Color.RED),
								k, k + 2,
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}
				// Blue matching is skipped when no blue numbers were given.
				if (!"".equals(blues)) {
					int kk;
					for (int j = 0; j < winBlue.length; j++) {
						if (selfCode[1].contains(winBlue[j])) {
							kk = select.indexOf(winBlue[j]);
							style.setSpan(new ForegroundColorSpan(Color.BLUE),
									kk, kk + 2,
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						}

					}
				}
			}else {
				// Without "#", every position holds one digit, and digits are compared position by
				// position only when both sides have the same count. Reds "1 2 3" against select
				// "1 5 3" colour the "1" at index 0 and the "3" at index 4.
				if (!select.contains("#")) {
					String[] winRed = reds.trim().split(" ");
					String[] selfSelect = select.trim().split(" ");
					if (winRed.length == selfSelect.length) {
						for (int i = 0; i < winRed.length; i++) {
							if (winRed[i].trim().equals(selfSelect[i].trim())) {
								int k = select.trim().indexOf(
										selfSelect[i].trim());
								style.setSpan(
										new ForegroundColorSpan(Color.RED), k,
										k + 1,
										Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							}
						}
					}
				}else{
					// With "#", each segment is one position and may hold several space-separated
					// digits. a tracks an offset that grows by two characters for each extra digit
					// in earlier segments.
					String[] winRed = reds.trim().split(" ");
					String[] selfSelect = select.trim().split("#");
					int k;
					int a = 0;
					for (int i = 0; i < winRed.length; i++) {
						if(i == 0){
							a = 0;
						}else{
							String[] count = selfSelect[i-1].trim().split(" ");
							a = a + ((count.length - 1)*2);
						}
						
						if(selfSelect[i].trim().contains(winRed[i].trim())){
							String[] single = selfSelect[i].trim().split(" ");
							
							if(winRed[i].trim().equals(single[0])){
								if(single.length == 1){
									k = a + (i * 4);
									style.setSpan(new ForegroundColorSpan(Color.RED), k, k + 1,
											Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								}
								
							}else{
								// The offset restarts at the segment's own start, and the digit's
								// place within the segment adds two characters per digit. For
								// select "1#2 3" with drawn digit "3" at position 1, a = 2, p = 1
								// and k = 4.
								a = select.trim().indexOf(selfSelect[i].trim());
								for (int p = 0; p < single.length; p++) {
									if(winRed[i].trim().equals(single[p])){
										k = a + (p * 2);
										style.setSpan(new ForegroundColorSpan(Color.RED), k,k + 1,
												Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
										break;
									}
								}
							}
						}
					}
				}
			}
		tv.setText(style);
	}
	public void onBackClick(){
		finish();
	}
	@Override
	public void startThread() {
		// The loading dialog is opened only if it is not already showing, and its content view is
		// set after show().
		if(!dataLoadDialog.isShowing()){
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
		// Each of the three requests is signed with the MD5 of the user id, login token and
		// IConstants.key joined together.
		String md5 = usrSP.getId() + usrSP.getLogintoken() + IConstants.key;
		String signcode = Md5Utils.md5(md5);
		// No routing flag is set here, so showOnPost handles this result in its final query
		// branch.
		action = new OrderQueryAction(usrSP.getId(), usrSP.getLogintoken(),orderid,signcode);
		module  = new OrderQueryModule();
		presistence = new OrderQueryPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
	}
	private void startDelThread() {
		if(!dataLoadDialog.isShowing()){
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		isDelOrder = true;
		String md5 = usrSP.getId() + usrSP.getLogintoken() + IConstants.key;
		String signcode = Md5Utils.md5(md5);
		// id was set from the first row's pid, so this request needs the query result.
		delAction = new OrderDelAction(usrSP.getId(), usrSP.getLogintoken(),id,signcode);
		delModule  = new OrderDelModule();
		delPresistence = new OrderDelPresistence(this);
		delPresistence.setActitons(delAction);
		delPresistence.setModule(delModule);
		delPresistence.execute();
	}
	private void startFalidThread() {
		if(!dataLoadDialog.isShowing()){
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		// The flag must be set before execute so that the result reaches the failed-list branch of
		// showOnPost.
		isFaild = true;
		new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
		String md5 = usrSP.getId() + usrSP.getLogintoken() + IConstants.key;
		String signcode = Md5Utils.md5(md5);
		faildAction = new FaildAction(usrSP.getId(), usrSP.getLogintoken(),pid,groupid,signcode);
		faildModule  = new FaildModule();
		faildPresistence = new FaildPresistence(this);
		faildPresistence.setActitons(faildAction);
		faildPresistence.setModule(faildModule);
		
		faildPresistence.execute();
	}
	/**
	 * Builds one row per order line. The constructor's item only supplies the draw numbers, while
	 * rows come from the activity's list field.
	 */
	class subAdatper extends BaseAdapter{
		private OrderQueryItemInfo item;
		private String[] strings;
		public subAdatper(OrderQueryItemInfo item) {
			this.item = item;
			// "#" is turned into a comma before splitting, so a dlt draw "01,05,12,20,33#04,09"
			// gives 7 entries: five reds, then two blues. An empty draw gives one empty entry,
			// which fails every length check below, so nothing is highlighted.
			strings = item.getOpennum().replace("#", ",").split(",");
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		class Holder{
			TextView tv_red_number,tv_blue_number,status,type;
		}

		
		/**
		 * Linear search that logs each entry and stops at the first equal string.
		 */
		public boolean isContanie(String[] strs, String str) {
			boolean z = false;
			for (int i = 0; i < strs.length; i++) {
				Log.i("===========", strs[i]);
				if (str.equals(strs[i])) {
					z = true;
					break;
				}
			}
			return z;
		}
		
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Views are found once per recycled row and kept in the Holder tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sub_bet_item_caipiao, null);
				holder.tv_red_number = (TextView) convertView.findViewById(R.id.sub_bet_red_number);
				holder.tv_blue_number = (TextView) convertView.findViewById(R.id.sub_bet_blue_number);
				holder.status = (TextView) convertView.findViewById(R.id.status);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			String type = list.get(position).getType();
			String ordertime = list.get(position).getOrdertime();
			String text;
			// Type "1" is a single bet and anything else a multiple. The row's own multiplier is
			// shown after it with "倍".
			if(type.equals("1")){
				text = "单式";
			}else{
				text = "复式";
			}
			holder.type.setText(text+" "+ ordertime + "倍");
			String classfica = list.get(position).getLotteryid();
			String code = list.get(position).getBetting();
			Log.i("xxxxx1", code);
			for (int i = 0; i < strings.length; i++) {
				Log.i("xxxxx2", strings[i]);
			}
			// A dlt betting string must contain "#": the reds before it and the blues after it are
			// split on commas. A red is shown red when it is among the first five drawn entries,
			// and a blue is shown blue when it is among the last two, compared by membership, not
			// by position.
			if (classfica.equals("dlt")) {
				StringBuilder builder = new StringBuilder();
				int index = code.indexOf("#");
				String prefixs = code.substring(0, index);
				String [] prefix = prefixs.split(",");
				for (String p : prefix) {
					if (strings.length == 7 && Arrays.asList(Arrays.copyOfRange(strings, 0, 5)).contains(p)){
						builder.append("<font color=red>"+p+"</font>&nbsp;");
					}else{
						builder.append(p+"&nbsp;");
					}
				}
				String subfixs = code.substring(index + 1);
				String[] subfixArr = subfixs.split(",");
				builder.append(" :  ");
				for (String subfix : subfixArr) {
					if (strings.length == 7 && Arrays.asList(Arrays.copyOfRange(strings, 5, 7)).contains(subfix)){
						
						builder.append("<font color=blue>"+subfix+"</font>&nbsp;");
						}else{
					builder.append(subfix+"&nbsp;");
						}
				}
				Log.i("0000000000000", builder.toString());
				Log.i("1111111111111", strings.toString());
				holder.tv_red_number.setText(Html.fromHtml(builder.toString()));

			}else{
				// A single bet turns "#" and "," into spaces and compares position by position,
				// only when the counts match. Betting "1,2,3" against draw "1,5,3" colours 1 and
				// 3, and a ":" token is never coloured.
				if("1".equals(type)){//单式
					String str = code.replace("#", ",").replace(",", " ");
					String[] strs = str.split(" ");
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < strs.length; i++) {
						if(strings.length == strs.length){
							if(!strs[i].equals(":") && strs[i].equals(strings[i])){
								builder.append("<font color=red>" + strs[i] + "</font> &nbsp;");
							}else{
								builder.append(strs[i] + " &nbsp;");
							}
						}else{
							builder.append(strs[i] + " &nbsp;");
						}
					}
					Log.i("22222222222", builder.toString());
					Log.i("333333333", strings.toString());
					holder.tv_red_number.setText(Html.fromHtml(builder.toString()));
				}else{//复式
					// For a multiple bet, each "#"-separated position holds several digits. Every
					// digit is compared with the drawn digit at that position, and only when the
					// draw has one entry per position.
					String[] str_arr = code.split("#");
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < str_arr.length; i++) {
						String[] strs = str_arr[i].split(",");
						for (int j = 0; j < strs.length; j++) {
							if(strings.length == str_arr.length && strs[j].equals(strings[i])){
								builder.append("<font color=red>" + strs[j] + "</font> &nbsp;");
							}else{
								builder.append(strs[j] + " &nbsp;");
							}
						}
						// An extra space separates one position's digits from the next position's.
						builder.append(" &nbsp;");
					}
					Log.i("44444444", builder.toString());
					Log.i("55555555", strings.toString());
					holder.tv_red_number.setText(Html.fromHtml(builder.toString()));
				}
			}
			return convertView;
		}
	
	}
	/**
	 * Clears the target list, then adds one SelectCode per order row. An empty order leaves the
	 * list empty.
	 */
	private void setCode(List<OrderQueryItemInfo> order_list, List<SelectCode> select_list) {
		select_list.clear();
		int size =order_list.size();
		SelectCode code;
		String lotteryid;
		String type;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				code = new SelectCode();
				lotteryid = order_list.get(i).getLotteryid();
				type = order_list.get(i).getType();
				if (lotteryid.equals("dlt")) {
					// dlt rows split on "#" into red and blue parts with commas shown as spaces:
					// "01,05#04,09" gives "01 05" and "04 09".
					redcode = order_list.get(i).getBetting().split("#")[0].replace(",", " ");
					bluecode = order_list.get(i).getBetting().split("#")[1].replace(",", " ");
				}else{
					if("1".equals(type)){//单式
						redcode = order_list.get(i).getBetting().replace(",", " ");
					}else{//复式
						// Multiple bets drop the commas and keep "#" as a space between positions:
						// "1,2#3#4,5" becomes "12 3 45".
						redcode = order_list.get(i).getBetting().replace("#", " ").replace(",", "");
					}
				}
				code.setRedCode(redcode + " ");
				code.setBlueCode(bluecode);
				// type is parsed as a bet count, so it must be numeric. The later
				// setMoneyPerBet("2") is the value that stays in place.
				code.setMoneyPerBet(Integer.parseInt(type)*2 + "");
				code.setBettingNum(type + "");
				code.setMoneyPerBet("2");
				String s;
				if("1".equals(type)){//单式
					s = "单式";
				}else{
					s = "复式";
				}
				code.setSingleOrDouble(s);
				// For type "1" the text reads "单式 共1注2元": two yuan per counted bet.
				code.setBetMode(s + " 共" + type + "注"+ (Integer.parseInt(type)*2) + "元" );
 				select_list.add(code);
			}
		}
		
	}
	private void setRedsOrBlues(OrderQueryItemInfo item){
		// Non-dlt draws are shown with commas turned into spaces, and an empty draw shows "等待开奖".
		if (!item.getLotteryid().equals("dlt")) {
			if (!item.getOpennum().equals("")) {
				Log.e("xxxxxxxxxxxxxx", item.getOpennum().replace(",", " "));
				win_numbers_reds.setText(item.getOpennum().replace(",", " "));
			} else {
				win_numbers_reds.setText("等待开奖");
			}
		}else{
			String code = item.getOpennum();
			if (!code.equals("")) {
				// A dlt draw "01,05#04,09" shows reds "01 05" and blues "04 09". Without "#", the
				// whole string goes to the red view and the blue view is cleared.
				if(code.contains("#")){
					win_numbers_reds.setText(code.replace(",", " ").split("#")[0]);
					win_nubers_blues.setText(code.replace(",", " ").split("#")[1]);
				}else{
					win_numbers_reds.setText(code);
					win_nubers_blues.setText("");
				}
			} else {
				// Only the red view is changed while a dlt draw is pending, and the blue view
				// keeps its layout text.
				win_numbers_reds.setText("等待开奖");
			}
		}
	}
}
