/*
 * Shows one shop's brands in four tabbed lists and lets the user search within the current tab.
 * onCreateView starts a BrandsOfShopPresistence task, and its result arrives in showLoaded.
 * showLoaded splits the parsed shops by shop type into four lists. A search click starts a
 * BrandSearchPresistence task; showClick reads that module's list and swaps it in for the current
 * type's list. One adapter reads temp_list for every tab, so changing tab or showing results means
 * pointing temp_list at another list and refreshing the adapter. Rows with a positive YunposShopID
 * open a shop detail activity.
 */
package com.garvario.guangguang.fragment.shop.brandofshop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.brand.branch.BranchFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.Shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudpos.p.activitys.GeneralShopActivity;
import xyz.belnenix.cloudpos.p.activitys.ShopDetailActivity;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoFragment;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;

public class BrandsOfShopFragment extends BaseFragment implements View.OnClickListener{

	View view;
	ImageView back;
	Button floor;

	TextView entertaiment_tv;
	TextView shopping_tv  ;
	TextView life_tv  ;
	TextView food_tv  ;
	ListView listView;

	/**
	 * Copied from ShopInfoFragment's static field in onCreate. It is used by both the load and
	 * search actions and is handed to the floors fragment.
	 */
	String shopID;
	BrandsOfShopAction brandsOfShopAction;
	BrandsOfShopModule brandsOfShopModule;
	BrandsOfShopPresistence brandsOfShopPresistence;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	MyAdapter adapter;

	/**
	 * One list per shop type. setValuses clears and refills all four, while setSearchValuses
	 * replaces only the current type's list with the search result.
	 */
	List<Shop> entertaiment_list = new ArrayList<Shop>();
	List<Shop> shopping_list  = new ArrayList<Shop>();
	List<Shop> life_list  = new ArrayList<Shop>();
	List<Shop> food_list  = new ArrayList<Shop>();

	/**
	 * The list every MyAdapter method reads, so pointing this at another list and calling
	 * notifyDataSetChanged changes the rows shown.
	 */
	List<Shop> temp_list;

	ProgressBar pb ;
	/**
	 * Set true when the search dialog is cancelled, so showClick ignores a late result. It is
	 * reset to false at the start of each search.
	 */
	boolean isSearchCancle = false;

	EditText brand_search_et;
	TextView delete_tv;
	TextView delete_search_keyword;
	BrandSearchAction brandSearchAction;
	ImageView search;
	BrandSearchModule brandSearchModule ;
	BrandSearchPresistence brandSearchPresistence ;

	/**
	 * Current tab code, "1" to "4", matching the ShopType values split in setValuses. It is sent
	 * with each search and picks which list setSearchValuses replaces. It starts at "1" to match
	 * the shopping tab highlighted in onCreateView.
	 */
	String type = "1";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses empty_photo for the stub, empty URI and failure cases, caches in memory and on
		// disc, and draws with a corner radius of zero.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.empty_photo)
		.showImageForEmptyUri(R.drawable.empty_photo)
		.showImageOnFail(R.drawable.empty_photo)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(0))
		.build();

		// Read here, before setOnClick builds the load action, so ShopInfoFragment.shopID must
		// already hold the shop when this fragment is created.
		shopID = ShopInfoFragment.shopID;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.brands_of_shop, container,false);
		findView();
		// Order matters: setOnClick creates the action and module that showLoading hands to the
		// task.
		setOnClick();
		showLoading();
		// Highlights the shopping tab to match the initial type "1".
		shopping_tv.setBackgroundResource(R.drawable.shop_pp_item_bt);
		shopping_tv.setTextColor(getResources().getColor(R.color.title_item_color));
		return view;
	}
	@Override
	public void findView() {
		search = (ImageView) view.findViewById(R.id.im_search);
		delete_search_keyword = (TextView) view.findViewById(R.id.delete_et);
		brand_search_et = (EditText) view.findViewById(R.id.search_et);

		listView = (ListView)view.findViewById(R.id.shop_brand2_listview);
		entertaiment_tv = (TextView)view.findViewById(R.id.tab2);
		shopping_tv = (TextView)view.findViewById(R.id.tab1);
		life_tv = (TextView)view.findViewById(R.id.tab3);
		food_tv = (TextView)view.findViewById(R.id.tab4);
		back = (ImageView)view.findViewById(R.id.title_shop_info_back_btn);
		floor = (Button)view.findViewById(R.id.brands_of_shop_floors);
	}

	@Override
	public void setOnClick() {
		search.setOnClickListener(this);
		entertaiment_tv.setOnClickListener(this);
		shopping_tv.setOnClickListener(this);
		life_tv.setOnClickListener(this);
		food_tv.setOnClickListener(this);
		back.setOnClickListener(this);
		floor.setOnClickListener(this);
		delete_search_keyword.setOnClickListener(this);

		brandsOfShopAction = new BrandsOfShopAction(shopID);
		brandsOfShopModule = new BrandsOfShopModule();
	}

	@Override
	public void showLoading() {
		// If the user cancels the initial load, the task is cancelled and this fragment is popped,
		// since there is nothing to show without data.
		dataLoadDialog.show();
		brandsOfShopPresistence = new	BrandsOfShopPresistence(this);
		brandsOfShopPresistence.setActitons(brandsOfShopAction);
		brandsOfShopPresistence.setModule(brandsOfShopModule);
		brandsOfShopPresistence.execute();

		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if(brandsOfShopPresistence != null){
					brandsOfShopPresistence.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> result) {
		dataLoadDialog.dismiss();
		// Only a map holding key "0" counts as success; any other map goes to refresh. If the list
		// is null or empty, all four type lists stay empty, so every later tab tap just shows a
		// toast.
		if(result.containsKey("0")){
			temp_list = brandsOfShopModule.list;
			if(temp_list == null||temp_list.size()==0){
				Toast.makeText(getActivity(), "品牌为空", Toast.LENGTH_SHORT).show();
			}else{
				setValuses();
			}
		}else {
			refresh(result);
		}
	}

	@Override
	public void showClick(HashMap<String, AbsModule> result) {
		dataLoadDialog.dismiss();
		// An empty search result clears the search box and leaves the current list unchanged.
		if(!isSearchCancle){
			if(result.containsKey("0")){
				List<Shop> searchList = brandSearchModule.list;
				if(searchList == null||searchList.size()==0){
					brand_search_et.setText("");
					Toast.makeText(getActivity(), "搜索品牌为空", Toast.LENGTH_SHORT).show();
				}else {
					setSearchValuses();
				}
			}
		}
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> result) {
	}

	/**
	 * Converts a size in the given unit to whole pixels using system display metrics; for example,
	 * 100 dip at density 2.0 gives 200 px, and the cast truncates any fraction.
	 */
	private int getPixels( int Unit , float size ){
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();   
		return (int)TypedValue.applyDimension( Unit , size, metrics);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// tab1 to tab4 map to type codes 1 shopping, 2 entertainment, 3 life and 4 food.
		case R.id.tab1:
			chang(1);
			break;
		case R.id.tab2:
			chang(2);
			break;
		case R.id.tab3:
			chang(3);
			break;
		case R.id.tab4:
			chang(4);
			break;
		case R.id.title_shop_info_back_btn:
			getFragmentManager().popBackStack();
			break;
		case R.id.brands_of_shop_floors:
			// The floors fragment gets shopID through its arguments and replaces the R.id.fragment
			// container. It goes on the back stack so Back returns here.
			FloorsOfShopFragment floorsOfShopFragment = new FloorsOfShopFragment();
			Bundle b = new Bundle();
			b.putString("shopID", shopID);
			floorsOfShopFragment.setArguments(b);
			getFragmentManager()
			.beginTransaction()
			.replace(R.id.fragment, floorsOfShopFragment)
			.addToBackStack(null)
			.commit();
			break;
		case R.id.delete_et:
			brand_search_et.setText("");
			break;
		case R.id.im_search:

			if(brand_search_et.getText().toString().equals("")){
				Toast.makeText(getActivity(), "请输入搜索品牌...", Toast.LENGTH_SHORT).show();
			}else{
				// Each search builds a fresh action, module and task from shopID, the typed
				// keyword and the current type.
				IConstants.hideInputMethodAways(getActivity(), brand_search_et);
				dataLoadDialog.setMessage("\u6b63\u5728\u641c\u7d20...");
				dataLoadDialog.show();

				isSearchCancle = false;
				brandSearchAction = new BrandSearchAction(shopID, brand_search_et.getText().toString(), type);
				brandSearchModule = new BrandSearchModule();
				brandSearchPresistence = new BrandSearchPresistence(this);
				brandSearchPresistence.setActitons(brandSearchAction);
				brandSearchPresistence.setModule(brandSearchModule);
				brandSearchPresistence.execute();

				// Replaces the listener set in showLoading. Cancelling a search therefore cancels
				// only the search task and keeps this fragment open.
				dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if(brandSearchPresistence != null){
							brandSearchPresistence.cancel(true);
							isSearchCancle = true;
						}
					}
				});
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Sorts temp_list by ShopType: "1" goes to shopping, "2" to entertainment, "3" to life and any
	 * other value to food. For example, types "1", "3" and "7" give one shop each in shopping,
	 * life and food. It then shows the shopping list through a new adapter.
	 */
	private void setValuses(){
		shopping_list.clear();
		entertaiment_list.clear();
		life_list.clear();
		food_list.clear();

		for (Shop shop : temp_list) {
			if(shop.getShopType().equals("1")){
				shopping_list.add(shop);
			}else if(shop.getShopType().equals("2")){
				entertaiment_list.add(shop);
			}else if(shop.getShopType().equals("3")){
				life_list.add(shop);
			}else{
				food_list.add(shop);
			}
		}
		temp_list = shopping_list;
		adapter = new MyAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	/**
	 * The current type's list is replaced by the search result, so that tab shows only matches
	 * until setValuses runs again; other tabs keep their lists.
	 */
	private void setSearchValuses(){

		if(type.equals("1")){
			shopping_list = brandSearchModule.list;
			temp_list = shopping_list;
		}else if(type.equals("2")){
			entertaiment_list = brandSearchModule.list;
			temp_list = entertaiment_list;
		}else if(type.equals("3")){
			life_list = brandSearchModule.list;
			temp_list = life_list;
		}else{
			food_list = brandSearchModule.list;
			temp_list = food_list;
		}

		adapter = new MyAdapter(getActivity());
		listView.setAdapter(adapter);

		// The tapped row is looked up in temp_list when the tap happens, so after a tab switch the
		// position indexes the list now shown.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
					Intent intent = new Intent(mContext, GeneralShopActivity.class);
					intent.putExtra("key_class", BranchFragment.class.getName());
					intent.putExtra("shopID", temp_list.get(position).getShopID());
					startActivity(intent);
			}
		});
	}

	/**
	 * Switches to tab i only if that tab's list is non-empty. It sets type, clears the search box,
	 * highlights that tab, dims the other three and repoints temp_list. An empty tab only shows a
	 * toast; for example, tapping food with no food shops keeps type and highlight as they were.
	 */
	protected void chang(int i) {
		switch (i) {

		case 1:
			if(shopping_list.size()!=0){
				type = "1";
				brand_search_et.setText(null);
				shopping_tv.setBackgroundResource(R.drawable.shop_pp_item_bt);
				shopping_tv.setTextColor(getResources().getColor(R.color.title_item_color));
				life_tv.setBackgroundResource(R.drawable.shop_pp_item);
				life_tv.setTextColor(getResources().getColor(R.color.dark_caipiao));
				food_tv.setBackgroundResource(R.drawable.shop_pp_item);
				food_tv.setTextColor(getResources().getColor(R.color.dark_caipiao));
				entertaiment_tv.setBackgroundResource(R.drawable.shop_pp_item);
				entertaiment_tv.setTextColor(getResources().getColor(R.color.dark_caipiao));
				temp_list = shopping_list;
				adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(getActivity(), "品牌为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			if(entertaiment_list.size()!=0){
				type = "2";
				brand_search_et.setText(null);
				entertaiment_tv.setBackgroundResource(R.drawable.shop_pp_item_bt);
				entertaiment_tv.setTextColor(getResources().getColor(R.color.title_item_color));
				life_tv.setBackgroundResource(R.drawable.shop_pp_item);
				life_tv.setTextColor(getResources().getColor(R.color.dark_caipiao));
				food_tv.setBackgroundResource(R.drawable.shop_pp_item);
				food_tv.setTextColor(getResources().getColor(R.color.dark_caipiao));
				shopping_tv.setBackgroundResource(R.drawable.shop_pp_item);
				shopping_tv.setTextColor(getResources().getColor(R.color.dark_caipiao));
				temp_list = entertaiment_list;
				adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(getActivity(), "品牌为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			if(life_list.size()!=0){
				type = "3";
				brand_search_et.setText(null);
				life_tv.setBackgroundResource(R.drawable.shop_pp_item_bt);
				life_tv.setTextColor(getResources().getColor(R.color.title_item_color));
				entertaiment_tv.setBackgroundResource(R.drawable.shop_pp_item);
				entertaiment_tv.setTextColor(getResources().getColor(R.color.dark_caipiao));
				food_tv.setBackgroundResource(R.drawable.shop_pp_item);
				food_tv.setTextColor(getResources().getColor(R.color.dark_caipiao));
				shopping_tv.setBackgroundResource(R.drawable.shop_pp_item);
				shopping_tv.setTextColor(getResources().getColor(R.color.dark_caipiao));
				temp_list = life_list;
				adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(getActivity(), "品牌为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			if(food_list.size()!=0){
				type = "4";
				brand_search_et.setText(null);
				food_tv.setBackgroundResource(R.drawable.shop_pp_item_bt);
				food_tv.setTextColor(getResources().getColor(R.color.title_item_color));
				life_tv.setBackgroundResource(R.drawable.shop_pp_item);
				life_tv.setTextColor(getResources().getColor(R.color.dark_caipiao));
				entertaiment_tv.setBackgroundResource(R.drawable.shop_pp_item);
				entertaiment_tv.setTextColor(getResources().getColor(R.color.dark_caipiao));
				shopping_tv.setBackgroundResource(R.drawable.shop_pp_item);
				shopping_tv.setTextColor(getResources().getColor(R.color.dark_caipiao));
				temp_list = food_list;
				adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(getActivity(), "品牌为空", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Every method reads the outer temp_list at call time, so notifyDataSetChanged is enough after
	 * temp_list is reassigned.
	 */
	class MyAdapter extends BaseAdapter{

		Context context;
		String url;
		public MyAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			return temp_list.size();
		}
		@Override
		public Object getItem(int position) {
			return temp_list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(temp_list == null ||temp_list.size()==0){
				return null;
			}
			ViewHolder holder;
			// Inflates and looks up child views only for a new row; a recycled row reuses the
			// holder stored in its tag.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.shop_normal_item, null);
				holder = new ViewHolder();
				holder.im = (ImageView) convertView.findViewById(R.id.series_item_image);
				holder.card_zhe = (ImageView) convertView.findViewById(R.id.card_zhe);
				holder.arrowIV = (ImageView) convertView.findViewById(R.id.iv_arrow);
				holder.name = (TextView) convertView.findViewById(R.id.name);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final Shop shop = temp_list.get(position);
			// Recycled rows may still carry the previous row's indicator icons and click listener,
			// so these are reset before the current shop's state is applied.
			holder.card_zhe.setVisibility(View.GONE);
			holder.arrowIV.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
			convertView.setClickable(false);

			url = shop.getLogo();
			if(url!= null){
				imageLoader.displayImage(url, holder.im, options);
			}
			// shops linked to a POS shop open its detail page
			if(Double.parseDouble(shop.getYunposShopID())>0){
				// Reached when YunposShopID parses to a positive number, such as "12". A value of
				// "0" leaves the row without indicators or a click action.
				holder.card_zhe.setVisibility(View.VISIBLE);
				holder.arrowIV.setVisibility(View.VISIBLE);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Only the id is set on ShopInfo before it goes to ShopDetailActivity.
						ShopInfo shopInfo = new ShopInfo();
						shopInfo.id = shop.getYunposShopID();
						Intent intent = new Intent(context, ShopDetailActivity.class);
						intent.putExtra("shop", shopInfo);
						intent.putExtra("is1", "1");
						intent.putExtra("key_isFrom", "brand");
						getActivity().startActivity(intent);
					}
				});
			}

			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			// Caps the name at screen width minus 100 dp. For example, a 1080 px screen at density
			// 3.0 gives 1080 - 300 = 780 px.
			holder.name.setMaxWidth(screenWidth-getPixels(TypedValue.COMPLEX_UNIT_DIP, 100));

			holder.name.setText(shop.getShopName());
			return convertView;
		}

		class ViewHolder{
			ImageView arrowIV;
			ImageView card_zhe;
			TextView name;
			ImageView im ;
		}
	}
}
