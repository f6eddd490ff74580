/*
 * Shows a confirmation screen after a ticket order succeeds. initView reads a LifeTicketBean that
 * was put in the hosting activity's intent under "order_success". It writes the bean's order
 * number, product name, quantity and time into the four text views that findView looked up. Each
 * of the two buttons starts another activity and then finishes the hosting one. One goes to the
 * coupon list; the other goes to MainActivity after setting a static flag on it.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;

import xyz.belnenix.cloudpos.p.activitys.MyCouponTypeActivity;
import xyz.belnenix.cloudpos.p.beans.LifeTicketBean;
import xyz.belnenix.cloudposlib.bases.BaseFragment;

public class LifeTicketOrderSuceedFragment extends BaseFragment implements View.OnClickListener {
    private Button myTicketBtn,backHomeBtn;
    private LifeTicketBean bean;
    private TextView orderNum,name,buyNum,time;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_life_order_succeed, container, false);
    }

    @Override
    protected void findView() {
        orderNum= (TextView) rootView.findViewById(R.id.tv_order_num);
        name= (TextView) rootView.findViewById(R.id.tv_name);
        buyNum= (TextView) rootView.findViewById(R.id.tv_order_amount);
        time= (TextView) rootView.findViewById(R.id.tv_order_time);
        myTicketBtn= (Button) rootView.findViewById(R.id.btn_query_order);
        backHomeBtn= (Button) rootView.findViewById(R.id.btn_back_home);
        myTicketBtn.setOnClickListener(this);
        backHomeBtn.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // If the extra is absent, bean is null and the four views keep whatever text the layout
        // gives them.
        bean= (LifeTicketBean) context.getIntent().getSerializableExtra("order_success");
        if (bean!=null){
            // A null or empty order number is replaced by a fixed all-zero placeholder, so the
            // label is never shown without a value.
            orderNum.setText(TextUtils.isEmpty(bean.getNum())?"订单编号：000000000":"订单编号："+bean.getNum());
            name.setText("商品名称："+bean.getProduct_name());
            buyNum.setText("订购数量："+bean.getBuyNum());
            time.setText("订购时间："+bean.getBuyTime());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_query_order:
                Intent intent=new Intent(context, MyCouponTypeActivity.class);
                startActivity(intent);
                // Finishing the host activity after starting the next one means going back does
                // not return to this confirmation screen.
                getActivity().finish();
                break;
            case R.id.btn_back_home:
                moveToMain();
                getActivity().finish();
                break;
        }
    }
    private void moveToMain() {
        Intent intent = new Intent(context,
                MainActivity.class);
        // The static flag is set before startActivity, so it is already true by the time
        // MainActivity is launched.
        MainActivity.isMoveHome=true;
        startActivity(intent);
    }
}
