/*
 * Runs the avatar upload through an IOHttpRequest with both timeouts set to 5000 and caching off.
 * It then hands the result map to the owning fragment.
 */
package com.garvario.guangguang.presistence.uploadhead;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.IOHttpRequest;
import com.garvario.guangguang.module.network.IOHttpTask;

import java.util.HashMap;

public class UploadHeadPresistence extends IOHttpTask {

    public UploadHeadPresistence(BaseFragment baseFragment){
        this.baseFragment=baseFragment;
        connectTimeout=5000;
        soTimeOut=5000;
        requestInstent=new IOHttpRequest();
        mUseCache=false;
    }
    @Override
    protected void onPostExecute(HashMap<String, AbsModule> result) {
        super.onPostExecute(result);
        // showClick receives the result only after the base handling in super has run, and only
        // when a fragment was given.
        if(baseFragment!=null){
            baseFragment.showClick(result);
        }
    }
}
