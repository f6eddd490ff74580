/*
 * Lists card discount offers for the current city and lets the user filter them by bank and
 * re-sort them through two drop-down popups. Each filter change goes through getCard, which builds
 * a fresh CardInfoAction, CardInfoModule and CardInfoPresistence and runs the request behind the
 * shared loading dialog. The answer comes back in showLoaded, which rebuilds the list adapter and,
 * when results exist, both popups from the module's parsed lists. Popup heights come from sizes
 * captured by one-shot layout listeners, so they are only meaningful once the first layout has
 * run.
 */
package com.garvario.guangguang.card;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.CardActivity;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class CardInfoFragment extends BaseFragment {
	ImageView back;
	ImageView tv2PullDown;
	ImageView tv1PullDown;
	ListView ls_card;
	TextView tv1, tv2;
	DisplayMetrics metrics;
	DisplayImageOptions options;

	/**
	 * containerHeight, ll_height and rl_height are read once, after the first layout, and size the drop-downs.
	 * They stay 0 until then.
	 */
	int containerHeight;
	RelativeLayout default_im;
	int ll_height;
	int rl_height;
	PopupWindow popupWindow;
	PopupWindow popupWindow2;
	String[] Strs;
	String BankID = "";
	String Con1 = "";
	/**
	 * Sort value sent with each request; it starts as distance and is replaced by arguments or by
	 * a pick in the second popup.
	 */
	String Con2 = "distance";
	String Con1Value = "";
	/**
	 * Sort values parallel to the labels built in setSpinner2, so one popup row index picks both
	 * the label and the value sent.
	 */
	String[] con2s = {
			"distance", "", "low"
	};

	CardInfoModule module;
	CardInfoAction action;
	CardInfoPresistence presistence;
	View view;
	ImageLoader imageLoader = ImageLoader.getInstance();
	List<CardInfo> list;
	LinearLayout card_ly1;
	boolean isShop = false;
	boolean isBrand = false;
	LinearLayout ll;
	RelativeLayout rl;

	/**
	 * Argument keys read in findView when another screen opens this fragment with a preset filter.
	 */
	static public String BANKID = "BankID";
	static public String CON1 = "con1";
	static public String CON2 = "Con2";
	static public String CON1VALUE = "con1Value";
	static public String ISBRANCH = "isBranch";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ManagerActivity activity = (ManagerActivity) getActivity();
		final RelativeLayout rl = ManagerActivity.mRl;
		ViewTreeObserver vto2 = rl.getViewTreeObserver();
		// Captures the host container height once; the listener removes itself first so later
		// layout passes do not run it again.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				containerHeight = rl.getHeight();
			}
		});

		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// One drawable covers the stub, empty-URI and failure cases; RGB_565 uses half the bitmap
		// memory of ARGB_8888 for the list logos.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.focuse_brand_discount)
				.showImageForEmptyUri(R.drawable.focuse_brand_discount)
				.showImageOnFail(R.drawable.focuse_brand_discount).resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.card, container, false);
		findView();
		// The first load asks for all banks (empty ID) with the sort taken from the arguments or
		// the default.
		getCard("", Con2);
		setOnClick();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Stores the filter in fields so a later popup pick keeps the other half of it; the city ID
	 * comes from shared preferences and the coordinates from IConstants.
	 */
	private void getCard(String BankID, String Con2) {
		this.BankID = BankID;
		this.Con2 = Con2;
		SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), IConstants.SP_CITY);
		String cityID = su.getCityID();
		action = new CardInfoAction(BankID, Con1, Con2, Con1Value, String.valueOf(IConstants.lat),
				String.valueOf(IConstants.lon), "1", "1000", cityID);
		// The adapter and popups read this field whenever they draw, so replacing it here makes
		// them follow the latest request.
		module = new CardInfoModule();
		presistence = new CardInfoPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
		// Cancelling the loading dialog cancels the running task and closes the whole activity,
		// not just this fragment.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (presistence != null) {
					presistence.cancel(true);
				}
				getActivity().finish();
			}
		});
		if (getActivity() != null) {
			dataLoadDialog.show();
		}

	}

	@Override
	public void findView() {
		this.ls_card = (ListView) view.findViewById(R.id.lv_card);
		this.tv1 = (TextView) view.findViewById(R.id.tv1);
		this.tv2 = (TextView) view.findViewById(R.id.tv2);
		this.tv1PullDown = (ImageView) view.findViewById(R.id.tv1_pull_down);
		this.tv2PullDown = (ImageView) view.findViewById(R.id.tv2_pull_down);
		card_ly1 = (LinearLayout) view.findViewById(R.id.card_ly1);
		back = (ImageView) view.findViewById(R.id.back_card_info);
		default_im = (RelativeLayout) view.findViewById(R.id.defalt_rl);
		ll = (LinearLayout) view.findViewById(R.id.ll);
		rl = (RelativeLayout) view.findViewById(R.id.tableRow1);
		ViewTreeObserver vto2 = ll.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				CardInfoFragment.this.ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				ll_height = CardInfoFragment.this.ll.getHeight();
			}
		});
		rl.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				CardInfoFragment.this.rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				rl_height = CardInfoFragment.this.rl.getHeight();
			}
		});

		/** 从其他intent过来的,默认界面不同 */
		if (getArguments() != null) {
			back.setVisibility(View.VISIBLE);
			Bundle b = getArguments();
			if (b.getString(BANKID) != null) {
				BankID = b.getString(BANKID);
			}
			if (b.getString(CON1) != null) {
				Con1 = b.getString(CON1);
				// "shop" and "brand" also relabel the sort tab; the flags decide below which sort
				// is forced and, in setSpinner2, whether the nearest option is offered.
				if (Con1.equals("shop")) {
					isShop = true;
					tv2.setText(getString(R.string.card_new));
				}
				if (Con1.equals("brand")) {
					isBrand = true;
					tv2.setText(getString(R.string.card_near));
				}
			}
			if (b.getString(CON2) != null) {
				Con2 = b.getString(CON2);
				// The forced sort applies only when a CON2 argument is present; without one Con2
				// keeps its default.
				if (isShop)
					Con2 = "";
				if (isBrand)
					Con2 = "distance";
			}
			if (b.getString(CON1VALUE) != null) {
				Con1Value = b.getString(CON1VALUE);

			}
		}

	}

	@Override
	public void setOnClick() {
		ls_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CardDetailFragment cardDetailFragment = new CardDetailFragment();
				Bundle b = new Bundle();
				b.putString("CinfoID", list.get(position).getCinfoID());
				cardDetailFragment.setArguments(b);
				getFragmentManager().beginTransaction().replace(R.id.fragment, cardDetailFragment).addToBackStack(null)
						.commit();
			}
		});

		// Under CardActivity, back finishes the activity; under any other host it pops the
		// fragment back stack.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() instanceof CardActivity) {
					getActivity().finish();
				} else {
					getActivity().getSupportFragmentManager().popBackStack();
				}
			}
		});

	}

	@Override
	public void showLoading() {
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		// Key "0" carries a fresh result; any other map is handed to refresh from BaseFragment.
		if (map.containsKey("0")) {
			// An empty result still sets the list, so only the title row shows, and reveals the
			// placeholder layout; the popups are not rebuilt and keep their earlier handlers.
			if (module.cardInfoList.size() == 0) {
				setList();
				default_im.setVisibility(View.VISIBLE);
			} else {
				default_im.setVisibility(View.GONE);
				// The popups are rebuilt on every non-empty load, replacing the earlier windows
				// and their click handlers.
				setSpinner1();
				setSpinner2();
				setList();
			}
		} else {
			refresh(map);
		}
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
	}

	// 第一行是标题图片,其余行是优惠信息
	public class CardInfoAdapter extends BaseAdapter {
		public CardInfoAdapter() {
		}

		@Override
		public int getCount() {
			// One extra row holds the title image at position 0, so an empty list still gives a
			// count of 1.
			return module.cardInfoList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return module.cardInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// The title view is inflated fresh each time and tagged "0" so the check below never
			// reuses it as an offer row.
			if (position == 0) {
				ImageView titleView = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.card_title_im,
						null);
				titleView.setTag("0");
				return titleView;
			} else if (position > 0) {
				ViewHodler viewHodler = null;
				if (view == null || view.getTag().equals("0") == true) {
					viewHodler = new ViewHodler();
					view = LayoutInflater.from(getActivity()).inflate(R.layout.card_info_item, null);
					viewHodler.name = (TextView) view.findViewById(R.id.card_info_item_shop_name);
					viewHodler.discount = (TextView) view.findViewById(R.id.card_info_item_discount);
					viewHodler.image = (ImageView) view.findViewById(R.id.card_item_image);
					viewHodler.bank_name = (TextView) view.findViewById(R.id.card_info_item_bank_name);
					viewHodler.distance = (TextView) view.findViewById(R.id.card_info_item_distandce);
					view.setTag(viewHodler);
				} else {
					viewHodler = (ViewHodler) view.getTag();
				}
				// Offer rows are shifted by one: row 3 shows cardInfoList index 2.
				viewHodler.name.setText(module.cardInfoList.get(position - 1).getShopName());
				viewHodler.bank_name.setText(module.cardInfoList.get(position - 1).getBankName());
				viewHodler.distance.setText(module.cardInfoList.get(position - 1).getDistance());
				viewHodler.discount.setText(module.cardInfoList.get(position - 1).getDiscount());
				imageLoader.displayImage(module.cardInfoList.get(position - 1).getLogo(), viewHodler.image, options);
				// Distance arrives as metres in text. "1500" gives 1.5 and shows "1.5" with the
				// kilometre string; "800" gives 0.8 and shows "800" with the metre string;
				// unparsable or non-positive text becomes 0 and shows the unknown string.
				if (module.cardInfoList.get(position - 1).getDistance() != null) {
					String distance1 = module.cardInfoList.get(position - 1).getDistance();
					double dis = 0.0;
					try {
						dis = Double.parseDouble(distance1) / 1000;
					} catch (Exception e) {
						dis = 0;
					}

					if (dis > 1) {
						DecimalFormat df = new DecimalFormat("#.0");
						String format = df.format(dis);
						viewHodler.distance.setText(format + getResources().getString(R.string.kilometer));
					} else if (dis > 0 && dis < 1) {
						viewHodler.distance.setText(distance1 + getResources().getString(R.string.meter));
					} else if (dis <= 0) {
						viewHodler.distance.setText(getResources().getString(R.string.unknown));
					}
				}

				return view;
			}
			return view;

		}

		class ViewHodler {
			TextView name, discount, bank_name, distance;
			ImageView image;
		}

	}

	// ////设置listview
	private void setList() {
		CardInfoAdapter adapter = new CardInfoAdapter();
		ls_card.setAdapter(adapter);
		// Replaces the listener set in setOnClick; position 0 is the title, so taps on it do
		// nothing and other rows open the offer at index position - 1.
		ls_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (position - 1 >= 0) {
					CardDetailFragment cardDetailFragment = new CardDetailFragment();
					Bundle b = new Bundle();
					b.putString("CinfoID", module.cardInfoList.get(position - 1).getCinfoID());
					cardDetailFragment.setArguments(b);
					getFragmentManager().beginTransaction().replace(R.id.fragment, cardDetailFragment)
							.addToBackStack(null).commit();
				}

			}
		});
	}

	// /////////////// /////设置spinner1
	private void setSpinner1() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.card_info_item_text);
		// Popup rows follow banklist order, so a tapped row index selects the same bank, including
		// the first entry whose empty ID asks for all banks.
		for (int i = 0; i < module.banklist.size(); i++) {
			adapter.add(module.banklist.get(i).getBankName());
		}
		ListView listview = new ListView(getActivity());
		listview.setVerticalScrollBarEnabled(false);
		listview.setCacheColorHint(getResources().getColor(R.color.divide));
		listview.setFadingEdgeLength(0);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				tv1PullDown.setImageResource(R.drawable.pull_down_pre);
				tv1.setText(module.banklist.get(position).getBankName());
				// Keeps the current sort and changes only the bank.
				getCard(module.banklist.get(position).getID(), Con2);
			}
		});

		popupWindow = new PopupWindow(getActivity());
		// Height is the container minus the two measured bars, e.g. 1000 - 80 - 60 = 860 px; all
		// three are 0 until their layout listeners have fired.
		popupWindow.setHeight(containerHeight - ll_height - rl_height);
		popupWindow.setWidth(IConstants.DisplayWidth / 2);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
		popupWindow.setContentView(listview);
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.showAsDropDown(card_ly1);
				tv1PullDown.setImageResource(R.drawable.pull_down);
			}
		});

	}

	// /////////////// /////设置spinner2
	private void setSpinner2() {
		final String[] conditions = {
				getString(R.string.card_near), getString(R.string.card_new), getString(R.string.card_discount)
		};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.card_info_item_text);
		// Shop mode drops the first option, so a tapped row maps back through position + 1: row 0
		// then shows card_new and sends "" as the sort.
		if (isShop) {
			for (int i = 1; i < conditions.length; i++) {
				adapter.add(conditions[i]);
			}
		} else {
			for (int i = 0; i < conditions.length; i++) {
				adapter.add(conditions[i]);
			}
		}

		ListView listview = new ListView(getActivity());
		listview.setVerticalScrollBarEnabled(false);
		listview.setCacheColorHint(getResources().getColor(R.color.divide));
		listview.setFadingEdgeLength(0);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow2.dismiss();
				tv2PullDown.setImageResource(R.drawable.pull_down_pre);

				if (isShop) {
					getCard(BankID, con2s[position + 1]);
					tv2.setText(conditions[position + 1]);
				} else {
					tv2.setText(conditions[position]);
					// Keeps the current bank and changes only the sort.
					getCard(BankID, con2s[position]);
				}
			}
		});

		popupWindow2 = new PopupWindow(getActivity());
		if (isShop) {
			// Height scales with ll_height: 4/3 of it in shop mode, which has one option fewer,
			// otherwise twice it; it is 0 until ll has been laid out.
			popupWindow2.setHeight(ll_height * 4 / 3);
		} else {
			popupWindow2.setHeight(ll_height * 2);

		}
		popupWindow2.setWidth(IConstants.DisplayWidth / 2);
		popupWindow2.setOutsideTouchable(true);
		popupWindow2.setFocusable(true);
		popupWindow2.setContentView(listview);
		popupWindow2.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));

		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Anchored to the sort tab itself, unlike the bank popup, which drops below
				// card_ly1.
				popupWindow2.showAsDropDown(tv2);
				tv2PullDown.setImageResource(R.drawable.pull_down);

			}
		});
	}
}
