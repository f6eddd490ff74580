/*
 * Shows the member's card payment records as a paged list with pull-to-refresh, auto-loading of
 * further pages and a detail screen per row. Pull-to-refresh resets pageindex to 1 and sets
 * isResh, auto-load increments pageindex, and both call getData. getData posts the page request,
 * and its reply handler appends or replaces rows, steps pageindex back on failure and toggles the
 * empty view. Page views are reported through MobclickAgent between onResume and onPause.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;
import com.garvario.guangguang.application.MyApplication;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.adapters.CreditCardAdapter;
import xyz.belnenix.cloudpos.p.beans.CreditCardBean;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 信用卡刷卡记录
 */
public class CreditCardFragment extends BaseFragments {
    /**
     * Sent as pagesize, and used as the divisor when pageindex is rebuilt from a row count.
     */
    private static final short LIMIT=20;
    private View view;
    private EListView mListView;
    private CreditCardAdapter mAdapter;
    private List<CreditCardBean> mBeans;
    private SwipeRefreshLayout refreshLayout;
    private short pageindex=1;
    /**
     * Set by pull-to-refresh so the next reply replaces the list instead of appending to it. It is
     * cleared by any parsed reply.
     */
    private boolean isResh=false;
    private final String mName = "G_SIGNORDER_VIEW";
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		 view = inflater.inflate(R.layout.creditcard_fragments, container, false);
	     getData();
		return view;
	}

	@Override
	protected void findView() {
		mListView=(EListView) view.findViewById(R.id.ll_listView);
		refreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.refresh);
	}

	@Override
	protected void initView() {
		refreshLayout.setColorSchemeResources(R.color.app_blue,R.color.material_blue_grey_900);
		mBeans = new ArrayList<CreditCardBean>();
        mAdapter = new CreditCardAdapter(getActivity(), mBeans);
        mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
     refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
             pageindex=1;
          	isResh=true;
          	mListView.setCanAutoLoading(true);
         	getData();
         }
     });

		 mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
	            @Override
	            public void onLoadingData() {
	            	// Moves to the next page before requesting; a failed reply steps it back so
	            	// the same page is asked for again.
	            	pageindex++;
	            	getData();	
	            }
	        });
		 
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              Intent intent = new Intent(mContext, GeneralSubActivity.class);
              intent.putExtra("key_title", "详情");
              intent.putExtra("key_class", OrderSignedFragment.class.getName());
              intent.putExtra("key_right_resid",0);
              // Rows map one-to-one to mBeans, so position picks the tapped record, which goes to
              // GeneralSubActivity together with a title and OrderSignedFragment's class name.
              intent.putExtra("mBean",mBeans.get(position));
              startActivity(intent);
          }
      });
	}
/**
 * 获取数据
 */
public void getData(){
		
		// The request body holds the 1-based pageindex, LIMIT as the page size and the member's
		// phone as the login name.
		Map<String, String> mp=new HashMap<String, String>();
        mp.put("pageindex", String.valueOf(pageindex));
        mp.put("pagesize", String.valueOf(LIMIT));
        mp.put("user_login_name", MyApplication.getMember().getPhone());
        showProgress("");
        new PosRequest() {

            @Override
            public void onFinish(String s) {
            	// The spinner and the list's loading state are ended before parsing, so neither
            	// stays on when parsing fails.
            	refreshLayout.setRefreshing(false);
            	mListView.setLoadingFinished();
            	
            	hideProgress();
            	try{
            		  Type type = new TypeToken<ResponseBean<List<CreditCardBean>>>() {
                      }.getType();
                      ResponseBean<List<CreditCardBean>> rBean = new Gson().fromJson(s, type);
                      // "0000" is success; a null detail list adds nothing, but the adapter is
                      // still notified.
                      if ("0000".equals(rBean.getCode())) {
                          if (isResh) {
                              mBeans.clear();
                           isResh=false;
                          }
                          if (rBean.getDetailInfo() != null) mBeans.addAll(rBean.getDetailInfo());
                          mAdapter.notifyDataSetChanged();
                      }else if("-1".equals(rBean.getCode())) {
          				EToast.show(mContext,rBean.getMessage());
          				// On this code a refresh keeps the old rows. pageindex is then rebuilt
          				// from their count by ceiling division: 40 rows give (40+19)/20 = 2, 45
          				// rows give 64/20 = 3, and no rows give 0, so the next auto-load asks for
          				// page 1.
          				if (isResh) {
          					// The rows kept are whole pages, so paging goes on after them.
          					pageindex = (short) ((mBeans.size() + LIMIT - 1) / LIMIT);
          				} else if (pageindex > 1) {
          					pageindex--;
          				}
          				isResh=false;
          			} 
                      else {
                        // For any other code, step back a page and, on refresh, empty the list,
                        // which then shows the empty view.
                        if (pageindex > 1) {
                          pageindex--;
                        }
                        if(isResh){
                      	  mBeans.clear();
                        isResh=false;
                          }
                        if (mAdapter != null) {
                          mAdapter.notifyDataSetChanged();
                      }
                  }
            	}catch(JsonSyntaxException ex){
            		ex.printStackTrace();
            		// For an unparseable reply, only the page is stepped back and the rows stay as
            		// they were.
            		if (pageindex > 1) {
            			pageindex--;
            		}
            	}finally{
            	
            		// Runs after every branch, including a parse error, so the empty view follows
            		// the current rows.
            		showNoDataView();	
            	}
            	
            }
        }.post("Order", "MySwipeCard", mp);
    }

    private void showNoDataView() {
        if (mBeans == null || mBeans.size() == 0) {
        	rootView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
        } else {
        	view.findViewById(R.id.empty).setVisibility(View.GONE);
        }
    }

	@Override
	public void onResume() {
        super.onResume();
        // Page start and end are paired with the session's resume and pause under mName, so this
        // fragment is counted as its own page.
        MobclickAgent.onPageStart(mName);
        MobclickAgent.onResume(getActivity());
	}

	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mName);
        MobclickAgent.onPause(getActivity());
    }

}
