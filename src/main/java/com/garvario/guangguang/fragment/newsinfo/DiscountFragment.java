package com.garvario.guangguang.fragment.newsinfo;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.util.UnreadMessageUtil;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.adapter.HomeDetailAdapter;
import com.garvario.guangguang.application.MyApplication;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.ShopAndBrandNewProduct;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.fragment.MsgListFragment;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.Log;
import xyz.belnenix.cloudposlib.views.BadgeView;

public class DiscountFragment extends BaseFragment {
    private View view;
    private ListView listView;
    private HomeDetailAdapter adapter;
    private ShopAndBrandNewProduct shopNewProduct;
    private TextView detail, time;
    private ImageView back, messageIMG, im,homeIMG;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DiscountPresistence discountPresistence;
    private DiscountModule discountModule;
    private DiscountAction discountAction;
    private StringBuffer content;
    private String url;
    private LayoutInflater inflater;

    private TextView cheapinfo_content, cheapinfo_time;
    private DisplayImageOptions options;
    private String infoID;
    private static String msgURCounts;
    private BadgeView msgBadge;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getMsgUnread();
        content = new StringBuffer();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.shop_empty)
                .showImageOnFail(R.drawable.shop_empty)
                .resetViewBeforeLoading().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        infoID = getArguments().getString("infoID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.stores_preferential, container, false);
        findView();
        setOnClick();
        showLoading();
        return view;
    }

    @Override
    public void findView() {
        listView = (ListView) view.findViewById(R.id.lv_home_detail);
        detail = (TextView) view.findViewById(R.id.detail);
        im = (ImageView) view.findViewById(R.id.stroes_preferential_im);
        time = (TextView) view.findViewById(R.id.time);
        back = (ImageView) view.findViewById(R.id.stores_prefrential_back);
        messageIMG = (ImageView) view.findViewById(R.id.img_message);
        homeIMG = (ImageView) view.findViewById(R.id.img_home);
        cheapinfo_content = (TextView) view.findViewById(R.id.cheapinfo_content);
        cheapinfo_time = (TextView) view.findViewById(R.id.cheapinfo_time);
        discountAction = new DiscountAction(infoID);
        discountModule = new DiscountModule();

    }

    @Override
    public void setOnClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        messageIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSharePrefence1 userinfo = new UserSharePrefence1(getActivity(), IConstants.SP_USER_NEW);
                String logintoken = userinfo.getLogintoken();
                if (!TextUtils.isEmpty(logintoken)) {
                    Intent intent = new Intent(getActivity(), GeneralSubActivity.class);
                    intent.putExtra("key_title", getString(R.string.title_my_message));
                    intent.putExtra("key_class", MsgListFragment.class.getName());
                    startActivity(intent);
                } else {

                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(i, LoginActivity.LOGIN_REQUEST);
                }
            }
        });
        homeIMG.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                MainActivity.isMoveHome = true;
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void showLoading() {
        discountPresistence = new DiscountPresistence(this);
        ((ManagerActivity) getActivity()).addCurrentTask(discountPresistence);
        discountPresistence.setActitons(discountAction);
        discountPresistence.setModule(discountModule);
        discountPresistence.execute();
        dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (discountPresistence != null) {
                    discountPresistence.cancel(true);
                }
                getFragmentManager().popBackStack();
            }
        });

        dataLoadDialog.show();

    }

    @Override
    public void showLoaded(HashMap<String, AbsModule> resultInfo) {
        dataLoadDialog.dismiss();
        if (resultInfo.containsKey("0")) {
            shopNewProduct = discountModule.shopAndBrandNewProduct;
            setValuse();
        } else {
            refresh(resultInfo);
        }
    }

    private void setValuse() {
        adapter = new HomeDetailAdapter(getActivity(),
                shopNewProduct.getHomeListInfoDetail());
        listView.setAdapter(adapter);
        IConstants.setListViewHeightBasedOnChildren(listView);
        if (shopNewProduct.getPictureUrlList() != null
                && shopNewProduct.getPictureUrlList().size() > 0) {
            url = IConstants.addSuffix(shopNewProduct.getPictureUrlList().get(0),"_L");
        }
        imageLoader.displayImage(url, im, options);
        detail.setText(shopNewProduct.getInfoContent());
        time.setText(shopNewProduct.getBegintime() + " 至 "
                + shopNewProduct.getEndTime());
    }

    @Override
    public void showClick(HashMap<String, AbsModule> resultInfo) {
    }

    @Override
    public void showLoadMore(HashMap<String, AbsModule> resultInfo) {
    }

    private void setShare() {
        Drawable drawable = im.getDrawable();
        if (drawable != null) {
            content.setLength(0);
            content.append((cheapinfo_content.getText())).append(
                    detail.getText());
            content.append((cheapinfo_time.getText())).append(time.getText());
            Uri uri = Uri.parse(url);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.setType("text/plain");
            List<ResolveInfo> resInfo = getActivity().getPackageManager()
                    .queryIntentActivities(shareIntent, 0);

            if (!resInfo.isEmpty()) {
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                for (ResolveInfo info : resInfo) {
                    Intent targeted = new Intent(Intent.ACTION_SEND);
                    targeted.setType("image/*");
                    targeted.setType("text/plain");
                    ActivityInfo activityInfo = info.activityInfo;

                    if (activityInfo.packageName.contains("bluetooth")
                            || activityInfo.name.contains("bluetooth")) {
                        continue;
                    } else if (activityInfo.packageName.contains("gm")
                            || activityInfo.name.contains("mail")) {
                        targeted.putExtra(Intent.EXTRA_TEXT, content
                                .toString());
                        targeted.putExtra(Intent.EXTRA_STREAM, uri);
                    } else if (activityInfo.packageName.contains("zxing")) {
                        targeted.putExtra(Intent.EXTRA_TEXT, content
                                .toString());
                        targeted.putExtra(Intent.EXTRA_STREAM, uri);
                    } else {

                        targeted.putExtra(Intent.EXTRA_TEXT, content
                                .toString());
                        targeted.putExtra(Intent.EXTRA_STREAM, uri);
                    }

                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                }
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0), "选择程序分享");
                if (chooserIntent != null) {
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetedShareIntents
                                    .toArray(new Parcelable[] {}));
                    try {
                        startActivity(chooserIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "没找到分享的应用",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        return bitmap;
    }

    /**
     * 描述：获取未读消息数量
     */
    private void getMsgUnread() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", MyApplication.getMember().getId());
        map.put("phone", MyApplication.getMember().getPhone());
        map.put("logintoken", MyApplication.getMember().getLogintoken());
        map.put("shopid", MyApplication.getMember().getShopid());

        PosRequest pos = new PosRequest() {
            @Override
            public void onFinish(String json) {
                Log.i("TAG", json + "================");
                try {
                    Type type = new TypeToken<ResponseBean<Map<String, String>>>() {
                    }.getType();
                    ResponseBean<Map<String, String>> rBean = new Gson().fromJson(json, type);

                    if ("0000".equals(rBean.getCode())) {
                        msgURCounts = rBean.getDetailInfo().get("newsnum");
                        Log.i("TAG", "消息" + msgURCounts);
                        setUnreadMsgImg(Integer.parseInt(msgURCounts));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        pos.post("Shopping", "getNewsCount", map);
    }

    public void onEvent(String key) {
        if (key == "home_msg_event")
            getMsgUnread();
    }

    /**
     * 设置未读消息数量
     * @param num
     */
    private void setUnreadMsgImg(int num) {
        UnreadMessageUtil unreadMessageUtil = new UnreadMessageUtil();
        if (msgBadge == null)
            msgBadge = new BadgeView(getActivity().getBaseContext(), messageIMG);

        if (num > 0) {
            unreadMessageUtil.setBackgroundImg(getActivity().getBaseContext(),
                    msgBadge, BadgeView.POSITION_TOP_RIGHT, 20, 5);
            msgBadge.show();
        } else
            msgBadge.hide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
