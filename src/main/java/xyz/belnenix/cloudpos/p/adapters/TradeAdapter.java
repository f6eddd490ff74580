/*
 * Binds a list of TradeBean records to rows of the trade_item layout. The constructor keeps the
 * caller's list by reference and fetches a LayoutInflater. getCount and getItem read that list.
 * getView inflates a row once, caches its TextViews in a ViewHolder stored as the row's tag, then
 * refills every view from the record at that position.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvario.caipiao.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import xyz.belnenix.cloudpos.p.beans.TradeBean;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;

public class TradeAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference and read on every call, so it must be non-null.
     */
    private List<TradeBean> mData;

    LayoutInflater inflater;

    public TradeAdapter(Context context, List<TradeBean> mData) {
        this.context = context;
        this.mData = mData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position doubles as the id, so ids do not stay with a record if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle. The row is inflated with
        // attachToRoot false so the parent list can attach it, and the view lookups run only this
        // once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.trade_item, parent,
                    false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_xianjin = (TextView) convertView.findViewById(R.id.tv_xianjin);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_iscg= (TextView) convertView.findViewById(R.id.tv_iscg);
            holder. tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else{
            // A recycled row carries its holder in the tag, so findViewById is skipped.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(mData.get(position).getShopname());
        holder.tv_xianjin.setText("￥"+PriceTool.getHumanityPrice(mData.get(position).getFee()));
        // Codes "1" to "5" map to fixed labels. Any other value, null included, clears the text so
        // a recycled row does not keep its old label.
        if ("1".equals(mData.get(position).getPayway())) {
            holder.tv_money.setText("Mpos");
        } else if ("2".equals(mData.get(position).getPayway())) {
            holder.tv_money.setText("支付宝");
        } else if ("3".equals(mData.get(position).getPayway())) {
            holder.tv_money.setText("银联");
        }else if ("4".equals(mData.get(position).getPayway())) {
            holder.tv_money.setText("现金");
        }else if ("5".equals(mData.get(position).getPayway())) {
            holder.tv_money.setText("未支付");
        } else {
            holder.tv_money.setText("");
        }
        // Only "1" gets the success label; null or any other code shows the failure label.
        if ("1".equals(mData.get(position).getPaystatus())) {
            holder.tv_iscg.setText("支付成功");
        } else {
            holder.tv_iscg.setText("支付失败");
        }
        holder.tv_time.setText(formateIndate(mData.get(position).getCtime()));
        return convertView;
    }

    /**
     * 时间戳(秒)转换成字符串
     *
     * @param startTime 秒级时间戳
     * @return date String类型
     */
    private String formateIndate(String startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Multiplying by 1000 turns seconds into the milliseconds Date expects, so "60" becomes
        // 60000. The result is formatted in the default time zone, and null or non-numeric input
        // throws NumberFormatException.
        return sdf.format(new Date(Long.parseLong(startTime) * 1000));
    }


    /**
     * Filled once for each inflated row and reused every time that row is recycled.
     */
    private class ViewHolder {
        TextView tv_name;
        TextView tv_xianjin;
        TextView tv_money;
        TextView tv_iscg;
        TextView tv_time;
    }

}
