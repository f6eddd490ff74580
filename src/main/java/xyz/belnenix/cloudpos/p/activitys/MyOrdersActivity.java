package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudpos.p.fragment.AiQiYiFragment;
import xyz.belnenix.cloudpos.p.fragment.CallsFragment;
import xyz.belnenix.cloudpos.p.fragment.JingDongFragment;
import xyz.belnenix.cloudpos.p.fragment.MyOrderFragment;
import xyz.belnenix.cloudposlib.bases.BaseFragmentActivity;
import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 我的订单: goods orders and the life-service orders (phone credit, JD e-cards, iQIYI) as tabs.
 * Each tab fragment is made on its first selection and then only hidden or shown.
 */
public class MyOrdersActivity extends BaseFragmentActivity {
	/**
	 * Number of the order being paid, written by the tab that starts a payment and read when its
	 * result page opens.
	 */
	public static String num;
	private TextView[] tabTVs = new TextView[4];
	private Fragment[] tabs = new Fragment[4];
	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_orders);
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String setTitle() {
		return "我的订单";
	}

	@Override
	protected void findView() {
		tabTVs[0] = (TextView) findViewById(R.id.tv_orders_goods);
		tabTVs[1] = (TextView) findViewById(R.id.tv_orders_calls);
		tabTVs[2] = (TextView) findViewById(R.id.tv_orders_jd);
		tabTVs[3] = (TextView) findViewById(R.id.tv_orders_aiqiyi);
	}

	@Override
	protected void initView() {
		setSelect(0);
	}

	@Override
	protected void setListener() {
		for (TextView tv : tabTVs) {
			tv.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_orders_goods:
				setSelect(0);
				break;
			case R.id.tv_orders_calls:
				setSelect(1);
				break;
			case R.id.tv_orders_jd:
				setSelect(2);
				break;
			case R.id.tv_orders_aiqiyi:
				setSelect(3);
				break;
		}
	}

	private void setSelect(int position) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment tab : tabs) {
			if (tab != null) {
				transaction.hide(tab);
			}
		}
		if (tabs[position] == null) {
			switch (position) {
				case 0:
					tabs[0] = new MyOrderFragment();
					break;
				case 1:
					tabs[1] = new CallsFragment();
					break;
				case 2:
					tabs[2] = new JingDongFragment();
					break;
				case 3:
					tabs[3] = new AiQiYiFragment();
					break;
			}
			transaction.add(R.id.id_content, tabs[position]);
		} else {
			transaction.show(tabs[position]);
		}
		transaction.commit();
		for (int i = 0; i < tabTVs.length; i++) {
			tabTVs[i].setSelected(i == position);
		}
		current = position;
	}

	/**
	 * UnionPay answers the activity it was started from; the shown tab reads its "pay_result".
	 * Results of activities the fragments started themselves reach them through super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode >> 16) == 0) {
			tabs[current].onActivityResult(requestCode, resultCode, data);
		}
	}
}
