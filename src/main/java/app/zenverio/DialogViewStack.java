/*
 * Keeps one process-wide stack of BaseDialogView objects and builds dialog views by reflection.
 * The startDialogView methods only call a constructor taking a Context, plus an int or a Bundle,
 * and never push the result here, so adding to the stack is done through pushOneDialogView. The
 * stack is created on the first push; before that the pop and dismiss methods do nothing,
 * getDialogViewStackSize returns 0, and getLastDialogView needs at least one push. Checked
 * reflection exceptions are printed and not rethrown, so a bad class leaves no dialog and the
 * caller gets no error.
 */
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
    private Stack<BaseDialogView> dialogViews;
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object.
     */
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
        if ((dialogViews != null) && (dialogViews.size() > 0) && (dialogView != null)) {
            SHLog.i("移除dialogView = " + dialogView.getClass().getName());
            // Stack.remove(Object) drops the first equal entry counted from the bottom, so a view
            // pushed twice loses its lower copy first.
            dialogViews.remove(dialogView);
        }
    }

    /**
     * 移除多个DialogView
     *
     * @param popCount 要移除的数量
     */
    public void popMultipleDialogView(int popCount) {
        if (dialogViews != null) {
            SHLog.i("dialogViewStack size = " + dialogViews.size());
            // A top view is removed only while size > popCount, so the bottom view is never
            // removed: size 5 with popCount 2 removes two views, while size 3 with popCount 3
            // skips the first pass and then removes two, leaving one.
            while (popCount > 0) {
                int size = dialogViews.size();
                if (size > popCount) {
                    BaseDialogView lastDialogView = getLastDialogView();
                    if (lastDialogView == null) {
                        return;
                    }
                    popOneDialogView(lastDialogView);
                }
                popCount--;
            }
        }
    }

    /**
     * 添加一个DialogView
     */
    public void pushOneDialogView(BaseDialogView dialogView) {
        if (dialogViews == null) {
            dialogViews = new Stack<BaseDialogView>();
        }
        dialogViews.push(dialogView);
    }

    public void startDialogView(Context context, Class<?> clazz) {
        SHLog.i("startDialogView = " + clazz);
        try {
            clazz.getConstructor(Context.class).newInstance(context);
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
            // int.class matches only a constructor with a primitive int parameter, not one taking
            // Integer.
            clazz.getConstructor(Context.class, int.class).newInstance(context,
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
        if (dialogViews != null) {
            SHLog.i("dialogViewStack size = " + dialogViews.size());
            // The loop ends only if dismissDiglogView takes the view off this stack; otherwise the
            // same top view would be dismissed again and again.
            while (dialogViews.size() > 0) {
                BaseDialogView lastDialogView = getLastDialogView();
                if (lastDialogView == null) {
                    return;
                }
                lastDialogView.dismissDiglogView();
            }
        }
    }

    /**
     * 移除指定的DiaLogView
     */
    public void dismissDialogView(BaseDialogView dialogView) {
        if ((dialogViews != null) && dialogViews.size() > 0) {
            if (dialogView != null) {
                SHLog.i("dialogView = " + dialogView.getClass().getName());
                // The view is removed before it is dismissed, so it is already off the stack when
                // dismissDiglogView runs.
                dialogViews.remove(dialogView);
                dialogView.dismissDiglogView();
            }
        }

    }

    /**
     * 获取栈顶的DialogView
     */
    public BaseDialogView getLastDialogView() {
        // Throws when no view has ever been pushed (null list) or when the stack is empty.
        return dialogViews.lastElement();
    }

    /**
     * 获取栈的大小
     */
    public int getDialogViewStackSize() {
        if (dialogViews != null) {
            SHLog.i("dialogViewStack size = " + dialogViews.size());
            return dialogViews.size();
        }
        return 0;
    }

    /**
     * Returns the new view, or null when a checked reflection exception occurs; a class that is
     * not a BaseDialogView throws ClassCastException, which is not caught.
     */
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
            // Needs a fully qualified class name; an unknown name ends in ClassNotFoundException,
            // which is printed and not rethrown.
            Class<?> clazz = Class.forName(className);
            Object dialogView = clazz.getConstructor(Context.class).newInstance(context);
            SHLog.i("startDialogView = " + dialogView.getClass().getName());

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
