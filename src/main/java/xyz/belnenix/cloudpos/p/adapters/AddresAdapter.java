/*
 * Binds a list of AddresBean entries to rows of the item_addres layout, in one of two modes fixed
 * at construction by isOrder. In order mode each row shows a selection checkbox driven by isSelect
 * and an edit action; otherwise the checkbox marks the default address from the bean's tag. Taps
 * are not handled here. The checkbox forwards its row's bean to the CheckBoxs listener and the
 * tv_bj action forwards it to the DeleteAddrrs listener, so both setters must be called before any
 * row can be tapped.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.caipiao.R;

import java.util.List;

import xyz.belnenix.cloudpos.p.beans.AddresBean;

/**
 * @description 地址的所有操作
 */
public class AddresAdapter extends BaseAdapter {
	private List<AddresBean> mData;// 视图内容
	LayoutInflater mInflater;
	private Context context;
	/**
	 * Set only in the constructor, so every row of one adapter, recycled ones included, is bound
	 * in the same mode and the two row layouts never mix.
	 */
	private boolean isOrder;
	/**
	 * In order mode tv_bj reads 编辑, yet a tap on it still arrives through this same delete
	 * callback.
	 */
	public DeleteAddrrs deleteListener;
    public CheckBoxs listener;
    	
    public interface DeleteAddrrs {
    	public void delete(AddresBean bean);
    }
    public void setDeleteAddrrs(DeleteAddrrs deleteListener) {
		this.deleteListener = deleteListener;
	}
    
    public interface CheckBoxs {
    	public void check(AddresBean bean);
    }
    public void setCheckBoxs(CheckBoxs l) {
		this.listener = l;
	}

	public AddresAdapter(Context context, List<AddresBean> mBean,
			boolean isOrder) {
		this.context = context;
		this.mData = mBean;
		this.isOrder = isOrder;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// convertView为null的时候初始化convertView。
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_addres, parent, false);
			holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);//姓名
			holder.tv_phone= (TextView)convertView.findViewById(R.id.tv_phone);//手机号
			holder.tv_address= (TextView)convertView.findViewById(R.id.tv_address);//地址
			holder.tv_zipcode= (TextView)convertView.findViewById(R.id.tv_zipcode);//邮编
			holder.cb_xuanze = (CheckBox) convertView.findViewById(R.id.cb_xuanze);//设为默认地址
			// Keeps the checkbox's label from the layout so that a row relabelled during an
			// earlier bind can get it back when it shows the default address.
			holder.cbLabel = holder.cb_xuanze.getText();
			holder.tv_bj = (TextView) convertView.findViewById(R.id.tv_bj);// 删除
			holder.rightIV = (ImageView) convertView.findViewById(R.id.iv_right);// 是否显示右箭头
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_name.setText(mData.get(position).getAcceptname());
		holder.tv_phone.setText(mData.get(position).getContact());
		holder.tv_address.setText(mData.get(position).getAddress());
		holder.tv_zipcode.setText(mData.get(position).getZipcode());
		// Order mode clears the checkbox text and hides the right arrow, so only the checked state
		// from isSelect and the edit action remain visible.
		if(isOrder){
			Drawable drawable= context.getResources().getDrawable(R.drawable.ic_edit);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示 
			holder.cb_xuanze.setText("");
			holder.cb_xuanze.setChecked(mData.get(position).isSelect());
			holder.rightIV.setVisibility(View.GONE);
			holder.tv_bj.setCompoundDrawables(drawable, null, null, null);
			holder.tv_bj.setText("编辑");
		}else{
			// Tag "1" marks the default address and gets the layout's own label and a check. Any
			// other tag, null included, gets the 设为默认 prompt unchecked. Both branches set text and
			// state, so a recycled row never keeps another address's look.
			if("1".equals(mData.get(position).getTag())){
				holder.cb_xuanze.setText(holder.cbLabel);
				holder.cb_xuanze.setChecked(true);
			}else{
				holder.cb_xuanze.setText("设为默认");
				holder.cb_xuanze.setChecked(false);
			}
			
		}
	
		// Handlers are attached again on every bind so the captured position matches the row now
		// shown. Otherwise a recycled view would keep reporting the position it was first built
		// for.
		holder.cb_xuanze.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.check(mData.get(position));
			}
		});
		holder.tv_bj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteListener.delete(mData.get(position));
			}
		});
		return convertView;
	}

	/**
	 * 创建ViewHolder类用于缓存控件
	 */
	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_phone;
		private TextView tv_address;
		private TextView tv_zipcode;
		private CheckBox cb_xuanze;
		private CharSequence cbLabel;
		private TextView tv_bj;
		private ImageView rightIV;
		
	}

}
