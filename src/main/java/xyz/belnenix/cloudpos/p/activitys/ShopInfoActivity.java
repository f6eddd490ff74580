/*
 * Hosts a ShopInfoFragment, passing the intent's "id" extra as the "shopID" argument together with
 * an "isb" flag of "1".
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;

import com.garvario.guangguang.fragment.shopinfo.ShopInfoFragment;
import xyz.belnenix.cloudposlib.util.ActAllManage;

public class ShopInfoActivity extends ManagerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered with ActAllManage under its class name before super.onCreate runs.
        ActAllManage.add(this.getClass().getName(), this);
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("id");
        ShopInfoFragment shopInfoFagment = new ShopInfoFragment();
        Bundle args = new Bundle();
        args.putString("shopID", id);
        args.putString("isb", "1");
        /**
         * 设置Arguments
         */
        shopInfoFagment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // replace swaps in a new fragment each time onCreate runs; commit is not allowed to lose
        // state.
        transaction.replace(R.id.fragment, shopInfoFagment);
        transaction.commit();
    }
}
