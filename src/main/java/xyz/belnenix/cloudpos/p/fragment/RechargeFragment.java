/*
 * Lets the user type a phone number, loads the recharge products for it from the server and shows
 * the sell price of the product picked in the grid, then opens RechargeSubActivity with that
 * product. Products load once with an empty phone and again each time the input reaches 11
 * characters. The flag isClear is shared by the touch listener, the text watcher and onClick, and
 * decides whether the clear icon, cancel button and overlay view stay visible. setListener
 * registers a callback on the adapter, so initView must have created it first. An OK result from
 * the sub-activity finishes the host activity.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.RechargeSubActivity;
import xyz.belnenix.cloudpos.p.adapters.RechargeAdapter;
import xyz.belnenix.cloudpos.p.beans.RechargeBean;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;
import xyz.belnenix.cloudpos.pub.utils.Utils;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 充值界面
 */

public class RechargeFragment extends BaseFragments implements View.OnClickListener {
  private TextView cancleBT;
  private TextView sellPriceLeftTV;
  private TextView sellPriceTV;
  private TextView rechargeBT;
  private EditText phoneET;
  private ImageView clearIMG;
  private GridView gridView;
  /**
   * The same list instance is handed to the adapter, and getData clears and refills it in place so
   * the adapter sees the change; assigning a new list here would leave the grid showing stale
   * items.
   */
  private List<RechargeBean> rechargeBeans = new ArrayList<>();
  private RechargeAdapter adapter;
  /**
   * Set only by the adapter's salePrice callback; onClick writes the typed phone into it just
   * before sending it on.
   */
  private RechargeBean selectRecharge;
  private View view;
  /**
   * Becomes true when the field is touched or the clear icon is tapped, and false after cancel.
   */
  private boolean isClear;

  /**
   * Matched in onActivityResult to recognise the reply from RechargeSubActivity.
   */
  private static final int REQ_RECHARGE = 0x0011;

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_recharge, container, false);
  }

  @Override
  protected void findView() {
    cancleBT = (TextView) rootView.findViewById(R.id.bt_cancle);
    sellPriceLeftTV = (TextView) rootView.findViewById(R.id.tv_sell_price_left);
    sellPriceTV = (TextView) rootView.findViewById(R.id.tv_sell_price);
    rechargeBT = (TextView) rootView.findViewById(R.id.bt_recharge);
    gridView = (GridView) rootView.findViewById(R.id.gridView);
    clearIMG = (ImageView) rootView.findViewById(R.id.img_clear);
    phoneET = (EditText) rootView.findViewById(R.id.et_phone);
    view = rootView.findViewById(R.id.view);

    cancleBT.setOnClickListener(this);
    clearIMG.setOnClickListener(this);
    rechargeBT.setOnClickListener(this);
  }

  @Override
  protected void initView() {
    adapter = new RechargeAdapter(mContext, rechargeBeans);
    gridView.setAdapter(adapter);
  }

  @Override
  protected void initData() {
    // An empty phone fetches the product list before any number is typed.
    getData("");
  }

  @Override
  protected void setListener() {

    phoneET.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the EditText still handle the touch itself, such as focusing and
        // placing the cursor.
        isClear = true;
        cancleBT.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);

        return false;
      }
    });
    phoneET.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable edit) {

          // setText("") from cancel reaches this branch with isClear false and hides all three
          // controls; from the clear icon isClear is true, so cancel and the overlay stay and the
          // icon hides because the text is now empty.
          if (!isClear) {
            clearIMG.setVisibility(View.GONE);
            cancleBT.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
          } else {
            isClear = true;
            if (!TextUtils.isEmpty(edit.toString())) {
              clearIMG.setVisibility(View.VISIBLE);
            } else {
              clearIMG.setVisibility(View.GONE);
            }
            cancleBT.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
          }

        // Any edit drops the shown price, so a product must be picked again.
        sellPriceTV.setText("");
        // Typing the 11th digit reloads products for that number but does not enable the button;
        // only salePrice does that. Any other length, such as deleting one digit of a full number,
        // disables recharge.
        if(edit.toString().length() == 11){
          getData(edit.toString());
        }else{
          rechargeBT.setEnabled(false);
        }

      }
    });

    adapter.setRefreshSalesListener(new RechargeAdapter.RefreshSalesListener() {
      @Override
      public void salePrice(RechargeBean recharge) {
        // getData hides this label, and picking a product shows it again.
        sellPriceLeftTV.setVisibility(View.VISIBLE);
        selectRecharge = recharge;
        // The button is enabled only for a positive price with an 11-character phone. A price of
        // zero or less disables it.
        if (recharge.sellprice > 0) {
          if (phoneET.getText().toString().length() == 11) {
            rechargeBT.setEnabled(true);
          }
        } else {
          rechargeBT.setEnabled(false);
        }
        sellPriceTV.setText(String.format(getString(R.string.price_out_hint), PriceTool.getHumanityPrice(recharge.sellprice)));
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_cancle:
        isClear = false;
        phoneET.setText("");
        // Hides the keyboard after cancel.
        Utils.hideSoftInput(mContext, cancleBT);
        break;
      case R.id.img_clear:
        isClear = true;
        phoneET.setText("");
        break;
      case R.id.bt_recharge:
        Intent intent = new Intent(mContext, RechargeSubActivity.class);
        selectRecharge.phone = phoneET.getText().toString();
        // The bean travels as an intent extra, so its class must be Serializable or Parcelable.
        intent.putExtra("bean", selectRecharge);
        startActivityForResult(intent,REQ_RECHARGE);
        break;
    }
  }


  private void getData(String phone) {
    // The price label stays hidden until a product from the new list is picked.
    sellPriceLeftTV.setVisibility(View.GONE);

    showProgress("");
    Map<String, String> map = new HashMap<>();
    map.put("phone", phone);
    new PosRequest() {
      @Override
      public void onFinish(String result) {
        try {
          Type type = new TypeToken<ResponseBean<List<RechargeBean>>>() {
          }.getType();
          ResponseBean<List<RechargeBean>> rBean = new Gson().fromJson(result, type);
          // "0000" replaces the list, and a null detail list leaves it empty. "-1" shows the
          // server message and keeps the old list, and other codes change nothing. Parse errors
          // are printed, and finally always removes the progress dialog.
          if ("0000".equals(rBean.getCode())) {
            rechargeBeans.clear();
            if (rBean.getDetailInfo() != null) {
              rechargeBeans.addAll(rBean.getDetailInfo());
            }
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
          } else if ("-1".equals(rBean.getCode())) {
            EToast.show(mContext, rBean.getMessage());
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          hideProgress();
        }
      }
    }.post("UserChange", "getTelProductEcp", map);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Success in the sub-activity closes this recharge screen together with its host activity.
    if (requestCode == REQ_RECHARGE && resultCode == Activity.RESULT_OK) {
      getActivity().finish();
    }
  }
}
