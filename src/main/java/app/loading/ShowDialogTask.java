package app.loading;

/**
 * 在 UI 线程显示加载框
 */
class ShowDialogTask implements Runnable {

    @Override
    public void run() {
        // Skips when there is no dialog or it is already visible, so repeated posts do no harm.
        if (LoadingDialog.dialog != null && !LoadingDialog.dialog.isShowing()) {
            LoadingDialog.dialog.show();
        }
    }
}
