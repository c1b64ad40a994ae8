package com.dornebex.floatingView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dornebex.floatingView.config.FloatConfig;
import com.dornebex.util.ResourceUtil;

import java.util.List;

/**
 * 悬浮窗：游戏界面上的小图标，点击后列出 FloatConfig 的广告，点选打开其页面
 */
public class FloatViewManager {
    private static FloatViewManager instance;
    private Activity activity;
    private View floatView;

    private FloatViewManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * A new instance is created whenever the activity changes. Its floatView starts null, so the
     * icon can be added again to the new activity.
     */
    public static FloatViewManager getSdkInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new FloatViewManager(activity);
        }
        return instance;
    }

    /**
     * 把悬浮图标加到游戏界面上（已显示则不再添加）
     */
    public void init() {
        // Prevents a second icon from being added to the same decor view.
        if (floatView != null) {
            return;
        }
        floatView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "sh_float_view"), null);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, params);
    }

    private void showList() {
        final List<String> list = FloatConfig.getURLLIST();
        // 没有自定义广告时只有默认的一条，直接打开
        if (!FloatConfig.getIsOpenFloat()) {
            // With floating ads off, this relies on the list holding at least one entry.
            openUrl(list.get(0));
            return;
        }
        String[] titles = new String[list.size()];
        for (int i = 0; i < titles.length; i++) {
            // Each entry is read by getJsonData: its title labels the row here, and its url is
            // what openUrl opens.
            titles[i] = FloatConfig.getJsonData(list.get(i)).get("title");
        }
        new AlertDialog.Builder(activity).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openUrl(list.get(which));
            }
        }).show();
    }

    private void openUrl(String item) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FloatConfig.getJsonData(item).get("url"))));
    }
}
