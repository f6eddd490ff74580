/*
 * Shows a grid of brands for one category and routes taps to brand detail, alphabetical browsing
 * or search. onCreate reads the category label from the "tag" argument, picks the matching static
 * list kept on BrandFragment, builds the adapter from it and records a numeric type. onCreateView
 * then inflates the layout, binds views and attaches listeners. The grid's click handler uses type
 * to index the same static list, so that list must not change while this screen is shown. Each
 * navigation replaces the R.id.fragment container and is added to the back stack.
 */
package com.garvario.guangguang.fragment.brand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.R;
import com.garvario.guangguang.adapter.BrandAdapter;
import com.garvario.guangguang.fragment.brand.search.SearchBrandFragment;
import com.garvario.guangguang.sql.BrandDataHelper;

public class MoreBrandFragment extends Fragment {
	 private Button back;
	 private Button atoz;
	 private Button brand_search;
	 private TextView title;
	 private BrandDataHelper helper;
	 private View view=null;
	 private BrandAdapter adapter;
	 private ImageLoader imageLoader=ImageLoader.getInstance();
	 private DisplayImageOptions options;
	 private GridView gv;
	 /**
	  * Category code: 1 shopping, 2 entertainment, 3 life, 4 food. It stays 0 when no list
	  * matched.
	  */
	 private int type=0;
	 private String tag;
	 
     @Override
 	  public void onCreate(Bundle savedInstanceState) {
 		  super.onCreate(savedInstanceState);  
 		  // Arguments must exist and hold "tag", or this throws a NullPointerException.
 		  tag=getArguments().getString("tag");
 		  // A category is chosen only if its static list is non-null and non-empty. If none
 		  // matches, adapter stays null, the grid gets no adapter and type stays 0.
 		  if(tag.equals("购物类")&&BrandFragment.shopBrandList!=null&&BrandFragment.shopBrandList.size()!=0){
 			  
 			  // The shared ImageLoader singleton is passed to the adapter for loading brand
 			  // images.
 			  adapter=new BrandAdapter(getActivity(), BrandFragment.shopBrandList, imageLoader);
 			  type=1;
 		  }else if(tag.equals("美食类")&&BrandFragment.foodBrandList!=null&&BrandFragment.foodBrandList.size()!=0){
 			  type=4;
 			  adapter=new BrandAdapter(getActivity(), BrandFragment.foodBrandList, imageLoader);
 		  }else if(tag.equals("娱乐类")&&BrandFragment.entertaimentBrandList!=null&&BrandFragment.entertaimentBrandList.size()!=0){
 			  type=2;
 			  adapter=new BrandAdapter(getActivity(), BrandFragment.entertaimentBrandList, imageLoader);
 		  }else if(tag.equals("生活类")&&BrandFragment.lifeBrandList!=null&&BrandFragment.lifeBrandList.size()!=0){
 			  type=3;
 			  adapter=new BrandAdapter(getActivity(), BrandFragment.lifeBrandList, imageLoader);
 		  }
 		 
 		 

     }
         @Override
    	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
    			 Bundle savedInstanceState) {
    		 view=inflater.inflate(R.layout.more_brand, container,false);
         	 // findView must run before setOnclick, because the listeners attach to the views it
         	 // looks up.
         	 findView();
             setOnclick();
             
    		 return view;
    	 }
         
         private void findView(){
        	 back=(Button) view.findViewById(R.id.more_brand_back);
        	 atoz=(Button) view.findViewById(R.id.AtoZ);
        	 brand_search=(Button) view.findViewById(R.id.search_stroll_morebrand);
        	 title=(TextView) view.findViewById(R.id.more_brand_title);
        	  // The raw category label doubles as the screen title.
        	  title.setText(tag);
        	 gv=(GridView) view.findViewById(R.id.more_brand_gv);
        	 gv.setAdapter(adapter);     	 
         }
         
         private void setOnclick(){
        	 brand_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SearchBrandFragment searchBrandFragment=new SearchBrandFragment();
					getFragmentManager().beginTransaction()
					.replace(R.id.fragment, searchBrandFragment)
					.addToBackStack(null).commit();
				}
			});
        	 
        	 atoz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AtoZFragment atoZFragment=new AtoZFragment();
					Bundle b=new Bundle();
					// The type code is passed as text: the food category sends "4", and an
					// unmatched category sends "0".
					b.putString("tag", ""+type);
					atoZFragment.setArguments(b);
					getFragmentManager().beginTransaction()
					.replace(R.id.fragment, atoZFragment)
					.addToBackStack(null).commit();
				}
			});
        	 
        	 back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentManager fm = getFragmentManager();
			        // Returns to whatever screen was shown before this one.
			        fm.popBackStack();
				}
			});
        	 
        	 gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position maps straight into the list chosen in onCreate, so tapping the
					// third cell of the life category reads lifeBrandList.get(2). Type 0 matches
					// no case, so taps then do nothing.
					switch (type) {
					case 1:
						FragmentTransaction ft1 = getFragmentManager().beginTransaction();
						BrandInfoFragment brandShopFragment=new BrandInfoFragment();
						Bundle b=new Bundle();
						// The numeric brand ID is converted and passed as a string under the key
						// "brandID".
						b.putString("brandID", String.valueOf(BrandFragment.shopBrandList.get(position).getBrandID()));
						brandShopFragment.setArguments(b);
						ft1.replace(R.id.fragment, brandShopFragment);
						ft1.addToBackStack(null);
						ft1.commit();
						break;

					case 2:
						FragmentTransaction ft2 = getFragmentManager().beginTransaction();
						BrandInfoFragment brandShopFragment2=new BrandInfoFragment();
						Bundle b2=new Bundle();
						b2.putString("brandID", String.valueOf(BrandFragment.entertaimentBrandList.get(position).getBrandID()));
						brandShopFragment2.setArguments(b2);
						ft2.replace(R.id.fragment, brandShopFragment2);
						ft2.addToBackStack(null);
						ft2.commit();
						break;

					case 3:
						FragmentTransaction ft3 = getFragmentManager().beginTransaction();
						BrandInfoFragment brandShopFragment3=new BrandInfoFragment();
						Bundle b3=new Bundle();
						b3.putString("brandID", String.valueOf(BrandFragment.lifeBrandList.get(position).getBrandID()));
						brandShopFragment3.setArguments(b3);
						ft3.replace(R.id.fragment, brandShopFragment3);
						ft3.addToBackStack(null);
						ft3.commit();
						break;

					case 4:
						FragmentTransaction ft4 = getFragmentManager().beginTransaction();
						BrandInfoFragment brandShopFragment4=new BrandInfoFragment();
						Bundle b4=new Bundle();
						b4.putString("brandID", String.valueOf(BrandFragment.foodBrandList.get(position).getBrandID()));
						brandShopFragment4.setArguments(b4);
						ft4.replace(R.id.fragment, brandShopFragment4);
						ft4.addToBackStack(null);
						ft4.commit();
						break;
					}
	
				}
			});
         }
         
}
