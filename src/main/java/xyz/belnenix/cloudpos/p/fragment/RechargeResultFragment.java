/*
 * Shows the outcome of one recharge order. The order number comes from the "num" argument and is
 * shown at once. getData then asks the server for that order and refreshView fills in time,
 * amount, phone and product name. The home button sets MainActivity's static isMoveHome flag,
 * opens MainActivity and finishes the host activity.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.beans.OrderBean;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;
import xyz.belnenix.cloudposlib.bases.BaseFragment;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;

/**
 * 充值结果界面
 */

public class RechargeResultFragment extends BaseFragment implements View.OnClickListener {

  private TextView orderNumTV;
  private TextView phoneTV;
  private TextView nameTV;
  private TextView priceTV;
  private TextView timeTV;
  private Button homeBT;
  private String num;

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_recharge_result, container, false);
  }

  @Override
  protected void findView() {
    orderNumTV = (TextView) rootView.findViewById(R.id.tv_order_num);
    phoneTV = (TextView) rootView.findViewById(R.id.tv_phone);
    nameTV = (TextView) rootView.findViewById(R.id.tv_name);
    priceTV = (TextView) rootView.findViewById(R.id.tv_price);
    timeTV = (TextView) rootView.findViewById(R.id.tv_time);
    homeBT = (Button) rootView.findViewById(R.id.btn_home);
    homeBT.setOnClickListener(this);
  }

  @Override
  protected void initView() {
    // getData sends this value, so it must be read before the request; Bundle.getString returns
    // null if the argument is absent.
    num = getArguments().getString("num");
    orderNumTV.setText("订单编号：" + num);
  }

  @Override
  protected void initData() {
    getData();
  }

  @Override
  protected void setListener() {

  }

  private void getData(){
    showProgress("");
    Map<String,String> map = new HashMap<>();
    map.put("num",num);
    new PosRequest(){
      @Override
      public void onFinish(String result) {
        try{
          Type type = new TypeToken<ResponseBean<OrderBean>>(){}.getType();
          ResponseBean<OrderBean> rBean = new Gson().fromJson(result,type);

          // Only "0000" fills the details; on any other code only the order number is shown.
          // Exceptions are printed and the progress dialog is hidden in every case.
          if("0000".equals(rBean.getCode())){
            OrderBean orderBean = rBean.getDetailInfo();
            refreshView(orderBean);
          }
        }catch (Exception e){
          e.printStackTrace();
        }finally {
          hideProgress();
        }
      }
    }.post("Order","userOrder",map);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.btn_home:
        Intent intent = new Intent(context, MainActivity.class);
        // The static flag is set before MainActivity starts, so it is in place when that activity
        // reads it.
        MainActivity.isMoveHome = true;
        startActivity(intent);
        getActivity().finish();
        break;
    }
  }

  /**
   * Needs a non-null payInfo and at least one goodsDetail entry; otherwise the exception is caught
   * in onFinish, and labels set before the failing line keep their new text.
   */
  private void refreshView(OrderBean orderBean){
    timeTV.setText("充值时间：" + orderBean.payInfo.ctime);
    // paymoney goes through PriceTool.getHumanityPrice before the 元 unit is appended.
    priceTV.setText("支付金额：" + PriceTool.getHumanityPrice(orderBean.payInfo.paymoney) +"元");
    phoneTV.setText("充值手机号：" + orderBean.payInfo.ecp_ext);
    nameTV.setText("商品名称：" + orderBean.goodsDetail.get(0).goodsname);
  }
}
