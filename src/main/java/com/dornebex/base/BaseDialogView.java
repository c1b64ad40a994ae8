package com.dornebex.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornebex.util.ResourceUtil;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.widget.ViewHolder;

import app.zenverio.DialogViewStack;

/**
 * 对话框视图基类：构造时建 Presenter、加载布局、初始化控件，入栈并显示
 */
public abstract class BaseDialogView<V extends BaseView, P extends BasePresenter<V>> extends Dialog implements BaseView {
    protected P presenter;
    private final Context viewContext;
    private final View dialogView;

    @SuppressWarnings("unchecked")
    public BaseDialogView(Context context, int style) {
        super(context, style);
        this.viewContext = context;
        // createPresenter, getLayoutId and initViews run inside this constructor, before subclass
        // field initialisers, so they cannot rely on those fields. The presenter is attached first
        // so initViews can use it.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        // Inflating against the content frame without attaching keeps the root's layout params,
        // which setContentView then uses.
        dialogView = LayoutInflater.from(context).inflate(getLayoutId(),
                (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content), false);
        setContentView(dialogView, dialogView.getLayoutParams());
        initViews(new ViewHolder(dialogView));
        // Pushed before show. It must close through dismissDiglogView to be popped again.
        DialogViewStack.getInstance().pushOneDialogView(this);
        show();
    }

    protected abstract P createPresenter();

    protected abstract void initViews(ViewHolder holder);

    protected abstract int getLayoutId();

    @Override
    public Context getViewContext() {
        return viewContext;
    }

    public View getDialogView() {
        return dialogView;
    }

    public void dismissDiglogView() {
        // Pops before dismissing. A plain dismiss would leave this dialog on the stack.
        DialogViewStack.getInstance().popOneDialogView(this);
        dismiss();
    }

    @Override
    public void showToast(String message) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(viewContext, message);
        }
    }

    @Override
    public void showToastRes(String messageRes) {
        if (!TextUtils.isEmpty(messageRes)) {
            // messageRes is a string resource name, looked up at runtime.
            ToastUtil.show(viewContext, viewContext.getString(ResourceUtil.getStringId(viewContext, messageRes)));
        }
    }
}
