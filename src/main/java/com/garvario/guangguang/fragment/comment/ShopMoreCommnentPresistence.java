package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class ShopMoreCommnentPresistence extends HttpTask{

    public ShopMoreCommnentPresistence(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        // Caching is off, so every page and every refresh is fetched from the network.
        mUseCache = false;
        requestInstent = new JsonHttpRequest();
    }
    
    @Override
    protected void onPostExecute(HashMap<String, AbsModule> result) {
        if(baseFragment != null){
            // The flag is set by loadMore before execute() and cleared in showLoadMore.
            if(ShopMoreCommentFragment.isLoadMore){
                baseFragment.showLoadMore(result);
            }else{
                baseFragment.showLoaded(result);
                
            }
        }
    }

}
