/*
 * Screen with two image buttons and an intro overlay. One button shows the overlay and tapping the
 * overlay hides it again. The other opens the user's exchange list, or, when no login token is
 * stored, first asks the user to log in.
 */
package com.garvario.guangguang.bhg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvario.caipiao.R;
import com.garvario.guangguang.UserActivity;
import com.garvario.guangguang.fragment.user.UserSharePrefence;
import com.garvario.guangguang.module.statics.IConstants;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class BhgActivity extends Activity {

    ImageView exchange_intro,get;
    RelativeLayout intro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with ActAllManage under its class name before the layout is set.
        ActAllManage.add(getClass().getName(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhg_activity);
        init();
        setOnClick();
    }

    /**
     * Views must be found here before setOnClick attaches listeners, which is the order onCreate
     * keeps.
     */
    private void init(){
        exchange_intro = (ImageView) findViewById(R.id.btn_exchange);
        get  = (ImageView) findViewById(R.id.btn_get);
        intro  = (RelativeLayout) findViewById(R.id.bhg_intro);
    }

    private void setOnClick(){
        exchange_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intro.setVisibility(View.VISIBLE);
            }
        });
        get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSharePrefence sp_user = new UserSharePrefence(
                        BhgActivity.this , IConstants.SP_USER);
                String loginToken = sp_user.getUserLoginToken();

                // A stored token equal to the empty string counts as not logged in and leads to
                // the login prompt.
                if ("".equals(loginToken)) {
                    UserLogin();
                } else {
                    // BottomBtnSelected is set to 5 before launch, and the fragment extra names
                    // which fragment UserActivity should show first.
                    IConstants.BottomBtnSelected = 5;
                    Intent intent = new Intent(BhgActivity.this,UserActivity.class);
                    intent.putExtra("fragment","ExchangeListFragment");  //用户我的默认显示Fragment
                    startActivity(intent);
                }
            }
        });
        intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intro.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Confirming opens UserActivity on its login fragment with BottomBtnSelected set to 5;
     * cancelling only closes the dialog.
     */
    public void UserLogin() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("提示");
        ab.setMessage("请先登录");
        ab.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IConstants.BottomBtnSelected = 5;
                        Intent intent = new Intent(BhgActivity.this,UserActivity.class);
                        intent.putExtra("fragment","UserLoginFragment");
                        startActivity(intent);
                    }
                });
        ab.setNegativeButton("取消", null);
        ab.create().show();
    }
}
