/*
 * Shows the registration terms page, opened from the agree text in RegistDialog; its only action
 * is a back button that dismisses it. It has no presenter, so createPresenter returns null.
 */
package app.account;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dornebex.base.BaseDialogView;
import com.dornebex.base.BasePresenter;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.widget.ViewHolder;

public class RegistItemDialog extends BaseDialogView
        implements View.OnClickListener {

    /** 返回按钮 */
    private Button backButton;

    public RegistItemDialog(Context viewContext) {
        super(viewContext, ResourceUtil.getStyleId(viewContext, "sh_dialog"));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews(ViewHolder views) {
        // The logo follows the same SDKSettings switch as the registration dialog.
        if (!SDKSettings.isShowLogo) {
            views.setInVisible(ResourceUtil.getId(getViewContext(), "iv_logo"));
        }
        this.backButton = (Button) views.getView(ResourceUtil.getId(
                getViewContext(), "reg_item_back_btn"));
        this.backButton.setOnClickListener(this);
        views.getView(ResourceUtil.getId(
                getViewContext(), "regist_item_text"));
    }

    @Override
    protected int getLayoutId() {
        // The layout is resolved by name at runtime through ResourceUtil.
        return ResourceUtil
                .getLayoutId(getViewContext(), "sh_regist_item");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back only dismisses this dialog, which RegistDialog starts without closing itself.
        if (id == (ResourceUtil.getId(getViewContext(), "reg_item_back_btn"))) {
            this.dismissDiglogView();
        }
    }
}
