/*
 * Red packet screen with two pages in a ViewPager, each holding a ListView, and two tab labels
 * above. Loading is chained. startThread sends a request with flag 0; when that reply arrives,
 * showOnPost stores list1 and its size in MyApplication.redpackageNum, then calls startThread2
 * with flag 1. The second reply fills list2, and then both lists are bound. isPastRedpacket
 * records which request is pending, so showOnPost knows which module to read. Tab taps and page
 * swipes are linked through onClick and onPageSelected, which move the underline drawable.
 */
package com.garvario.caipiao.redpacke;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.hongbao.HongbaoAction;
import com.garvario.caipiao.presistence.hongbao.HongbaoInfo;
import com.garvario.caipiao.presistence.hongbao.HongbaoModule;
import com.garvario.caipiao.presistence.hongbao.HongbaoPresistence;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.Md5Utils;
import com.garvario.guangguang.application.MyApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 红包界面
 */
public class RedPackeDetail extends ThreadActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
    /**
     * Fields without a 2 serve the first request and those ending in 2 serve the second, so the
     * two replies land in separate modules.
     */
    HongbaoAction action,action2;
    TextView tv_use,tv_past;
    ViewPager viewPager;
    List<View> viewList;
    ListView lv_use,lv_past;
    View view_use,view_past;
    HongbaoModule module,module2;
    HongbaoPresistence presistence,presistence2;
    List<HongbaoInfo> list1,list2;
    Drawable im_bottom;
    int clickpage;
    /**
     * Set to 0 while the first request runs and 1 while the second runs; each startThread method
     * sets it at its start.
     */
    int isPastRedpacket;
    String tag="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packe_caipiao);
		// setCompoundDrawables only draws a drawable that has bounds, so they are set once here
		// from the drawable's minimum size.
		im_bottom=getResources().getDrawable(R.drawable.viewpagger_line_caipiao);
		im_bottom.setBounds(0, 0, im_bottom.getMinimumWidth(), im_bottom.getMinimumHeight());
		// tag is null when the intent carries no "tag" extra; the TextUtils.isEmpty check below
		// handles that case.
		tag=getIntent().getStringExtra("tag");
		findView();
		startThread();
	}

	private void findView() {
		this.tv_use=(TextView) findViewById(R.id.text1);
		this.tv_past=(TextView)findViewById(R.id.text2);
		tv_use.setOnClickListener(this);
		tv_past.setOnClickListener(this);
		viewPager=(ViewPager) findViewById(R.id.viewpager1);
		LayoutInflater lf=LayoutInflater.from(this);
		view_use=lf.inflate(R.layout.red_listview1_caipiao, null);
		view_past=lf.inflate(R.layout.red_listview2_caipiao, null);
		viewList=new ArrayList<View>();
		viewList.add(view_use);
		viewList.add(view_past);
		//将tabs中的ListView分配给ViewPager，并统一进行数据Adapter的绑定等交给ViewPager进行内部循环处理
		lv_use=(ListView) view_use.findViewById(R.id.lv_red1);
		lv_past=(ListView) view_past.findViewById(R.id.lv_red2);
		viewPager.setAdapter(new adapter());
		viewPager.setOnPageChangeListener(this);
		if (!TextUtils.isEmpty(tag) && "tixian".equals(tag)) {
			viewPager.setCurrentItem(3);
		}else {
			viewPager.setCurrentItem(0);
		}
		
		lv_use.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only rows whose oid is empty show a toast; tapping any other row does nothing.
				if (list1.get(arg2).getOid().equals("")) {
					toast("没有详细信息");
				}
			}
		});
		lv_past.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing()) dataLoadDialog.dismiss();
		if (result.containsKey("0")) {
			// The first reply only stores list1 and starts the second request, so the lists are
			// bound only after the second reply arrives.
			if (0 == isPastRedpacket) {
				list1 = module.list1;
				// Publishes the size of list1 in a shared static field on MyApplication.
				MyApplication.redpackageNum = list1.size();
				startThread2();				
			}else {
				if (1 == isPastRedpacket) {
					list2=module2.list2;
				}
				// Binding runs when either list has items, and setList sets both adapters
				// together.
				if ((list1 != null && list1.size()>0) || (list2!=null && list2.size()>0)) {
					setList();
				}
			}
		}else {
		  // When the second request fails, list1 from the first reply is still shown before the
		  // error toast.
		  if (1 == isPastRedpacket && list1 != null && list1.size() > 0) {
			  lv_use.setAdapter(new listAdapter(list1));
		  }
		  Toast.makeText(this, "获取账户收支列表失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void setList() {
	  listAdapter adapter=new listAdapter(list1);
	  lv_use.setAdapter(adapter);
	  listAdapter toucaiadapter=new listAdapter(list2);
	  lv_past.setAdapter(toucaiadapter);
	}

	@Override
	public void startThread() {
		isPastRedpacket = 0;
		if (dataLoadDialog.isShowing()) dataLoadDialog.dismiss();
		// The sign code is the MD5 of the user id, the login token and IConstants.key joined in
		// that order; both requests build it the same way.
		String md5 = usrSP.getId() + usrSP.getLogintoken() + IConstants.key;
		String signcode = Md5Utils.md5(md5);
		action = new HongbaoAction(usrSP.getId(), usrSP.getLogintoken(), signcode);
		module = new HongbaoModule(this);
		// Flag 0 on both the action and the module selects the first kind of list; startThread2
		// uses 1 for the second.
		module.flag = 0;
		action.flag = 0;
		presistence = new HongbaoPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
	}
	
	public void startThread2() {
		// Set before execute so that showOnPost, which runs when the reply arrives, reads 1 and
		// takes the second-reply branch.
		isPastRedpacket = 1;
		if (dataLoadDialog.isShowing()) dataLoadDialog.dismiss();
		String md5 = usrSP.getId() + usrSP.getLogintoken() + IConstants.key;
		String signcode = Md5Utils.md5(md5);
		action2 = new HongbaoAction(usrSP.getId(), usrSP.getLogintoken(), signcode);
		module2 = new HongbaoModule(this);
		module2.flag = 1;
		action2.flag = 1;
		presistence2 = new HongbaoPresistence(this);
		presistence2.setActitons(action2);
		presistence2.setModule(module2);
		presistence2.execute();
		
	}

	@Override
	public void onBackClick(View view) {
		finish();
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int id) {
		// Puts the underline drawable under the selected tab's label and clears it from the other;
		// any other position changes nothing.
		switch (id) {
		case 0:
			tv_use.setCompoundDrawables(null, null, null, im_bottom);
			tv_past.setCompoundDrawables(null, null, null, null);
			break;
		case 1:
			tv_use.setCompoundDrawables(null, null, null, null);
			tv_past.setCompoundDrawables(null, null, null, im_bottom);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		// Tab taps only move the pager; when the page actually changes, the underline follows
		// through onPageSelected.
		switch (v.getId()) {
		case R.id.text1:
			clickpage=0;
			viewPager.setCurrentItem(0);
			break;
		case R.id.text2:
			clickpage=1;
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
		
	}
	class listAdapter extends BaseAdapter{
       /**
        * Each adapter shows the list passed to its constructor, held in its own list1, which may
        * be either outer list.
        */
       List<HongbaoInfo> list2,list1;

	public listAdapter(List<HongbaoInfo> list1) {
			this.list1=list1;
		}
	@Override
	public int getCount() {
		return list1.size();
	}

	@Override
	public Object getItem(int position) {
		return list1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		viewHolder  holder;
		if (convertview==null) {
			holder=new viewHolder();
			convertview=LayoutInflater.from(RedPackeDetail.this).inflate(R.layout.red_list_item_caipiao, null);
			holder.name=(TextView) convertview.findViewById(R.id.tv_red_name);
			holder.time=(TextView) convertview.findViewById(R.id.tv_time);
			holder.money=(TextView) convertview.findViewById(R.id.tv_red_money);
			convertview.setTag(holder);
		}else {
			holder=(viewHolder) convertview.getTag();
		}
		// The face value is divided by 100 and shown with two decimals, so "1000" becomes 10.0 and
		// displays as "10.00元".
		float mon=Float.valueOf(list1.get(position).getFacevalue())/100;
		DecimalFormat df=new DecimalFormat("#0.00");
		String facevalue =df.format(mon);
		holder.money.setText(facevalue+"元");
		holder.name.setText(list1.get(position).getDetail());
		holder.time.setText(list1.get(position).getValidity());
		list1.get(position).getStatus();
		return convertview;
	}
	   class viewHolder{
		   public TextView name;
		   TextView time,type,money;
		   
	   }

	}//end of listAdapter
	/**
	 * Pager adapter over the two prebuilt page views. instantiateItem adds the view for a position
	 * to the container and returns that view as its key. isViewFromObject compares by identity,
	 * and destroyItem removes the same view, so the pages are reused rather than rebuilt.
	 */
	class adapter extends PagerAdapter{

		@Override
		public int getCount() {		
			// Fixed at two, matching the two views added to viewList in findView.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			
			return arg0==arg1;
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

}
