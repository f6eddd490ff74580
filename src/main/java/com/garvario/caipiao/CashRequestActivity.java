/*
 * Loads the user's bound bank cards into a list, makes a tapped card the default, and lets a row's
 * buttons edit or delete a card. It also submits a withdrawal of the typed amount. Each request
 * builds an action, a module and a persistence object, then executes the persistence. The
 * card-list and set-default replies both land in showOnPost and are told apart by isSetDefault;
 * showDelOnPost reads the delete module and showOnCommitPost the withdrawal module. A successful
 * set-default or delete calls startThread again, so the list always comes from the server, and
 * onResume reloads it as well.
 */
package com.garvario.caipiao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.fragment.UserInfoFragment;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.my.AddBankActivity;
import com.garvario.caipiao.my.UpdateBankActivity;
import com.garvario.caipiao.my.WithdrawDepositActivity;
import com.garvario.caipiao.presistence.bank.BankItemInfo;
import com.garvario.caipiao.presistence.bank.DelBankAction;
import com.garvario.caipiao.presistence.bank.DelBankModule;
import com.garvario.caipiao.presistence.bank.DelBankPresistence;
import com.garvario.caipiao.presistence.bank.GetBundleBanksAction;
import com.garvario.caipiao.presistence.bank.GetBundleBanksModule;
import com.garvario.caipiao.presistence.bank.GetBundleBanksPresistence;
import com.garvario.caipiao.presistence.bank.SetDefaltBankAction;
import com.garvario.caipiao.presistence.bank.SetDefaultBankModule;
import com.garvario.caipiao.presistence.bank.SetDefaultBankPresistence;
import com.garvario.caipiao.presistence.tixian.TixianAction;
import com.garvario.caipiao.presistence.tixian.TixianModule;
import com.garvario.caipiao.presistence.tixian.TixianPresistence;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.Md5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 提现: lists the bound bank cards (tap one to make it the default, edit or delete it, add a new
 * one) and sends a withdrawal of the typed amount to the default card.
 */
public class CashRequestActivity extends ThreadActivity implements View.OnClickListener {
	private TextView tv_leftmoney, tv_realname, tv_nobank;
	private ListView lv_banks;
	private EditText et_money;
	private Button btn_addbank, btn_commit;
	/** Balance in yuan as UserInfoFragment shows it, e.g. "12.34" or "0". */
	private String leftmoney;

	private List<BankItemInfo> banks = new ArrayList<BankItemInfo>();
	private BankAdapter adapter;

	private GetBundleBanksAction action;
	private GetBundleBanksModule module;
	private GetBundleBanksPresistence presistence;
	private SetDefaltBankAction defaultAction;
	private SetDefaultBankModule defaultModule;
	private SetDefaultBankPresistence defaultPresistence;
	private DelBankAction delAction;
	private DelBankModule delModule;
	private DelBankPresistence delPresistence;
	private TixianAction tixianAction;
	private TixianModule tixianModule;
	private TixianPresistence tixianPresistence;
	/**
	 * Tells showOnPost which reply arrived: true for set-default, false for the card list.
	 */
	private boolean isSetDefault = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cash_request_caipiao);
		// Kept as the raw extra string: it is shown in the label and parsed by commit to cap the
		// amount.
		leftmoney = getIntent().getStringExtra("leftmoney");
		findView();
	}

	private void findView() {
		tv_leftmoney = (TextView) findViewById(R.id.cash_leftmoney);
		tv_realname = (TextView) findViewById(R.id.cash_realname);
		tv_nobank = (TextView) findViewById(R.id.cash_nobank);
		lv_banks = (ListView) findViewById(R.id.cash_bank_list);
		et_money = (EditText) findViewById(R.id.cash_money);
		btn_addbank = (Button) findViewById(R.id.cash_add_bank);
		btn_commit = (Button) findViewById(R.id.cash_commit);
		tv_leftmoney.setText("可提现金额：" + leftmoney + "元");
		adapter = new BankAdapter();
		lv_banks.setAdapter(adapter);
		lv_banks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the card that already has defitem "1" sends nothing.
				if (!"1".equals(banks.get(position).getDefitem())) {
					setDefault(banks.get(position));
				}
			}
		});
		btn_addbank.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so cards added or edited in the bank screens show up.
		startThread();
	}

	/**
	 * Concatenates user id, login token and IConstants.key in that order before hashing; the
	 * card-list, delete and withdrawal requests carry it, while the set-default request is built
	 * without it.
	 */
	private String signcode() {
		return Md5Utils.md5(usrSP.getId() + usrSP.getLogintoken() + IConstants.key);
	}

	private void showDialog() {
		// The guard keeps overlapping requests from showing the dialog twice; its content is
		// replaced with the progress layout only after show().
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
	}

	@Override
	public void startThread() {
		showDialog();
		// Cleared so that showOnPost reads the next reply as a card list, including the reload
		// that a successful set-default starts.
		isSetDefault = false;
		action = new GetBundleBanksAction(usrSP.getId(), usrSP.getLogintoken(), signcode());
		module = new GetBundleBanksModule();
		presistence = new GetBundleBanksPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
	}

	private void setDefault(BankItemInfo bank) {
		showDialog();
		// Set before execute so showOnPost takes the set-default branch for this reply; that
		// branch clears it again.
		isSetDefault = true;
		defaultAction = new SetDefaltBankAction(bank.getId(), usrSP.getLogintoken(), usrSP.getId());
		defaultModule = new SetDefaultBankModule();
		defaultPresistence = new SetDefaultBankPresistence(this);
		defaultPresistence.setActitons(defaultAction);
		defaultPresistence.setModule(defaultModule);
		defaultPresistence.execute();
	}

	private void delBank(BankItemInfo bank) {
		showDialog();
		delAction = new DelBankAction(bank.getId(), usrSP.getLogintoken(), usrSP.getId(), signcode());
		delModule = new DelBankModule();
		delPresistence = new DelBankPresistence(this);
		delPresistence.setActitons(delAction);
		delPresistence.setModule(delModule);
		delPresistence.execute();
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		// A reply without key "0" is reported by toastErrorMessage. In that case isSetDefault can
		// stay true, but the next startThread resets it.
		if (!result.containsKey("0")) {
			toastErrorMessage(result);
			return;
		}
		if (isSetDefault) {
			isSetDefault = false;
			if (defaultModule.isSuccess) {
				toast("已设为默认银行卡");
				startThread();
			} else {
				toast("设置默认银行卡失败");
			}
			return;
		}
		if (module.baseinfo != null) {
			tv_realname.setText("持卡人：" + module.baseinfo.getRealname());
		}
		// The list is cleared even when info is null, so an empty reply empties it and shows the
		// no-card text.
		banks.clear();
		if (module.info != null) {
			banks.addAll(module.info.getList());
		}
		tv_nobank.setVisibility(banks.size() == 0 ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	public void showDelOnPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		if (result.containsKey("0")) {
			if (delModule.isSuccess) {
				toast("删除成功");
				startThread();
			} else {
				toast("删除失败");
			}
		} else {
			toastErrorMessage(result);
		}
	}

	public void showOnCommitPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		if (result.containsKey("0")) {
			// Checked in order: full success first. Otherwise a non-empty default-card message is
			// shown when the default step failed, and the commit message is shown in every other
			// case.
			if (tixianModule.isCommitSuccess) {
				// The balance shown on the account page is stale now.
				UserInfoFragment.isUpdate = true;
				// The balance is reset to 0 together with the refresh flag, so the account page
				// reloads it.
				IConstants.localUserMoney = 0;
				startActivity(new Intent(this, WithdrawDepositActivity.class));
				finish();
			} else if (!tixianModule.isDefaultSuccess && !"".equals(tixianModule.messageDefault)) {
				toast(tixianModule.messageDefault);
			} else {
				toast(tixianModule.messageCommit);
			}
		} else {
			toastErrorMessage(result);
		}
	}

	/**
	 * The card the money goes to: the default one, else the first.
	 */
	private BankItemInfo getDefaultBank() {
		// Returns the first card marked "1", else the first card; commit only calls it after
		// making sure the list isn't empty.
		for (BankItemInfo bank : banks) {
			if ("1".equals(bank.getDefitem())) {
				return bank;
			}
		}
		return banks.get(0);
	}

	private void commit() {
		String money = et_money.getText().toString();
		double value;
		try {
			// Text that is not a number, such as "abc", becomes 0 and gets the wrong-amount toast.
			// An empty field gets the empty-field toast instead, because that check comes first.
			value = Double.valueOf(money);
		} catch (NumberFormatException e) {
			value = 0;
		}
		if (banks.size() == 0) {
			toast("请先添加银行卡");
		} else if (TextUtils.isEmpty(money)) {
			toast("请输入提现金额");
		} else if (value <= 0) {
			toast("请输入正确的提现金额");
		} else if (value > Double.valueOf(leftmoney)) {
			toast("提现金额不能大于可提现金额");
		} else {
			showDialog();
			// Sent in cents, as the balance is kept.
			String cents = String.valueOf(Math.round(value * 100));
			// Math.round above matters: 0.29 * 100 is 28.999999999999996 as a double, and rounding
			// sends "29" instead of 28.
			tixianAction = new TixianAction(usrSP.getId(), usrSP.getLogintoken(), cents,
					getDefaultBank().getId(), signcode());
			tixianModule = new TixianModule();
			tixianPresistence = new TixianPresistence(this);
			tixianPresistence.setActitons(tixianAction);
			tixianPresistence.setModule(tixianModule);
			tixianPresistence.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cash_add_bank:
			startActivity(new Intent(this, AddBankActivity.class));
			break;
		case R.id.cash_commit:
			commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	/**
	 * Reads banks directly, so every change to that list must be followed by notifyDataSetChanged;
	 * item ids are simply positions.
	 */
	class BankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return banks.size();
		}

		@Override
		public Object getItem(int position) {
			return banks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so the text, the default mark and both listeners are set again on
			// each call, and each listener captures this row's bank.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.cash_bank_item_caipiao, parent, false);
			}
			final BankItemInfo bank = banks.get(position);
			((TextView) convertView.findViewById(R.id.cash_bank_name)).setText(bank.getBankname());
			((TextView) convertView.findViewById(R.id.cash_bank_card)).setText(bank.getCardid());
			convertView.findViewById(R.id.cash_bank_default).setVisibility(
					"1".equals(bank.getDefitem()) ? View.VISIBLE : View.INVISIBLE);
			convertView.findViewById(R.id.cash_bank_edit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// UpdateBankActivity gets the card through one Bundle extra "edit" with the
					// keys id, cardid, type and name.
					Bundle b = new Bundle();
					b.putString("id", bank.getId());
					b.putString("cardid", bank.getCardid());
					b.putString("type", bank.getType());
					b.putString("name", bank.getBankname());
					Intent intent = new Intent(CashRequestActivity.this, UpdateBankActivity.class);
					intent.putExtra("edit", b);
					startActivity(intent);
				}
			});
			convertView.findViewById(R.id.cash_bank_del).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(CashRequestActivity.this).setMessage("确定删除该银行卡？")
							.setPositiveButton("删除", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Deletion is sent only from the confirm button; the cancel
									// button has no listener and just closes the dialog.
									delBank(bank);
								}
							}).setNegativeButton("取消", null).create().show();
				}
			});
			return convertView;
		}
	}
}
