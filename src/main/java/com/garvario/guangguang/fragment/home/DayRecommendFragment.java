/*
 * Shows a list of recommended items for the user's city and opens a detail screen when one is
 * tapped. onCreateView inflates the layout, findView builds a RecommendAction from the city ID
 * read through SharePrefenceUtil under IConstants.SP_CITY plus an empty RecommendModule, and
 * showLoading runs a HomePresenter with both while the progress dialog is up. The presenter hands
 * its result map back to showClick, which swaps in the returned module and calls the no-argument
 * showLoaded to bind its nearInfoList to MyAdapter. findView must run before showLoading, since
 * the action and module it creates are what the presenter is given.
 */
package com.garvario.guangguang.fragment.home;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.card.CardDetailFragment;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.newsinfo.DiscountFragment;
import com.garvario.guangguang.fragment.newsinfo.NewsFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.DiscountInfo;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐好店 二级表
 */
public class DayRecommendFragment extends BaseFragment{
	private ListView listView;
	private ImageButton btn_nearback;
	private View view;
	private LayoutInflater inflater;
	private List<DiscountInfo> list;
	private List<DiscountInfo> infos; 
	private int infoType = -1;
	private SharePrefenceUtil su;
	private HomePresenter presenter;
	
	private int PageIndex = 1;
	private RelativeLayout frame;
	private ImageLoader imageLoader = ImageLoader.getInstance(); 
	private DisplayImageOptions options;
	private String RegionID;
	/**
	 * Rebuilt on every successful load, so each result replaces the previous rows.
	 */
	private  MyAdapter adapter;
	private ProgressDialog pd;
	private RecommendAction recommendAction;
	private RecommendModule recommendModule;
	private String shopID;
	private ImageView imageview; //默认图片 
	
 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This inflater, taken from the activity, is the one MyAdapter.getView uses; the inflater
		// passed to onCreateView is a separate parameter that shadows it there.
		inflater = LayoutInflater.from(getActivity());
 
		list = new ArrayList<DiscountInfo>();
		infos = new ArrayList<DiscountInfo>();

		// Loading, an empty URI and a failed load all show the same shop_empty placeholder;
		// RGB_565 uses two bytes per pixel and EXACTLY scales to the view, which keeps list
		// thumbnails small in memory.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.shop_empty) 
		.showImageForEmptyUri(R.drawable.shop_empty) 
		.showImageOnFail(R.drawable.shop_empty)
		.resetViewBeforeLoading()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();   
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.shop_near_new_product, container, false);
		findView();
		setClick();
		// Loading starts as soon as the view is built, so each view creation sends a fresh
		// request.
		showLoading();
		return view;
	}
	
	@Override
	public void findView() {
		listView = (ListView) view.findViewById(R.id.new_product_listview);
		btn_nearback = (ImageButton) view.findViewById(R.id.back_neardiscount);
		imageview = (ImageView) view.findViewById(R.id.home_default_image);
		SharePrefenceUtil su_city = new SharePrefenceUtil(getActivity(),
				IConstants.SP_CITY);
		// The city ID is read once here and fixed for this action, so a later city change only
		// applies when the view is built again.
		recommendAction = new  RecommendAction(su_city.getCityID());
		recommendModule = new  RecommendModule();
	}
	
	private void setClick(){
		btn_nearback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back finishes the whole host activity rather than popping this fragment.
				getActivity().finish();
			}
		});
	}
	private void showLoaded() {

		// The click handler reads the same list the adapter is given, so a tapped position maps
		// directly to its entry.
		list = recommendModule.nearInfoList;   
		adapter = new MyAdapter(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				 // Type "1" opens DiscountFragment with key "infoID", type "5" opens
				 // CardDetailFragment with key "CinfoID", and any other value opens NewsFragment
				 // with "infoID"; each replaces R.id.fragment and is added to the back stack so
				 // Back returns to this list.
				 String infoType = list.get(position).getInfoType();
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						if (infoType.equals("1")) {// 商品折扣详情
							DiscountFragment fragment = new DiscountFragment();
							ft.replace(R.id.fragment, fragment);
							Bundle b = new Bundle();
							b.putString("infoID", list.get(position).getInfoID());
							fragment.setArguments(b);
							ft.addToBackStack(null);
							ft.commit();
						} else if(infoType.equals("5")){
							CardDetailFragment cardFragment = new CardDetailFragment();
							Bundle b = new Bundle();
							b.putString("CinfoID",list.get(position).getInfoID());
							cardFragment.setArguments(b);
							getFragmentManager().beginTransaction().replace(R.id.fragment, cardFragment).addToBackStack(null).commit();
					    }else {//消息详情
							NewsFragment newsfragment = new NewsFragment();
							ft.replace(R.id.fragment, newsfragment);
							Bundle b = new Bundle();
							b.putString("infoID",list.get(position).getInfoID());
							newsfragment.setArguments(b);
							ft.addToBackStack(null);
							ft.commit();
						}
			}
			});
	}
	@Override
	public void setOnClick() {
		
		
	}
	
	@Override
	public void showLoading() {
		// A new presenter is built for each load and registered with ManagerActivity through
		// addCurrentTask.
		presenter = new HomePresenter(this);
		   ((ManagerActivity)getActivity()).addCurrentTask(presenter);
		dataLoadDialog.show();
		// Cancelling the loading dialog cancels the request task through presenter.cancel.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				
				presenter.cancel(true);
				
			}
		});
		// The action supplies the request and the module receives the parsed response; both must
		// be set before execute.
		presenter.setActitons(recommendAction);
	    presenter.setModule(recommendModule);
	    presenter.execute();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		
	}

	@Override
	public void showClick(HashMap<String, AbsModule> msg) {
	    // The dialog is dismissed on both success and error.
	    dataLoadDialog.dismiss();
	    // Key "0" carries the parsed module on success; a map without it is passed whole to
	    // showErrorTip.
	    if (msg.containsKey("0")) {
	    	recommendModule = (RecommendModule)msg.get("0");
	    	showLoaded();
		}else {
			showErrorTip(msg);
		}
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
	}

	/**
	 * Rows come from the list given to the one-argument constructor, one row per entry, with the
	 * position used as the item ID.
	 */
	class MyAdapter extends BaseAdapter {
		private List<DiscountInfo> list;

		public MyAdapter() {
			super();
		}

		public MyAdapter(List<DiscountInfo> listinfo) {
			this.list = listinfo;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler viewHoder;
			// Views are inflated and looked up only for a new row; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.home_nearlocation_item, null);
				viewHoder = new ViewHodler();
				viewHoder.image = (ImageView) convertView.findViewById(R.id.shop_new_product_image);
				viewHoder.name = (TextView) convertView.findViewById(R.id.shop_new_product_tv);
				viewHoder.time = (TextView) convertView.findViewById(R.id.time);
				viewHoder.home_near_shopname = (TextView) convertView.findViewById(R.id.home_near_shopname);
				viewHoder.home_near_distance = (TextView) convertView.findViewById(R.id.home_near_distance);
				
				convertView.setTag(viewHoder);
			} else {
				viewHoder = (ViewHodler) convertView.getTag();
			}
			// The picture URL is passed through IConstants.addSuffix with "_cover1" before
			// loading.
			String url = IConstants.addSuffix(list.get(position).getPictrueUrl(),"_cover1");
			viewHoder.name.setText(list.get(position).getInfoTitle());
			imageLoader.displayImage(url, viewHoder.image,options);
			// Both times drop the text "00:00:00" and trim, so a value "X 00:00:00" is shown as
			// "X", giving "活动时间: begin 至 end".
			viewHoder.time.setText("活动时间: " + list.get(position).getBeginTime().replace("00:00:00", "").trim() + " 至 "+ list.get(position).getEndTime().replace("00:00:00", "").trim());
			viewHoder.home_near_shopname.setText( list.get(position).getShopName());
			// Distance is shown as received with "m" appended, so "350" reads "350m".
			viewHoder.home_near_distance.setText( list.get(position).getDistance()+"m");
			return convertView;
		}
		
	}
	/**
	 * Holds one row's views so getView skips findViewById on recycled rows.
	 */
	class ViewHodler {
		ImageView image;
		TextView name;
		TextView time;
		TextView home_near_shopname;
		TextView home_near_distance;
	}
}
