/*
 * Shows an order summary for the ProductInfo passed in the arguments under orderproduct and starts
 * payment for it. Tapping the confirm image stores the displayed trace code in the SP_POS
 * preferences, then runs a PayAction through a PayPresistence task whose completion calls
 * showLoadMore. That callback publishes the product and its source in IConstants statics and opens
 * PayFragment with the module's pay URL. The static isOrderBack flag makes the fragment pop itself
 * when its view is created again.
 */
package com.garvario.guangguang.fragment.shopunitproduct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.my.pay.PayAction;
import com.garvario.guangguang.fragment.my.pay.PayFragment;
import com.garvario.guangguang.fragment.my.pay.PayModule;
import com.garvario.guangguang.fragment.my.pay.PayPresistence;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.ProductInfo;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;

/**
 * 生成订单页面
 * 
 * 
 */
public class OrderProductInfoFragment extends BaseFragment implements
		View.OnClickListener {

	private View proview;

	private ProductInfo product;
	
	/**
	 * su reads the user's verify type and ID from SP_USER; su2 writes the trace code into SP_POS.
	 */
	private SharePrefenceUtil su;
	private SharePrefenceUtil su2;
	private String loginToken;

	private ImageView qrdd;
	private ImageView back;

	private TextView name;
	private TextView code;
	private TextView price;

	private PayAction payAction;
	private PayModule payModule;
	private PayPresistence payPresistence;
	public static boolean isOrderBack = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle b = getArguments();
		// getArguments must not be null. A missing key leaves product null, which setValues
		// tolerates, but a confirm tap then throws NullPointerException.
		product = (ProductInfo) b.getSerializable("orderproduct");
		su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
		su2 = new SharePrefenceUtil(getActivity(), IConstants.SP_POS);
		// The login token is read from the same SP_USER store that su wraps.
		loginToken = new SharePrefenceUtil(getActivity(), IConstants.SP_USER)
				.getUserLoginToken();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Even after the pop is requested, the layout is still inflated and returned.
		if (isOrderBack) {
			getFragmentManager().popBackStack();
		}
		proview = inflater.inflate(R.layout.shop_unit_order, container, false);

		initViwe(proview);
		setValues();
		
		return proview;
	}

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
	public void showLoaded(HashMap<String, AbsModule> module) {

	}

	@Override
	public void showClick(HashMap<String, AbsModule> module) {

	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> module) {
		// payModule is assigned only in onClick, so this callback depends on the confirm tap
		// having started the pay request.
		PayFragment.isBack = false;
		IConstants.POS_FROMWHERE = "danpin";
		IConstants.ProductStatic = product;
		PayFragment payFragment = new PayFragment();
		Bundle b = new Bundle();
		// The pay URL is read from the module that PayPresistence filled for this request.
		b.putString("paycode", payModule.CCB_FOR_PAY_URL);
		payFragment.setArguments(b);
		getFragmentManager().beginTransaction()
				.replace(R.id.fragment, payFragment).addToBackStack(null)
				.commit();
	}

	private void setValues() {
		String productPrice;

		if (product != null) {
			name.setText(product.getProductName());
			code.setText(product.getProductPosTrace());
			// Total price is treated as hundredths: "1250" parses to 1250.0, and dividing by 100
			// gives 12.5, shown as "12.5元". A non-numeric string throws NumberFormatException.
			productPrice = String.valueOf(Float.parseFloat(product
					.getProductTotalPrice())/100);
			
			price.setText(productPrice + "元");

		}

	}

	private void initViwe(View view) {
		back = (ImageView) view.findViewById(R.id.product_order_back);
		qrdd = (ImageView) view.findViewById(R.id.im_product_qrdd);
		code = (TextView) view.findViewById(R.id.order_code);
		name = (TextView) view.findViewById(R.id.order_name);
		price = (TextView) view.findViewById(R.id.order_totalprice);
		back.setOnClickListener(this);
		qrdd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_order_back:
			getFragmentManager().popBackStack();
			break;

		case R.id.im_product_qrdd:
			// Verify types "2" and "3" store the shown code as the POS trace, and any other value
			// stores it as the normal trace.
			String type = su.getVerifyType();
			if(type.equals("2")||type.equals("3")){
				su2.setPosTrace(code.getText().toString());
			}else{
				su2.setNormalTrace(code.getText().toString());
			}
			// The order uses the product's ID and order number together with the stored user ID
			// and login token.
			payAction = new PayAction(loginToken, product.getProductID(),
					su.getUserID(), product.getOrder_Num());
			payModule = new PayModule();
			// The task holds this fragment as its callback target, so the result comes back
			// through showLoadMore.
			payPresistence = new PayPresistence(this);
			payPresistence.setActitons(payAction);
			payPresistence.setModule(payModule);
			payPresistence.execute();
			break;
		}
	}

}
