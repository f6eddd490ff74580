/*
 * Shows one category of exchange products in a grid and opens a product's detail page on tap.
 * onCreate reads the tag argument, picks the matching static list already filled on
 * ExchangeShopFragment, and records a type code. init binds that list to the grid through
 * MyAdapter and uses the same code in the click handler to look the product up again by position.
 * The image loader is reconfigured in each onCreate and shared with the adapter, which shows each
 * product's logo and name.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.util.AsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreExchangeFragment extends BaseFragment {
    View view = null;
    /**
     * Universal Image Loader singleton; onCreate replaces its configuration, so any earlier setup
     * is discarded.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    MyAdapter adapter;
    String tag;
    /**
     * Which list the adapter shows: 1 shopping, 2 entertainment, 3 food, 4 life. It stays 0 when
     * no list matched, and then item clicks do nothing.
     */
    int type=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // destroy must come first, because the image loader ignores a second init call while it is
        // still initialised and would keep the old configuration.
        if(imageLoader.isInited()){
            imageLoader.destroy();
        }
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // empty_photo is shown while loading, for an empty url and on failure. Views are reset
        // before each load so a recycled cell never shows a previous product's logo, and RGB_565
        // uses half the memory per pixel of ARGB_8888.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo).showImageOnFail(R.drawable.empty_photo)
                .resetViewBeforeLoading().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Each branch requires a non-null, non-empty list. If no branch matches, adapter stays
        // null, the grid shows nothing and type stays 0.
        tag=getArguments().getString("tag");
        if(tag.equals("购物类商品")&&ExchangeShopFragment.shopProductList!=null&&ExchangeShopFragment.shopProductList.size()!=0){
        	adapter=new MyAdapter(getActivity(), ExchangeShopFragment.shopProductList);
        	type=1;
        }else if(tag.equals("美食类商品")&&ExchangeShopFragment.foodProductList!=null&&ExchangeShopFragment.foodProductList.size()!=0){
        	type=3;
        	adapter=new MyAdapter(getActivity(), ExchangeShopFragment.foodProductList);
        }else if(tag.equals("娱乐类商品")&&ExchangeShopFragment.entertaimentProductList!=null&&ExchangeShopFragment.entertaimentProductList.size()!=0){
        	type=2;
        	adapter=new MyAdapter(getActivity(), ExchangeShopFragment.entertaimentProductList);
        }else if(tag.equals("生活类商品")&&ExchangeShopFragment.lifeProductList!=null&&ExchangeShopFragment.lifeProductList.size()!=0){
        	type=4;
        	adapter=new MyAdapter(getActivity(), ExchangeShopFragment.lifeProductList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init must run after inflation because it looks up views inside this layout.
        view = inflater.inflate(R.layout.more_product, container, false);
        init();
        return view;
    }

    private void init() {

        Button back = (Button) view.findViewById(R.id.more_brand_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                // Popping the back stack undoes the most recent transaction that was added to it.
                fm.popBackStack();
            }
        });
        TextView title = (TextView) view.findViewById(R.id.more_brand_title);
        // The title repeats the tag argument verbatim, so the label that picked the list is also
        // the visible heading.
        title.setText(getArguments().getString("tag"));
        GridView gv = (GridView) view.findViewById(R.id.more_brand_gv);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            	FragmentTransaction ft;
            	Bundle b;
            	MyIntegralexChangeFrament brandShopFragment;
                // The switch must read the same list the adapter was built from, so that position
                // points at the tapped product. For example, type 3 reads foodProductList,
                // matching the adapter built from foodProductList in onCreate.
                switch(type){
                	case 1:
                        ft = getFragmentManager().beginTransaction();
                        brandShopFragment = new MyIntegralexChangeFrament();
                        // The detail fragment receives only the product's Type and ProductID
                        // strings as arguments.
                        b=new Bundle();
                        b.putString("Type", ExchangeShopFragment.shopProductList.get(position).getType());
                        b.putString("ProductID", ExchangeShopFragment.shopProductList.get(position).getProductID());
                        brandShopFragment.setArguments(b);
                        ft.replace(R.id.fragment, brandShopFragment);
                        // Adding the transaction to the back stack lets the back button return to
                        // this grid.
                        ft.addToBackStack(null);
                        ft.commit();
                		break;
                	case 2:
                        ft = getFragmentManager().beginTransaction();
                        brandShopFragment = new MyIntegralexChangeFrament();
                        b=new Bundle();
                        b.putString("Type", ExchangeShopFragment.entertaimentProductList.get(position).getType());
                        b.putString("ProductID", ExchangeShopFragment.entertaimentProductList.get(position).getProductID());
                        brandShopFragment.setArguments(b);
                        ft.replace(R.id.fragment, brandShopFragment);
                        ft.addToBackStack(null);
                        ft.commit();
                		break;
                	case 3:
                        ft = getFragmentManager().beginTransaction();
                        brandShopFragment = new MyIntegralexChangeFrament();
                        b=new Bundle();
                        b.putString("Type", ExchangeShopFragment.foodProductList.get(position).getType());
                        b.putString("ProductID", ExchangeShopFragment.foodProductList.get(position).getProductID());
                        brandShopFragment.setArguments(b);
                        ft.replace(R.id.fragment, brandShopFragment);
                        ft.addToBackStack(null);
                        ft.commit();
                		break;
                	case 4:
                        ft = getFragmentManager().beginTransaction();
                        brandShopFragment = new MyIntegralexChangeFrament();
                        b=new Bundle();
                        b.putString("Type", ExchangeShopFragment.lifeProductList.get(position).getType());
                        b.putString("ProductID", ExchangeShopFragment.lifeProductList.get(position).getProductID());
                        brandShopFragment.setArguments(b);
                        ft.replace(R.id.fragment, brandShopFragment);
                        ft.addToBackStack(null);
                        ft.commit();
                		break;
                }
            }
        });
    }

    /**
     * The BaseFragment hooks below are left empty: this fragment starts no request and only
     * displays lists already held by ExchangeShopFragment.
     */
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
    public void showLoaded(HashMap<String, AbsModule> map) {

    }

    @Override
    public void showClick(HashMap<String, AbsModule> map) {

    }

    @Override
    public void showLoadMore(HashMap<String, AbsModule> map) {

    }

    class MyAdapter extends BaseAdapter {
        Context context;

        /**
         * The constructor replaces this empty list with its argument, so the adapter reads the
         * caller's list itself, and that argument must be non-null or getCount throws.
         */
        List<ExchangeShopModule.ProdecuListDetail> list=new ArrayList<ExchangeShopModule.ProdecuListDetail>();

        AsyncImageLoader asyncImageLoader;

        String url;

        public MyAdapter(Context context,List<ExchangeShopModule.ProdecuListDetail> shopProductList) {
            this.list = shopProductList;
            this.context = context;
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHodler viewHolder;
            // A recycled convertView already carries its holder in the tag, so the child lookups
            // run only when a new cell is inflated.
            if (convertView == null) {

                // Inflating with a null parent drops any layout params declared on the item root,
                // so the grid applies its own defaults.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.brand_item, null);
                viewHolder = new ViewHodler();
                viewHolder.image = (ImageView) convertView
                        .findViewById(R.id.brand_image);

                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.brand_item_name);

                viewHolder.ll = (LinearLayout) convertView
                        .findViewById(R.id.brand_item_linearLayout);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHodler) convertView.getTag();

            }


            // url is stored in a field but used only within this call. The logo loads with the
            // shared options, so an empty or failed url falls back to empty_photo.
            url = list.get(position).getLogo();
            viewHolder.name.setText(list.get(position).getProductName());
            imageLoader.displayImage(url, viewHolder.image, options);

            return convertView;
        }

        class ViewHodler {
            ImageView image;
            TextView name;
            LinearLayout ll;
        }
    }
}
