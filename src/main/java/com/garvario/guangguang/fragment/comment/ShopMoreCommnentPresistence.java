package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class ShopMoreCommnentPresistence extends HttpTask{
    // Taken when the task is built, so a later refresh or another screen can't reroute the reply.
    private final boolean isLoadMore = ShopMoreCommentFragment.isLoadMore;

    public ShopMoreCommnentPresistence(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        // Caching is off, so every page and every refresh is fetched from the network.
        mUseCache = false;
        requestInstent = new JsonHttpRequest();
    }
    
    @Override
    protected void onPostExecute(HashMap<String, AbsModule> result) {
        if(baseFragment != null){
            // The flag is set by loadMore before the task is built and cleared in showLoadMore.
            if(isLoadMore){
                baseFragment.showLoadMore(result);
            }else{
                baseFragment.showLoaded(result);
                
            }
        }
    }

}
