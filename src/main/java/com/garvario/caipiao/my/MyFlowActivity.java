/*
 * Lists the user's data-plan top-up orders, showing amount, plan, phone number, time and a
 * coloured status for each. startThread shows the progress dialog and sends a signed request built
 * from fixed paging strings. showOnPost closes the dialog and, on success, hands module.list to a
 * MyAdapter. MyAdapter works out each row's status from the order's payment and trade fields.
 */
package com.garvario.caipiao.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.flowdetail.FlowDetailAction;
import com.garvario.caipiao.presistence.flowdetail.FlowDetailInfo;
import com.garvario.caipiao.presistence.flowdetail.FlowDetailModule;
import com.garvario.caipiao.presistence.flowdetail.FlowDetailPresistence;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.Md5Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/*
 * 描述：我的流量详情
 */
public class MyFlowActivity extends ThreadActivity {
	private ListView lv_flow_detail;
	/**
	 * These three request fields are fixed strings that no method in this class reassigns: page
	 * index "1" and page size "1000".
	 */
	private String tradestatus = "";
	private String pageindex = "1";
	private String pagesize = "1000";
	FlowDetailModule module;
	FlowDetailPresistence presistence;
	FlowDetailAction action;
	MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_flow_caipiao);
		lv_flow_detail = (ListView) this.findViewById(R.id.lv_flow_detail);
		startThread();
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		// The dialog is always dismissed. A result without key "0" leaves the list view without an
		// adapter and shows no message.
		dataLoadDialog.dismiss();
		if (result.containsKey("0")) {
			adapter = new MyAdapter(module.list);
			lv_flow_detail.setAdapter(adapter);

		}
	}

	@Override
	public void startThread() {
		// The dialog is shown only if it is not already up, so repeated calls do not stack. Its
		// content is then replaced with the progress bar layout.
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		// The sign code is the MD5 of user id, login token and IConstants.key joined in that order
		// with no separator. Changing the order or adding a separator gives a different code.
		String md5 = usrSP.getId() + usrSP.getLogintoken() + IConstants.key;
		String signcode = Md5Utils.md5(md5);
		action = new FlowDetailAction(usrSP.getId(), usrSP.getLogintoken(),
				tradestatus, pageindex, pagesize, signcode);
		module = new FlowDetailModule();
		presistence = new FlowDetailPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	/**
	 * Row adapter over the order list from the reply. It holds the list reference it was given
	 * rather than a copy.
	 */
	class MyAdapter extends BaseAdapter {

		private List<FlowDetailInfo> list2;

		public MyAdapter(ArrayList<FlowDetailInfo> list2) {
			this.list2 = list2;
		}

		@Override
		public int getCount() {
			return list2.size();
		}

		@Override
		public Object getItem(int p) {
			return list2.get(p);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Holder holder;
			// A new row is inflated and its five text views are cached in a Holder tag. A recycled
			// row reuses that holder.
			if (view == null) {
				holder = new Holder();
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.flow_detail_caipiao, null);
				holder.pay = (TextView) view.findViewById(R.id.pay);
				holder.flow = (TextView) view.findViewById(R.id.tv_flow);
				holder.phone_numb = (TextView) view
						.findViewById(R.id.phone_numb);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.status = (TextView) view.findViewById(R.id.status);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			// The amount is divided by 100 and shown with two decimals. For example, "300" becomes
			// 3.0 and then "3.00元".
			float mon1 = Float.valueOf(list2.get(position).getAmount()) / 100;
			DecimalFormat df = new DecimalFormat("#0.00");
			String money = df.format(mon1);
			holder.pay.setText(money + "元");
			holder.flow.setText(list2.get(position).getFlow());
			holder.phone_numb.setText(list2.get(position).getMobileno());
			holder.time.setText(list2.get(position).getCtime());
			String tradestatus = list2.get(position).getTradestatus();
			String ispay = list2.get(position).getIspay();
			String issurepay = list2.get(position).getIssurepay();
			// When ispay is "1" or "2", the status follows tradestatus: "1" or "2" shows
			// recharging, "3" success, "4" failed, and anything else expired. Otherwise, issurepay
			// "1" still shows recharging and anything else shows unpaid. For example, ispay "0"
			// with issurepay "0" gives 未支付.
			if (ispay.equals("1") || ispay.equals("2")) {
				if (tradestatus.equals("1")) {
					holder.status.setText("充值中");
					holder.status.setTextColor(Color.RED);
				} else if (tradestatus.equals("2")) {
					holder.status.setText("充值中");
					holder.status.setTextColor(Color.RED);
				} else if (tradestatus.equals("3")) {
					holder.status.setText("充值成功");
					holder.status.setTextColor(Color.RED);
				} else if (tradestatus.equals("4")) {
					holder.status.setText("充值失败");
					holder.status.setTextColor(Color.RED);
				} else {
					holder.status.setText("已过期");
					// 0xffc0c0c0 is an ARGB int for opaque light grey. It is the only status
					// colour that is not red.
					holder.status.setTextColor(0xffc0c0c0);
				}
			} else {
				if (issurepay.equals("1")) {
					holder.status.setText("充值中");
					holder.status.setTextColor(Color.RED);
				} else {
					holder.status.setText("未支付");
					holder.status.setTextColor(Color.RED);
				}
			}
			return view;
		}

	}

	/**
	 * Cached row views, stored as each row's tag so recycled rows skip findViewById.
	 */
	class Holder {
		TextView pay;
		TextView flow;
		TextView phone_numb;
		TextView time;
		TextView status;
	}

}
