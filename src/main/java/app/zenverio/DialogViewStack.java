package app.zenverio;

import android.content.Context;
import android.os.Bundle;

import com.dornebex.base.BaseDialogView;
import com.dornebex.util.SHLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Stack;

/**
 * DialogView堆栈管理器
 */

public class DialogViewStack {
    private Stack<BaseDialogView> zenveRio;
    private static volatile DialogViewStack instance = null;

    public DialogViewStack() {
    }


    public static DialogViewStack getInstance() {
        if (instance == null) {
            synchronized (DialogViewStack.class) {
                if (instance == null) {
                    instance = new DialogViewStack();
                }
            }
        }
        return instance;
    }

    /**
     * 移除一个DialogView
     */
    public void popOneDialogView(BaseDialogView dialogView) {
        if ((zenveRio != null) && (zenveRio.size() > 0) && (dialogView != null)) {
            SHLog.i("移除dialogView = " + dialogView.getClass().getName());
            zenveRio.remove(dialogView);
        }
    }

    /**
     * 移除多个DialogView
     *
     * @param popCount 要移除的数量
     */
    public void popMultipleDialogView(int popCount) {
        if (zenveRio != null) {
            SHLog.i("dialogViewStack size = " + zenveRio.size());
            while (popCount > 0) {
                int size = zenveRio.size();
                if (size > popCount) {
                    BaseDialogView lastActivity = getLastDialogView();
                    if (lastActivity == null) {
                        return;
                    }
                    popOneDialogView(lastActivity);
                }
                popCount--;
            }
        }
    }

    /**
     * 添加一个DialogView
     */
    public void pushOneDialogView(BaseDialogView dialogView) {
        if (zenveRio == null) {
            zenveRio = new Stack<BaseDialogView>();
        }
        zenveRio.push(dialogView);
    }

    public void startDialogView(Context context, Class<?> clazz) {
        SHLog.i("startDialogView = " + clazz);
        try {
            Object object = clazz.getConstructor(Context.class).newInstance(context);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void startDialogView(Context context, Class<?> clazz, int value) {
        SHLog.i("startDialogView = " + clazz);
        try {
            Object object = clazz.getConstructor(Context.class, int.class).newInstance(context,
                    value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void startDialogView(Context context, Class<?> clazz, Bundle value) {
        SHLog.i("startDialogView = " + clazz);
        try {
            Object object = clazz.getConstructor(Context.class, Bundle.class).newInstance(context,
                    value);
            SHLog.i("startDialogView = " + object.getClass().getName());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除所有的DialogView
     */
    public void dismissAllDialogView() {
        if (zenveRio != null) {
            SHLog.i("dialogViewStack size = " + zenveRio.size());
            while (zenveRio.size() > 0) {
                BaseDialogView lastActivity = getLastDialogView();
                if (lastActivity == null) {
                    return;
                }
                lastActivity.dismissDiglogView();
            }
        }
    }

    /**
     * 移除指定的DiaLogView
     */
    public void dismissDialogView(BaseDialogView dialogView) {
        if ((zenveRio != null) && zenveRio.size() > 0) {
            if (dialogView != null) {
                SHLog.i("dialogView = " + dialogView.getClass().getName());
                zenveRio.remove(dialogView);
                dialogView.dismissDiglogView();
            }
        }

    }

    /**
     * 获取栈顶的DialogView
     */
    public BaseDialogView getLastDialogView() {
        return zenveRio.lastElement();
    }

    /**
     * 获取栈的大小
     */
    public int getDialogViewStackSize() {
        if (zenveRio != null) {
            SHLog.i("dialogViewStack size = " + zenveRio.size());
            return zenveRio.size();
        }
        return 0;
    }

    public BaseDialogView startDialogViewFeedbackView(Context context, Class<?> clazz) {
        SHLog.i("startDialogView = " + clazz);
        try {
            Object object = clazz.getConstructor(Context.class).newInstance(context);
            SHLog.i("startDialogView = " + object.getClass().getName());
            return (BaseDialogView) object;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void startDialogViewWithViewName(Context context, String className) {
        SHLog.i("startDialogView = " + className);
        try {
            Class<?> clazz = Class.forName(className);
            Object mInstance = clazz.getConstructor(Context.class).newInstance(context);
            SHLog.i("startDialogView = " + mInstance.getClass().getName());

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }
}
