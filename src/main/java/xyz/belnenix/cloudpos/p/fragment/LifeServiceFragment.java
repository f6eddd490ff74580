package xyz.belnenix.cloudpos.p.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;
import com.garvario.caipiao.my.FlowRechargeActivity;
import com.garvario.caipiao.util.UnreadMessageUtil;
import com.garvario.guangguang.application.MyApplication;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.Log;
import xyz.belnenix.cloudposlib.views.BadgeView;

/**
 * 
 * 类描述：生活服务的分类
 *
 */
public class LifeServiceFragment extends BaseFragments implements View.OnClickListener{
	private static final int MSG_WHAT = 35;
	private ImageButton messageIB;// 消息
	/** 未读消息数 */
	private static String msgURCounts;
	private BadgeView msgBadge;
	
	private final String mName = "G_LIFE_VIEW";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		getMsgUnread();
	}
	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		if (!TextUtils.isEmpty(msgURCounts)) {
			handler.sendEmptyMessage(MSG_WHAT);
		}
		return inflater.inflate(R.layout.lifeservice_fragments, container, false);
	}

	@Override
	protected void findView() {
		TextView rechargeTV = (TextView)rootView.findViewById(R.id.tv_recharge);
		TextView qTV = (TextView) rootView.findViewById(R.id.tv_q);
		TextView flowTV = (TextView) rootView.findViewById(R.id.tv_flow);
		TextView aiqyTV = (TextView) rootView.findViewById(R.id.tv_aiqy);
		TextView ticketsTV = (TextView) rootView.findViewById(R.id.tv_tickets);
		
		messageIB = (ImageButton) rootView.findViewById(R.id.btn_life_message);
		messageIB.setOnClickListener(this);
		
		rechargeTV.setOnClickListener(this);
		qTV.setOnClickListener(this);
		flowTV.setOnClickListener(this);
		aiqyTV.setOnClickListener(this);
		ticketsTV.setOnClickListener(this);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mName); 
		MobclickAgent.onResume(getActivity());  
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mName); 
		MobclickAgent.onPause(getActivity());
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT:
				msgBadge = null;

				setUnreadMsgImg(Integer.parseInt(msgURCounts));
				break;

			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_recharge:
			Intent intent = new Intent(mContext, GeneralSubActivity.class);
			intent.putExtra("key_title", getString(R.string.title_life_recharge));
			intent.putExtra("key_class", RechargeFragment.class.getName());
			intent.putExtra("key_right_resid", 0);
			startActivity(intent);
			break;
			
		case R.id.btn_life_message:
			if (isLogin()) {
				intent = new Intent(mContext, GeneralSubActivity.class);
				intent.putExtra("key_title", getString(R.string.title_my_message));
				intent.putExtra("key_class", MsgListFragment.class.getName());
				startActivity(intent);
			} else {
				moveToLogin();
			}
			break;

		case R.id.tv_flow:
			intent = new Intent(mContext, FlowRechargeActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_aiqy:
		case R.id.tv_tickets:
			intent = new Intent(mContext, GeneralSubActivity.class);
			intent.putExtra("key_title", ((TextView) v).getText().toString());
			intent.putExtra("key_class", LifeTicketFragment.class.getName());
			intent.putExtra("ticket_type", v.getId() == R.id.tv_tickets ? "JD" : "aiqiyi");
			startActivity(intent);
			break;
		}
	}

	private void getMsgUnread() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", MyApplication.getMember().getId());
		map.put("phone", MyApplication.getMember().getPhone());
		map.put("logintoken", MyApplication.getMember().getLogintoken());
		map.put("shopid", MyApplication.getMember().getShopid());
		new PosRequest() {
			@Override
			public void onFinish(String result) {
				Log.i("TAG", result+"================");
				try {
					Type type = new TypeToken<ResponseBean<Map<String, String>>>() {
					}.getType();
					ResponseBean<Map<String, String>> rBean = new Gson().fromJson(result, type);
					if ("0000".equals(rBean.getCode())) {
						msgURCounts = rBean.getDetailInfo().get("newsnum");
						Log.i("TAG", "消息" + msgURCounts);
					    setUnreadMsgImg(Integer.parseInt(msgURCounts));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.post("Shopping", "getNewsCount", map);
	}

	//收到刷新消息界面的通知
	public void onEvent(String event) {
		if (event == "home_msg_event") {
			getMsgUnread();
		}
	}

	private void setUnreadMsgImg(int unread) {
		UnreadMessageUtil unreadMessageUtil = new UnreadMessageUtil();
		if (msgBadge == null) {
			msgBadge = new BadgeView(getActivity().getBaseContext(), messageIB);
		}
		if (unread > 0) {
			unreadMessageUtil.setBackgroundImg(getActivity().getBaseContext(), msgBadge, BadgeView.POSITION_TOP_RIGHT, 3, 5);
			msgBadge.show();
		} else {
			msgBadge.hide();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
