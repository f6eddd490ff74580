package xyz.belnenix.cloudpos.p.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * Hosts the mall-side fragment named by the "key_class" extra; the intent's extras become its
 * arguments (shopID, position, infoID...). The fragments cast their activity to ManagerActivity.
 */
public class GeneralShopActivity extends ManagerActivity {
	public static final String KEY_CLASS_NAME = "key_class";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		String className = getIntent().getStringExtra(KEY_CLASS_NAME);
		Fragment fragment = Fragment.instantiate(this, className, getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
	}
}
