package com.dornebex.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dornebex.base.BaseDialogView;
import com.dornebex.base.BasePresenter;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.widget.ViewHolder;

/**
 * 公告：显示初始化下发的 lb_title 与 lb_content
 */
public class TitleDialog extends BaseDialogView implements View.OnClickListener {

    /**
     * Uses the "sh_dialog" style looked up by name at runtime. Its texts come from
     * SDKSettings.lb_title and lb_content as they stand when the views are built.
     */
    public TitleDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "sh_dialog"));
    }

    @Override
    protected BasePresenter createPresenter() {
        // This dialog sends no requests, so it has no presenter.
        return null;
    }

    @Override
    protected void initViews(ViewHolder views) {
        ((TextView) views.getView(ResourceUtil.getId(getViewContext(), "title_dialog_title")))
                .setText(SDKSettings.lb_title);
        ((TextView) views.getView(ResourceUtil.getId(getViewContext(), "title_dialog_content")))
                .setText(SDKSettings.lb_content);
        views.setOnClickListener(ResourceUtil.getId(getViewContext(), "title_dialog_close"), this);
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(getViewContext(), "sh_title_dialog");
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view wired to this listener, so any click here dismisses
        // the dialog.
        dismissDiglogView();
    }
}
