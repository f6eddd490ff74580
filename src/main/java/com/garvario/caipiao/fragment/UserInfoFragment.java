/*
 * Shows the signed-in member's account page: a header with verification prompt, balance, name and
 * red-packet count, plus a three-page order list (all, winning, awaiting draw) under tab labels.
 * On resume it signs the stored user id and login token and runs a history query through a
 * persistence object, guarded by isSending; showOnPost then fills the header and splits the
 * returned orders into the three lists. If the result lacks key "0", stored user info is cleared
 * and the login screen opens. The view is inflated once and kept in the view field, so lists,
 * adapters and listeners survive later onCreateView calls.
 */
package com.garvario.caipiao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.CashRequestActivity;
import com.garvario.caipiao.CompleteUserInfoActivity;
import com.garvario.caipiao.MainTabActivity;
import com.garvario.caipiao.MyLotterActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.RechargeActivity;
import com.garvario.caipiao.TelActivity;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.my.MyAccountActivity;
import com.garvario.caipiao.my.OrderDetailsActivity;
import com.garvario.caipiao.presistence.historyquery.HistoryQueryAction;
import com.garvario.caipiao.presistence.historyquery.HistoryQueryInfo;
import com.garvario.caipiao.presistence.historyquery.HistoryQueryModule;
import com.garvario.caipiao.presistence.historyquery.HistoryQueryPresistence;
import com.garvario.caipiao.presistence.hongbao.HongbaoInfo;
import com.garvario.caipiao.redpacke.BuyRedpacketList;
import com.garvario.caipiao.redpacke.RedPackeDetail;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.AESEncryptorUtils;
import com.garvario.caipiao.util.Md5Utils;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会员中心的fragment
 */
public class UserInfoFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private static String TAG = "UserInfoFragment";
	/**
	 * When set, the next onResume clears it and skips its own header refresh; the order query
	 * still starts.
	 */
	public static boolean isUpdate = false;

	View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the host activity is a ThreadActivity; its usrSP supplies verification state,
		// balance, names, id and token.
		info = ((ThreadActivity) getActivity()).usrSP;
		// Bounds must be set because setCompoundDrawables draws a drawable only within its bounds;
		// onPageSelected uses this underline under the active tab label.
		im_bottom = getResources().getDrawable(
				R.drawable.viewpagger_line_caipiao);
		// 设置图片的位置，宽、高
		im_bottom.setBounds(0, 0, im_bottom.getMinimumWidth(),
				im_bottom.getMinimumHeight());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout and every findView binding happen only once; later calls reuse the cached
		// hierarchy.
		if (view == null) {
			view = inflater.inflate(R.layout.user_info_caipiao, container,
					false);
			findView();
			account.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			red_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            setonClick();

		}

		// A view can have only one parent, so the cached view is detached from its previous
		// container before being returned for re-attachment.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	/**
	 * 给各个控件设置监听
	 */
	private void setonClick() {
		tv_all.setOnClickListener(this);
		tv_win.setOnClickListener(this);
		tv_no_open.setOnClickListener(this);
		tv_tel.setOnClickListener(this);
		btn_recharge.setOnClickListener(this);
		btn_withdraw_cash.setOnClickListener(this);
		red_detail.setOnClickListener(this);
		account.setOnClickListener(this);
		tv_wanshan.setOnClickListener(this);
		buy_lottery_tip.setOnClickListener(this);
		redpacke.setOnClickListener(this);
	}

	/**
	 * 初始化控件和订单分页
	 */
	private void findView() {
		// text1, text2 and text3 map to pager pages 0, 1 and 2, matching onClick and
		// onPageSelected.
		tv_all = (TextView) view.findViewById(R.id.text1);
		tv_win = (TextView) view.findViewById(R.id.text2);
		tv_no_open = (TextView) view.findViewById(R.id.text3);

		tv_balance = (TextView) view.findViewById(R.id.balance);
		tv_red_packet = (TextView) view.findViewById(R.id.red_packet);
		tv_name = (TextView) view.findViewById(R.id.login_success_name);
		tv_tel = (TextView) view.findViewById(R.id.tel);
		buy_lottery_tip = (TextView) view.findViewById(R.id.buy_lottery_tip);
		account = (TextView) view.findViewById(R.id.account);

		ll = (LinearLayout) view.findViewById(R.id.ll_buy_lottery);

		red_detail = (TextView) view.findViewById(R.id.red_detail);
		tv_wanshan = (TextView) view.findViewById(R.id.login_success_wanshan);

		btn_recharge = (Button) view.findViewById(R.id.btn_success_chongzhi);
		btn_withdraw_cash = (Button) view.findViewById(R.id.btn_success_tixian);

		viewPager = (ViewPager) view.findViewById(R.id.vPager);
		LayoutInflater lf = LayoutInflater.from(MyLotterActivity.context);
		list_win = new ArrayList<HistoryQueryInfo>();
		list_no_open = new ArrayList<HistoryQueryInfo>();

		view_all = lf.inflate(R.layout.all_order_caipiao, null);
		view_no_open = lf.inflate(R.layout.noopen_order_caipiao, null);
		view_win = lf.inflate(R.layout.win_order_caipiao, null);

		// Page order is all, win, no_open, so index 1 is the winning list and index 2 the
		// awaiting-draw list.
		viewList = new ArrayList<View>();
		viewList.add(view_all);
		viewList.add(view_win);
		viewList.add(view_no_open);

		lv_all = (ListView) view_all.findViewById(R.id.all_order_ls);
		lv_no_open = (ListView) view_no_open.findViewById(R.id.no_open_order_ls);
		lv_win = (ListView) view_win.findViewById(R.id.win_order_ls);

		// The pager adapter reads viewList, so the list must be filled before this call.
		viewPager.setAdapter(new adapter());
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);

		title_info = (TextView) view.findViewById(R.id.title_info);
		title_info.setText("注册");
		title_info.setVisibility(View.GONE);

		IConstants.hideInputMethodAways(MyLotterActivity.context, title_info);

		redpacke = (Button) view.findViewById(R.id.red_packe);
	}

	TextView tv_tel;// 客户电话
	TextView buy_lottery_tip;

	TextView account;

	TextView yuan;// 元
	TextView tv_point;
	ListView lv_no_open, lv_all, lv_win;
	View view_no_open, view_all, view_win;
	TextView tv_all, tv_win, tv_no_open;
	Drawable im_bottom;
	List<View> viewList;
	ViewPager viewPager;

	int clickpage;
	boolean isSending;

	/**
	 * Handles the result of the history query started in startThread. module must already hold the
	 * lists, so this relies on startThread having run. isSending is cleared here so the next
	 * onResume can query again.
	 */
	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		dataLoadDialog.dismiss();
		isSending = false;
		if (result.containsKey("0")) {

			info = ((ThreadActivity) getActivity()).usrSP;
			if (info != null) {

				// A verify value of "1" hides the complete-profile link; any other value shows it.
				if (info.getVerify().equals("1")) {
					tv_wanshan.setVisibility(View.INVISIBLE);
				} else {
					tv_wanshan.setVisibility(View.VISIBLE);
				}

				// A nonzero IConstants.localUserMoney, already in yuan, wins over the stored
				// value.
				if (IConstants.localUserMoney != 0) {

					DecimalFormat df = new DecimalFormat("#0.00");
					String st = df.format(IConstants.localUserMoney);
					tv_balance.setText(st);
				} else {
					if (TextUtils.isEmpty(info.getMoney()) == false) {

						// The stored money is in hundredths: "1250" becomes 12.5 and shows as
						// "12.50", while "0" formats as "0.00" and is shown as plain "0".
						float money = Float.valueOf(info.getMoney()) / 100;
						DecimalFormat df = new DecimalFormat("#0.00");
						String st = df.format(money);
						if ("0.00".equals(st)) {
							tv_balance.setText("0");
						} else {
							tv_balance.setText(st);
						}
					} else {
						tv_balance.setText("0");
					}
				}

				// An empty nickname falls back to the login name.
				String s = ("".equals(info.getUserNickName())) ? info
						.getUserLoginName() : info.getUserNickName();
				tv_name.setText(s);
			}

			list1 = module.list1;

			// The count is written only when there is at least one red packet; otherwise the label
			// keeps its earlier text.
			if (list1.size() > 0) {
				tv_red_packet.setText(String.valueOf(list1.size()));
			}

			list = module.list;
			// With no orders the pager is hidden and the buy-lottery tip shown in its place.
			if (list != null && list.size() > 0) {
				viewPager.setVisibility(View.VISIBLE);
				buy_lottery_tip.setVisibility(View.GONE);
				setList();
			} else {
				viewPager.setVisibility(View.GONE);
				buy_lottery_tip.setVisibility(View.VISIBLE);
			}

		} else {
			// Any result without key "0" counts as a failed session: stored user info is wiped,
			// the cached balance zeroed and the login screen opened.
			if (getActivity() != null) {
				SharePrefenceUtil su = new SharePrefenceUtil(getActivity(),
						SharePrefenceUtil.USERINFO);
				su.clear();
				IConstants.localUserMoney = 0;
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	@SuppressLint("NewApi")
	private void setList() {

		// Both sub-lists are refilled from scratch on each result so orders from an earlier query
		// are not duplicated.
		if (list_no_open != null && list_no_open.size() > 0) {
			list_no_open.clear();
		}
		if (list_win != null && list_win.size() > 0) {
			list_win.clear();
		}

		// Status "0" goes to the awaiting-draw list and "2" to the winning list; every order,
		// including other statuses, stays in the full list.
		for (HistoryQueryInfo info : list) {
			if (info.getStatus().equals("0")) {
				list_no_open.add(info);
			}
			if (info.getStatus().equals("2")) {
				list_win.add(info);
			}
		}

		// Fresh adapters are built on each result; each click listener reads the order id from the
		// same list its adapter shows, so the position indexes that list.
		final listAdapter adapter = new listAdapter(list);
		lv_all.setAdapter(adapter);
		lv_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(MyLotterActivity.context,
						OrderDetailsActivity.class);
				intent.putExtra("orderid", list.get(position).getOrderid());
				startActivity(intent);

			}
		});

		final listAdapter noOpenadapter = new listAdapter(list_no_open);
		lv_no_open.setAdapter(noOpenadapter);
		lv_no_open.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(MyLotterActivity.context,
						OrderDetailsActivity.class);
				intent.putExtra("orderid", list_no_open.get(position)
						.getOrderid());
				startActivity(intent);

			}
		});

		final listAdapter winAdapter = new listAdapter(list_win);
		lv_win.setAdapter(winAdapter);
		lv_win.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(MyLotterActivity.context,
						OrderDetailsActivity.class);
				intent.putExtra("orderid", list_win.get(position).getOrderid());
				startActivity(intent);

			}
		});

	}

	/**
	 * Renders one order row per HistoryQueryInfo, reusing row views through the view holder stored
	 * as the row's tag.
	 */
	class listAdapter extends BaseAdapter {
		List<HistoryQueryInfo> list;
		private DecimalFormat df;

		public listAdapter(List<HistoryQueryInfo> list) {
			this.list = list;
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

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder holder;
			// A new row is inflated only when no recycled view is offered; otherwise the holder
			// saved in the tag gives the text views without another lookup.
			if (convertView == null) {
				holder = new viewHolder();
				convertView = LayoutInflater.from(MyLotterActivity.context)
						.inflate(R.layout.order_query_item_caipiao, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.pay = (TextView) convertView.findViewById(R.id.pay);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.states = (TextView) convertView
						.findViewById(R.id.status);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}

			holder.name.setText(list.get(position).getLotteryname());
			// The shown amount is paid money plus red-packet money, both in hundredths: 200 and 50
			// give 2.00 + 0.50, shown as "2.50元".
			float mon1 = Float.valueOf(list.get(position).getOrderpaymoney()) / 100;
			float mon2 = Float.valueOf(list.get(position).getOrderpayred()) / 100;
			Log.i("xxxxxxxxxxx", list.get(position).getOrderpayred());
			float mon = mon1 + mon2;
			df = new DecimalFormat("#0.00");
			String money = df.format(mon);
			holder.pay.setText(money + "元");
			holder.time.setText(list.get(position).getCtime());
			String status = list.get(position).getStatus();
			String tradestatus = list.get(position).getTradestatus();
			String issurepay = list.get(position).getIssurepay();
			// Status text is chosen in order: expired if outtime is not "false", else unpaid if
			// issurepay is "0", else by tradestatus, and for tradestatus "3" by the draw status.
			if (list.get(position).getOuttime().equals("false")) {
				if (issurepay.equals("0")) {
					holder.states.setText("未支付");
					holder.states.setTextColor(Color.RED);
				} else {
					if (tradestatus.equals("1")) {
						holder.states.setText("出票中");
						holder.states.setTextColor(Color.RED);
					} else if (tradestatus.equals("2")) {
						holder.states.setText("出票中");
						holder.states.setTextColor(Color.RED);
					} else if (tradestatus.equals("3")) {
						// Within completed ticketing, status "0" is awaiting draw, "1" is no win,
						// and any other value is shown as a win.
						if (status.equals("0")) {
							holder.states.setText("待开奖");
							holder.states.setTextColor(Color.RED);
						} else if (status.equals("1")) {
							holder.states.setText("未中奖");
							holder.states.setTextColor(0xffc0c0c0);
						} else {
							holder.states.setText("中奖");
							holder.states.setTextColor(Color.RED);
						}
					} else if ("4".equals(tradestatus)) {
						holder.states.setText("出票失败");
						holder.states.setTextColor(0xffc0c0c0);
					} else if ("5".equals(tradestatus)) {
						holder.states.setText("部分出票失败");
						holder.states.setTextColor(0xffc0c0c0);
					} else {
						// Unknown tradestatus values get the partial-failure text but no color
						// call, so the row keeps the color of the view it reuses.
						holder.states.setText("部分出票失败");
					}
				}
			} else {
				holder.states.setText("已过期");
				holder.states.setTextColor(0xffc0c0c0);
			}

			return convertView;
		}

		class viewHolder {
			TextView name, pay, time, states;
		}

	}

	/**
	 * Serves the three prebuilt pages from viewList; pages are added and removed from the
	 * container but never rebuilt.
	 */
	class adapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	}

	TextView tv_red_packet;// 红包
	Button btn_recharge;// 充值
	Button btn_withdraw_cash;// 提现
	TextView tv_name;// 用户账户名
	UserSharePrefence1 info;
	HistoryQueryAction action;
	HistoryQueryModule module;
	HistoryQueryPresistence presistence;
	List<HistoryQueryInfo> list;
	List<HistoryQueryInfo> list_no_open;
	List<HistoryQueryInfo> list_win;

	List<HongbaoInfo> list1;

	HongbaoInfo info1;
	float money;
	boolean isGetRedpacket;
	boolean isFirstGetPacket;
	TextView tv_wanshan;

	LinearLayout ll;

	TextView tv_balance, red_detail, title_info;
	Button redpacke;

	@Override
	public void onResume() {
		super.onResume();
		info = ((ThreadActivity) getActivity()).usrSP;
		// A query starts only when none is in flight and a user is present; showOnPost clears
		// isSending when it ends.
		if (false == isSending && info != null) {
			startThread();
		}
		// The isUpdate flag suppresses this refresh once; otherwise the header is redrawn from
		// usrSP right away, before the query result arrives.
		if (isUpdate) {
			isUpdate = false;
		} else {
			info = ((ThreadActivity) getActivity()).usrSP;
			if (info != null) {
				if (info.getVerify().equals("1")) {
					tv_wanshan.setVisibility(View.INVISIBLE);
				} else {
					tv_wanshan.setVisibility(View.VISIBLE);
				}

				if (IConstants.localUserMoney != 0) {

					DecimalFormat df = new DecimalFormat("#0.00");
					String st = df.format(IConstants.localUserMoney);
					tv_balance.setText(st);
				} else {
					if (TextUtils.isEmpty(info.getMoney()) == false) {

						// Same cents-to-yuan rule as in showOnPost: "0" is shown as "0", "1250" as
						// "12.50".
						float money = Float.valueOf(info.getMoney()) / 100;
						DecimalFormat df = new DecimalFormat("#0.00");
						String st = df.format(money);
						if ("0.00".equals(st)) {
							tv_balance.setText("0");
						} else {
							tv_balance.setText(st);
						}
					} else {
						tv_balance.setText("0");
					}
				}

				String s = ("".equals(info.getUserNickName())) ? info
						.getUserLoginName() : info.getUserNickName();
				tv_name.setText(s);
			}

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Must run before showOnPost, since that method reads lists from the module created here.
	 */
	@Override
	public void startThread() {
		isSending = true;
		// The loading dialog is shown only if it is not already up, so repeated calls do not stack
		// it; showOnPost dismisses it.
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		String id = info.getId();
		try {
			// Stored id and token are decrypted under a fixed key; if decryption throws, the
			// stored value is sent unchanged.
			id = AESEncryptorUtils.decrypt("270922", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String Logintoken = info.getLogintoken();
		try {
			Logintoken = AESEncryptorUtils.decrypt("270922",
					Logintoken);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The sign code is the MD5 of id, token and IConstants.key joined in that order; changing
		// the order or the inputs changes the signature.
		String md5 = id + Logintoken + IConstants.key;
		String signcode = Md5Utils.md5(md5);
		action = new HistoryQueryAction(id, Logintoken, "all", "1", "1000",
				signcode);

		// Module and persistence are built fresh for each query and bound to this fragment, with
		// the action giving the request parameters before execute.
		module = new HistoryQueryModule(this);
		presistence = new HistoryQueryPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);

		presistence.execute();

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int id) {
		// Only the label for the selected page gets the underline drawable; the other two are
		// cleared so exactly one is marked.
		switch (id) {
		case 0:

			tv_all.setCompoundDrawables(null, null, null, im_bottom);
			tv_no_open.setCompoundDrawables(null, null, null, null);
			tv_win.setCompoundDrawables(null, null, null, null);
			break;
		case 1:

			tv_all.setCompoundDrawables(null, null, null, null);
			tv_no_open.setCompoundDrawables(null, null, null, null);
			tv_win.setCompoundDrawables(null, null, null, im_bottom);
			break;
		case 2:

			tv_all.setCompoundDrawables(null, null, null, null);
			tv_no_open.setCompoundDrawables(null, null, null, im_bottom);
			tv_win.setCompoundDrawables(null, null, null, null);
			break;

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.text2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.text3:
			viewPager.setCurrentItem(2);
			break;
		// Zeroes the cached balance before opening the main tabs on the "hall" tag, so the next
		// visit reads the balance from stored user info again.
		case R.id.buy_lottery_tip:
			IConstants.localUserMoney = 0;
			Intent inent = new Intent(getActivity(), MainTabActivity.class);
			inent.putExtra("tag", "hall");
			startActivity(inent);
			break;

		case R.id.tel:
			Intent intent = new Intent(MyLotterActivity.context,
					TelActivity.class);
			startActivity(intent);
			break;

		case R.id.login_success_wanshan:
			Intent intent3 = new Intent(getActivity(),
					CompleteUserInfoActivity.class);
			startActivity(intent3);
			break;
		case R.id.account:
			Intent intent4 = new Intent(MyLotterActivity.context,
					MyAccountActivity.class);
			startActivity(intent4);
			break;

		case R.id.red_detail:
			Intent intent5 = new Intent(MyLotterActivity.context,
					RedPackeDetail.class);
			startActivity(intent5);
			break;

		case R.id.red_packe:
			Intent intentred = new Intent(getActivity(),
					BuyRedpacketList.class);
			startActivity(intentred);
			break;

		case R.id.btn_success_chongzhi:
			Intent intent1 = new Intent(MyLotterActivity.context,
					RechargeActivity.class);
			// The balance is passed as the text currently shown, such as "12.50" or "0", not as a
			// number.
			intent1.putExtra("money", tv_balance.getText().toString());
			startActivity(intent1);
			break;

		case R.id.btn_success_tixian:
			// Withdrawal opens only for a verified user (verify "1"); others see a prompt and are
			// sent to the complete-profile screen.
			if (info.getVerify().equals("1")) {
				Intent intent2 = new Intent(MyLotterActivity.context,
						CashRequestActivity.class);
				intent2.putExtra("leftmoney", tv_balance.getText().toString());
				startActivity(intent2);
			} else {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "请先完善身份信息",
							Toast.LENGTH_SHORT).show();
					Intent intent6 = new Intent(getActivity(),
							CompleteUserInfoActivity.class);
					startActivity(intent6);
				}

			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();

	}
}
