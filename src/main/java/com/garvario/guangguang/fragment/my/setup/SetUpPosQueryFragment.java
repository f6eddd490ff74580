/*
 * Queries a POS terminal about an earlier transaction over a TCP socket. A click on query
 * validates the amount and the original trace, derives the next trace from the one saved in
 * preferences, and starts a TCPSocketConnect on a new thread. Its callbacks post message codes 1
 * to 4 to a Handler. On connect the handler sends the JSON query with a length header, and on
 * reply it parses the JSON. A success code saves the new trace so the next request continues from
 * it.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.my.pay.TCPSocketCallback;
import com.garvario.guangguang.fragment.my.pay.TCPSocketConnect;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.DialogFactory;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUpPosQueryFragment extends BaseFragment implements
		View.OnClickListener, TCPSocketCallback{

	private Button back;// 返回按钮
	private View view;
	private EditText ed_price,ed_trace;
	private Button im_query;// 查询按钮
	private String price,trace;//消费金额 原流水号
	private static final String TYPE_QUERY="QUERY";//查询
	private String pos_trace;// 保存的流水号=mac地址+6位流水号
	private String newTrace;// 在原流水号上加1后的流水号,mac地址+6位最新流水号
	private String ip;
	private Dialog dialog;
	private SharePrefenceUtil sp;//存储ip地址
	private String posResultGetQuery;//接受pos返回的数据
	private TCPSocketConnect connect = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = new SharePrefenceUtil(getActivity(),IConstants.SP_POS);// 偏好文件存储
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pos_query, container, false);
		findViews(view);	
		return view;
	}


	private void findViews(View view) {
		ed_price = (EditText) view.findViewById(R.id.ed_pos_query_price);
		ed_trace = (EditText) view.findViewById(R.id.ed_pos_trace);
		im_query = (Button) view.findViewById(R.id.im_pos_trace_query);
		back= (Button) view.findViewById(R.id.ed_posquery_back);
		im_query.setOnClickListener(this);
		back.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ed_posquery_back:
			//点击返回按钮
			FragmentManager fm = this.getFragmentManager();
			fm.popBackStack();
			break;

		case R.id.im_pos_trace_query:
			//点击查询按钮
			price = ed_price.getText().toString().trim();
			trace = ed_trace.getText().toString().trim();
			// The price and trace fields are set from the trimmed inputs before validation,
			// because the check reads those fields.
			if(isPoaTraceAvilidate())
			SendPosQuery(price,trace);
			break;

		default:
			break;
		}

	}


	private void SendPosQuery(String price, String trace) {	
		dialog = DialogFactory.creatRequestDialog(getActivity(), "正在查询订单信息,请耐心等待...");
		dialog.setCanceledOnTouchOutside(false);// 使除了加载框外的其它地方不能点击
		dialog.show();
		pos_trace = sp.getPosTrace();//取出偏好文件中保存的流水号
		ip = sp.getPosIP();//取到保存的IP地址
		// Assumes the saved trace is a 12-character MAC followed by six digits; for example a
		// saved tail of 000041 parses to 41, becomes 42, and is padded by %06d back to 000042.
		String traceStr = pos_trace.substring(12);// 取保存的6位流水号
		int lastSixnum = Integer.parseInt(traceStr);
		lastSixnum++;
		String tracelastSixNum = String.format("%06d", lastSixnum);// 得到格式化的最新的6位流水号
		String mac_address = sp.getPosMac();
		// newTrace is stored in preferences only after the POS reports success, so a failed query
		// reuses the same next number.
		newTrace = mac_address + tracelastSixNum;// 得到最新的mac地址+6位流水号
		 PosRequest();
	}


	private void PosRequest() {
		connect=new TCPSocketConnect(this);
		connect.setAddress(ip, IConstants.POS_PORT);
		// The connection runs off the calling thread, and its results arrive through the tcp_
		// callbacks below.
		new Thread(connect).start();
	}
	
	/** 点击查询进行判断输入框*/
	private boolean isPoaTraceAvilidate() {//判断输入框
		boolean bResult=true;
		// Amount is checked before trace, so only the first empty field gets focus and a toast.
		if(TextUtils.isEmpty(price)){
			ed_price.setFocusable(true);
			ed_price.setFocusableInTouchMode(true);
			ed_price.requestFocus();
			Toast.makeText(getActivity(), "金额不能为空...", Toast.LENGTH_SHORT).show();
			bResult=false;
		}
		else if(TextUtils.isEmpty(trace)){
			ed_trace.setFocusable(true);
			ed_trace.setFocusableInTouchMode(true);
			ed_trace.requestFocus();
			Toast.makeText(getActivity(), "原流水号不能为空...", Toast.LENGTH_SHORT).show();
			bResult=false;
		}
		return bResult;
	}

	@Override
	public void findView() {


	}

	@Override
	public void setOnClick() {
	
	}

	@Override
	public void showLoading() {
		
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> updated) {
		
	}

	@Override
	public void showClick(HashMap<String, AbsModule> updated) {
		
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> updated) {
		
	}



	@Override
	public void tcp_connected() {
		// The callbacks only post codes to the handler, which does all the UI work; code 1 means
		// connected.
		handler.sendEmptyMessage(1);//连接成功
		
	}


	@Override
	public void tcp_receive(String result) {
			try {
				// Stored in a field because the handler reads it when message 2 arrives.
				posResultGetQuery = result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);//收到返回数据
	}


	@Override
	public void tcp_disconnect() {
		handler.sendEmptyMessage(3);//连接断开,请检查链接
		
	}


	@Override
	public void tcp_closeconnect() {
		handler.sendEmptyMessage(4);//关闭连接
	
	}

	/**
	 * Created without a looper argument, so it handles messages on the thread that constructs this
	 * fragment rather than on the socket thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 第一步：建立连接成功，发送一条查询命令
				Toast.makeText(getActivity(),"连接成功!",Toast.LENGTH_SHORT).show();
				// The body is sent after a header built from its character count, which IConstants
				// helpers turn into hex text and then into bytes.
				String queryMacStr = sendRequest(TYPE_QUERY);
				// 转成16进制byte[]
				int qmLength = queryMacStr.length();
				String headqmMessage = IConstants
						.TentoSixteen(qmLength);
				byte[] head_byte = IConstants.hexStringToBytes(headqmMessage);
				connect.write(head_byte);
				connect.writeBody(queryMacStr);
				break;

			// Codes 2, 3 and 4 each close the request dialog if it is still showing.
			case 2:// 接收到POS消息并消息传递完成
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				JsonQueryParse(posResultGetQuery);// 解析并判断是查询是否成功
				break;

			case 3:// 连接断开,请重新检查连接网络
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				Toast.makeText(getActivity(), "pos连接失败，请检查网络连接,重新获取mac地址!", Toast.LENGTH_SHORT).show();
				break;

			case 4:// 关闭连接
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				Log.i("pay", "关闭连接");
				break;

			}
		}
	};
	
	/**
	 * 创建请求命令
	 */
	protected String sendRequest(String type) {
		String amt = price;// 查询的订单的金额
		String oldtrace = trace;// 原流水号
		// This local shadows the trace field, so the request's trace is the new one and the user's
		// entry goes out as oldtrace.
		String trace = newTrace;// 最新的流水号=mac地址+前面流水号加1
		return CreateQueryRequest(TYPE_QUERY, amt, trace, oldtrace)
				.toString();
	}

	/**
	 * 解析查询返回数据
	 */
	protected void JsonQueryParse(String resultShow2) {
		try {
			int pos = resultShow2.indexOf("{");
			// When no brace is found, indexOf returns -1 and Math.max makes the whole reply parse;
			// a reply that is not JSON then ends in the catch below.
			String s = resultShow2.substring(Math.max(pos, 0));
			JSONObject obj = new JSONObject(s);
			String rescode = obj.getString("rescode");
			// Only rescode 00 counts as success and advances the saved trace.
			if (!rescode.equals("00")) {
				Toast.makeText(getActivity(), "订单查询失败，请重新获取",
						Toast.LENGTH_SHORT).show();
			} else {
				sp.setPosTrace(newTrace);
				Toast.makeText(getActivity(),"订单查询成功",Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(getActivity(),"订单查询失败，请重新获取", Toast.LENGTH_SHORT).show();
		}
	}
	//创建pos查询json请求
	private String CreateQueryRequest(String type, String amt, String trace,
			String oldtrace) {
		// Values are appended as given; for an amount of 10 the result is
		// {"cmd":"QUERY","amt":"10","trace":"<newTrace>","oldtrace":"<entered trace>"}.
		StringBuffer sbuff = new StringBuffer();
		sbuff.append("{\"cmd\":\"");
		sbuff.append(type).append("\",\"amt\":\"").append(amt)
				.append("\",\"trace\":\"").append(trace)
				.append("\",\"oldtrace\":\"").append(oldtrace);
		sbuff.append("\"}");
		return sbuff.toString();
	}
}
