/*
 * Shows one shop's photos in a grid six at a time, with tabs that filter them by gallery. A fetch
 * is run when the fragment is first opened or after an upload; showLoaded then sorts the photos
 * into the "all" list and four per-gallery lists and files them in list_map under keys 0 to 4.
 * When the view is rebuilt without a fetch, the grid is refilled from list_map using the saved tab
 * index, PageIndex and scroll position. Every display path clears and refills list_group, which is
 * the list behind the adapter, and then notifies the adapter. Reaching the bottom of the scroll
 * view appends the next page, and tapping a photo opens the flipper fragment on the shown list.
 */
package com.garvario.guangguang.fragment.shop.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.UpLoadPhotoChoiceActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.brand.photo.GridItemAdapter;
import com.garvario.guangguang.fragment.brand.photo.MyGridView;
import com.garvario.guangguang.fragment.shop.uploadphoto.UploadBranchPhotoFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.Photo;
import com.garvario.guangguang.shareclass.PhotoAlbum;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 门店相册
 */
public class BranchPhotoAlbumFragment extends BaseFragment implements View.OnClickListener{
    private MyGridView myGridView;
    private GridItemAdapter adapter;
    private PhotoAlbum photoAlbum;
    private View view;
    private Button photo_upLoad;
    private TextView shop_photo_all;
    private TextView shop_photo_waiguan;
    private TextView shop_photo_diannei;
    private TextView shop_photo_shangping;
    private TextView shop_photo_zhenrenxiu;
    private ScrollView sv;         //ScrollView 对象
    private LinearLayout ll;
    private LinearLayout llfooter;
    ImageView brand_no_photo_im;   //无图片显示
    private TextView loading_more;
    private Bundle arguments;
    private String shopID;
    private VisitePhotosPresistence brandPhotosPresistence;
    private VisitePhotosAction brandPhotosAction;
    private VisitePhotosModule brandPhotosModule;
    /**
     * Pages are numbered from 1 and hold PageSize photos each, so page p covers list positions
     * (p-1)*6 to p*6-1. For example, page 2 covers positions 6 to 11.
     */
    private int PageIndex = 1;
    private int PageSize = 6;
    private List<Photo> list_temp;            //临时放置的集合
    private List<Photo> list_waiguan;         //外观
    private List<Photo> list_diannei;         //店内
    private List<Photo> list_shangping;       //商品
    private List<Photo> list_zhenrenxiu;      //真人秀
    /**
     * The only list the adapter reads: it holds the photos shown for the current tab and the pages
     * loaded so far.
     */
    private List<Photo> list_group;           //组集合
    boolean isScoll = false;
    private ImageButton back;
    ImageLoader imageLoader = ImageLoader.getInstance();
    private int count = 0;
    /**
     * This is the tab and list_map key that is currently shown. It must stay in step with the
     * highlighted tab, because addMoreData and the restore in onCreateView both look up list_map
     * with it.
     */
    private int index = 0;                   //门店相册种类选择MAP索引
    /**
     * Saved by handleStop and reapplied by reSetGridValue, so a rebuilt view returns to where the
     * user left off.
     */
    private int scrollY = 0;
    private int scrollX = 0;
    /**
     * Keys 0 to 4 map to list_temp, list_waiguan, list_diannei, list_shangping and
     * list_zhenrenxiu. It is filled only by showLoaded, so it stays empty until a fetch succeeds.
     */
    private HashMap<Integer, List<Photo>> list_map = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments= getArguments();
        shopID = arguments.getString("shopID");
        // The lists are created once per fragment instance and not in onCreateView. They therefore
        // survive the view being destroyed and rebuilt while the fragment sits on the back stack,
        // which the restore path depends on.
        list_temp = new ArrayList<>();
        list_waiguan = new ArrayList<>();
        list_diannei = new ArrayList<>();
        list_shangping = new ArrayList<>();
        list_zhenrenxiu = new ArrayList<>();
        list_group = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.branchphotoalbum, container, false);
        findView();
        setOnClick();
        // The flags are cleared before loading, so only this one rebuild refetches. Without a
        // flag, the grid is rebuilt from the cached lists, with PageIndex pages kept and the
        // scroll position restored.
        if(UploadBranchPhotoFragment.isUploadSuccess||IConstants.isFromBranchFocuse){
            UploadBranchPhotoFragment.isUploadSuccess = false;
            IConstants.isFromBranchFocuse = false;
            showLoading();
        }else{
           setImageResouce(index);
           reSetGridValue(list_map.get(index));
        }
        return view;
    }

    @Override
    public void findView() {
        //隐藏键盘
        IConstants.hideInputMethodAways(getActivity(),view);
        loading_more = (TextView) view.findViewById(R.id.loading_more);
        back = (ImageButton)view.findViewById(R.id.back_focuse_ims);
        photo_upLoad = (Button) view.findViewById(R.id.photo_update);
        shop_photo_all = (TextView)view.findViewById(R.id.branch_photo_all);
        shop_photo_waiguan = (TextView)view.findViewById(R.id.branch_photo_waiguan);
        shop_photo_diannei = (TextView)view.findViewById(R.id.branch_photo_diannei);
        shop_photo_shangping = (TextView)view.findViewById(R.id.branch_photo_shangping);
        shop_photo_zhenrenxiu = (TextView)view.findViewById(R.id.branch_photo_zhenrenxiu);
        brand_no_photo_im = (ImageView)view.findViewById(R.id.brand_no_photo_im);
        sv = (ScrollView) view.findViewById(R.id.MainGridViewScroll);
        ll = (LinearLayout) view.findViewById(R.id.MainGridViewScrollLinear);
        myGridView = (MyGridView) view.findViewById(R.id.MainGridViewGrid);
        llfooter = (LinearLayout) view.findViewById(R.id.MainGridViewFooterLinear);
        // Stays hidden until setGridValue, reSetGridValue or showLoaded shows a list.
        llfooter.setVisibility(View.GONE);
        // Detects when a fling ends. On finger-up after moving at least 20 px, it polls the scroll
        // offset until two readings match, then calls handleStop. Returning false leaves normal
        // scrolling to the ScrollView.
        sv.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;
            // Only a tag that lets handleMessage recognise its own polling messages.
            private int touchEventId = -9983761;
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // Example: readings of 300 then 340 mean the view is still moving, so it
                        // polls again after 1 ms. A reading of 340 then 340 means it has stopped.
                        if (lastY == scroller.getScrollY()) {
                            handleStop(scroller);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 1);
                            lastY = scroller.getScrollY();
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isScoll = false;
                int eventAction = event.getAction();
                int y = v.getScrollY();

                switch (eventAction) {
                    case MotionEvent.ACTION_UP: // 离开
                        if (Math.abs(lastY - y) >= 20) {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                        }
                        break;
                }

                return false;
            }

            /**
             * 滚动的回调方法，当滚动停止时,该方法就会被调用
             * @param view
             */
            private void handleStop(Object view) {
                lastY = sv.getScrollY();
                scrollY = sv.getScrollY();
                // The bottom is reached when the offset equals content height minus viewport
                // height. For example, 2000 - 800 = 1200. A disabled footer means no further page
                // exists, so nothing is appended.
                if(lastY == (ll.getHeight() - sv.getHeight())&&llfooter.isEnabled()){
                    addMoreData(index, list_map.get(index));
                }
            }
        });

        // The adapter keeps the list_group reference, so list_group must be changed in place and
        // never reassigned.
        adapter = new GridItemAdapter(getActivity(),list_group,imageLoader);
        myGridView.setAdapter(adapter);

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // photoAlbum is only set in showLoaded. Swapping in list_group makes the tapped
                // grid position index the same photo inside the viewer.
                photoAlbum.setList(list_group);
                intentToViewFlipper(position);
            }
        });

        // This is the module instance handed to the fetch task. showLoaded reads photoAlbum back
        // from this same object.
        brandPhotosModule= new VisitePhotosModule();
    }

     /**
      * PageIndex is advanced first, then positions (PageIndex-1)*6 up to min(size, PageIndex*6)
      * are appended. Example: a list of 9 moving to page 2 appends positions 6 to 8, and since 3 <
      * 6 the footer is disabled. With exactly 12 photos, page 2 appends 6 and leaves the footer
      * enabled. The next attempt then appends 0 and disables it. A null list appends nothing.
      */
     protected void addMoreData(int index,List<Photo> list){
         int num = 0;
         PageIndex++;
         if(list!=null){
             count = list.size();
             for(int i = (PageIndex-1)*PageSize;(i < count && i<(PageIndex*PageSize));i++){
                 list_group.add(list.get(i));
                 num++;
             }
         }
         if(num < PageSize){
             setLoadingMoreState();
         }else{
             setLoadingStateEnable();
         }
         adapter.notifyDataSetChanged();
     }

    /**
     * The footer's enabled flag is the "more pages remain" marker that handleStop checks before
     * loading more.
     */
    public void setLoadingMoreState(){
        loading_more.setText(getResources().getString(R.string.brand_photo_noloading));
        llfooter.setEnabled(false);
    }

    public void setLoadingStateEnable(){
        loading_more.setText(getResources().getString(R.string.brand_photo_loading));
        llfooter.setEnabled(true);
    }

    @Override
    public void setOnClick() {
        back.setOnClickListener(this);
        photo_upLoad.setOnClickListener(this);
        shop_photo_all.setOnClickListener(this);
        shop_photo_diannei.setOnClickListener(this);
        shop_photo_shangping.setOnClickListener(this);
        shop_photo_waiguan.setOnClickListener(this);
        shop_photo_zhenrenxiu.setOnClickListener(this);
        brand_no_photo_im.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A picture left in UpLoadPhotoChoiceActivity's static field switches to the upload
        // fragment for this shop. The transaction goes on the back stack so Back returns here.
        if(UpLoadPhotoChoiceActivity.shopUpLoadPicture != null){
            UploadBranchPhotoFragment uploadBranchPhotoFragment = new UploadBranchPhotoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("shopID", shopID);
            uploadBranchPhotoFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.fragment, uploadBranchPhotoFragment).addToBackStack(null).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_focuse_ims:
                FragmentManager fm = getFragmentManager();
                fm.popBackStack();
                break;
            case R.id.photo_update:
                SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
                // An empty login token means no user is logged in, so the login flow runs instead
                // of the upload chooser.
                if(!su.getUserLoginToken().equals("")){
                    Intent intent = new Intent(getActivity(),UpLoadPhotoChoiceActivity.class);
                    startActivity(intent);
                }else{
                    UserLogin();
                }
                break;
            case R.id.branch_photo_all:
                // Every tab follows the same steps: set the list_map key, highlight the tab, reset
                // to page 1, then show the first page. setGridValue needs PageIndex to be 1.
                index = 0;
                setImageResouce(index);
                PageIndex = 1;
                setGridValue(list_temp);
                break;
            case R.id.branch_photo_waiguan:
                index = 1;
                setImageResouce(index);
                PageIndex = 1;
                setGridValue(list_waiguan);
                break;
            case R.id.branch_photo_diannei:
                PageIndex = 1;
                index = 2;
                setImageResouce(index);
                setGridValue(list_diannei);
                break;
            case R.id.branch_photo_shangping:
                PageIndex = 1;
                index = 3;
                setImageResouce(index);
                setGridValue(list_shangping);
                break;
            case R.id.branch_photo_zhenrenxiu:
                index = 4;
                PageIndex = 1;
                setImageResouce(index);
                setGridValue(list_zhenrenxiu);
                break;
            case R.id.brand_no_photo_im:
                SharePrefenceUtil su1 = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
                if(!su1.getUserLoginToken().equals("")){
                    Intent intent = new Intent(getActivity(),UpLoadPhotoChoiceActivity.class);
                    startActivity(intent);
                }else{
                    UserLogin();
                }
                break;
        }

    }

    /**
     * Shows only the first page. The loop stops at PageSize instead of PageIndex*PageSize, so it
     * is correct only with PageIndex at 1, which every caller sets. The list must not be null.
     */
    private void setGridValue(List<Photo> list) {
        list_group.clear();
        int i = 0;
        for(i = (PageIndex-1)*PageSize;(i<list.size()&&(i<PageSize));i++){
            list_group.add(list.get(i));
        }
        llfooter.setVisibility(View.VISIBLE);
        // Starting from 0, i ends as the number of photos copied. Zero shows the empty image, and
        // fewer than 6 marks the last page. For example, 4 photos give "no more" with the grid
        // visible.
        if(i == 0){
            brand_no_photo_im.setVisibility(View.VISIBLE);
            sv.setVisibility(View.GONE);
        }else if(i<PageSize){
            setLoadingMoreState();
            brand_no_photo_im.setVisibility(View.GONE);
            sv.setVisibility(View.VISIBLE);
        }else{
            setLoadingStateEnable();
            brand_no_photo_im.setVisibility(View.GONE);
            sv.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds every page loaded before the view was destroyed, from position 0 up to PageIndex*6.
     * A null list, meaning no fetch has succeeded yet, leaves i at 0 and shows the empty image.
     */
    private void reSetGridValue(List<Photo> list) {
        list_group.clear();
        int i = 0;
        if(list!=null){
            for(i = 0;(i<list.size())&&(i<(PageIndex*PageSize));i++){
                list_group.add(list.get(i));
            }
        }

        llfooter.setVisibility(View.VISIBLE);
        if(i == 0){
            brand_no_photo_im.setVisibility(View.VISIBLE);
            sv.setVisibility(View.GONE);
        }else if(i<(PageIndex*PageSize)){
            setLoadingMoreState();
            brand_no_photo_im.setVisibility(View.GONE);
            sv.setVisibility(View.VISIBLE);
        }else{
            setLoadingStateEnable();
            brand_no_photo_im.setVisibility(View.GONE);
            sv.setVisibility(View.VISIBLE);
        }

        // Applies comment counts gathered elsewhere in IConstants.singlePhotoComment, keyed by
        // photo ID. list_group holds the first entries of list in the same order, so index j names
        // the same photo in both lists.
        if(IConstants.isShopPhotoComment){
            for(int j = 0;j < list_group.size();j++){
                if(IConstants.singlePhotoComment.containsKey(list_group.get(j).getPhotoID())){
                    list.get(j).setCommentCount(IConstants.singlePhotoComment.get(list_group.get(j).getPhotoID()));
                }
                IConstants.isShopPhotoComment = false;
            }
        }
        adapter.notifyDataSetChanged();

        // Posting delays the scroll until after layout. Before layout the content is not tall
        // enough for scrollTo to reach scrollY.
        sv.post(new Runnable() {
            @Override
            public void run() {
                sv.scrollTo(scrollX,scrollY);
            }
        });
    }

    /**
     * Highlights tab i and clears the other four backgrounds, since resource 0 removes a
     * background. Any value outside 0 to 4 leaves all tabs unchanged.
     */
    private void setImageResouce(int i) {
        if(i == 0){
            shop_photo_all.setBackgroundResource(R.drawable.brand_photo_bj);
            shop_photo_diannei.setBackgroundResource(0);
            shop_photo_waiguan.setBackgroundResource(0);
            shop_photo_shangping.setBackgroundResource(0);
            shop_photo_zhenrenxiu.setBackgroundResource(0);
        }else if(i == 1){
            shop_photo_waiguan.setBackgroundResource(R.drawable.brand_photo_bj);
            shop_photo_diannei.setBackgroundResource(0);
            shop_photo_all.setBackgroundResource(0);
            shop_photo_shangping.setBackgroundResource(0);
            shop_photo_zhenrenxiu.setBackgroundResource(0);
        }else if(i == 2){
            shop_photo_diannei.setBackgroundResource(R.drawable.brand_photo_bj);
            shop_photo_all.setBackgroundResource(0);
            shop_photo_waiguan.setBackgroundResource(0);
            shop_photo_shangping.setBackgroundResource(0);
            shop_photo_zhenrenxiu.setBackgroundResource(0);
        }else if(i == 3){
            shop_photo_shangping.setBackgroundResource(R.drawable.brand_photo_bj);
            shop_photo_all.setBackgroundResource(0);
            shop_photo_waiguan.setBackgroundResource(0);
            shop_photo_diannei.setBackgroundResource(0);
            shop_photo_zhenrenxiu.setBackgroundResource(0);
        }else if(i == 4){
            shop_photo_zhenrenxiu.setBackgroundResource(R.drawable.brand_photo_bj);
            shop_photo_diannei.setBackgroundResource(0);
            shop_photo_waiguan.setBackgroundResource(0);
            shop_photo_shangping.setBackgroundResource(0);
            shop_photo_all.setBackgroundResource(0);
        }
    }


    /**
     * Resets to the "all" tab, page 1, and an empty grid, then starts a fresh fetch for shopID.
     * The task is registered with the hosting ManagerActivity. Cancelling the dialog cancels the
     * task and pops this fragment.
     */
    @Override
    public void showLoading() {
        list_temp.clear();
        list_group.clear();
        setLoadingStateEnable();
        PageIndex = 1;
        index = 0;
        setImageResouce(index);
        brandPhotosAction = new VisitePhotosAction(shopID);
        brandPhotosPresistence = new VisitePhotosPresistence(this);
        ((ManagerActivity)getActivity()).addCurrentTask(brandPhotosPresistence);
        brandPhotosPresistence.setActitons(brandPhotosAction);
        brandPhotosPresistence.setModule(brandPhotosModule);
        brandPhotosPresistence.execute();
        dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(brandPhotosPresistence != null)
                    brandPhotosPresistence.cancel(true);

                getFragmentManager().popBackStack();
            }
        });
        dataLoadDialog.show();
    }

    @Override
    public void showClick(HashMap<String, AbsModule> map) {

    }

    /**
     * Key "0" in the map marks a successful fetch. Any other result sets isFromBranchFocuse, so
     * the next view rebuild refetches, and passes the map to refresh.
     */
    @Override
    public void showLoaded(HashMap<String, AbsModule> map) {
        dataLoadDialog.dismiss();
        if(map.containsKey("0")){
            photoAlbum = brandPhotosModule.photoAlbum;
            count = photoAlbum.getList().size();
            if(count!=0){
                // Each photo is filed by its gallery name, "1" to "4". A photo with any other name
                // appears only under the "all" tab.
                list_temp = photoAlbum.getList();
                list_waiguan.clear();
                list_diannei.clear();
                list_shangping.clear();
                list_zhenrenxiu.clear();
                list_map.clear();
                list_map.put(0, list_temp);
                for(int i = 0;i<count;i++){
                    if(list_temp.get(i).getGalleryName().equals("1")){
                        list_waiguan.add(list_temp.get(i));
                    }
                    if(list_temp.get(i).getGalleryName().equals("2")){
                        list_diannei.add(list_temp.get(i));
                    }
                    if(list_temp.get(i).getGalleryName().equals("3")){
                        list_shangping.add(list_temp.get(i));
                    }
                    if(list_temp.get(i).getGalleryName().equals("4")){
                        list_zhenrenxiu.add(list_temp.get(i));
                    }
                    list_map.put(1, list_waiguan);
                    list_map.put(2, list_diannei);
                    list_map.put(3, list_shangping);
                    list_map.put(4, list_zhenrenxiu);
                }

                int i = 0;
                int num = 0;
                // PageIndex is 1 here because showLoading reset it, so the first min(count, 6)
                // photos are shown.
                for(i = (PageIndex-1)*PageSize;(i < count && i<PageSize);i++){
                    list_group.add(list_temp.get(i));
                    num++;
                }
                llfooter.setVisibility(View.VISIBLE);
                if(num < PageSize){
                    setLoadingMoreState();
                }else{
                    setLoadingStateEnable();
                }

                // The adapter is rebuilt over list_group. Like the listener in findView, this
                // one gives the viewer the currently shown list before opening it.
                adapter = new GridItemAdapter(getActivity(),list_group,imageLoader);
                myGridView.setAdapter(adapter);

                myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        photoAlbum.setList(list_group);
                        intentToViewFlipper(position);
                    }
                });
            }else{
                // An empty album only reveals the empty image and a toast. The scroll view and
                // footer keep their current state.
                brand_no_photo_im.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(),"没有图片",Toast.LENGTH_SHORT).show();
            }
        }else{
            IConstants.isFromBranchFocuse = true;
            refresh(map);
        }
    }

    /**
     * The whole album and the tapped position are serialized into the viewer's arguments. Adding
     * to the back stack lets Back return here, where onCreateView restores the grid from list_map.
     */
    private void intentToViewFlipper(int position){
        PhotoViewFlipperFragment photoViewFlipperFragment = new PhotoViewFlipperFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("photoAlbum",photoAlbum);
        bundle.putInt("position",position);
        photoViewFlipperFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.fragment,photoViewFlipperFragment).addToBackStack(null).commit();
    }

    @Override
    public void showLoadMore(HashMap<String, AbsModule> map) {

    }
}
