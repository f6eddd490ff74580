/*
 * Searches shops by keyword and lists them. setSearchKey stores the key and calls getData, which
 * sends the keyword, pcode and coordinates read from SearchActivity's static fields, with
 * fallbacks when they are empty. The list is refilled and the empty view toggled after each
 * response. Tapping a row copies its fields into a ShopInfo and opens ShopDetailActivity. An OK
 * result from that activity finishes the host.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.SearchActivity;
import xyz.belnenix.cloudpos.p.activitys.ShopDetailActivity;
import xyz.belnenix.cloudpos.p.adapters.PosGroupAdapter;
import xyz.belnenix.cloudpos.pub.beans.PosGroupBean;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

public class SearchCustomerFragment extends BaseFragments {
  private EListView mListView;
  /**
   * The same instance is shared with mAdapter and refilled in place by getData.
   */
  public List<PosGroupBean> beans;
  private PosGroupAdapter mAdapter;
  private String searchKey;

  private static final int REQ_SHOPINFO = 0x0010;

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_search, container, false);
  }

  @Override
  protected void findView() {
    mListView = (EListView) rootView.findViewById(android.R.id.list);
  }

  @Override
  protected void initView() {
    beans = new ArrayList<PosGroupBean>();
    mAdapter = new PosGroupAdapter(mContext, beans);
    mListView.setAdapter(mAdapter);
  }

  @Override
  protected void initData() {
    // searchKey is still empty here, so getData returns at once; nothing loads until setSearchKey
    // supplies a key.
    getData();
  }

  @Override
  protected void setListener() {
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as an index into beans.
        PosGroupBean posGroupBean = beans.get(position);
        Intent intent = new Intent(mContext, ShopDetailActivity.class);
        ShopInfo shopInfo = new ShopInfo();
        shopInfo.id = posGroupBean.getId();
        shopInfo.shopname = posGroupBean.getShopname();
        shopInfo.address = posGroupBean.getAddress();
        shopInfo.listpic = posGroupBean.getListpic();
        shopInfo.attent = posGroupBean.getAttend();
        intent.putExtra("shop",shopInfo);
        startActivityForResult(intent,REQ_SHOPINFO);
      }
    });
  }

  public void setSearchKey(String key){
    // The call is ignored only when both the stored and new keys are empty. With a stored "tea"
    // and a new "", searchKey becomes "" and getData returns early without a request, so the
    // previous results stay.
    if(TextUtils.isEmpty(searchKey) && TextUtils.isEmpty(key)){
      return;
    }else{
      searchKey = key;
      getData();
    }
  }

  private void getData(){
    if(TextUtils.isEmpty(searchKey)){
      return;
    }
    showProgress("搜索中...");
    Map<String,String> map = new HashMap<>();
    map.put("keyword",searchKey);
    // An empty pcode sends "10". Otherwise the code is parsed and re-stringed, so "007" is sent as
    // "7", and a non-numeric value throws NumberFormatException before any request.
    map.put("pcode", TextUtils.isEmpty(SearchActivity.pCode)?"10":""+ Integer.parseInt(SearchActivity.pCode));
    // Fixed coordinates are sent when the stored longitude or latitude is empty.
    map.put("longitude", TextUtils.isEmpty(SearchActivity.longitude)?"116.422824":SearchActivity.longitude);
    map.put("latitude", TextUtils.isEmpty(SearchActivity.latitude)?"39.934427":SearchActivity.latitude);

    new PosRequest() {

      @Override
      public void onFinish(String result) {
        hideProgress();
        try {
          Type type = new TypeToken<ResponseBean<List<PosGroupBean>>>() {
          }.getType();
          ResponseBean<List<PosGroupBean>> rBean = new Gson().fromJson(result, type);
          // "0000" replaces the list; a null detail list makes addAll throw after the clear,
          // leaving it empty. "-1" shows the message and keeps the old rows, and any other code
          // clears them.
          if ("0000".equals(rBean.getCode())) {
            beans.clear();
            beans.addAll(rBean.getDetailInfo());
          } else if ("-1".equals(rBean.getCode())) {
            EToast.show(mContext, rBean.getMessage());
          }else{
            beans.clear();
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // Runs after every response, including a parse failure, so the list and empty view
          // always match beans.
          if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
          }
          showNoDataView();
        }
      }
    }.post("ShopSelect", "Shoplist", map);
  }

  private void showNoDataView() {
    if (beans == null || beans.size() == 0) {
      rootView.findViewById(R.id.emptys).setVisibility(View.VISIBLE);
    } else {
      rootView.findViewById(R.id.emptys).setVisibility(View.GONE);
    }
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // When the shop detail screen reports OK, the search screen is closed too.
    if(requestCode == REQ_SHOPINFO&& Activity.RESULT_OK == resultCode){
      getActivity().finish();
    }
  }
}
