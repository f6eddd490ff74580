package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;
import com.garvario.caipiao.util.UnreadMessageUtil;
import com.garvario.guangguang.application.MyApplication;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.fragment.CreditCardFragment;
import xyz.belnenix.cloudpos.p.fragment.MsgListFragment;
import xyz.belnenix.cloudpos.p.fragment.QuickPayFragment;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.Log;
import xyz.belnenix.cloudposlib.views.BadgeView;

/**
 * Hosts two tabs in one container. Each tab fragment is created on its first selection and after
 * that only hidden or shown, so it keeps its state while the user switches tabs.
 */
public class CreditCardActivity extends FragmentActivity implements
		View.OnClickListener {

	private Fragment mTab01;
	private Fragment mTab02;
	private ImageButton leftBT;
	private ImageButton rightBT;
	private TextView buyTV;
	private TextView payTV;
	/**
	 * Static, so every instance shares it. It holds the last unread count string read from the
	 * server.
	 */
	private static String msgURCounts;
	private BadgeView msgBadge;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_card);
		init();
		// Runs after init() because setSelect changes the backgrounds of buyTV and payTV, which
		// init() assigns.
		setSelect(0);
		// Registers so onEvent can receive posted strings. onDestroy unregisters it.
		EventBus.getDefault().register(this);
		getMsgUnread();
	}

	private void init() {
		rightBT = (ImageButton) findViewById(R.id.right_button);
		rightBT.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_message));
		leftBT=(ImageButton) findViewById(R.id.left_button);
		buyTV = (TextView) findViewById(R.id.tv_buy);
		payTV = (TextView) findViewById(R.id.tv_pay);
		buyTV.setOnClickListener(this);
		payTV.setOnClickListener(this);
		leftBT.setOnClickListener(this);
		
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.right_button:
			 Intent intent=new Intent(this, GeneralSubActivity.class);
			 intent.putExtra("key_title", getString(R.string.title_my_message));
			 intent.putExtra("key_class", MsgListFragment.class.getName());
			 startActivity(intent);
			break;
		case R.id.tv_buy:
			setSelect(0);
			break;
		case R.id.tv_pay:
			setSelect(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides every tab already added, then adds the chosen one on its first visit or shows it
	 * again. A position other than 0 or 1 commits a transaction that only hides both tabs.
	 */
	private void setSelect(int position) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragment(transaction);
		switch (position) {
		case 0://购买信用卡额度
			if (mTab01 == null) {
				mTab01 = new CreditCardFragment();
				transaction.add(R.id.id_content, mTab01);
			} else {
				transaction.show(mTab01);
			}
			buyTV.setBackgroundResource(R.drawable.lift_tab_item);
			payTV.setBackgroundDrawable(null);
			break;
		case 1://征信查询/账单分期/信用卡还款
			if (mTab02 == null) {
				mTab02 = new QuickPayFragment();
				transaction.add(R.id.id_content, mTab02);
			} else {
				transaction.show(mTab02);
			}
			payTV.setBackgroundResource(R.drawable.rigt_tab_item);
			buyTV.setBackgroundDrawable(null);
			break;
		}
		transaction.commit();
	}
	
	/**
	 * A tab is null until it is first selected, so only tabs that exist are hidden.
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if (mTab01 != null) {
			transaction.hide(mTab01);
		}
		if (mTab02 != null) {
			transaction.hide(mTab02);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * 获取惯性消息未读数
	 * 
	 */
	private void getMsgUnread() {
		Map<String, String> map=new HashMap<String, String>();
		map.put("uid", MyApplication.getMember().getId());
		map.put("phone", MyApplication.getMember().getPhone());
		map.put("logintoken", MyApplication.getMember().getLogintoken());
		map.put("shopid", MyApplication.getMember().getShopid());
		new PosRequest() {
			@Override
			public void onFinish(String result) {
				Log.i("TAG", result+"================");
				try {
					Type type = new TypeToken<ResponseBean<Map<String, String>>>() {}.getType();
					ResponseBean<Map<String, String>> rBean = new Gson().fromJson(result, type);
					if ("0000".equals(rBean.getCode())) {
						msgURCounts = rBean.getDetailInfo().get("newsnum");
						// Integer.parseInt throws if "newsnum" is missing or not numeric.
						setUnreadMsgImg(Integer.parseInt(msgURCounts));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.post("Shopping", "getNewsCount" , map);
	}
	
	/**
	 * Asks the server for the unread count again when the home message event arrives.
	 */
	public void onEvent(String event){
		if(event=="home_msg_event"){
			getMsgUnread();
		}
	}
	
	/**
	 * 设置未读消息小红点
	 * 
	 * @param orunread
	 *            大于0则显示小红点
	 */
	private void setUnreadMsgImg(int orunread) {
		UnreadMessageUtil unreadMessageUtil = new UnreadMessageUtil();
		if (msgBadge == null)
			msgBadge = new BadgeView(getBaseContext(), rightBT);
		if (orunread > 0) {
			unreadMessageUtil.setBackgroundImg(getBaseContext(), msgBadge, BadgeView.POSITION_TOP_RIGHT,
					3, 5);
			msgBadge.show();
		} else {
			msgBadge.hide();
		}
	}
}
