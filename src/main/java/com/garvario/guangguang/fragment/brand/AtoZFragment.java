/*
 * Shows a list of brands ordered by a letter key, with a side letter bar that jumps to the first
 * brand of a letter and a floating overlay that briefly shows the current letter. onCreateView
 * calls showLoading, which starts AtoZTask. The task reads brands from a local database on a
 * background thread into the static brandList and webNameArr. Its onPostExecute then calls
 * setValuse to build the adapter, the listeners and the overlay. The adapter constructor indexes
 * letters from brandList, so brandList must be loaded before the adapter is created.
 */
package com.garvario.guangguang.fragment.brand;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.BrandDetail;
import com.garvario.guangguang.sql.BrandDataHelper;
import com.garvario.guangguang.sql.BrandSQLiteHelper;
import com.garvario.guangguang.wiget.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class AtoZFragment extends BaseFragment {
    private AtoZListAdapter adapter;
    private TextView overlay;
    private MyLetterListView letterListView;
    private Handler handler;
    private OverlayThread overlayThread;
    /**
     * Set true on resume and false on pause, stop and destroy; the shown code never reads it.
     */
    private boolean isRun = true;
    private AtoZTask atoZTask;
    private ProgressBar pb;
    private WindowManager windowManager;
    /**
     * "0" loads every brand; any other value, taken from the "tag" argument, loads only the brands
     * for that tag.
     */
    private String type = "0";
    // 快速跳转
    private HashMap<String, Integer> alphaIndexer;
    // 快速跳转
    private String[] sections;
    private ListView listview;
    private View view;
    /**
     * Static and parallel to webNameArr: index i in both lists is the same brand, because AtoZTask
     * fills webNameArr from brandList in order.
     */
    public static List<BrandDetail> brandList;
    private Button back;
    /**
     * Cleared and refilled on each load; the adapter takes its row count and names from this list,
     * and its letters from brandList.
     */
    public static ArrayList<String> webNameArr = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so initOverlay can add the overlay window and remove an earlier one.
        windowManager = (WindowManager) getActivity().getSystemService(
                getActivity().WINDOW_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.atoz, container, false);
        // The fragment needs arguments; a missing "tag" key leaves type null, which is not "0", so
        // the tag query is used.
        type=this.getArguments().getString("tag");
        findView();
        setOnClick();
        // The progress bar stays visible and the list stays empty until the task finishes and
        // setValuse runs.
        showLoading();
        return view;
    }

    @Override
    public void findView() {
        listview = (ListView) view.findViewById(R.id.list_view);
        letterListView = (MyLetterListView) view
                .findViewById(R.id.MyLetterListView01);
        back = (Button) view.findViewById(R.id.back_AtoZ);
        pb = (ProgressBar) view.findViewById(R.id.progressbar);
    }

    /**
     * Called only from AtoZTask.onPostExecute on the UI thread, after brandList is set. handler
     * and overlayThread are created here, so scroll and letter callbacks depend on this having
     * run.
     */
    private void setValuse() {
        pb.setVisibility(View.GONE);
        adapter = new AtoZListAdapter(getActivity());
        listview.setAdapter(adapter);
        letterListView
                .setOnTouchingLetterChangedListener(new LetterListViewListener());
        handler = new Handler();
        overlayThread = new OverlayThread();
        initOverlay();
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: with firstVisibleItem 10 and visibleItemCount 8, the overlay shows the
                // letter of the brand at index 14, the middle visible row.
                if (brandList.size() > 0) {
                    overlay.setText(getAlpha(brandList.get(
                            firstVisibleItem + visibleItemCount / 2)
                            .getAtoZ()));
                    overlay.setVisibility(View.VISIBLE);
                    // Removing the pending hide first restarts the timer, so the overlay stays up
                    // while scrolling continues and disappears 500 ms after the last scroll event.
                    handler.removeCallbacks(overlayThread);
                    handler.postDelayed(overlayThread, 500);
                }
            }
        });

        // ListView 监听
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                FragmentTransaction ft = getFragmentManager()
                        .beginTransaction();
                BrandInfoFragment brandShopFragment = new BrandInfoFragment();
                Bundle b = new Bundle();
                // Position indexes brandList directly; this matches because the shown code adds no
                // header views and each row is one brand.
                b.putString("brandID", String.valueOf(brandList
                        .get(position).getBrandID()));
                brandShopFragment.setArguments(b);
                ft.replace(R.id.fragment, brandShopFragment);
                // With the back stack entry, the back button below (or system back) returns here;
                // the view is then created again, which runs the load again.
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FragmentManager fm=  getFragmentManager();
                fm.popBackStack();
            }
        });
    }

    private class LetterListViewListener implements
            MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters that start no group are absent from alphaIndexer, so touching them does
            // nothing.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                listview.setSelection(position);
                // sections is filled only at the first index of each group, so this is the touched
                // letter.
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1500);
            }
        }

    }

    /**
     * The overlay is a separate application window that is not focusable or touchable, so touches
     * pass through to the list beneath it.
     */
    private void initOverlay() {
        // A view created again (back from a brand page) replaces the overlay of the one before.
        if (overlay != null) {
            windowManager.removeView(overlay);
        }
        overlay = (TextView) LayoutInflater.from(getActivity()).inflate(
                R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(overlay, lp);
    }

    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    private class AtoZListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public AtoZListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            // Rebuilds alphaIndexer and sections from the current brandList; sections has one slot
            // per brand, and slots that are not at a group start stay null.
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[brandList.size()];
            for (int i = 0; i < brandList.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = getAlpha(brandList.get(i).getAtoZ());
                // 上一个汉语拼音首字母，如果不存在为“ ”
                String previewStr = i - 1 >= 0 ? getAlpha(brandList.get(i - 1)
                        .getAtoZ()) : " ";
                // Example: keys "Apple", "Avon", "Bose" give alphaIndexer {A=0, B=2} and sections
                // [A, null, B]. The first brand always starts a group, because getAlpha never
                // returns " ".
                if (!previewStr.equals(currentStr)) {
                    String name = getAlpha(brandList.get(i).getAtoZ());
                    // If a letter appears again after a different one, put overwrites the entry,
                    // so the later index wins.
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            // After each load, webNameArr has the same length as brandList.
            return webNameArr.size();
        }

        @Override
        public Object getItem(int position) {
            return webNameArr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled row keeps its ViewHolder in the tag, so the lookups run only once per
            // inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.atoz_item, null);
                holder = new ViewHolder();

                holder.nameTextView = (TextView) convertView
                        .findViewById(R.id.content);
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameTextView.setText(webNameArr.get(position));
            String currentStr = getAlpha(brandList.get(position).getAtoZ());
            // 上一个汉语拼音首字母，如果不存在为“ ”
            String previewStr = (position - 1) >= 0 ? getAlpha(brandList.get(
                    position - 1).getAtoZ()) : " ";
            // The header letter shows only on the first row of a group, by the same rule as the
            // constructor, so the letter bar's jump targets land on header rows.
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView alpha;
            TextView nameTextView;
        }
    }

    /**
     * 获取第一个字母的大写，不是字母时返回 #
     */
    private String getAlpha(String str) {
        // Examples: " bose" gives "B"; "3M" or a key starting with a non-Latin character gives
        // "#". Only the first character after trimming is tested.
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        // substring(0, 1) cannot fail here, because the trimmed length was checked to be above
        // zero.
        String c = str.trim().substring(0, 1).toUpperCase();
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c).matches()) {
            return c;
        }
        return "#";
    }

    @Override
    public void onPause() {
        // The overlay is hidden while paused so it does not float over other screens.
        if (overlay != null) {
            overlay.removeCallbacks(overlayThread);
            overlay.setVisibility(View.INVISIBLE);
        }
        isRun = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        isRun = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isRun = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRun = false;
        // A load still running must not reach setValuse once the fragment is gone.
        if (atoZTask != null) {
            atoZTask.cancel(true);
        }
        WindowManager windowManager = (WindowManager) getActivity()
                .getSystemService(getActivity().WINDOW_SERVICE);
        // The overlay was added to the window manager apart from the fragment's view, so it has to
        // be removed here by hand.
        if (overlay != null) {
            windowManager.removeView(overlay);
        }
    }

    class AtoZTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                BrandDataHelper dataHelper = new BrandDataHelper(
                        getActivity(), BrandSQLiteHelper.ATOZTABLE, false);
                // The helper is opened on ATOZTABLE and closed right after the query.
                brandList = "0".equals(type) ? dataHelper.getAtoZList() : dataHelper.getAtoZListByTag(""+type);
                dataHelper.Close();
                // The adapter constructor replaces this map again when setValuse runs.
                alphaIndexer = new HashMap<String, Integer>();
                webNameArr.clear();
                for (int i = 0; i < brandList.size(); i++) {
                    webNameArr.add(brandList.get(i).getBrandSimpleName());
                }
            } catch (Exception e) {
                // On any exception, the letter bar listener is cleared so letter touches do
                // nothing.
                letterListView.setOnTouchingLetterChangedListener(null);
                // An empty list, so setValuse shows no rows instead of failing.
                brandList = new ArrayList<BrandDetail>();
                webNameArr.clear();
            }
            // onPostExecute ignores the result.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This also runs after a failed load, because the catch block leaves empty lists
            // behind.
            setValuse();
        }
    }

    @Override
    public void setOnClick() {


    }

    @Override
    public void showLoading() {
        // A new task is created on each call, because an AsyncTask can be executed only once.
        atoZTask = new AtoZTask();
        atoZTask.execute();
    }

    @Override
    public void showLoaded(HashMap<String, AbsModule> modules) {
    }

    @Override
    public void showClick(HashMap<String, AbsModule> modules) {
    }

    @Override
    public void showLoadMore(HashMap<String, AbsModule> modules) {
    }
}
