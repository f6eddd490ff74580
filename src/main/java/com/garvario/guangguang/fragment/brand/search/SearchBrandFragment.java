/*
 * Lets the user type keywords, toggle four category icons and run a brand search. Each icon click
 * flips one boolean and rebuilds BrandTag. The search button calls showLoading, which packs the
 * text and BrandTag into a SearchBrandAction, pairs it with a fresh SearchBrandModule in a
 * SearchBrandPresistence and executes it behind dataLoadDialog. When the task finishes it calls
 * showLoaded, which on success stores the module's parsed list in BrandActivity and replaces this
 * screen with SearchBrandResultFragment; otherwise it shows an error tip.
 */
package com.garvario.guangguang.fragment.brand.search;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.BrandActivity;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.BrandDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchBrandFragment extends BaseFragment implements View.OnClickListener{
	EditText et;
	View view;
	ImageView shop,entertainment,life,food,back;
	Button search;
	SearchBrandAction searchBrandAction;
	SearchBrandModule searchBrandModule;
	SearchBrandPresistence searchBrandPresistence;
	List<BrandDetail> list = new ArrayList<BrandDetail>();
	int PageIndex = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_brand, container, false);
		findView();
		setOnClick();
		return view;
	}
	/**
	 * One selection flag per category icon, in the order shop, entertainment, life, food;
	 * setBrandTag maps them to the ids 1 to 4.
	 */
	boolean tag1 = false;
	boolean tag2 = false;
	boolean tag3 = false;
	boolean tag4 = false;
	String BrandTag1;
	String BrandTag2;
	String BrandTag3;
	String BrandTag4;
	/**
	 * Pipe-joined ids of the selected categories, sent as the BrandTag parameter; it is empty when
	 * no category is selected.
	 */
	String BrandTag = "";
	boolean all = false;
	@Override
	public void findView() {
		// Flags and tag are reset whenever the view is rebuilt, so a rebuilt view starts with no
		// category selected.
		tag1 = false;
		tag2 = false;
		tag3 = false;
		tag4 = false;
		BrandTag = "";
		et = (EditText)view.findViewById(R.id.search_tv);
		shop = (ImageView)view.findViewById(R.id.search_brand1);
		entertainment = (ImageView)view.findViewById(R.id.search_brand2);
		life = (ImageView)view.findViewById(R.id.search_brand3);
		food = (ImageView)view.findViewById(R.id.search_brand4);
		back = (ImageView)view.findViewById(R.id.search_back);
		search = (Button)view.findViewById(R.id.search_brand);
	}
	@Override
	public void setOnClick() {
		shop.setOnClickListener(this);
		entertainment.setOnClickListener(this);
		life.setOnClickListener(this);
		food.setOnClickListener(this);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	@Override
	public void showLoading() {
		// A new action, module and task are built on every search, so the keywords are read at
		// click time and each result lands in its own module.
		searchBrandAction = new SearchBrandAction(et.getText().toString(), BrandTag);
		searchBrandModule = new SearchBrandModule();
		searchBrandPresistence = new SearchBrandPresistence(this);
		((ManagerActivity) getActivity()).addCurrentTask(searchBrandPresistence);
		searchBrandPresistence.setActitons(searchBrandAction);
		searchBrandPresistence.setModule(searchBrandModule);
		searchBrandPresistence.execute();
		// Cancelling the loading dialog cancels the running task and leaves this screen by popping
		// the back stack.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (searchBrandPresistence != null) {
					searchBrandPresistence.cancel(true);
				}
				getFragmentManager().popBackStack();
			}

		});
		dataLoadDialog.show();
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> MapResult) {
		
	}
		
	@Override
	public void showLoaded(HashMap<String, AbsModule> MapResult) {
		dataLoadDialog.dismiss();
		// Only a result map holding the key "0" is treated as success; any other map goes to
		// showErrorTip.
		if(MapResult.containsKey("0")){
			((BrandActivity)getActivity()).setSearchBrandList(searchBrandModule.list);
			toIntentSearchResultFragment();
		}else{
			showErrorTip(MapResult);
		}

	}
	private void toIntentSearchResultFragment(){
		SearchBrandResultFragment f = new SearchBrandResultFragment();
		// Added to the back stack so Back returns to this search screen.
		getFragmentManager()
		.beginTransaction()
		.replace(R.id.fragment, f)
		.addToBackStack(null)
		.commit();
	}
	@Override
	public void showClick(HashMap<String, AbsModule> MapResult) {
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.search_back:
			getFragmentManager().popBackStack();
			break;
		case R.id.search_brand1:
			tag1 = !tag1;
			// While all is set, the flag still flips, but the tag is cleared and the icon is left
			// as it is.
			if(all){
				BrandTag = "";
			}else{
				if (tag1) {
					shop.setImageResource(R.drawable.shop_select);
				} else {
					shop.setImageResource(R.drawable.shop_unselect);
				}
				setBrandTag(tag1, tag2, tag3, tag4);
			}
			break;
		case R.id.search_brand2:
			tag2 = !tag2;
			if(all){
				BrandTag = "";
			}else{
				if (tag2) {
					entertainment.setImageResource(R.drawable.entertainment_select);
				} else {
					entertainment.setImageResource(R.drawable.entertainment_unselect);
				}
				setBrandTag(tag1, tag2, tag3, tag4);
			}
			break;
		case R.id.search_brand3:
			tag3 = !tag3;
			if(all){
				BrandTag = "";
			}else{
			if (tag3) {
				life.setImageResource(R.drawable.lift_select);
			} else {
				life.setImageResource(R.drawable.lift_unselect);
			}
			setBrandTag(tag1, tag2, tag3, tag4);
			}
			break;
		case R.id.search_brand4:
			tag4 = !tag4;
			if(all){
				BrandTag = "";
			}else{
			if (tag4) {
				food.setImageResource(R.drawable.food_select);
			} else {
				food.setImageResource(R.drawable.food_unselect);
			}
			setBrandTag(tag1, tag2, tag3, tag4);
			}
			break;
		case R.id.search_brand:
			showLoading();
			break;
		}
	}
	/**
	 * Collects the ids of the set flags in order and joins them with "|": with tag1 and tag3 set
	 * the list is ["1","3"] and the tag is "1|3"; with no flags set the tag is empty.
	 */
	private void setBrandTag(boolean tag1,boolean tag2,boolean tag3,boolean tag4){
		BrandTag = "";
		List<String> list = new ArrayList<String>();
		if(tag1)
			list.add("1");
		if(tag2)
			list.add("2");
		if(tag3)
			list.add("3");
		if(tag4)
			list.add("4");
		for(int i =0;i<list.size();i++){
			if(i == 0){
				BrandTag+=list.get(i);
			}else{
				BrandTag+="|"+list.get(i);
			}
		}
	}
}
