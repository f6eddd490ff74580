/*
 * Shows one product's detail page, where the user either spends points on it or, when the "Type"
 * argument is "3", buys it. onCreate reads the product id and the buy mode, and onCreateView binds
 * the views and starts MyIntegralexChnagePresistence, which hands its result to showLoaded; that
 * stores productInfo and fills the screen. Tapping the action button checks for a login token,
 * then either sends an exchange request, whose outcome showClick reads from exchangeProductModule,
 * or a payment request, whose outcome showLoadMore reads from payModule before opening
 * PayFragment. The button handlers read productInfo, which is set only in showLoaded.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.my.pay.PayAction;
import com.garvario.guangguang.fragment.my.pay.PayFragment;
import com.garvario.guangguang.fragment.my.pay.PayModule;
import com.garvario.guangguang.fragment.my.pay.PayPresistence;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.presistence.exchangeproduct.ExchangeProductAction;
import com.garvario.guangguang.presistence.exchangeproduct.ExchangeProductModule;
import com.garvario.guangguang.presistence.exchangeproduct.ExchangeProductPresistence;
import com.garvario.guangguang.shareclass.ProductInfo;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;

/**
 * Detail and exchange page for one product; the isBuy flag switches it between a points exchange
 * and a cash purchase.
 */
public class MyIntegralexChangeFrament extends BaseFragment implements View.OnClickListener {
	View view;
	Button back;
	ImageView exchange, imagefocus;
	TextView prodcutname, mypoint, pinming, shopname, address, score, phone, remain_num;
	/**
	 * ProductID comes from the fragment arguments and is used both for the detail request and for
	 * the payment request.
	 */
	String userID, ProductID;
	String ProductCode;
	String ProductScroe;
	String loginToken;
	MyIntegralexChnagePresistence myIntegralexChnagePresistence;
	MyIntegralexChangeAction myIntegralexChangeAction;
	MyIntegralexChangeModule myIntegralexChangeModule;
	ProductInfo productInfo;
	PayAction payAction;
	PayModule payModule;
	PayPresistence payPresistence;
	private String pos_trace;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	ProgressBar pb;

	ExchangeProductAction exchangeProductAction;
	ExchangeProductModule exchangeProductModule;
	ExchangeProductPresistence exchangeProductPresistence;
	/**
	 * Result of the last exchange request, copied from exchangeProductModule in showClick and read
	 * again by exchangeSucess.
	 */
	ExchangeProductModule.ExchangePoint exchangePoint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments the id becomes "", so the detail request is still built, with an empty
		// id.
		ProductID = getArguments() != null ? getArguments().getString("ProductID") : "";
		// su is kept so the exchange and payment requests can read the user id and token when the
		// button is pressed.
		su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
		loginToken = new SharePrefenceUtil(getActivity(), IConstants.SP_USER).getUserLoginToken();

		// Comparing the literal first makes a missing "Type" simply leave isBuy false instead of
		// throwing.
		if (getArguments() != null && "3".equals(getArguments().getString("Type"))) {
			isBuy = true;
		}
	}

	/**
	 * When true, the page shows a price and remaining stock instead of required points, and the
	 * button starts a payment.
	 */
	Boolean isBuy = false;
	private SharePrefenceUtil sp_product;
	SharePrefenceUtil su;
	/**
	 * Holds the URL of the large image last requested in setValues.
	 */
	private String image_url = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_integralexchange, container, false);
		// Order matters: findView creates the action and module that showLoading then hands to the
		// request task.
		findView();
		setOnClick();
		showLoading();

		return view;
	}

	@Override
	public void findView() {
		back = (Button) view.findViewById(R.id.my_integralexchange_back);
		exchange = (ImageView) view.findViewById(R.id.my_integralexchange_btnduihuan);
		prodcutname = (TextView) view.findViewById(R.id.my_integralexchange_brandname);
		pinming = (TextView) view.findViewById(R.id.my_integralexchange_pinming);
		shopname = (TextView) view.findViewById(R.id.my_integralexchange_shangjia);
		address = (TextView) view.findViewById(R.id.my_integralexchange_address);
		score = (TextView) view.findViewById(R.id.my_integralexchange_jifen);
		phone = (TextView) view.findViewById(R.id.my_integralexchange_customerservicephone);
		imagefocus = (ImageView) view.findViewById(R.id.my_integralexchange_imfocus);
		mypoint = (TextView) view.findViewById(R.id.my_integralexchange_mypoint);
		remain_num = (TextView) view.findViewById(R.id.my_integralexchange_Remain_Num);
		pb = (ProgressBar) view.findViewById(R.id.mychange_pb);
		// Buy mode swaps the button image before any data arrives; setValues may later swap it
		// again to the unselected image when stock is zero.
		if (isBuy) {
			exchange.setImageResource(R.drawable.pay);
		}
		// Built from the ProductID set in onCreate, so the detail request always targets the
		// product passed in the arguments.
		myIntegralexChangeAction = new MyIntegralexChangeAction(ProductID);
		myIntegralexChangeModule = new MyIntegralexChangeModule();

	}

	@Override
	public void setOnClick() {
		back.setOnClickListener(this);
		exchange.setOnClickListener(this);
	}

	@Override
	public void showLoading() {
		dataLoadDialog.show();
		// A new task object is built on each call and wired with the action (request) and module
		// (parser) created in findView.
		myIntegralexChnagePresistence = new MyIntegralexChnagePresistence(this);
		myIntegralexChnagePresistence.setActitons(myIntegralexChangeAction);
		myIntegralexChnagePresistence.setModule(myIntegralexChangeModule);
		myIntegralexChnagePresistence.execute();
		// Cancelling the loading dialog, for example with the back key, cancels the detail request
		// and leaves the page by popping the back stack.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (myIntegralexChnagePresistence != null)
					myIntegralexChnagePresistence.cancel(true);
				getFragmentManager().popBackStack();
			}
		});
		dataLoadDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_integralexchange_back:
			getFragmentManager().popBackStack();
			break;

		case R.id.my_integralexchange_btnduihuan:
			// The token is read again at tap time so a login made after the page opened is picked
			// up.
			loginToken = new SharePrefenceUtil(getActivity(), IConstants.SP_USER).getUserLoginToken();
			// Without a token, SelfUserLogin is called and nothing else happens on this tap.
			if (loginToken.equals("")) {
				SelfUserLogin();
				return;
			}
			if (isBuy) {
				// A null Remain_Num counts as "0"; for example a stock of "0" shows the toast
				// "暂时无货" (out of stock) and pay() is not called.
				int num = Integer.valueOf(productInfo.getRemain_Num() != null ? productInfo.getRemain_Num() : "0");
				if (num <= 0) {
					Toast.makeText(getActivity(), "暂时无货", Toast.LENGTH_SHORT).show();
				} else {
					pay();
				}
				return;
			}
			// Exchange path: the request uses the loaded product's id, score and code plus the
			// user token and id stored in SP_USER.
			dataLoadDialog.show();
			exchangeProductAction = new ExchangeProductAction(productInfo.getProductID(), productInfo.getProductScore(),
					su.getUserLoginToken(), su.getUserID(), productInfo.getProductCode());
			exchangeProductModule = new ExchangeProductModule();
			exchangeProductPresistence = new ExchangeProductPresistence(this);
			exchangeProductPresistence.setActitons(exchangeProductAction);
			exchangeProductPresistence.setModule(exchangeProductModule);
			exchangeProductPresistence.execute();

			break;
		}

	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		// A map holding key "0" takes the branch that reads the parsed product; any other map is
		// passed to refresh.
		if (map.containsKey("0")) {
			// The product comes from the module the task filled, not from the map itself.
			productInfo = myIntegralexChangeModule.productInfo;
			setValues();
		} else {
			refresh(map);
		}

	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		if (map.containsKey("0")) {
			exchangePoint = exchangeProductModule.exchangePoint;
			// Only the exact status "Success" counts; any other status shows the toast "兑换失败"
			// (exchange failed).
			if (exchangePoint.getStatus().equals("Success")) {
				exchangeSucess();
			} else {
				Toast.makeText(getActivity(), "兑换失败", Toast.LENGTH_SHORT).show();
			}

		} else {// 失败
			// Maps without key "0" are passed to showErrorTip.
			showErrorTip(map);
		}

	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
		// Maps without key "0" are ignored here.
		if (map.containsKey("0")) {
			// A non-empty pay URL opens PayFragment; an empty one shows the message payModule
			// carries.
			if (!payModule.CCB_FOR_PAY_URL.equals("")) {
				// Sets the shared static IConstants.POS_FROMWHERE before PayFragment opens.
				IConstants.POS_FROMWHERE = "baoxiang";

				PayFragment payFragment = new PayFragment();
				Bundle b = new Bundle();
				b.putString("paycode", payModule.CCB_FOR_PAY_URL);
				b.putString("ProductsID", ProductID);
				payFragment.setArguments(b);

				// Added to the back stack so leaving PayFragment returns to this page.
				getFragmentManager().beginTransaction().replace(R.id.fragment, payFragment).addToBackStack(null).commit();

			} else {
				Toast.makeText(getActivity(), payModule.message, Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Fills every field from productInfo, showing "" for any null string, then starts loading the
	 * first picture.
	 */
	protected void setValues() {

		prodcutname.setText("商品: " + (productInfo.getProductName() != null ? productInfo.getProductName() : ""));
		pinming.setText(productInfo.getProductCode() != null ? productInfo.getProductCode() : "");
		shopname.setText(productInfo.getShopName() != null ? productInfo.getShopName() : "");
		address.setText(productInfo.getShopAddress() != null ? productInfo.getShopAddress() : "");
		// A null remaining count is treated as 0.
		int num = Integer.parseInt(productInfo.getRemain_Num() != null ? productInfo.getRemain_Num() : "0");
		if (isBuy) {
			remain_num.setText("当前剩余数量:   " + num);
			score.setText("商品价格：" + (productInfo.getProductPrice() != null ? productInfo.getProductPrice() : "")
					+ "元");
			// Zero or negative stock shows the unselected pay image; onClick checks the stock
			// again anyway before paying.
			if (num <= 0) {
				exchange.setImageResource(R.drawable.pay_unselected);
			}
		} else {
			remain_num.setText("当前可兑换数量: " + num);
			score.setText("所需积分: " + (productInfo.getProductScore() != null ? productInfo.getProductScore() : ""));

		}

		phone.setText(productInfo.getShopTel() != null ? productInfo.getShopTel() : "");

		// The fragment may already be detached when the result arrives, so the point balance is
		// only read while an activity is attached.
		if (getActivity() != null) {
			SharePrefenceUtil su_user = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
			if (su_user.getUserPoint() != null) {
				mypoint.setText("您当前的积分: " + su_user.getUserPoint());
			}
		}

		// The button is made visible only when Exchange is "1"; any other value leaves it as the
		// layout set it.
		if ("1".equals(productInfo.getExchange())) {
			exchange.setVisibility(View.VISIBLE);
		}
		// With no pictures the progress bar is hidden; otherwise only the first picture is used.
		if (productInfo.getPictureList() == null || productInfo.getPictureList().size() <= 0) {
			pb.setVisibility(View.INVISIBLE);
		} else {
			// An empty or null first picture ends setValues without loading an image or changing
			// the progress bar.
			if (productInfo.getPictureList().get(0) == null || "".equals(productInfo.getPictureList().get(0))) {
				return;
			}
			// The loaded URL is the first picture with the "_BigView" suffix added by
			// IConstants.addSuffix.
			image_url = IConstants.addSuffix(productInfo.getPictureList().get(0), "_BigView");
			Log.i("积分", image_url);
			imageLoader.displayImage(image_url, imagefocus, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					pb.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The spinner is hidden only when the image finishes loading.
					if (pb != null && pb.isShown()) {
						pb.setVisibility(View.GONE);
					}

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});

		}

	}

	/**
	 * 积分产品兑换成功
	 */
	private void exchangeSucess() {
		// Stores the new point balance returned by the exchange in SP_USER, refreshes the balance
		// label, then offers "去领取" (go collect), which opens ExchangeListFragment, or "确定" (OK),
		// which just closes the dialog.
		Toast.makeText(getActivity(), "兑换成功", Toast.LENGTH_SHORT).show();

		SharePrefenceUtil su_user = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
		su_user.setUserPoint(exchangePoint.getUserPoint());
		mypoint.setText("您当前的积分: " + su_user.getUserPoint());
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("兑换成功");
		builder.setPositiveButton("去领取", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ExchangeListFragment exchangeListFragment = new ExchangeListFragment();
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.addToBackStack(null);
				ft.replace(R.id.fragment, exchangeListFragment);
				ft.commit();
			}
		});
		builder.setNegativeButton("确定", null);

		builder.create().show();
	}

	private void pay() {
		// Resets the static PayFragment.isBack flag before each payment request.
		PayFragment.isBack = false;
		// The request carries the login token read at tap time, the product id and the stored user
		// id.
		payAction = new PayAction(loginToken, ProductID, su.getUserID(), "1");
		payModule = new PayModule();
		payPresistence = new PayPresistence(this);
		payPresistence.setActitons(payAction);
		payPresistence.setModule(payModule);
		payPresistence.execute();
	}

}
