/*
 * Shows the member's profile read-only and opens InfosActivity to edit it. getData posts a profile
 * request, parses the reply into an InfoBean, keeps it in the bean field and fills the text views.
 * The edit button passes that same bean to the editor as an extra. Data is fetched in onCreate and
 * again on each onResume, so changes saved in the editor show when the user returns.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.beans.InfoBean;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;

public class InfoActivity extends BaseActivity implements View.OnClickListener {
	private Button right_button;
	private ImageView iv_headp;
    private TextView tv_year,tv_name,tv_gender,tv_address,tv_zhiye,tv_email,tv_phone,tv_wechat;
	/**
	 * Set only after a successful fetch; until then it is null, and the edit button passes null.
	 */
	private InfoBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_infos);
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		getData();
	}

	@Override
	protected String setTitle() {
		return "我的资料";
	}

	@Override
	protected void findView() {
		right_button = (Button) findViewById(R.id.right_button);
		// Only this button gets a click listener here, so onClick handles just the edit action.
		right_button.setText("编辑");
		right_button.setOnClickListener(this);
		iv_headp = (ImageView) findViewById(R.id.iv_headp);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_zhiye = (TextView) findViewById(R.id.tv_zhiye);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_wechat = (TextView) findViewById(R.id.tv_wechat);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_button:
				Intent intent = new Intent(this, InfosActivity.class);
				// InfoBean travels as a serializable extra, which the editor reads back with
				// getSerializableExtra.
				intent.putExtra("bean",bean);
				startActivity(intent);
				break;
		}

	}

	private void getData() {
		Map<String, String> mp = new HashMap<String, String>();
		showProgress("loading");
		new PosRequest() {
			@Override
			public void onFinish(String s) {
				hideProgress();
				try {
					Type type = new TypeToken<ResponseBean<InfoBean>>() {
					}.getType();
					ResponseBean<InfoBean> rBean = new Gson().fromJson(s, type);
					// Views change only on code "0000". Other codes and parse errors leave the
					// previous values on screen without any message.
					if ("0000".equals(rBean.getCode())) {
						bean = rBean.getDetailInfo();
						if (!TextUtils.isEmpty(bean.getHead_pic())) {
							ImageLoader.getInstance().displayImage(
									bean.getHead_pic(), iv_headp);
						}
						tv_year.setText(bean.getBirthday());
                        // Sex codes: "1" shows the male label, "2" the female label, and anything
                        // else, null included, shows the undisclosed label.
                        if("1".equals(bean.getSex())){
                            tv_gender.setText("男");
                        }else if("2".equals(bean.getSex())){
                            tv_gender.setText("女");
                        }else{
                            tv_gender.setText("保密");
                        }
                        tv_name.setText(bean.getRealname());
                        tv_address.setText(bean.getAddress());
                        tv_zhiye.setText(bean.getOccupation());
                        tv_email.setText(bean.getEmail());
                        tv_phone.setText(bean.getPhone());
                        tv_wechat.setText(bean.getWchat());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		}.post("Personal", "PersonalInfo", mp);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first open sends two requests; later
        // resumes refresh the view.
        getData();
    }
}
