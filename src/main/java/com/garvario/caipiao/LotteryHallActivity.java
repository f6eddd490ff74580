/*
 * Shows the lottery hall: a pull-to-refresh list of lottery types with issue, pool text and time
 * left to each draw, a rotating title line and an image banner. Tapping a row opens a betting
 * screen. Each resume runs a type query whose reply rebuilds the list and starts a timer that
 * cycles titles. The first such reply also starts a one-time version check, whose reply starts the
 * banner query. All replies are read in showOnPost, which tells them apart by the advertise flag
 * and the VersionState field. Timers run on background threads and only post messages, which
 * nextHandler applies on the main thread; onDestroy cancels both timers.
 */
package com.garvario.caipiao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.hall.ArrangeFiveActivity;
import com.garvario.caipiao.hall.ArrangeThreeActivity;
import com.garvario.caipiao.hall.BetFiveActivity;
import com.garvario.caipiao.hall.BetLottoActivity;
import com.garvario.caipiao.hall.BetSevenActivity;
import com.garvario.caipiao.hall.BetThreeActivity;
import com.garvario.caipiao.hall.LottoActivity;
import com.garvario.caipiao.hall.SevenActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.navigation.NavigationAction;
import com.garvario.caipiao.presistence.navigation.NavigationInfo;
import com.garvario.caipiao.presistence.navigation.NavigationModule;
import com.garvario.caipiao.presistence.navigation.NavigationPresistence;
import com.garvario.caipiao.presistence.quert.TypeQueryAction;
import com.garvario.caipiao.presistence.quert.TypeQueryItemInfo;
import com.garvario.caipiao.presistence.quert.TypeQueryModule;
import com.garvario.caipiao.presistence.quert.TypeQueryPresistence;
import com.garvario.caipiao.presistence.versioninfo.VersionInfoAction;
import com.garvario.caipiao.presistence.versioninfo.VersionInfoInfo;
import com.garvario.caipiao.presistence.versioninfo.VersionInfoModule;
import com.garvario.caipiao.presistence.versioninfo.VersionInfoPresistence;
import com.garvario.caipiao.pubclass.FirstTitleQueryItem;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.wiget.AutoTextView;
import com.garvario.caipiao.wiget.MyToast;
import com.garvario.caipiao.wiget.XListView;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * Implements the XListView listener so pulling the list down calls onRefresh, which reruns the
 * type query.
 */
public class LotteryHallActivity extends ThreadActivity implements XListView.IXListViewListener {
    /**
     * Holds the id of the last tapped row, such as dlt or qxc; being static, it stays readable
     * after this activity is gone.
     */
    public static String lotteryid = "";
    public static String tga = "TGA";
    ImageLoader imageLoader = ImageLoader.getInstance();
    Drawable[] logos;
    String[] names;
    DisplayImageOptions options;
    List<TypeQueryItemInfo> hallList;
    List<FirstTitleQueryItem> firtList;
    private AutoTextView tv_3d;

    XListView mListViewLotteryHall;
    TypeQueryAction action;
    TypeQueryModule module;
    TypeQueryPresistence presistence;

    /**
     * Parts of the latest dateDiff result, overwritten on every call; getView reads daySta and
     * hourSta right after its own call, and all four become -1 when parsing fails.
     */
    long secondSta;
    long minSta;
    long hourSta;
    long daySta;
    /**
     * Cycles the title line every 4 s; replaced in setFirstTitle and cancelled in onResume and
     * onDestroy.
     */
    Timer timerTitle;
    /**
     * Advances the banner every 3 s once the banner images have been added.
     */
    private Timer timerAd;


    ViewFlipper viewFlipper;
    List<NavigationInfo> List1;
    NavigationAction action1;
    NavigationModule module1;
    NavigationPresistence presistence1;
    /**
     * Set by startThread1 and cleared by the next showOnPost, so that reply is handled as the
     * banner response.
     */
    private boolean advertise;
    private String thumb;
    private VersionInfoAction actionv;
    private VersionInfoModule modulev;
    private VersionInfoPresistence presistencev;
    String devicetype;

    /**
     * Tracks the one-time version check: NEVERCHECK until the first type-list reply, PREPAIRCHECK
     * while the check is in flight, FINISHCHECK after its reply; showOnPost uses it to tell which
     * request answered.
     */
    enum VersionState {
        NEVERCHECK, PREPAIRCHECK, FINISHCHECK
    }

    VersionState isHaveCheckedVertion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActAllManage.add(getClass().getName(), this);
        super.onCreate(savedInstanceState);
        // Set on every creation, so each new instance runs the version check and the banner load.
        isHaveCheckedVertion = VersionState.NEVERCHECK;
        setContentView(R.layout.activity_lottery_hall_caipiao);
        // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888.
        options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build();
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers stops their background threads from posting to nextHandler after
        // the views are gone.
        if (timerAd != null) {
            timerAd.cancel();
        }
        if (timerTitle != null) {
            timerTitle.cancel();
        }
        super.onDestroy();
    }

    private void init() {
        mListViewLotteryHall = (XListView) this.findViewById(R.id.lv_lottery_hall);
        mListViewLotteryHall.setFooterViewInVisible();
        // onLoadMore does nothing, so only pull-to-refresh is switched on here.
        mListViewLotteryHall.setPullRefreshEnable(true);
        mListViewLotteryHall.setXListViewListener(this);
        // Starts empty; showOnPost replaces it with the queried list.
        hallList = new ArrayList<TypeQueryItemInfo>();
        tv_3d = (AutoTextView) findViewById(R.id.tv_3d);
        viewFlipper = (ViewFlipper) this.findViewById(R.id.shop_focuse_im);
        // New banner pages slide in from the right while the old one slides out to the left.
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        mListViewLotteryHall.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                Intent intent1;
                Intent intent2;
                Intent intent3;
                // Subtracts one from the list position to index hallList, so a tap at position 1
                // reads element 0.
                lotteryid = hallList.get(position - 1).getLotteryid();
                // Each id has a saved-selection list in IConstants: if it holds numbers, the bet
                // screen opens and a toast says these are the last saved numbers; otherwise the
                // number-picking screen opens.
                if (lotteryid.equals("dlt")) {
                    int count = IConstants.list_selectcode.size();
                if (count > 0) {
                    intent = new Intent(LotteryHallActivity.this, BetLottoActivity.class);
                    startActivity(intent);
                    try {
						   Thread.sleep(100);
						MyToast.makeText(LotteryHallActivity.this, "这是您上次保存的号码", Toast.LENGTH_SHORT).show();
                    } catch (InterruptedException e) {
						   e.printStackTrace();
                    }
                } else {
                    intent = new Intent(LotteryHallActivity.this, LottoActivity.class);
                    startActivity(intent);
                    }
                } else if (lotteryid.equals("qxc")) {
                    int count = IConstants.list_sevencolor.size();
                    if (count > 0) {
                        intent1 = new Intent(LotteryHallActivity.this,BetSevenActivity.class);
                        startActivity(intent1);
                        try {
                            Thread.sleep(100);
                            MyToast.makeText(LotteryHallActivity.this, "这是您上次保存的号码",Toast.LENGTH_SHORT).show();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
						intent1 = new Intent(LotteryHallActivity.this,SevenActivity.class);
						startActivity(intent1);
                    }
                } else if (lotteryid.equals("pls")) {
                    int count = IConstants.list_three.size();
                    if (count > 0) {
                        intent2 = new Intent(LotteryHallActivity.this,BetThreeActivity.class);
                        startActivity(intent2);

                        try {
                            Thread.sleep(100);
                            MyToast.makeText(LotteryHallActivity.this, "这是您上次保存的号码",Toast.LENGTH_SHORT).show();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
						intent2 = new Intent(LotteryHallActivity.this,ArrangeThreeActivity.class);
						startActivity(intent2);
                    }
                } else {
                    int count = IConstants.list_five.size();
                    if (count > 0) {
                        intent3 = new Intent(LotteryHallActivity.this,BetFiveActivity.class);
                        startActivity(intent3);
                        try {
                            Thread.sleep(100);
                            MyToast.makeText(LotteryHallActivity.this, "这是您上次保存的号码",Toast.LENGTH_SHORT).show();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
						intent3 = new Intent(LotteryHallActivity.this,ArrangeFiveActivity.class);
						startActivity(intent3);
                    }
                }
            }
        });
    }

    private View getImageView(int viewId) {
        return LayoutInflater.from(getApplicationContext()).inflate(viewId, null);
    }

    @Override
    public void showOnPost(HashMap<String, AbsModule> result) {
        // Dismissed on every reply; startThread and startThread1 show it when they start.
        dataLoadDialog.dismiss();
        if (advertise) {
            advertise = false;
            if (result.containsKey("0")) {
                // Adds one image page per navigation item; setImageUrl hands each thumb URL to its
                // view to load.
                for (int z = 0; z < module1.list.size(); z++) {
                    thumb = module1.list.get(z).getThumb();
                    View v3 = View.inflate(this, R.layout.viewpager1_caipiao, null);
                    SmartImageView iv_icon = (SmartImageView) v3.findViewById(R.id.siv_icon);
                    iv_icon.setImageUrl(thumb);
                    viewFlipper.addView(iv_icon);
                }
                // Delay 0 and period 3000 ms: the first showNext is posted at once, then one every
                // 3 s. It goes through nextHandler as message 1 because views must be changed on
                // the main thread.
                timerAd = new Timer();
                timerAd.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        nextHandler.sendEmptyMessage(1);
                    }
                }, 0, 3000);
            }
        }

        // Only the version-check reply arrives in this state.
        if (VersionState.PREPAIRCHECK == isHaveCheckedVertion) {
            isHaveCheckedVertion = VersionState.FINISHCHECK;
            if (result.containsKey("0")) {
                ArrayList<VersionInfoInfo> list = modulev.list;
                // A dialog is offered only when the list is non-empty and the first entry's URL is
                // non-empty.
                if (modulev.list.size() > 0) {
                    final String urlStr = modulev.list.get(0).getUrl();
                    if (urlStr.length() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("有新版本,是否更新");
                        // The download is wired to the negative button, labelled yes; the positive
                        // button, labelled no, has no listener and only closes the dialog.
                        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                download(urlStr);
                            }
                        });
                        builder.setPositiveButton("否", null);
                        Dialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
            // Starts the banner query whether an update was found, declined or the check failed;
            // this branch runs once, since the state is already FINISHCHECK.
            startThread1();
        } else {

            //成功获取数据
            if (result.containsKey("0")) {
                // Once the state is FINISHCHECK, every reply takes this else branch, the banner
                // reply included, so these steps also rerun from the type-query module. Restarts
                // the title rotation and caches the whole type result in shared preferences before
                // taking its list.
                setFirstTitle();
                SharePrefenceUtil su = new SharePrefenceUtil(this, SharePrefenceUtil.LOTTERYTYPE);
                su.saveObject(SharePrefenceUtil.LOTTERYTYPE, module.typeQueryInfo);
                hallList = module.typeQueryInfo.getList();
            }
            // A new adapter is set even on failure, showing the previous hallList; onLoad then
            // ends the refresh animation and stamps the refresh time.
            HallAdapter adapter = new HallAdapter(this);
            mListViewLotteryHall.setAdapter(adapter);
            onLoad();
            // Only the first type-list reply starts the version check, whose reply then starts the
            // banner query, so the three requests run one after another.
            if (isHaveCheckedVertion == VersionState.NEVERCHECK) {
                startVThread();
                isHaveCheckedVertion = VersionState.PREPAIRCHECK;
            }
        }
    }

    /**
     * Takes the title list from the type-query module. If it is non-empty, replaces any running
     * title timer with one that shows the next title every 4 s, starting at once. An empty list
     * leaves an earlier timer running.
     */
    private void setFirstTitle() {
        firtList = module.firstTitleQueryInfo.getList();
        // The timer task reads this final reference, so later reassignment of firtList does not
        // reach a running timer.
        final List<FirstTitleQueryItem> titles = firtList;
        if (firtList.size() != 0) {
            if (timerTitle != null) {
                timerTitle.cancel();
            }
            timerTitle = new Timer();
            timerTitle.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Wraps after the last title: with three titles and titleIndex at -1, the
                    // titles shown are 0, 1, 2, then 0 again.
                    int next = (titleIndex >= (titles.size() - 1)) ? 0 : titleIndex + 1;
                    titleIndex = next;
                    // Sent as message 2 so the TextView is set on the main thread.
                    nextHandler.obtainMessage(2, titles.get(next).getTitle()).sendToTarget();
                }
            }, 0, 4000);
        }
    }

    @Override
    public void startThread() {
        if (!dataLoadDialog.isShowing()) {
            dataLoadDialog.show();
            dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
        }
        action = new TypeQueryAction();
        module = new TypeQueryModule();
        presistence = new TypeQueryPresistence(this);
        presistence.setActitons(action);
        presistence.setModule(module);
        presistence.execute();
    }

    /**
     * Same pattern for the banner query; advertise is set before execute so the reply is
     * recognised as the banner one.
     */
    public void startThread1() {
        if (!dataLoadDialog.isShowing()) {
            dataLoadDialog.show();
            dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
        }
        advertise = true;
        action1 = new NavigationAction(devicetype);
        module1 = new NavigationModule();
        presistence1 = new NavigationPresistence(this);
        presistence1.setActitons(action1);
        presistence1.setModule(module1);
        presistence1.execute();
    }

    /**
     * Reads the activity's hallList field on every call rather than keeping its own copy.
     */
    public class HallAdapter extends BaseAdapter {
        Context context;

        public HallAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return hallList.size();
        }

        @Override
        public Object getItem(int position) {
            return hallList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and caches the child views only for a new row; recycled rows reuse the
            // holder kept in their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.lottery_hall_lv_item_caipiao, null);
                viewHolder.logo = (ImageView) convertView.findViewById(R.id.logo);
                viewHolder.name = (TextView) convertView.findViewById(R.id.lottery_name);
                viewHolder.openawardtime = (TextView) convertView.findViewById(R.id.period_info);
                viewHolder.pool = (TextView) convertView.findViewById(R.id.pool_info);
                viewHolder.tip = (ImageView) convertView.findViewById(R.id.icon_lottery_tip);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String name = hallList.get(position).getLotteryid();

            //判断类型
            if (name.equals("qxc")) {
                viewHolder.name.setText("七星彩");
                viewHolder.logo.setImageResource(R.drawable.logo_seven_color_caipiao);
                viewHolder.pool.setText(hallList.get(position).getDesc());
            } else if (name.equals("dlt")) {
                viewHolder.name.setText("大乐透");
                viewHolder.logo.setImageResource(R.drawable.logo_lotto_caipiao);
                viewHolder.pool.setText(hallList.get(position).getDesc());
            } else if (name.equals("pls")) {
                viewHolder.name.setText("排列三");
                viewHolder.logo.setImageResource(R.drawable.logo_arrange_3_caipiao);
                viewHolder.pool.setText(hallList.get(position).getDesc());
            } else if (name.equals("plw")) {
                viewHolder.name.setText("排列五");
                viewHolder.logo.setImageResource(R.drawable.logo_arrange_5_caipiao);
                viewHolder.pool.setText(hallList.get(position).getDesc());
            } else if (name.equals("ssq")) {
                viewHolder.name.setText("双色球");
                viewHolder.logo.setImageResource(R.drawable.logo_ssq_caipiao);
                viewHolder.pool.setText(hallList.get(position).getDesc());
            } else if (name.equals("3d")) {
                viewHolder.name.setText("福彩3D");
                viewHolder.logo.setImageResource(R.drawable.logo_fucai_caipiao);
                viewHolder.pool.setText(hallList.get(position).getDesc());
            }

            //开奖时间
            String time = dateDiff(IConstants.getCurrentTime(), hallList.get(position).getOpenawardtime(), "yyyy-MM-dd HH:mm:ss");
            // Row text is the issue id, a deadline label and the dateDiff text, which is empty
            // when either time fails to parse.
            viewHolder.openawardtime.setText(hallList.get(position).getIssueid() + "期截止:" + time);
            // The tip shows when less than a day is left and the hour part is not negative. For
            // example, 5 h left gives day 0 and hour 5, so the tip is visible. At 1 day 2 h, day
            // is 1, so it is hidden. At 2 h past, hour is -2, so it is hidden. A parse failure
            // sets -1, so it is hidden.
            if (daySta <= 0 && hourSta >= 0) {
                viewHolder.tip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tip.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView logo;
            TextView name;
            TextView openawardtime;
            TextView pool;
            ImageView tip;
        }
    }

    /**
     * Parses both strings with the given pattern and splits endTime minus startTime into days,
     * hours, minutes and seconds. It stores them in the four Sta fields and returns text without
     * the seconds.
     */
    public String dateDiff(String startTime, String endTime, String format) {
        //按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format);
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff;
        try {
            //获得两个时间的毫秒时间差异
            diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
            // Division truncates toward zero. For example, diff 93,780,000 ms gives day 1,
            // remainder 7,380,000 gives hour 2, remainder 180,000 gives min 3 and sec 0, for
            // 1天2小时3分钟. A negative diff under a day gives day 0 with negative parts.
            long day = diff / nd;// 计算差多少天
            long hour = diff % nd / nh;// 计算差多少小时
            long min = diff % nd % nh / nm;// 计算差多少分钟
            long sec = diff % nd % nh % nm / ns;// 计算差多少秒
            daySta = day;
            hourSta = hour;
            minSta = min;
            secondSta = sec;
            String endTime1;
            // With zero days the day part is left out, so 5 h 30 min gives 5小时30分钟.
            if (day == 0) {
                endTime1 = hour + "小时" + min + "分钟";
            } else {
                endTime1 = day + "天" + hour + "小时" + min + "分钟";
            }
            return endTime1;
        } catch (Exception e) {
            e.printStackTrace();
            // Marks failure with -1 in every field, which hides the tip icon, and the method
            // returns an empty string.
            daySta = hourSta = minSta = secondSta = -1;
        }
        return "";
    }

    @Override
    public void onRefresh() {
        startThread();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Ends the header and footer animations and labels the list with the time of this reply.
     */
    private void onLoad() {
        mListViewLotteryHall.stopRefresh();
        mListViewLotteryHall.stopLoadMore();
        mListViewLotteryHall.setRefreshTime(getCurrentTime());
    }

    private String getCurrentTime() {
        // Month, day, hour, minute and second, used only as the last-refresh label.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    @Override
    protected void onResume() {
        // Cancels the title timer so the rotation restarts from the new reply, and reloads the
        // type list on every return to this screen, including right after onCreate.
        super.onResume();
        if (timerTitle != null) {
            timerTitle.cancel();
            timerTitle = null;
        }
        startThread();
    }

    /**
     * Index of the title last shown; starting at -1 makes the first tick show title 0.
     */
    int titleIndex = -1;

    /**
     * Built as a field of the activity on the main thread, so messages from the timer threads run
     * there: what 2 sets the title text and what 1 flips the banner.
     */
    Handler nextHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2:
                    //textview title set

                    String title = (String) msg.obj;

                    tv_3d.setText(title);

                    break;
                case 1:
                    viewFlipper.showNext();
                    break;

                default:
                    break;

            }
        }
    };

    /**
     *检查更新
     */

    public void startVThread() {
        // Builds and runs the version query; showOnPost handles its reply while the state is
        // PREPAIRCHECK.
        actionv = new VersionInfoAction("", "");
        modulev = new VersionInfoModule();
        presistencev = new VersionInfoPresistence(this);
        presistencev.setActitons(actionv);
        presistencev.setModule(modulev);
        presistencev.execute();
    }

    /**
     * 开启下载
     */
    private void download(String clientDownloadUrl) {
        // Hands the URL from the version reply, with this activity, to IConstants.download.
        IConstants.download(this, clientDownloadUrl);
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }
}
