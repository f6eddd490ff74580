/*
 * Shows one entertainment-ticket product, passed in as a serialized LifeTicketBean under "bean",
 * and lets the buyer pick a quantity from 1 to 5. A tap on quick buy opens the order page, or the
 * login page if no login token is stored. findView must run after super.onCreate and before
 * setListener: it builds the image options that setData needs and fills the views. A successful
 * order result closes this page as well, and page views are reported to Umeng analytics under
 * mName.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.BaseFragmentActivity;
import com.garvario.caipiao.R;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import xyz.belnenix.cloudpos.p.beans.LifeTicketBean;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.AndroidBug5497Workaround;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 生活娱乐卡劵类商品详情
 */
public class LifeTicketDetailActivity extends BaseFragmentActivity {

	private LifeTicketBean bean;

	private ImageView img;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	private TextView title;

	private TextView nameTV;

	private TextView priceTV;

	private TextView sellTV;

	private TextView buyNumTV;

	/**
	 * Kept between 1 and 5 by the +/− handlers, which also write it into buyNumTV.
	 */
	private int buyNum = 1;// 购买数量

	/**
	 * Request code for the order page. onActivityResult watches for it to close this page after an
	 * order.
	 */
	private static final int REQ_ORDER = 18;// 去订单填写页面

	private final String mName = "G_LIFEDETAIL_VIEW";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.life_ticket_detail_activity);
		AndroidBug5497Workaround.assistActivity(this);
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		findView();
		setListener();
	}

	private void findView() {
		bean = (LifeTicketBean) getIntent().getSerializableExtra("bean");
		// The loading placeholder depends on the brand code: "JDEK" uses jde_bg, any other code
		// iqiyi_vip_bg. A bean missing from the intent would fail here.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(
						ImageScaleType.IN_SAMPLE_INT)
				.showImageOnLoading(
						bean.getBrand_code().equals(
								"JDEK") ? R.drawable.jde_bg
								: R.drawable.iqiyi_vip_bg)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
		title = (TextView) findViewById(R.id.title);
		img = (ImageView) findViewById(R.id.jde_detail_img);
		nameTV = (TextView) findViewById(R.id.name_tv);
		priceTV = (TextView) findViewById(R.id.price_tv);
		sellTV = (TextView) findViewById(R.id.sell_tv);
		buyNumTV = (TextView) findViewById(R.id.buy_num);
		setData(bean);
	}

	private void setListener() {
		View.OnClickListener listener = new ClickListener();
		findViewById(R.id.quick_buy).setOnClickListener(listener);
		findViewById(R.id.buy_num_add).setOnClickListener(listener);
		findViewById(R.id.buy_num_lower).setOnClickListener(listener);
	}
	
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The login state is read from stored preferences on every click, so a login finished
			// on the login page counts on the next tap without reloading this page.
			UserSharePrefence1 userInfo = new UserSharePrefence1(LifeTicketDetailActivity.this, IConstants.SP_USER_NEW);
			boolean isLogin = TextUtils.isEmpty(userInfo.getLogintoken()) ? false : true;
			switch (v.getId()) {
			case R.id.quick_buy:
				if (!isLogin) {
					Intent loginIntent = new Intent(LifeTicketDetailActivity.this, LoginActivity.class);
					startActivityForResult(loginIntent, LoginActivity.LOGIN_REQUEST);
				}else{
					moveToOrderSub();
				}
				break;
			case R.id.buy_num_add:
				if(null!=bean){
					// At 5, the count stays the same and a toast states the limit.
					if(buyNum<5){
						buyNum+=1;
						buyNumTV.setText(String.valueOf(buyNum));
					} else{
						EToast.show(LifeTicketDetailActivity.this,
								"温馨提示：您每次最多能订购5张!");
					}
				}
				break;
			case R.id.buy_num_lower:
				// The count never goes below 1. Pressing minus at 1 is silently ignored.
				if(buyNum>1){
					buyNum-=1;
					buyNumTV.setText(String.valueOf(buyNum));
				}
				break;
			}
		}
	}

	private void setData(LifeTicketBean bean) {
		title.setText(bean.getProduct_name());
		if (!TextUtils.isEmpty(bean.getGoodspic())) {
			imageLoader.displayImage(bean.getGoodspic(), img, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view,
									loadedImage);
							if (loadedImage.isRecycled()) {
								loadedImage.recycle();
							}
							// Once the image arrives, the view's height is set to its current
							// width, so the picture is always shown square.
							int width = img.getWidth();
							ViewGroup.LayoutParams params = img.getLayoutParams();
							params.height = width;
							params.width = width;
							img.setLayoutParams(params);
						}
					});
		} else {
			img.setImageResource(bean.getBrand_code().equals(
					"JDEK") ? R.drawable.jde_bg
					: R.drawable.iqiyi_vip_bg);
		}
		nameTV.setText(bean.getProduct_name());
		// The label and the price are wrapped in two font colours. PriceTool formats the sell
		// price for display.
		priceTV.setText(Html.fromHtml("<font color=\"#636363\">售价: </font><font color=\"#FE5358\">￥"
				+ PriceTool.getHumanityPrice(bean.getSellprice())));
	}

	/**
	 * 确认订单
	 */
	private void moveToOrderSub(){
		Intent intent = new Intent(this, LifeTicketOrderSubActivity.class);
		intent.putExtra("key_from", "life_ticket_details");
		// The quantity is taken from the displayed text rather than buyNum. The two match only
		// because every change goes through the +/− handlers.
		bean.setBuyNum(buyNumTV.getText().toString());
		Bundle bundle = new Bundle();
		bundle.putSerializable("life_goodsBean", bean);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQ_ORDER);
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_button:
			finish();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the order page is passed on to this page's caller before it
		// closes. Other results leave the page open.
		if (requestCode == REQ_ORDER && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking is opened here and closed in onPause under the same mName, so the
		// two calls must stay paired.
		MobclickAgent.onPageStart(mName);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mName);
		MobclickAgent.onPause(this);
	}
}
