/*
 * Binds a list of CardCodeBean records to list rows built from item_card_code, reusing a
 * ViewHolder stored in each row's tag. getView fills the name, source, time, read marker, channel
 * badge and header background from each bean. It then either expands the bean's detail entries
 * into child rows through addGoodsView, or clears them through deleteGoodsView, depending on
 * getIsShow. mData is read by position on every bind, so changes to the caller's list appear after
 * the adapter is told to redraw.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.util.DateUtils;

import java.util.List;

import xyz.belnenix.cloudpos.p.beans.CardCodeBean;

/**
 * 卡密adapter
 */
public class CardCodeAdapter extends BaseAdapter {
    private List<CardCodeBean> mData;
    private Context context;
    private LayoutInflater mInflater;
    private ClickShowListener clickShowListener;


    public CardCodeAdapter(List<CardCodeBean> mData, Context context) {
        this.mData = mData;
        this.context = context;
        // The inflater is fetched once from the context and reused for every new row.
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
        final ViewHolder vh;
        // Only a fresh row is inflated and has its children looked up; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            vh = new ViewHolder();
            // Passing parent with attachToRoot false gives the row layout params from the parent
            // without adding the row to it.
            convertView = mInflater.inflate(R.layout.item_card_code, parent, false);
            vh.seekamiTV = (TextView) convertView.findViewById(R.id.tv_see_kami);
            vh.cardcodeLL = (LinearLayout) convertView.findViewById(R.id.ll_card_code);
            vh.headRL = (RelativeLayout) convertView.findViewById(R.id.rl_head);
            vh.cardnameTV = (TextView) convertView.findViewById(R.id.tv_card_name);
            vh.shopgiveTV = (TextView) convertView.findViewById(R.id.tv_shop_give);
            vh.shopnameTV = (TextView) convertView.findViewById(R.id.tv_kami_shopname);
            vh.timeTV = (TextView) convertView.findViewById(R.id.tv_kami_time);
            vh.redTV = (TextView) convertView.findViewById(R.id.tv_red);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CardCodeBean cardCodeBean = mData.get(position);
        vh.cardnameTV.setText(cardCodeBean.cardname);
        vh.shopnameTV.setText(cardCodeBean.source_name);
        // ctime must be a decimal integer string, because parseInt throws NumberFormatException
        // otherwise; a value of "0" leaves the time blank instead of formatting a zero timestamp.
        if (Integer.parseInt(cardCodeBean.ctime) == 0) {
            vh.timeTV.setText("");
        } else {
            String time = DateUtils.getDateTimeStr(cardCodeBean.ctime);
            vh.timeTV.setText(time);
        }
        // Only an isread of exactly "0" shows redTV; any other string hides it.
        if (cardCodeBean.getIsread().equals("0")) {
            vh.redTV.setVisibility(View.VISIBLE);
        } else {
            vh.redTV.setVisibility(View.GONE);
        }
        // Both branches reset cardcodeLL, so a recycled row never keeps another item's child rows.
        if (mData.get(position).getIsShow()) {
            vh.seekamiTV.setVisibility(View.GONE);
            addGoodsView(vh.cardcodeLL, cardCodeBean.getDetail(), position);
        } else {
            deleteGoodsView(vh.cardcodeLL, mData, position);
            vh.seekamiTV.setVisibility(View.VISIBLE);
        }
        // Only channel "2" shows shopgiveTV.
        if (cardCodeBean.channel.equals("2")) {
            vh.shopgiveTV.setVisibility(View.VISIBLE);
        } else {
            vh.shopgiveTV.setVisibility(View.GONE);
        }
        // ecptype "onlinevip" picks one header background; every other value falls back to the
        // second drawable.
        if (cardCodeBean.ecptype.equals("onlinevip")) {
            vh.headRL.setBackgroundResource(R.drawable.kami_aiqiyi_head);
        } else {
            vh.headRL.setBackgroundResource(R.drawable.kami_jingdong_head);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView seekamiTV;
        LinearLayout cardcodeLL;
        RelativeLayout headRL;
        TextView cardnameTV;
        TextView shopgiveTV;
        TextView redTV;
        TextView shopnameTV;
        TextView timeTV;
    }

    /**
     * Clears the container first so repeated binds don't stack duplicates, then inflates one
     * item_card_code_child per detail entry in order. With three details, rows 0 and 1 show the
     * hint icon and row 2, the last, hides it; an empty list leaves the container empty.
     */
    private void addGoodsView(LinearLayout cardcodeLL, List<CardCodeBean.CardCodeDetailBean> cardCodeDetailBeasn, int position) {
        cardcodeLL.removeAllViews();
        for (int i = 0; i < cardCodeDetailBeasn.size(); i++) {
            View view = View.inflate(context, R.layout.item_card_code_child, null);
            ImageView hintIV = (ImageView) view.findViewById(R.id.iv_hint);
            TextView codeTV = (TextView) view.findViewById(R.id.kami_child_code);
            TextView pwdTV = (TextView) view.findViewById(R.id.kami_child_pwd);
            TextView dataTV = (TextView) view.findViewById(R.id.kami_child_data);
            if (i + 1 == cardCodeDetailBeasn.size()) {
                hintIV.setVisibility(View.GONE);
            } else {
                hintIV.setVisibility(View.VISIBLE);
            }
            codeTV.setText("卡号: " + cardCodeDetailBeasn.get(i).sequence_no);
            pwdTV.setText("密码: " + cardCodeDetailBeasn.get(i).activation_code);
            // A validity_time of 0 leaves the date line blank; any other value is converted to a
            // string and formatted by DateUtils.
            if (cardCodeDetailBeasn.get(i).validity_time == 0) {
                dataTV.setText("");
            } else {
                String time = DateUtils.getDateTimeStr(String.valueOf(cardCodeDetailBeasn.get(i).validity_time));
                dataTV.setText("有效期至: " + time);
            }
            cardcodeLL.addView(view);
        }
    }
    /**
     * Empties the container so a collapsed card shows no child rows.
     */
    private void deleteGoodsView(LinearLayout ll, List<CardCodeBean> mData,int position) {
        ll.removeAllViews();
        for (CardCodeBean id:mData){
            View view = View.inflate(context,R.layout.item_card_code_child,null);
            ll.removeView(view);
        }
    }
    public void setClickShowListener(ClickShowListener clickShowListener) {
        this.clickShowListener = clickShowListener;
    }

    public interface ClickShowListener {
        void clickShow();
    }
}
