/*
 * Hosts any fragment whose class name arrives in the launching intent, setting the title and the
 * title-bar buttons from other extras. The entire extras bundle, keys included, is given to the
 * fragment as its arguments. The right button checks the stored login token and opens either the
 * login screen or a new instance of this same activity showing the message list. The search button
 * opens SearchActivity.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.garvario.caipiao.BaseFragmentActivity;
import com.garvario.caipiao.R;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import xyz.belnenix.cloudpos.p.fragment.MsgListFragment;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.AndroidBug5497Workaround;

/**
 * 封装公共框架 fragment数据均由activity的intent传入
 */
public class GeneralSubActivity extends BaseFragmentActivity {

    public static final String KEY_ACTIVITY_TITLE = "key_title";
    public static final String KEY_CLASS_NAME = "key_class";
    public static final String KEY_LEFT_RESID = "key_left_resid";
    public static final String KEY_RIGHT_RESID = "key_right_resid";
    public static final String KEY_FROM = "key_from";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        // Applied right after setContentView, so the content view it works on already exists.
        AndroidBug5497Workaround.assistActivity(this);
        String mTitle = getIntent().getStringExtra(KEY_ACTIVITY_TITLE);
        String mClassName = getIntent().getStringExtra(KEY_CLASS_NAME);
        getIntent().getStringExtra(KEY_FROM);
        ActAllManage.add(this.getClass().getName(), this);
        super.onCreate(savedInstanceState);
        setTitle(mTitle);
        // When the extras are missing, the left button gets 0 and the right button gets -1; the
        // base class decides what those values show.
        setLeftButton(getIntent().getIntExtra(KEY_LEFT_RESID, 0));
        setRightButton(getIntent().getIntExtra(KEY_RIGHT_RESID, -1));
        // All extras, including the title and class-name keys, become the fragment's arguments.
        Bundle bundle = getIntent().getExtras();
        changeFragment(bundle, mClassName);
    }

    private void changeFragment(Bundle bundle, String className) {
        // Without extras or a class name nothing is added, and the container stays empty.
        if (bundle != null && !TextUtils.isEmpty(className)) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            // The fragment is created reflectively from its class name, and replace removes any
            // fragment already in the container.
            Fragment fragment = Fragment.instantiate(this, className, bundle);
            ft.replace(R.id.container, fragment);
            ft.commit();
        }
    }

    protected void leftButtonPressed() {
        super.leftButtonPressed();
        this.finish();
    }

    @Override
    protected void rightButtonPressed() {
        super.rightButtonPressed();
        UserSharePrefence1 userInfo=new UserSharePrefence1(this, IConstants.SP_USER_NEW);
        boolean isLogin=false;
        // A stored login token that is empty or missing counts as logged out.
        if (TextUtils.isEmpty(userInfo.getLogintoken())){
            isLogin=false;
        } else{
            isLogin=true;
        }
        if (!isLogin){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, LoginActivity.LOGIN_REQUEST);
        }else{
            // A new instance of this activity is opened with a title and the message-list
            // fragment's class name; its extras are therefore non-null, so changeFragment will add
            // the fragment.
            Intent intent = new Intent(this, GeneralSubActivity.class);
            intent.putExtra(GeneralSubActivity.KEY_ACTIVITY_TITLE, getString(R.string.title_my_message));
            intent.putExtra(GeneralSubActivity.KEY_CLASS_NAME, MsgListFragment.class.getName());
            startActivity(intent);
        }
    }

    @Override
    protected void searchButtonPressed() {
        super.searchButtonPressed();
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }
}
