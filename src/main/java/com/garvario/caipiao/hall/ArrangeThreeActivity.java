/*
 * Lets the user pick digits 0 to 9 for each of the three positions bai, shi and ge, works out the
 * bet count and cost, and passes the finished selection on to the betting screen. Each position's
 * row holds ten WhiteBallButton widgets that report taps back through AddBall and RemoveBall,
 * which edit three string lists. setMutiplyList derives num, money and singleOrDouble from the
 * sizes of those lists. Pressing bet with nothing chosen, or shaking the device, fills one random
 * digit per position instead. Once every position has a digit, getCaiPiaoObject reads the lists
 * and whatever setMutiplyList last stored, appends a SelectCode to IConstants.list_three and opens
 * BetThreeActivity.
 */
package com.garvario.caipiao.hall;

import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.caipiao.listener.OnBallClickListener;
import com.garvario.caipiao.listener.ShakeListener;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.pubclass.SelectCode;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.CaipiaoUtil;
import com.garvario.caipiao.wiget.WhiteBallButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 排列三
 */

public class ArrangeThreeActivity extends CaiPiaoActivity implements OnBallClickListener {
    /**
     * Created in init and stopped in onDestroy, so shake callbacks end when the screen is
     * destroyed.
     */
    ShakeListener mShakeListener;
    /**
     * Fetched again from the system service on every shake rather than once in init.
     */
    Vibrator mVibrator01;
    TextView mutiply_tv;
    TextView bai, shi, ge;
    int baiNum, shiNum, geNum;
    View baiView, shiView, geView;
    /**
     * Product of the three list sizes, so it is 0 whenever any position is empty.
     */
    int num = 0; //投注总注数
    int money = 0; //投注总金额
    /**
     * Set by setMutiplyList to "复式" when num is above 1, otherwise "单式"; it is copied into the
     * SelectCode.
     */
    String singleOrDouble = "单式";
    /**
     * Each list holds digit strings in tap order; AddBall appends without checking for an equal
     * entry, and RemoveBall drops only the first equal one.
     */
    public List<String> baiLs = new ArrayList<>();
    public List<String> shiLs = new ArrayList<>();
    public List<String> geLs = new ArrayList<>();
    private PopupWindow popupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActAllManage.add(getClass().getName(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange_3_caipiao);
        clearNumbersList();
        init();
    }
    private void clearNumbersList(){
        baiLs.clear();
        shiLs.clear();
        geLs.clear();
    }
    @Override
    public void onBackClick(View view) {
        finish();
    }

    /* 顶部导航栏右侧按钮事件 */
    public void onRightClick(View view) {
        Intent intent = new Intent(this, ArrangeThreeRuleActivity.class);
        startActivity(intent);
    }
    /**
     * 立即投注按钮
     */
    public void onBetClick (View view){
        IsIntent();
    }
    /**
     * 判断每一位是否都至少选了1个号码
     */
    private void IsIntent() {
        // Three outcomes: if all positions are empty, a random single bet is filled in and the
        // screen stays open so the user can press again; if only some positions are empty, a toast
        // is shown; otherwise the bet is saved and the screen moves on.
        if (baiLs.size() == 0 && shiLs.size() == 0 && geLs.size() == 0) {
            produceNumbers();
            setMutiplyList();
        } else if (baiLs.size() < 1 || shiLs.size() < 1 || geLs.size() < 1) {
            Toast.makeText(getApplicationContext(), "请选择至少一注", Toast.LENGTH_SHORT).show();
        } else {
            // The SelectCode must be in the shared list before BetThreeActivity starts, and finish
            // removes this picker from the back stack.
            getCaiPiaoObject(baiLs, shiLs, geLs);
            Intent intent = new Intent(this, BetThreeActivity.class);
            intent.putExtra("title", getString(R.string.arrange_3));
            startActivity(intent);
            this.finish();
        }
    }
    /**
     * 获取控件
     */
    private void init() {
        TextView tv_right = (TextView) findViewById(R.id.top_right_tv);
        tv_right.setText(getResources().getString(R.string.game_rule));
        mutiply_tv = (TextView) findViewById(R.id.mutiply_tv);
        baiView = findViewById(R.id.bai);
        shiView = findViewById(R.id.shi);
        geView = findViewById(R.id.ge);
        bai = (TextView) baiView.findViewById(R.id.ball_million);
        shi = (TextView) shiView.findViewById(R.id.ball_million);
        ge = (TextView) geView.findViewById(R.id.ball_million);
        bai.setText("百位");
        shi.setText("十位");
        ge.setText("个位");

        // Tags every ball with its position's mark; AddBall and RemoveBall route on that mark, so
        // a wrong mark would put digits into the wrong list.
        markBalls(baiView, CaipiaoUtil.BAI);
        markBalls(shiView, CaipiaoUtil.SHI);
        markBalls(geView, CaipiaoUtil.GE);

        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(new shakeLitener());
    }

    /**
     * 注销监听事件
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
    }

    //随机生成3个码
    private void produceNumbers() {
        // Clearing first leaves exactly one digit per list, so setMutiplyList then gives num 1 and
        // money 2.
        clearNumbersList();
        Random rand = new Random();
        // 生成0到9的随机数（百位）
        baiNum = rand.nextInt(10);
        // 生成0到9的随机数（十位）
        shiNum = rand.nextInt(10);
        // 生成0到9的随机数（个位）
        geNum = rand.nextInt(10);
        baiLs.add(String.valueOf(baiNum));
        shiLs.add(String.valueOf(shiNum));
        geLs.add(String.valueOf(geNum));
        // Pushes each drawn digit to the ten balls of its row so the widgets can show the random
        // pick.
        findNumbeText(baiView, baiNum);
        findNumbeText(shiView, shiNum);
        findNumbeText(geView, geNum);
    }

    /**
     * 把给定数字设置到该位的所有球上，-1表示清除
     * @param view
     * @param num
     */
    private  void findNumbeText(View view,int num){
        // All ten balls receive the same string, for example "7" or "-1"; how each ball reacts is
        // left to WhiteBallButton.setState.
        WhiteBallButton tv00 = (WhiteBallButton) view.findViewById(R.id.ball_00);
        WhiteBallButton tv01 = (WhiteBallButton) view.findViewById(R.id.ball_01);
        WhiteBallButton tv02 = (WhiteBallButton) view.findViewById(R.id.ball_02);
        WhiteBallButton tv03 = (WhiteBallButton) view.findViewById(R.id.ball_03);
        WhiteBallButton tv04 = (WhiteBallButton) view.findViewById(R.id.ball_04);
        WhiteBallButton tv05 = (WhiteBallButton) view.findViewById(R.id.ball_05);
        WhiteBallButton tv06 = (WhiteBallButton) view.findViewById(R.id.ball_06);
        WhiteBallButton tv07 = (WhiteBallButton) view.findViewById(R.id.ball_07);
        WhiteBallButton tv08 = (WhiteBallButton) view.findViewById(R.id.ball_08);
        WhiteBallButton tv09 = (WhiteBallButton) view.findViewById(R.id.ball_09);
        tv00.setState(""+num);
        tv01.setState(""+num);
        tv02.setState(""+num);
        tv03.setState(""+num);
        tv04.setState(""+num);
        tv05.setState(""+num);
        tv06.setState(""+num);
        tv07.setState(""+num);
        tv08.setState(""+num);
        tv09.setState(""+num);
    }
    private void markBalls(View view, String mark) {
        WhiteBallButton tv00 = (WhiteBallButton) view.findViewById(R.id.ball_00);
        WhiteBallButton tv01 = (WhiteBallButton) view.findViewById(R.id.ball_01);
        WhiteBallButton tv02 = (WhiteBallButton) view.findViewById(R.id.ball_02);
        WhiteBallButton tv03 = (WhiteBallButton) view.findViewById(R.id.ball_03);
        WhiteBallButton tv04 = (WhiteBallButton) view.findViewById(R.id.ball_04);
        WhiteBallButton tv05 = (WhiteBallButton) view.findViewById(R.id.ball_05);
        WhiteBallButton tv06 = (WhiteBallButton) view.findViewById(R.id.ball_06);
        WhiteBallButton tv07 = (WhiteBallButton) view.findViewById(R.id.ball_07);
        WhiteBallButton tv08 = (WhiteBallButton) view.findViewById(R.id.ball_08);
        WhiteBallButton tv09 = (WhiteBallButton) view.findViewById(R.id.ball_09);

        tv00.setMark(mark);
        tv01.setMark(mark);
        tv02.setMark(mark);
        tv03.setMark(mark);
        tv04.setMark(mark);
        tv05.setMark(mark);
        tv06.setMark(mark);
        tv07.setMark(mark);
        tv08.setMark(mark);
        tv09.setMark(mark);
        // Registers this activity on every ball, which is how taps reach AddBall, RemoveBall and
        // the popup methods.
        tv00.setBallClickListener(this);
        tv01.setBallClickListener(this);
        tv02.setBallClickListener(this);
        tv03.setBallClickListener(this);
        tv04.setBallClickListener(this);
        tv05.setBallClickListener(this);
        tv06.setBallClickListener(this);
        tv07.setBallClickListener(this);
        tv08.setBallClickListener(this);
        tv09.setBallClickListener(this);
    }

    /**
     * 展示投注注数和总金额
     */
    @Override
    public void setMutiplyList() {
        // Example: bai has 2 digits, shi has 3 and ge has 1, which gives 2*3*1 = 6 bets, 12 in
        // money, and "复式".
        int bai =  baiLs.size();
        int shi =  shiLs.size();
        int ge =  geLs.size();
        //投注总注数
        num = bai * shi * ge;
        //投注总金额
        money = num * 2;
        //投注方式
        singleOrDouble = num > 1 ? "复式" : "单式";
        // A zero count blanks the label instead of showing "共0注 0元".
        if (num == 0) {
            mutiply_tv.setText("");
        } else {
            mutiply_tv.setText("共" + num + "注 " + money + "元");
        }

    }

    /**
     * 清除所选号码
     * @param view
     */
    public void clearNumber(View view) {
        // Lists are emptied first, then every ball is sent -1, and the recount gives num 0, which
        // blanks the label.
        clearNumbersList();
        findNumbeText(baiView,-1);
        findNumbeText(shiView,-1);
        findNumbeText(geView,-1);
        setMutiplyList();
    }

    @Override
    public void showOnPost(HashMap<String, AbsModule> result) {

    }

    @Override
    public void startThread() {

    }

    /**
     * 把所投注的各个key值存进SelectCode对象中
     * @param bais
     * @param shis
     * @param ges
     */
    private void getCaiPiaoObject(List<String> bais, List<String> shis, List<String> ges) {
        // Builds the code string from each position's digits in insertion order, with positions
        // separated by one space; for example bai [1,2], shi [5] and ge [0,9] give "12 5 09".
        StringBuffer sb = new StringBuffer();
        SelectCode code = new SelectCode();
        for (String bai : bais) {
            sb.append(bai);
        }
        sb.append(" ");
        for (String shi : shis) {
            sb.append(shi);
        }
        sb.append(" ");
        for (String ge : ges) {
            sb.append(ge);
        }
        code.setRedCode(sb.toString());
        // setMoneyPerBet receives money, which holds num times 2 for the whole selection.
        code.setMoneyPerBet(money + "");
        code.setBettingNum(num + "");
        code.setSingleOrDouble(singleOrDouble);
        code.setCaizhong(getResources().getString(R.string.arrange_3));
        // Joins the mode with the label text, for example "复式 共6注 12元", so it depends on
        // setMutiplyList having updated mutiply_tv.
        code.setBetMode(singleOrDouble + " " + mutiply_tv.getText().toString());
        // Appends to a shared static list, so repeated bets accumulate there.
        IConstants.list_three.add(code);
    }
    /**
     * 从list中移除球
     */
    @Override
    public void RemoveBall(String type, String text) {
        // Any type other than BAI or SHI falls through to ge; List.remove(Object) does nothing if
        // the text is absent.
        if(type.equals(CaipiaoUtil.BAI)){
            baiLs.remove(text);
        }else if(type.equals(CaipiaoUtil.SHI)){
            shiLs.remove(text);
        }else {
            geLs.remove(text);
        }
    }

    /**
     * 往list中添加球
     */
    @Override
    public void AddBall(String type, String text) {
        if(type.equals(CaipiaoUtil.BAI)){
            baiLs.add(text);
        }else if(type.equals(CaipiaoUtil.SHI)){
            shiLs.add(text);
        }else {
            geLs.add(text);
        }
    }
    /**
     * 展示球的弹出窗口
     */
    @Override
    public void ShowBallPopoWidow(View v, String text) {
        // A new popup is built on each call and replaces the field, so DismissBallPopowindow can
        // only close the most recent one.
        View view=getLayoutInflater().inflate(R.layout.popwindow_caipiao,null);
        popupWindow=new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

        TextView tv=(TextView)view.findViewById(R.id.text);
        tv.setText(text);

        int[] location = new int[2] ;
        v.getLocationOnScreen(location);

        // Giving the popup a background lets the outside-touch setting take effect, so a touch
        // outside the popup closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        popupWindow.setFocusable(true);

        int left =v.getLeft();
        int right=v.getRight();
        int top=v.getTop();
        int bottom=v.getBottom();
        // x is half the ball's width. For a 40×40 ball at screen (100, 500), the popup opens at
        // (100-20+4, 500-64-10) = (84, 426), just above and left of the ball.
        int x=(int)((right-left) * 0.5) ;
        popupWindow.showAtLocation(v,Gravity.NO_GRAVITY,location[0]-x+4,location[1]-(int)((bottom-top)*1.6)-10);
    }

    /**
     * 取消展示球的窗口
     */
    @Override
    public void DismissBallPopowindow() {
        // Null before the first ShowBallPopoWidow call.
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }
    /**
     * A shake always replaces the current selection with a fresh random single bet, even when
     * digits were already chosen.
     */
    private class shakeLitener implements ShakeListener.OnShakeListener {
        @Override
            public void onShake() {
                produceNumbers();
                setMutiplyList();
                mVibrator01 = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
                // 按节奏震动一次，不重复
                mVibrator01.vibrate(new long[]{100, 10,100, 100}, -1);
        }
    }
}
