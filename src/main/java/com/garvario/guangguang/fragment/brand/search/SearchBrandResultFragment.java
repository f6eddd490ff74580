/*
 * Shows the brand list that the search screen stored in BrandActivity, one row per brand with its
 * logo and combined name. The list is read once in onCreate and shared with the adapter. Tapping a
 * row opens BrandInfoFragment for that brand's id, and the back button pops this screen off the
 * back stack. Logos load through the ImageLoader singleton, using one set of display options built
 * per fragment.
 */
package com.garvario.guangguang.fragment.brand.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.BrandActivity;
import com.garvario.guangguang.fragment.brand.BrandInfoFragment;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.BrandDetail;

import java.util.List;

public class SearchBrandResultFragment extends Fragment {
	View view;
	List<BrandDetail> list;
	Button back;
	ListView listView;
	SearchResultAdapter adapter;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the list that SearchBrandFragment stored just before replacing itself with this
		// fragment; the cast needs the host to be a BrandActivity.
		list = ((BrandActivity)getActivity()).getSearchBrandList();
		// focuse_brand_discount stands in while the logo loads, for an empty URL and on failure.
		// Views are reset before each load, and images are cached on disc only, scaled exactly and
		// decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.focuse_brand_discount)
		.showImageForEmptyUri(R.drawable.focuse_brand_discount)
		.showImageOnFail(R.drawable.focuse_brand_discount)
		.resetViewBeforeLoading()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_brand_result, container,
				false);
		IConstants.hideInputMethodAways(getActivity(), view);
		findView();
		setOnclick();
		return view;
	}

	private void findView(){
		back = (Button) view.findViewById(R.id.search_brand_back);
		listView = (ListView) view.findViewById(R.id.search_brand_result);
		adapter = new SearchResultAdapter(getActivity(), list);
		listView.setAdapter(adapter);
	}
	private void setOnclick() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the fragment's list, which is the same list the adapter
				// shows. The id is passed as a string under the key brandID, so an id of 42
				// becomes "42".
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				BrandInfoFragment f = new BrandInfoFragment();
				Bundle b = new Bundle();
				b.putString("brandID", list.get(position).getBrandID()+"");
				f.setArguments(b);
				ft.replace(R.id.fragment, f);
				// Back returns from the brand details to these results.
				ft.addToBackStack(null);
				ft.commit();
			}
		});
	}
	/**
	 * Binds BrandDetail entries to brand_search_item rows, reusing inflated rows through the
	 * ViewHodler kept in each row's tag.
	 */
	class SearchResultAdapter extends BaseAdapter{
		Context context;
		List<BrandDetail> list;
		String url;
		public SearchResultAdapter(Context context,List<BrandDetail> list){
			this.list = list;
			this.context = context;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.brand_search_item, null);
				viewHolder = new ViewHodler();
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.brand_search_item_im);
				viewHolder.name = (TextView) convertView
				.findViewById(R.id.brand_search_item_brandname);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHodler) convertView.getTag();
			}
			url = list.get(position).getLogo();
			url = list.get(position).getLogo();
			viewHolder.image.setTag(url);
			String chinaName = list.get(position).getBrandName();
			// A null name or the literal text "null" counts as empty. The two names are joined
			// with no separator, so a BrandName of "null" and a BrandNameEn of "ABC" show as
			// "ABC".
			if(chinaName==null || chinaName.equals("null")){
				chinaName="";
			}
			String enName = list.get(position).getBrandNameEn();
			if(enName==null || enName.equals("null")){
				enName="";
			}
			String name = chinaName+enName;
			viewHolder.name.setText(name);
			imageLoader.displayImage(url, viewHolder.image, options);
			return convertView;
		}
		
		class ViewHodler {
			LinearLayout ll;
			ImageView image;
			TextView name;
		}
		
	}
	
	
}
