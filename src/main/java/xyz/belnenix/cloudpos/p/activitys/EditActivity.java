/*
 * Collects a name and phone number, plus a zip code and address unless the caller chose the
 * self-pickup form, and hands them back to the calling screen as one string under the result extra
 * "sb". The KEY_WAY flag is read first in onCreate, ahead of the base-class call, and then drives
 * the title, the hidden rows and which checks run. Saving is started only by the title bar's right
 * button, which hides the keyboard and then validates the fields in a fixed order.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudpos.p.Utils.Validators;
import xyz.belnenix.cloudpos.p.Utils.utils;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 填写领取人或收件人信息
 */
public class EditActivity extends BaseActivity {

    /**
     * Intent extra holding the form mode; when it is absent the mode defaults to false, the
     * receiver form with zip code and address.
     */
    public static final String KEY_WAY = "key_way"; // false表示领取到第三方,true表示收件人是自己

    private EditText nameET;
    private EditText phoneET;
    private EditText zipCodeET;
    private EditText addressET;

    private TextView nameTV;
    private TextView zipCodeTV;
    private TextView addressTV;

    private View view3;
    private View view4;

    /**
     * True hides the zip code and address rows and skips their checks in saveData.
     */
    private boolean isOwn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before setContentView and super.onCreate, so the flag is set before any base-class
        // setup runs.
        isOwn = getIntent().getBooleanExtra(KEY_WAY, false);
        setContentView(R.layout.activity_edit);
        ActAllManage.add(this.getClass().getName(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setTitle() {
        return isOwn ? getString(R.string.title_take_edit) : getString(R.string.title_receive_edit);
    }

    @Override
    protected void findView() {
        nameTV = (TextView) findViewById(R.id.tv_name);
        zipCodeTV = (TextView) findViewById(R.id.tv_zip_code);
        addressTV = (TextView) findViewById(R.id.tv_address);

        nameET = (EditText) findViewById(R.id.et_name);
        phoneET = (EditText) findViewById(R.id.et_phone);
        zipCodeET = (EditText) findViewById(R.id.et_zip_code);
        addressET = (EditText) findViewById(R.id.et_address);

        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
    }

    @Override
    protected void initView() {
        // In self-pickup mode only the name and phone rows stay visible; the view3 and view4
        // separators are hidden along with the zip and address rows.
        if (isOwn) { // 自取的情况
          nameTV.setText(getString(R.string.str_take_name));
          zipCodeTV.setVisibility(View.GONE);
          addressTV.setVisibility(View.GONE);
          zipCodeET.setVisibility(View.GONE);
          addressET.setVisibility(View.GONE);
          view3.setVisibility(View.GONE);
          view4.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * Only the right button is handled; any other id falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_button:
                utils.hideInputMethod(EditActivity.this);
                saveData();
                break;
        }
    }

    // 将数据传回给填写页面
    private void saveData() {
        // Checks run in this order: empty name, empty phone, phone format, then empty zip code and
        // empty address. The first failure shows a message and returns without a result, so the
        // screen stays open.
        StringBuffer sb = new StringBuffer();
        String nameStr = nameET.getText().toString();
        String phoneStr = phoneET.getText().toString();
        String zipCodeStr = zipCodeET.getText().toString();
        String addressStr = addressET.getText().toString();

        if (TextUtils.isEmpty(nameStr)) {
          EToast.show(this, isOwn ? getString(R.string.str_empty_take_name_hint) : getString(R.string.str_empty_receive_name_hint));
          nameET.requestFocus();
          return;
        } else if (TextUtils.isEmpty(phoneStr)) {
          EToast.show(this, getString(R.string.str_empty_phone_hint));
          phoneET.requestFocus();
          return;
        } else {
            // A badly formatted phone shows the validator's own message and, unlike the
            // empty-field checks, does not move focus.
            Validators.VResult v = Validators.isCellphone(phoneStr);
            if (!v.isCorrect) {
                Toast.makeText(context, v.wrongMessage, Toast.LENGTH_SHORT).show();
                return;
            }
            // Two tabs separate name and phone, so name "Ann" and phone "555" give "Ann\t\t555".
            sb.append(nameStr + "\t\t" + phoneStr);
          if (!isOwn) { // 填收件人信息
            if (TextUtils.isEmpty(zipCodeStr)) {
              EToast.show(this, getString(R.string.str_empty_zip_code_hint));
              zipCodeET.requestFocus();
              return;
            } else if (TextUtils.isEmpty(addressStr)) {
              EToast.show(this, getString(R.string.str_empty_address_hint));
              addressET.requestFocus();
              return;
            } else {
              // The receiver form adds zip code and address on their own lines, e.g.
              // "Ann\t\t555\n100000\nMain St".
              sb.append("\n");
              sb.append(zipCodeStr+"\n");
              sb.append(addressStr);
            }
          }
          Intent intent = new Intent();
          intent.putExtra("sb", sb.toString());
          // RESULT_OK with the "sb" extra is set only after every check for the current mode has
          // passed.
          setResult(RESULT_OK, intent);
          finish();
        }
    }
}
