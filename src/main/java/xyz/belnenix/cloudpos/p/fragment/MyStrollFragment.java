/*
 * Builds the user's personal menu screen: it shows the login name, sends each row or label click
 * to its own activity, and fetches the followed-merchants list to display its count. The message
 * entry needs a stored login token; without one it starts LoginActivity for a result instead.
 * Layout views are bound in init before getDatas is called, so the label that the network callback
 * updates already exists when the reply arrives.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;
import com.garvario.caipiao.my.MyFlowActivity;
import com.garvario.caipiao.my.PhoneDetailActivity;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.MyAttentionActivity;
import com.garvario.guangguang.MySetupActivity;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.CouponListActivity;
import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.activitys.InfosActivity;
import xyz.belnenix.cloudpos.p.activitys.MyPayListActivity;
import xyz.belnenix.cloudpos.p.activitys.MyOrderActivity;
import xyz.belnenix.cloudpos.p.activitys.MyOrdersActivity;
import xyz.belnenix.cloudpos.p.beans.MyFocusBean;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;

public class MyStrollFragment extends Fragment implements View.OnClickListener{
	private TextView tv_title;
	private TextView tv_phone;
	private TextView tv_data;
	private TextView tv_message;
	private TextView tv_adrrs;
	private TextView tv_guanzhu;
	private TextView tv_shop;
	private TextView tv_ll;
	private RelativeLayout rl_my_pay;
	private RelativeLayout rl_youhui;
	private RelativeLayout ll_dingdan;
	private RelativeLayout ll_yu_ding;
	private RelativeLayout DirectPurchaseList;
	/**
	 * User preferences store; read in init for the login name and in onClick for the login token.
	 */
	private UserSharePrefence1 userInfo;
	private TextView tv_name;
	View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.activity_index_home, container, false);
		// Views must be bound before getDatas, because its callback writes to tv_guanzhu.
		init();
		getDatas();
		return view;
		
	}
	
	public void init(){
		userInfo=new UserSharePrefence1(getActivity(), IConstants.SP_USER_NEW);
		tv_name=(TextView) view.findViewById(R.id.tv_name);
		// The name shown is the stored login name, read once when the view is created; it is not
		// refreshed on resume.
		tv_name.setText(userInfo.getUserLoginName());
		ll_dingdan=(RelativeLayout) view.findViewById(R.id.ll_dingdan);
		ll_dingdan.setOnClickListener(this);
		DirectPurchaseList=(RelativeLayout) view.findViewById(R.id.DirectPurchaseList);
		DirectPurchaseList.setOnClickListener(this);
		ll_yu_ding=(RelativeLayout) view.findViewById(R.id.ll_yu_ding);
		ll_yu_ding.setOnClickListener(this);//我的预订单
		tv_title=(TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("我的");
		tv_phone=(TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);
		tv_ll=(TextView) view.findViewById(R.id.tv_ll);
		tv_ll.setOnClickListener(this);//流量明细
		tv_shop=(TextView) view.findViewById(R.id.tv_shop);
		tv_shop.setOnClickListener(this);
		tv_data=(TextView) view.findViewById(R.id.tv_data);
		tv_data.setOnClickListener(this);
		tv_adrrs=(TextView) view.findViewById(R.id.tv_adrrs);
		tv_adrrs.setVisibility(View.VISIBLE);
		tv_adrrs.setBackgroundResource(R.drawable.bg_itme_lift);
		tv_adrrs.setOnClickListener(this);
		tv_message=(TextView) view.findViewById(R.id.tv_message);
		tv_message.setVisibility(View.VISIBLE);
		tv_message.setBackgroundResource(R.drawable.bg_item_message);
		tv_message.setOnClickListener(this);
		tv_guanzhu=(TextView) view.findViewById(R.id.tv_guanzhu);
		tv_guanzhu.setOnClickListener(this);
		rl_youhui=(RelativeLayout) view.findViewById(R.id.rl_youhui);
		rl_youhui.setOnClickListener(this);//优惠券
		rl_my_pay=(RelativeLayout) view.findViewById(R.id.rl_my_pay);
		rl_my_pay.setOnClickListener(this);//我的消费纪录
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_phone://手机详情
				Intent inten=new Intent(getActivity(),PhoneDetailActivity.class);
				startActivity(inten);
			break;
			case R.id.tv_guanzhu:
				Intent inten3=new Intent(getActivity(),MyAttentionActivity.class);
				startActivity(inten3);
			break;
			case R.id.tv_data:
				Intent inten4=new Intent(getActivity(),InfosActivity.class);
				startActivity(inten4);
			break;
			case R.id.tv_ll:
				Intent inten5=new Intent(getActivity(),MyFlowActivity.class);
				startActivity(inten5);
			break;
			case R.id.rl_youhui:
				Intent inten6=new Intent(getActivity(),CouponListActivity.class);
				startActivity(inten6);
			break;
			case R.id.rl_my_pay:
				Intent inten7=new Intent(getActivity(),MyPayListActivity.class);
				startActivity(inten7);
			break;
			case R.id.ll_yu_ding:
				Intent inten8=new Intent(getActivity(),MyOrderActivity.class);
				startActivity(inten8);
			break;
			case R.id.tv_adrrs:
				Intent inten9=new Intent(getActivity(),MySetupActivity.class);
				startActivity(inten9);
			break;
			case R.id.ll_dingdan:
				Intent inten10=new Intent(getActivity(),MyOrdersActivity.class);
				startActivity(inten10);
			break;
			case R.id.tv_message:
				// The message list is shown only when a login token is stored; otherwise
				// LoginActivity is started with its LOGIN_REQUEST code.
				if (!TextUtils.isEmpty(userInfo.getLogintoken())) {
					Intent inten11=new Intent(getActivity(),GeneralSubActivity.class);
					inten11.putExtra("key_title", getString(R.string.title_my_message));
					// GeneralSubActivity hosts whichever fragment class name is passed in
					// key_class, here the message list.
					inten11.putExtra("key_class", MsgListFragment.class.getName());
					startActivity(inten11);
				} else {
					startActivityForResult(new Intent(getActivity(),LoginActivity.class), LoginActivity.LOGIN_REQUEST);
				}
			break;
		}
	}
	private void getData(){
	}
	
	
    /**
     * Posts with an empty parameter map and, on code "0000", shows the number of entries in the
     * reply as the follow count.
     */
    public void getDatas(){
        Map<String,String> mp=new HashMap<String,String>();
        new PosRequest(){

            @Override
            public void onFinish(String response) {
                try {
                    Type type = new TypeToken<ResponseBean<List<MyFocusBean>>>(){}.getType();
                    ResponseBean<List<MyFocusBean>> rBean=new Gson().fromJson(response, type);
                    // A null reply, for example from an empty response, leaves the label
                    // unchanged.
                    if(rBean!=null && "0000".equals(rBean.getCode())){
                    	tv_guanzhu.setText("关注商户："+rBean.getDetailInfo().size());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
            
        }.post("Show","Attentlist", mp);
        
    }
}
