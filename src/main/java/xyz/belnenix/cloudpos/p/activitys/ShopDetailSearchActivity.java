/*
 * Searches one shop's goods by keyword. The shop id comes from the "shopid" intent extra, and the
 * keyboard's search action posts the trimmed text to GoodsSel/GoodsList for the first page of up
 * to 20 items. resolveData refills the list that the adapter shares, then clears the input and
 * shows or hides the empty view. Tapping an item opens MerchandiseDetailActivity; the cancel text
 * hides the keyboard and closes the screen.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.adapters.ShoppingAdapter;
import xyz.belnenix.cloudpos.pub.beans.GoodsBean;
import xyz.belnenix.cloudpos.pub.utils.Utils;
import xyz.belnenix.cloudposlib.bases.BaseFragmentActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

public class ShopDetailSearchActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static int REQ_DETAIL = 17;
	/**
	 * Sent as pagesize and compared with the size of each reply.
	 */
	private static final short LIMIT = 20;
	private List<GoodsBean> mBeans;
	private EditText searchET;
	private ShoppingAdapter mAdapter;
	private EListView mElistView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_detail_search);
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String setTitle() {
		return null;
	}

	@Override
	protected void findView() {
		searchET = (EditText) findViewById(R.id.edt_shop_search);//查找关键字
		TextView cancelTV = (TextView) findViewById(R.id.tv_cancel);//取消
		mElistView = (EListView) findViewById(R.id.list_view);
		cancelTV.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		mBeans = new ArrayList<>();
		// The adapter holds this same list instance, so resolveData changes mBeans in place and
		// then calls notifyDataSetChanged rather than creating a new list.
		mAdapter = new ShoppingAdapter(getBaseContext(), mBeans);
		mElistView.setAdapter(mAdapter);
	}
	private void personalGetData(String keyWord) {//根据关键字搜索店铺商品
		Map<String, String> map = new HashMap<>();
		String shopId = getIntent().getStringExtra("shopid");
		map.put("shopid",shopId);
		// Only page 1 is ever requested, so a search returns at most LIMIT items.
		map.put("pageindex", String.valueOf(1));
		map.put("pagesize", String.valueOf(LIMIT));
		map.put("keyword", keyWord);
		new PosRequest() {
			@Override
			public void onFinish(String s) {
				resolveData(s);
			}
		}.post("GoodsSel","GoodsList",map);
	}
	
	private void resolveData(String s) {
		// The list is cleared before parsing, so after an error reply or exception it is empty
		// when setEmpty checks it.
		mBeans.clear();
		try {
			Type type = new TypeToken<ResponseBean<List<GoodsBean>>>() {
			}.getType();
			ResponseBean<List<GoodsBean>> rBean = new Gson().fromJson(s, type);
			// Any code other than "0000" stops here, and only "-1" shows the server's message; the
			// finally block still runs.
			if (!"0000".equals(rBean.getCode())) {
				if("-1".equals(rBean.getCode()))
				EToast.show(context, rBean.getMessage());
				return;
			}
			mBeans.addAll(rBean.getDetailInfo());
			mAdapter.notifyDataSetChanged();
			if (rBean.getDetailInfo().size() != LIMIT)
				return;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs on every path, including the returns and exceptions above: the search box is
			// cleared and the empty view is set from the list size.
			searchET.setText("");
			setEmpty();
		}
	}

	@Override
	protected void setListener() {
		mAdapter.setMoveToDetailListener(new ShoppingAdapter.MoveToDetailListener() {//跳转到详情界面

			@Override
			public void moveToDetail(GoodsBean bean) {
				Intent intent = new Intent(getBaseContext(), MerchandiseDetailActivity.class);
				intent.putExtra("bean", bean);
				startActivityForResult(intent, REQ_DETAIL);
			}
		});
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action sends a query, and an empty trimmed string is sent
				// too; for other actions, returning false leaves them to the default handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					String searchStr = searchET.getText().toString().trim();
					personalGetData(searchStr);
					return true;
				}
				return false;
			}
		});
		
	}
	private void setEmpty() {
		// Looks up the platform id android.R.id.empty, so the layout must contain a view with that
		// id.
		if(mBeans == null || mBeans.size() == 0)
			findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
		else
			findViewById(android.R.id.empty).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			Utils.hideSoftInput(context, v);
			finish();
			break;

		default:
			break;
		}
	}

}
