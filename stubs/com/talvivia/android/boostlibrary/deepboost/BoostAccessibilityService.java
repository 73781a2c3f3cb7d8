// Replacement for the maker's boost library (not available): the accessibility service that presses buttons on app settings pages.
package com.talvivia.android.boostlibrary.deepboost;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * Works on one request at a time: force-stop a package (press "Force stop", then confirm) or clear
 * its cache (open "Storage", press "Clear cache"). Buttons are found by their settings view ids,
 * else by their English label. When done it may go back and tells DeepBoost.
 */
public class BoostAccessibilityService extends AccessibilityService {

    public static final int ACTION_FORCE_STOP = 1;
    public static final int ACTION_CLEAR_CACHE = 2;

    private static final String[] FORCE_STOP_IDS = {"com.android.settings:id/force_stop_button",
            "com.android.settings:id/right_button"};
    private static final String[] FORCE_STOP_TEXTS = {"Force stop", "FORCE STOP", "Force Stop"};
    private static final String[] STORAGE_TEXTS = {"Storage & cache", "Storage"};
    private static final String[] CLEAR_CACHE_IDS = {"com.android.settings:id/clear_cache_button"};
    private static final String[] CLEAR_CACHE_TEXTS = {"Clear cache", "CLEAR CACHE"};
    private static final String[] CONFIRM_IDS = {"android:id/button1"};

    private static BoostAccessibilityService instance;
    private static String targetPackage;
    private static int action;
    private static int stage;
    private static boolean goBack;
    private static int backPresses;

    public static synchronized void request(int requestAction, String packageName, boolean backWhenDone) {
        action = requestAction;
        targetPackage = packageName;
        stage = 0;
        goBack = backWhenDone;
        backPresses = 0;
    }

    /**
     * Drops the pending request; with leavePage the open settings page is left.
     */
    public static synchronized void cancel(boolean leavePage) {
        if (targetPackage != null && leavePage && instance != null) {
            for (int i = 0; i <= backPresses; i++) {
                instance.performGlobalAction(GLOBAL_ACTION_BACK);
            }
        }
        targetPackage = null;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        DeepBoost.notifyPermissionGranted();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        synchronized (BoostAccessibilityService.class) {
            if (targetPackage == null) {
                return;
            }
            AccessibilityNodeInfo root = getRootInActiveWindow();
            if (root == null) {
                return;
            }
            if (action == ACTION_FORCE_STOP) {
                forceStop(root);
            } else {
                clearCache(root);
            }
        }
    }

    private void forceStop(AccessibilityNodeInfo root) {
        if (stage == 0) {
            AccessibilityNodeInfo button = find(root, FORCE_STOP_IDS, FORCE_STOP_TEXTS);
            if (button != null) {
                if (button.isEnabled()) {
                    stage = 1;
                    click(button);
                } else {
                    done();
                }
            }
        } else {
            AccessibilityNodeInfo confirm = find(root, CONFIRM_IDS, null);
            if (confirm != null) {
                click(confirm);
                done();
            }
        }
    }

    private void clearCache(AccessibilityNodeInfo root) {
        if (stage == 0) {
            AccessibilityNodeInfo storage = find(root, null, STORAGE_TEXTS);
            if (storage != null) {
                stage = 1;
                backPresses = 1;
                click(storage);
            }
        } else {
            AccessibilityNodeInfo button = find(root, CLEAR_CACHE_IDS, CLEAR_CACHE_TEXTS);
            if (button != null) {
                if (button.isEnabled()) {
                    click(button);
                }
                done();
            }
        }
    }

    private void done() {
        String packageName = targetPackage;
        targetPackage = null;
        if (goBack) {
            for (int i = 0; i <= backPresses; i++) {
                performGlobalAction(GLOBAL_ACTION_BACK);
            }
        }
        DeepBoost.onStepDone(packageName);
    }

    private static AccessibilityNodeInfo find(AccessibilityNodeInfo root, String[] ids, String[] texts) {
        if (ids != null) {
            for (String id : ids) {
                List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByViewId(id);
                if (nodes != null && !nodes.isEmpty()) {
                    return nodes.get(0);
                }
            }
        }
        if (texts != null) {
            for (String text : texts) {
                List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
                if (nodes != null) {
                    for (AccessibilityNodeInfo node : nodes) {
                        if (node.getText() != null && text.equalsIgnoreCase(node.getText().toString())) {
                            return node;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static void click(AccessibilityNodeInfo node) {
        AccessibilityNodeInfo target = node;
        while (target != null && !target.isClickable()) {
            target = target.getParent();
        }
        (target != null ? target : node).performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }
}
