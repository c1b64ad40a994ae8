package com.dornebex.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dornebex.util.ResourceUtil;
import com.dornebex.util.Utils;
import com.dornebex.util.widget.ViewHolder;

import app.zenverio.DialogViewStack;

/**
 * 快速登录：用本地保存的账号登录，或切换到账号密码登录
 */
public class QuickLoginDialog extends LoginDialog {

	public QuickLoginDialog(Context context) {
		super(context);
	}

	/**
	 * super is not called, so accountEdit and pwdEdit stay null in this subclass and only the
	 * saved account is used.
	 */
	@Override
	protected void initViews(ViewHolder holder) {
		((TextView) holder.getView(ResourceUtil.getId(getViewContext(), "quick_login_account")))
				.setText(Utils.getSharedPreferences("deepsea", "username", getViewContext()));
		holder.setOnClickListener(ResourceUtil.getId(getViewContext(), "quick_login_btn"), this);
		holder.setOnClickListener(ResourceUtil.getId(getViewContext(), "quick_switch_btn"), this);
		setCancelable(false);
	}

	@Override
	protected int getLayoutId() {
		return ResourceUtil.getLayoutId(getViewContext(), "sh_quick_login_dialog");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(getViewContext(), "quick_switch_btn")) {
			/** 切换账号 */
			DialogViewStack.getInstance().startDialogView(getViewContext(), LoginDialog.class);
			dismissDiglogView();
		} else {
			// Logs in with the saved username and password. On success, LoginDialog saves them
			// again along with isPush.
			login(Utils.getSharedPreferences("deepsea", "username", getViewContext()),
					Utils.getSharedPreferences("deepsea", "password", getViewContext()));
		}
	}
}
