/*
 * Shows the details of one quick-payment record: merchant name, card number, transaction time,
 * formatted amount and, when present, a signature image. The record is a CreditCardBean taken from
 * the hosting activity's intent under "mBean"; QuickPayFragment puts it there when a list row is
 * tapped. findView hides the order-number label, its divider and its value view. As a result,
 * setData still fills the order number, but it is never visible. initView reads the bean and fills
 * every view in one pass.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.newlandcomputer.jbig.JbgToJpg;
import com.garvario.caipiao.R;
import com.garvario.guangguang.util.DateUtils;

import xyz.belnenix.cloudpos.p.Utils.utils;
import xyz.belnenix.cloudpos.p.beans.CreditCardBean;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;
import xyz.belnenix.cloudposlib.bases.BaseFragment;

public class QuickPayDetailsFragment extends BaseFragment {

    private ImageView img_signed;

    private TextView spnameTV, orderNumTV, cardNumTV,
            tradeTimeTV, tradePriceTV;
    CreditCardBean mBean;
    private String money;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_order_signed, container, false);
    }

    @Override
    protected void findView() {
        spnameTV = (TextView) rootView.findViewById(R.id.tv_spname_right);
        orderNumTV = (TextView) rootView.findViewById(R.id.tv_order_num_right);
        cardNumTV = (TextView) rootView.findViewById(R.id.tv_card_num_right);
        tradeTimeTV = (TextView) rootView.findViewById(R.id.tv_trade_time_right);
        tradePriceTV = (TextView) rootView.findViewById(R.id.tv_trade_price_right);
        img_signed = (ImageView) rootView.findViewById(R.id.img_signed);
        rootView.findViewById(R.id.tv_order_num_left).setVisibility(View.GONE);
        rootView.findViewById(R.id.view2).setVisibility(View.GONE);
        orderNumTV.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // setData dereferences mBean on its first line, so the launching intent must carry this
        // extra.
        mBean = (CreditCardBean) getActivity().getIntent().getSerializableExtra("mBean");
        setData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }


    private void setData() {
        spnameTV.setText(mBean.getMername());
        orderNumTV.setText(mBean.getNum());
        cardNumTV.setText(mBean.getBankcardnum());
        // The raw transaction time is turned into a string first, because
        // DateUtils.getDateTimeSecond takes a String.
        String time = DateUtils.getDateTimeSecond(String.valueOf(mBean.getTrantime()));
        tradeTimeTV.setText(time);
        // The amount is converted to a double, made readable by PriceTool, and then placed into
        // the str_price_hint format string.
        tradePriceTV.setText(String.format(getString(R.string.str_price_hint), PriceTool.getHumanityPrice(mBean.getTranmoney().doubleValue())));

        // The signature is held as a hex string. hex2byte turns it into JBIG bytes, and JbgToJpg
        // renders those bytes as a bitmap.
        if (!TextUtils.isEmpty(mBean.getUserimg_code())) {
            try {
                byte[] jbgdata_sign1 = utils.hex2byte(mBean.getUserimg_code());
                img_signed.setImageBitmap(JbgToJpg.jbgTojpgUseBi(jbgdata_sign1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
