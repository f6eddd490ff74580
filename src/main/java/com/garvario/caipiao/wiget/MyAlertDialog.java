/*
 * Shows an AlertDialog with a custom layout and keeps its buttons and the OK listener in static
 * fields, so only the most recently created dialog's buttons can be relabelled. Call
 * creatAlertDialog first, then setOkMessage or setDismissMessage. setOnAlertDialogOklistener must
 * be called before a button is tapped, because both click handlers call the listener after
 * dismissing.
 */
package com.garvario.caipiao.wiget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.caipiao.listener.OnAlertDialogOkListener;

public class MyAlertDialog {
	private static Context context;
	private static OnAlertDialogOkListener listenr;
	private static TextView ok;
	private static TextView cancle;
	
	//alertdialog
	public static AlertDialog creatAlertDialog(Context cx, String title, String content){
		context = cx;
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced with the custom layout.
		dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.alertdialog_caipiao);
        
        ok = (TextView)window.findViewById(R.id.ok);
        cancle = (TextView)window.findViewById(R.id.cancle);
        TextView tv_title = (TextView) window.findViewById(R.id.title);
        TextView tv_content = (TextView) window.findViewById(R.id.content);
        
        // 标题和内容为空时使用默认文字
        if (TextUtils.isEmpty(title)) {
        	tv_title.setText("亲情提示:");
        }else {
        	tv_title.setText(title);
        }
        
        if (TextUtils.isEmpty(content)) {
        	tv_content.setText("数据处理中");
        } else {
        	tv_content.setText(content);
        }
        
        ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// The static listener is read at click time, so whichever listener was registered
				// last, by any caller, receives the call.
				listenr.handleOkClick();
			}
		});
        
        cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				listenr.handleDismissClick();
			}
		});
         
        return dlg;
	}
	
	// 设置确定按键文字内容
	public static void setOkMessage(String message) {
		ok.setText(message);
	}
	
	// 设置取消按键文字内容
	public static void setDismissMessage(String message) {
		cancle.setText(message);
	}
	
	public static void setOnAlertDialogOklistener(OnAlertDialogOkListener l) {
		listenr = l;
	}
}
