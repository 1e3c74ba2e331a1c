/*
 * Keeps a lazily created, process-wide list of activities with the top at the end. Screens push
 * themselves onto it, navigation starts from the top entry, and closing goes through the pop
 * methods. Entries that are already finishing are pruned by removeFinished before the top is read
 * or the stack is trimmed. This means an activity that calls finish() itself does not stay
 * current. The pop variants differ in how many entries they close and whether the transition is
 * suppressed, and startNextActivity2 reorders an existing instance to the front with no animation.
 */
package com.quatevik.platform.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用自己的界面栈：界面的跳转与关闭都经过这里
 */
public class ActivityManager {
    private static ActivityManager instance;

    /**
     * Order matters: index 0 is treated as the home screen and the last index as the current
     * screen.
     */
    private final List<Activity> activityStack = new ArrayList<Activity>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 界面入栈
     */
    public void pushActivity(Activity activity) {
        // Removing first means a repeated push leaves one entry, now at the top.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /**
     * 关闭界面并出栈
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 底部菜单切换时关闭界面：没有切换动画
     */
    public void popActivity2(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
            // Called right after finish so the closing transition runs with no animation.
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * 关闭栈中所有的界面
     */
    public void popAllActivity() {
        // Iterates a copy so the stack is already empty while the activities finish.
        List<Activity> all = new ArrayList<Activity>(activityStack);
        activityStack.clear();
        for (Activity activity : all) {
            activity.finish();
        }
    }

    /**
     * 关闭栈中除最底下一个（首页）以外的所有界面
     */
    public void popAllActivity2() {
        removeFinished();
        // For a stack of Main, A, B, this finishes B and then A and keeps Main; with one entry or
        // none it does nothing.
        while (activityStack.size() > 1) {
            activityStack.remove(activityStack.size() - 1).finish();
        }
    }

    /**
     * 从当前界面跳转到下一界面
     */
    public void startNextActivity(Class<?> cls) {
        startNextActivity(cls, null);
    }

    public void startNextActivity(Class<?> cls, Bundle bundle) {
        Activity current = currentActivity();
        // With no live activity on the stack there is no context to start from, so the call is
        // silently dropped.
        if (current == null) {
            return;
        }
        Intent intent = new Intent(current, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        current.startActivity(intent);
    }

    /**
     * 底部菜单切换：已打开的界面直接移到最前面，没有切换动画
     */
    public void startNextActivity2(Class<?> cls) {
        Activity current = currentActivity();
        if (current == null) {
            return;
        }
        // The loop breaks right after moving the match, which avoids changing the list again while
        // the for-each is still iterating it.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activityStack.add(activity);
                break;
            }
        }
        Intent intent = new Intent(current, cls);
        // Reorder-to-front brings an existing instance forward instead of creating another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        current.startActivity(intent);
        current.overridePendingTransition(0, 0);
    }

    /**
     * 栈顶还没有关闭的界面
     */
    private Activity currentActivity() {
        removeFinished();
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    // 自己调用finish()关闭的界面也要出栈
    private void removeFinished() {
        // Walks backwards so removing index i does not shift entries that are still unvisited.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isFinishing()) {
                activityStack.remove(i);
            }
        }
    }
}
