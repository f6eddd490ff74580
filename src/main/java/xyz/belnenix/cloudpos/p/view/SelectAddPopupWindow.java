package xyz.belnenix.cloudpos.p.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.WebActivity;
import com.garvario.caipiao.util.UnreadMessageUtil;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.fragment.MsgListFragment;
import xyz.belnenix.cloudpos.pub.beans.GoodsDetailBean;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;
import xyz.belnenix.cloudposlib.util.Constant;
import xyz.belnenix.cloudposlib.views.BadgeView;

/**
 * 更多选项弹出框
 */
public class SelectAddPopupWindow extends PopupWindow {

    private View mMenuView;
    private Context context;
    private ImageView msgImg;
    private IWXAPI api;
    private BadgeView msgBadge;


    /**
     * isFrom picks the rows. "shopInfo" keeps the default rows, "coupon" shows delete and rules
     * and hides contact and share, and any other value hides only contact. isFrom must not be
     * null. oBean must be a ShopInfo for "shopInfo" and a GoodsDetailBean otherwise, because share
     * casts it.
     */
    public SelectAddPopupWindow(final Activity context, final Object oBean, final String isFrom, String msgURCounts) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.detail_popupwindow, null);

        LinearLayout popLL = (LinearLayout) mMenuView.findViewById(R.id.pop_layout2);
        msgImg = (ImageView) mMenuView.findViewById(R.id.more_message_img);
        if (isFrom.equals("shopInfo")) {
            popLL.setBackgroundResource(R.drawable.bg_popupwindow);
        } else if (isFrom.equals("coupon")) {
            popLL.setBackgroundResource(R.drawable.popwindow_more_3);
            mMenuView.findViewById(R.id.coupon_view01).setVisibility(View.VISIBLE);
            mMenuView.findViewById(R.id.coupon_view02).setVisibility(View.VISIBLE);
            mMenuView.findViewById(R.id.coupon_delete).setVisibility(View.VISIBLE);
            mMenuView.findViewById(R.id.coupon_use_rule).setVisibility(View.VISIBLE);
            mMenuView.findViewById(R.id.more_contact).setVisibility(View.GONE);
            mMenuView.findViewById(R.id.more_share).setVisibility(View.GONE);
            mMenuView.findViewById(R.id.coupon_view03).setVisibility(View.GONE);
            mMenuView.findViewById(R.id.coupon_view04).setVisibility(View.GONE);
        } else {
            popLL.setBackgroundResource(R.drawable.popwindow_more_3);
            mMenuView.findViewById(R.id.more_contact).setVisibility(View.GONE);
        }
        context.getWindowManager().getDefaultDisplay().getHeight();
        WindowManager windowManager = context.getWindowManager();
        int w = windowManager.getDefaultDisplay().getWidth();
        this.setContentView(mMenuView);
        // One third of the display width, e.g. a 1080 px display gives 360 px. The height follows
        // the content.
        this.setWidth(w / 3);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mystyle);
        // Fully transparent, so only the layout's own background shows. A background is also what
        // lets this focusable popup close on an outside touch or the back key.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mMenuView.findViewById(R.id.more_home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(context, MainActivity.class);
                MainActivity.isMoveHome = true;
                context.startActivity(intent);
            }
        });

        mMenuView.findViewById(R.id.more_message).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isLogin;
                // The user counts as logged in when a non-empty login token is stored.
                UserSharePrefence1 userInfo = new UserSharePrefence1(context, IConstants.SP_USER_NEW);
                String logintoken = userInfo.getLogintoken();
                if (TextUtils.isEmpty(logintoken)) {
                    isLogin = false;
                } else {
                    isLogin = true;
                }
                if (!isLogin) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // Started for result with request code 1 on the passed Activity, which
                    // receives the login outcome.
                    context.startActivityForResult(intent, LoginActivity.LOGIN_REQUEST);
                    dismiss();
                } else {
                    Intent intent = new Intent(context, GeneralSubActivity.class);
                    intent.putExtra("key_title", context.getString(R.string.title_my_message));
                    intent.putExtra("key_class", MsgListFragment.class.getName());
                    context.startActivity(intent);
                    dismiss();
                }
            }
        });

        mMenuView.findViewById(R.id.more_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "G_SHOP_SHARE");
                ShareSDK.initSDK(context);
                OnekeyShare oks = new OnekeyShare();
                String url;
                if (isFrom.equals("shopInfo")) {
                    ShopInfo bean = (ShopInfo) oBean;
                    // The shop id is appended last, e.g. id 12 gives a URL ending in "shopid=12".
                    // The same URL is used for the title, site and link.
                    url = Constant.BASE_URL + ":" + Constant.HTTP_PORT + "/index.php/Api/Share/shareshop?g=home&m=dealshop&a=index&shopid=" + bean.id;
                    oks.setTitle(bean.shopname);
                    oks.setText("@我：我在逛逛生活上发现了一个好店，推荐给你，赶快来逛逛吧！");
                    oks.setImageUrl(bean.listpic);
                } else {
                    GoodsDetailBean bean = (GoodsDetailBean) oBean;
                    url = Constant.BASE_URL + ":" + Constant.HTTP_PORT + "/index.php/Api/Share/sharegoods?g=home&m=dealshop&a=deail&goodsid=" + bean.getId();
                    oks.setTitle(bean.getGoodsname());
                    // Takes the first main picture, so the goods bean needs at least one.
                    oks.setImageUrl(bean.getMainpic().get(0));
                    oks.setText("@我：我发现了一个非常不错的宝贝，推荐给你，赶快来逛逛吧！");
                }
                oks.setUrl(url);
                oks.setTitleUrl(url);
                oks.setSiteUrl(url);
                oks.show(context);
                dismiss();
            }
        });

        mMenuView.findViewById(R.id.more_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contact row stays visible only for "shopInfo", so a ContactShopListener must
                // be set in that case before the row is tapped.
                contactShopListener.contactShop();
                dismiss();
            }
        });

        mMenuView.findViewById(R.id.coupon_use_rule).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebActivity.class);
                // Opens a page bundled in the app's assets rather than a remote one.
                intent.putExtra("url", "file:///android_asset/rules.html");
                intent.putExtra("name", "规则");
                context.startActivity(intent);
                dismiss();
            }
        });

        mMenuView.findViewById(R.id.coupon_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The delete row is shown only for "coupon", so a DeleteCouponListener must be set
                // in that case.
                deleteCouponListener.deleteCoupon();
                dismiss();
            }
        });

        // 点击弹出框上方区域时关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Touches on the root view above the top of pop_layout2 close the popup when
                // released. Every touch is consumed because onTouch returns true.
                int height = mMenuView.findViewById(R.id.pop_layout2).getTop();

                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // A null or empty count skips the badge. Any other value must parse as an int, or the
        // constructor throws NumberFormatException.
        if (!TextUtils.isEmpty(msgURCounts))
            setUnreadMsgImg(Integer.parseInt(msgURCounts));
    }

    public interface ContactShopListener {
        void contactShop();
    }

    public interface DeleteCouponListener {
        void deleteCoupon();
    }


    private ContactShopListener contactShopListener;

    public ContactShopListener getContactShopListener() {
        return contactShopListener;
    }

    public void setContactShopListener(ContactShopListener contactShopListener) {
        this.contactShopListener = contactShopListener;
    }

    private DeleteCouponListener deleteCouponListener;

    public DeleteCouponListener getdeleteCouponListener() {
        return deleteCouponListener;
    }

    public void setdeleteCouponListener(DeleteCouponListener deleteCouponListener) {
        this.deleteCouponListener = deleteCouponListener;
    }

    /**
     * The badge is created once and reused. The unread count only decides whether it is shown or
     * hidden.
     */
    private void setUnreadMsgImg(int unread) {
        UnreadMessageUtil unreadMessageUtil = new UnreadMessageUtil();
        if (msgBadge == null) {
            msgBadge = new BadgeView(context, msgImg);
        }
        if (unread > 0) {
            unreadMessageUtil.setBackgroundImg(context, msgBadge, BadgeView.POSITION_TOP_RIGHT, 3, 5);
            msgBadge.show();
        } else {
            msgBadge.hide();
        }
    }
}
