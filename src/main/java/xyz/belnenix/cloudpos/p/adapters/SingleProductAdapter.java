/*
 * Shows each GoodsBean as a full-width picture entry, inflating big_entry_layout on every getView
 * call and loading the bean's list picture into it. Only position 0 reveals the title image, and
 * an empty picture URL falls back to a local default card drawable. Pictures fade in through the
 * options built once in the constructor.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.garvario.caipiao.R;

import java.util.List;

import xyz.belnenix.cloudpos.pub.beans.GoodsBean;

/** 单品展示界面,Adapter */
public class SingleProductAdapter extends BaseAdapter{
	private Context context;
	private List<GoodsBean> mData;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    
	public SingleProductAdapter(Context context,List<GoodsBean> mData) {
		super();
		this.context = context;
		this.mData = mData;
		// The fade lasts 100 ms and runs whether the image comes from the network, the disk cache
		// or memory.
		options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(100, true, true, true))
		.build();
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each row starts from the layout's own defaults and the
		// title shown at position 0 cannot carry over to another row.
		View view = LayoutInflater.from(context).inflate(R.layout.big_entry_layout, null);
		ImageView imageBg = (ImageView) view.findViewById(R.id.imgBg);
		ImageView iv_title = (ImageView) view.findViewById(R.id.iv_title);
		// Only the first entry shows the title image; other positions keep the visibility set in
		// the layout.
		if(position == 0){
			iv_title.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(mData.get(position).getListpic())){
			imageBg.setImageResource(R.drawable.longcard_default);
		}else{
			imageLoader.displayImage(mData.get(position).getListpic(), imageBg, options);
		}
		return view;
	}
	
}
