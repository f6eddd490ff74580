/*
 * Opens a BranchFragment in the R.id.fragment container and passes it the incoming "id" extra as
 * its "shopID" argument, together with "isb" set to "1". The activity is also registered with
 * ActAllManage under its class name.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.os.Bundle;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.brand.branch.BranchFragment;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class BranchActivity extends ManagerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActAllManage.add(getClass().getName(), this);
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("id");
        BranchFragment branchFragment = new BranchFragment();
        Bundle b = new Bundle();
        b.putString("shopID",id);
        b.putString("isb","1");
        branchFragment.setArguments(b);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, branchFragment).commit();
    }

}
