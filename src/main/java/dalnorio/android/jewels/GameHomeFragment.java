/*
 * Runs the game's home screen: it checks a stored login token with the server, launches the Jewels
 * game, and on return uploads a score that Jewels left in its static fields. checkLogin starts the
 * token check, and showLoadMore reads checkLoginTokenModule to set isTokenValid. Later, onResume
 * calls showLoading to start the upload, and UploadPointPresistence passes the reply to
 * showLoaded. The Jewels statics SUBMITSCORE, SUBMITANDINTENT and intentScore are shared state,
 * cleared after a successful upload and again in onDestroy. While the game_dialog overlay is
 * visible, the start and exchange buttons are disabled.
 */
package dalnorio.android.jewels;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.UserActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.my.setup.PointModule;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.presistence.checklogin.CheckLoginTokenAction;
import com.garvario.guangguang.presistence.checklogin.CheckLoginTokenModule;
import com.garvario.guangguang.presistence.checklogin.CheckLoginTokenPresistence;
import com.garvario.guangguang.util.AESUtil;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;

import org.anddev.andengine.util.MathUtils;

public class GameHomeFragment extends BaseFragment{
	
	View view;
	ImageView gameexchange,brandRemove,gameRank,game_start,game_frmcancle;
	LinearLayout game_dialog,gameHelp;
	BaseFragment baseFragment;
	Drawable game_home1,game_home2,game_home3,game_home4,game_home5;
	String []markIconPath=new String[9];
	int []markBonus=new int[9];	
	UploadPointAction uploadPointAction;
	UploadPointModule uploadPointModule;
	UploadPointPresistence uploadPointPresistence;
	CheckLoginTokenAction checkLoginTokenAction;
	CheckLoginTokenModule checkLoginTokenModule;
	CheckLoginTokenPresistence checkLoginTokenPresistence;
	ProgressDialog pd;
	BaseFragment gameFragment;
	PointModule.Point point;
	/**
	 * isLogin records whether a token was stored; isTokenValid is set only once the server check
	 * replies, and both gate the upload in onResume.
	 */
	boolean isLogin;
	boolean isTokenValid;
	
	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		view=arg0.inflate(R.layout.game_home, arg1,false);	
		// findView must run before setOnClick, because the listeners are attached to the views it
		// looks up.
		findView();
		setOnClick();
		checkLogin();
		return view;
	}
	
	private void checkLogin(){
		SharePrefenceUtil su=new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
		// An empty stored token means logged out. No server check is made and isTokenValid stays
		// false, so onResume never uploads.
		if(!su.getUserLoginToken().equals("")){
			isLogin=true;
			dataLoadDialog.setMessage("正在检查登录状态...");
			// Cancelling this check dialog finishes the hosting activity.
			dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					GameHomeFragment.this.getActivity().finish();
				}
			});
			dataLoadDialog.show();
			checkLoginTokenAction=new CheckLoginTokenAction(su.getUserID(), su.getUserLoginToken());
			checkLoginTokenModule=new CheckLoginTokenModule();
			checkLoginTokenPresistence=new CheckLoginTokenPresistence(this);
			
			((ManagerActivity)getActivity()).addCurrentTask(checkLoginTokenPresistence);
			// The task is registered with the hosting activity before it runs; the action supplies
			// the request and the module holds the parsed reply that showLoadMore reads.
			checkLoginTokenPresistence.setActitons(checkLoginTokenAction);
			checkLoginTokenPresistence.setModule(checkLoginTokenModule);
			checkLoginTokenPresistence.execute();
		}else{
			isLogin=false;
		}
	
	}
	
	@Override
	public void onResume() {
		// Re-enables the buttons that a game launch disabled, unless the overlay is showing.
		if(game_dialog.getVisibility()!=View.VISIBLE){
			game_start.setClickable(true);
			gameexchange.setClickable(true);
		}
		// Uploads only when a token exists, the token check set isTokenValid, and Jewels flagged
		// a score.
		if(isLogin&&isTokenValid&&(Jewels.SUBMITSCORE==1||Jewels.SUBMITANDINTENT==1)){
			// showLoading here starts the score upload, not a list load.
			showLoading();
		}
		super.onResume();
	}
	
	@Override
	public void findView() {
		// pd is the upload progress dialog, created once here and reused by every showLoading
		// call.
		pd=new ProgressDialog(getActivity());
		pd.setMessage("正在提交...");
		
		baseFragment=this;
		
		gameexchange=(ImageView)view.findViewById(R.id.game_exchange);
		brandRemove=(ImageView)view.findViewById(R.id.game_brand_remove);
		gameRank=(ImageView)view.findViewById(R.id.game_ranking);
		gameHelp=(LinearLayout)view.findViewById(R.id.game_help);
		game_start=(ImageView)view.findViewById(R.id.game_start);
		game_dialog=(LinearLayout)view.findViewById(R.id.game_dialog);
		game_frmcancle=(ImageView)view.findViewById(R.id.game_frmcancle);
		
	}

	@Override
	public void showLoading() {
		SharePrefenceUtil su=new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
		String pint="";
		// A zero intentScore is sent as an empty string, which pads to sixteen newlines; a score
		// of 120 becomes three digits followed by thirteen newlines.
		if(Jewels.intentScore!=0)
		pint=String.valueOf(Jewels.intentScore);
		// pad to one 16-character block before encrypting
		StringBuffer stringBuffer=new StringBuffer(pint);
		while(16-stringBuffer.length()!=0){
			stringBuffer.append("\n");
		}
		// The padded block is encrypted with AESUtil and sent as the Point value.
		pint=AESUtil.aesEncrypt(stringBuffer.toString());
		uploadPointAction=new UploadPointAction(su.getUserID(), su.getUserLoginToken(), pint);
		uploadPointModule=new UploadPointModule();
		uploadPointPresistence=new UploadPointPresistence(this);
		((ManagerActivity)getActivity()).addCurrentTask(uploadPointPresistence);
		uploadPointPresistence.setActitons(uploadPointAction);
		uploadPointPresistence.setModule(uploadPointModule);
		uploadPointPresistence.execute();
		
		// Cancelling the progress dialog stops the upload task and finishes the activity.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
		
			@Override
			public void onCancel(DialogInterface arg0) {
				if(uploadPointPresistence!=null){
					uploadPointPresistence.cancel(true);
				}
				GameHomeFragment.this.getActivity().finish();
			}
		});
		pd.show();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		pd.dismiss();
		// Only a map holding key "0" whose module reports success counts as uploaded; every other
		// case goes to reSubmit.
		if(map.containsKey("0")){
			if(uploadPointModule.isUpLoadPointSuccess){
				Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
				SharePrefenceUtil su=new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
				// The local point total is updated without another fetch: a stored "500" plus an
				// intentScore of 120 saves "620".
				int j= Jewels.intentScore + Integer.valueOf(su.getUserPoint());
				su.setUserPoint(String.valueOf(j));
				// Clearing these stops onResume from uploading the same score again;
				// SUBMITANDINTENT is left set and is cleared in onDestroy.
				Jewels.SUBMITSCORE=0;
				Jewels.intentScore=0;
				if(Jewels.SUBMITANDINTENT==1){
					Intent intent=new Intent(getActivity(), UserActivity.class);
					startActivity(intent);
				}
			}else{
				reSubmit();
			}			
		}else{
			reSubmit();
		}
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
		// Dismisses the token-check dialog shown by checkLogin.
		dataLoadDialog.dismiss();
		if(map.containsKey("0")){
			// An expired token leaves isTokenValid false, so onResume will not upload, and a toast
			// tells the user.
			if(checkLoginTokenModule.isTokenValid){
				isTokenValid=true;
			}else{
				isTokenValid=false;
				Toast.makeText(getActivity(), "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
			}
		}else{
			// Without key "0" the map goes to the inherited refresh.
			refresh(map);
		}
	}
	@Override
	public void setOnClick() {
		game_frmcancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				game_start.setClickable(true);
				gameexchange.setClickable(true);
				game_dialog.setVisibility(View.GONE);
				
			}
		});
		gameRank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The ranking overlay blocks start and exchange until its cancel button or a tap
				// on the overlay hides it.
				game_dialog.setVisibility(View.VISIBLE);
				game_start.setClickable(false);
				gameexchange.setClickable(false);
			}
		});
		gameexchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IConstants.BottomBtnSelected=5;
				Intent intent=new Intent(getActivity(),UserActivity.class);
				intent.putExtra("fragment", "ExchangeShopFragment");
				startActivity(intent);
			}
		});
		game_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				game_dialog.setVisibility(View.GONE);
				game_start.setClickable(true);
				gameexchange.setClickable(true);
			}
		});
		game_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Disabling start blocks a second launch while the dialog or game opens; onResume
				// or the dialog's cancel button re-enables it.
				game_start.setClickable(false);
					
				final Intent intent=new Intent(getActivity(), Jewels.class);
				intent.putExtra("userPicFile", Environment.getExternalStorageDirectory()
						.getAbsolutePath()+"/GuangGuang/user/head.jpg");
				// i and j each pick one numbered icon file for the two mark icons passed to
				// Jewels.
				int i=MathUtils.random(1, 8);
				int j=MathUtils.random(1, 8);
				String []markIconPath=new String[]{"h"+i+".png","l"+j+".png"};
				intent.putExtra("markIconPath", markIconPath);
				
				final SharePrefenceUtil su=new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
				String name=su.getUserNickName();
				String point=su.getUserPoint();
				// A user counts as logged out only when both nickname and stored point are empty;
				// the dialog then offers continue, log-in and cancel buttons.
				if("".equals(name)&&"".equals(point)){
					Dialog dialog = 
							new AlertDialog.Builder(getActivity()).setMessage("您未登陆，游戏后不能提交积分").setCancelable(false).setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									startActivity(intent);
								}
							}).setNeutralButton("用户登录", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									IConstants.BottomBtnSelected=5;
									Intent intent=new Intent(getActivity(),UserActivity.class);
									intent.putExtra("fragment", "UserLoginFragment");
									startActivity(intent);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									game_start.setClickable(true);
									gameexchange.setClickable(true);
								}
							}).create();
					dialog.show();
				}else{
					intent.putExtra("userName", su.getUserNickName());
					// The stored point text is parsed to an int for the game's running total.
					intent.putExtra("totalscore", Integer.valueOf(su.getUserPoint()));
					Jewels.isLogin=true;
					startActivity(intent);
				}
				
			}
		});
		
		// Brings button clickability in line with the overlay's visibility from the layout.
		if(game_dialog.getVisibility()==View.VISIBLE){
			game_start.setClickable(false);
			gameexchange.setClickable(false);
		}else{
			game_start.setClickable(true);
			gameexchange.setClickable(true);
		}

	}

	@Override
	public void onDestroy() {
		// Resetting the shared Jewels statics stops a later home screen from uploading a leftover
		// score.
		Jewels.SUBMITANDINTENT=0;
		Jewels.SUBMITSCORE=0;
		Jewels.intentScore=0;
		super.onDestroy();
	}
	


}
