/*
 * Runs the splash screen. onCreate first stores the screen width in IConstants, starts the Baidu
 * push service and shows a full-screen bitmap. While debug is false it also installs the crash
 * handler, clears the log and starts uploading leftover crash or info log files, one file per
 * request. A background task then empties the attention lists and the cache, and one second after
 * it ends MainActivity is opened. Because onPause finishes the activity and onStop recycles the
 * bitmap, the splash is never shown again after it is left.
 */
package com.garvario.guangguang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.brand.BrandInfoFragment;
import com.garvario.guangguang.fragment.brand.branch.BranchFragment;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoFragment;
import com.garvario.guangguang.module.cache.XkCacheManager;
import com.garvario.guangguang.module.statics.IConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import xyz.belnenix.cloudpos.p.service.CrashHandler;
import xyz.belnenix.cloudpos.p.service.LogHandler;
import xyz.belnenix.cloudpos.pub.beans.GoodsBean;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.interfaces.ProgressListener;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.network.ProgressEntity;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.AppUtil;
import xyz.belnenix.cloudposlib.util.SPUtil;
import xyz.belnenix.cloudposlib.views.EToast;

public class WelcomeActivity extends Activity {

    /**
     * Passed to PushManager.startWork as the push API key.
     */
    public static final String API_KEY = "YOUR_BAIDU_PUSH_API_KEY";
    /**
     * Reset to 0 on every onCreate; nothing else in this class reads it.
     */
    public static int count =0;

    /**
     * While this is false, onCreate installs the crash handler and starts the log upload chain.
     */
    private boolean debug = false;
    private Context context;

    /** Upload file to server */
    private String uploadPath;

    /**
     * Page name reported to MobclickAgent in onResume and onPause, so the two calls must use the
     * same value.
     */
    private final String mName = "G_START_VIEW";
    private Bitmap bitmap;
    private Timer timer;
    private ImageView im;
    ViewGroup.LayoutParams lp ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The width is stored in IConstants.DisplayWidth before anything else, so later screens
        // can read it from there.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        IConstants.DisplayWidth = dm.widthPixels;
        ActAllManage.add(getClass().getName(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        count = 0;
        context = this;

        PushManager.startWork(getBaseContext(),
                0,
                API_KEY);
        im = (ImageView)findViewById(R.id.surfaceView);
        // The bitmap is kept in a field so that onStop can recycle it.
        bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.welcomes);
        im.setBackgroundDrawable(new BitmapDrawable(bitmap));
        if (!debug) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(this); //注册crashHandler
            LogHandler logHandler = new LogHandler(this);
            logHandler.clearLog();
            // Crash logs are tried first. isFileExist returns false only when storage is mounted
            // and the directory is missing or empty, so info logs are looked at only in that case.
            if (!isFileExist("crash")) {
                isFileExist("info");
            }
        }
        //清除所有存放在内存和SDCARD里的缓存数据
        ClearAllCacheTask clearAllCacheTask= new ClearAllCacheTask();
        // The cache is cleared off the UI thread; the task's onPostExecute is what schedules
        // MainActivity.
        clearAllCacheTask.execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(mName);
        MobclickAgent.onPause(this);
        // Finishing on pause means the splash never comes back, for example on Back. The delayed
        // runnable also checks isFinishing, so MainActivity is not started if the user left first.
        finish();
    }

    @Override
    protected void onStop() {
        // onPause has already called finish by the time onStop runs, so the splash bitmap's pixels
        // are released here.
        if (bitmap != null) {
            bitmap.recycle();
        }

        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mName);
        MobclickAgent.onResume(this);
    }
    /**
     * 检测是否有文件
     */
    private boolean isFileExist(String type) {

        // Scans the info-log directory when type is "info" and the crash directory for any other
        // value, both under the image loader's cache directory, and starts an upload for the first
        // usable file. It returns false only when storage is mounted and the directory is missing
        // or empty. In every other case it returns true, even when no upload was started.
        String logtype;
        String loginNameStr ;
        String ctime;
        String username = SPUtil.getUsername(this);
        // When external storage is not mounted nothing is scanned, and the method returns true.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path ;
            if (type.equals("info")){
                path = StorageUtils.getCacheDirectory(context).getPath() + "/log/starnet/guangguang/";
            }else {
                path = StorageUtils.getCacheDirectory(context).getPath() + "/crash/starnet/guangguang/";
            }
            /* 得到 CrashLog 存放路径,并得到目录下文件的绝对路径 */
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
            // file.list gives bare names, so at 219 the path, which ends in '/', is put in front
            // of each one.
            String uriStr[] = file.list();
            if (uriStr.length == 0){
                return false;
            }
            String logPaths[] = new String[uriStr.length];
            for (int i = 0; i < uriStr.length; i++) {
                logPaths[i] = path + uriStr[i];

                try {
                    file = new File(logPaths[i]);
                    BufferedReader in = new BufferedReader(new FileReader(file));
                    StringBuffer sb = new StringBuffer();
                    String line = null;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                    // An empty file is deleted and the loop stops, so any later files wait for a
                    // later call.
                    if (TextUtils.isEmpty(sb.toString())){
                        file.delete();
                        break;
                    }
                    if (type.equals("info")){
                        // In the info directory only names containing "-log-" are used; other
                        // files are skipped and kept. If the first five characters contain "log",
                        // the stored username is sent as mobile; otherwise the text before the
                        // first '-' is sent.
                        if(uriStr[i].indexOf("-log-") != -1){
                            logtype = "2";
                            if(uriStr[i].substring(0,5).indexOf("log") != -1){
                                loginNameStr = username;
                            }else{
                                loginNameStr = uriStr[i].substring(0,uriStr[i].indexOf("-"));
                            }
                            // ctime is the text after "-log-" with its last four characters
                            // dropped. For example, "x-log-123.txt" gives "123", and the stored
                            // username because "x-log" contains "log".
                            ctime = uriStr[i].split("-log-")[1].substring(0,uriStr[i].split("-log-")[1].length() - 4);
                        }else{
                            continue;
                        }
                    } else {
                        // In the crash directory, names without "-crash-" are deleted rather than
                        // skipped, unlike in the info branch.
                        if(uriStr[i].indexOf("-crash-") != -1){
                            logtype = "1";
                            if(uriStr[i].substring(0,5).indexOf("crash") != -1){
                                loginNameStr = username;
                            }else{
                                loginNameStr = uriStr[i].substring(0,uriStr[i].indexOf("-"));
                            }
                            ctime = uriStr[i].split("-crash-")[1].substring(0,uriStr[i].split("-crash-")[1].length() - 4);
                        }else{
                            File file1 = new File(logPaths[i]);
                            file1.delete();
                            continue;
                        }
                    }
                    // The callback reads this field to find the file to delete. It is overwritten
                    // by each call, and only one request is in flight at a time.
                    uploadPath = logPaths[i];
                    Map<String, String> param = new HashMap<String, String>();
                    Map<String, String> fileMap = new HashMap<String, String>();
                    param.put("devicetype","2");
                    param.put("mobile", loginNameStr);
                    param.put("platform", "1");
                    param.put("app_version", new AppUtil().getAppVersionName(context));
                    param.put("sys_version", new AppUtil().getSDKCode());
                    // fileMap names the file attached under "logfile"; param carries the text
                    // fields of the same request.
                    fileMap.put("logfile", uploadPath);
                    param.put("type","3");
                    param.put("logtype", logtype);
                    param.put("ctime", ctime);
                    PosRequest request = new PosRequest(){
                        @Override
                        public void onFinish(String response) {
                            try {
                                Type type = new TypeToken<ResponseBean<List<GoodsBean>>>(){}.getType();
                                ResponseBean info = new Gson().fromJson(response, type);
                                // Only the response code is read. On "0000" the uploaded file is
                                // deleted and the info directory is scanned again, so the
                                // remaining files are sent one after another through this
                                // callback.
                                if ("0000".equals(info.getCode())){
                                    File file = new File(uploadPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    isFileExist("info");
                                }
                            }catch (Exception e){
                                // If parsing fails the file is kept and a toast reports the server
                                // error; the chain stops until the next launch.
                                e.printStackTrace();
                                EToast.show(context, "服务器返回错误");
                            }
                        }
                    };
                    // Upload progress is ignored.
                    ProgressListener progressListener = new ProgressListener(){
                        @Override
                        public void progress(long progressValue) {

                        }
                    };
                    ProgressEntity pre = request.getProgressEntity("Rushlog", "bugCollect", param, fileMap,progressListener);
                    request.post(pre);
                    // Returns after starting a single upload; any further file is handled from the
                    // response callback.
                    return true;
                } catch (Exception e) {
                    // Any exception while reading or parsing a file deletes that file and ends the
                    // scan.
                    e.getStackTrace();
                    File file1 = new File(logPaths[i]);
                    if (file1.exists()) {
                        file1.delete();
                    }
                    Log.e(this.getClass().getName(),e.getMessage());
                    break;
                }
            }
        }
        return true ;
    }

    /**
     * Empties the three static attention collections and the XkCacheManager cache on a worker
     * thread. The result string is passed to onPostExecute, which does not use it.
     */
    class ClearAllCacheTask extends AsyncTask<String,Integer,String>{

        @Override
        protected String doInBackground(String... params) {
            String result ="";
            try {
                ShopInfoFragment.attentionShop.clear();
                BrandInfoFragment.attentionBrand.clear();
                BranchFragment.attentionBranch.clear();
                XkCacheManager.clearAllCache();
                result="clearSuccesee";
            }catch (Exception e){
                e.printStackTrace();
                result="ClearFalse";
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {

            // The Handler is created in onPostExecute on the main thread. The 1000 ms delay keeps
            // the splash on screen for about a second after the cache is cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (WelcomeActivity.this.isFinishing()) {
                        return;
                    }
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }, 1000);

        }
    }
}
