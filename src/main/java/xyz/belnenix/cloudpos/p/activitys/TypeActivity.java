/*
 * Lets the user pick one demand type from a list fetched from the server and returns its id and
 * text to the caller. getData starts the request right after super.onCreate, and a successful
 * response builds the adapter. Tapping a row stores that row's id and explain text and marks it
 * selected. The end button returns them with RESULT_OK, but only once a choice exists; the right
 * icon closes with no result.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.adapters.TypeAdater;
import xyz.belnenix.cloudpos.p.beans.TypeBean;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EToast;

public class TypeActivity extends BaseActivity implements View.OnClickListener{
private ListView ll_list1;
private ImageView iv_right;
private Button bt_end;
private TypeAdater mAdapter;
private List<TypeBean> mData;
private String ids;
private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_type);
		ActAllManage.add(getClass().getName(), TypeActivity.this);
		super.onCreate(savedInstanceState);
		getData();
	}

	@Override
	protected String setTitle() {
		return null;
	}

	@Override
	protected void findView() {
		ll_list1 = (ListView) findViewById(R.id.ll_list1);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setOnClickListener(this);
		bt_end = (Button) findViewById(R.id.bt_end);
		bt_end.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		
		
	}

	@Override
	protected void setListener() {
		ll_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mData is set only by a successful load, and rows exist only then, so a tap
				// always finds a loaded list.
				ids = mData.get(position).getId();
				name = mData.get(position).getExplain();
				mAdapter.setSelectedPosition(position);
				// Invalidating redraws every row so the selection mark moves to the tapped
				// position.
				mAdapter.notifyDataSetInvalidated();
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			finish();
			break;
		case R.id.bt_end:
			// Only the text is checked; with no choice made, a hint is shown and the screen stays
			// open.
			if(TextUtils.isEmpty(name)){
				EToast.show(TypeActivity.this, "请选择需求类型！");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("name",name);
			intent.putExtra("ids", ids);
			setResult(RESULT_OK,intent);
			finish();
			break;

		default:
			break;
		}
	}
	public void getData(){
		   // The request carries no parameters.
		   Map<String, String> mp=new HashMap<String, String>();
		   new PosRequest(){
			  @Override
			   public void onFinish(String s) {
				   
				  try {
						Type type = new TypeToken<ResponseBean<List<TypeBean>>>() {
						}.getType();
						ResponseBean<List<TypeBean>> rBean = new Gson().fromJson(s,
								type);
						// A code other than "0000" leaves the list empty without any message; only
						// a parse exception shows the failure toast.
						if("0000".equals(rBean.getCode())){
							mData = rBean.getDetailInfo();
							mAdapter = new TypeAdater(TypeActivity.this,mData);
							ll_list1.setAdapter(mAdapter);
						}
					} catch (Exception e) {
						e.printStackTrace();
						EToast.show(TypeActivity.this, "获取需求类型失败！");
					}
			  }
		   }.post("ShopSelect", "buyType", mp);
	   } 

}
