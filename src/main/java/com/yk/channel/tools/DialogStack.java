/*
 * Keeps a stack of dialogs per Activity so that only the top one is on screen and closing it can
 * reveal the one underneath. startDialog builds a dialog by reflection and passes it to addDialog,
 * which hides the current top before pushing and showing the new one. showPrevious and
 * removeDialog take entries off a stack, while closeAll, removeAllDialog and exitAllDialog empty
 * it. All state lives in one static map from Activity to Stack, created on the first add and
 * dropped only by exitAllDialog.
 */
package com.yk.channel.tools;

import android.app.Activity;
import android.content.Context;

import com.yk.channel.dialog.BaseDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public final class DialogStack {

    /**
     * Keys are Activity instances, so an entry, and the Activity it references, remains in the map
     * until exitAllDialog removes it.
     */
    private static Map<Activity, Stack<BaseDialog>> activityStackHashMap = new HashMap<>();

    public DialogStack() {
    }

    /**
     * Returns the top dialog, or null when the Activity has no stack yet or its stack is empty. It
     * never creates a stack.
     */
    public static BaseDialog getCurDialog(Activity activity) {
        try {
            Stack<BaseDialog> dialogList = getDialogList(activity);
            if(dialogList == null) {
                return null;
            } else if(dialogList.empty()) {
                return null;
            } else {
                return dialogList.peek();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Stack<BaseDialog> getDialogList(Activity activity) {
        return getDialogList(activity, false);
    }

    /**
     * With isCreate false a missing Activity yields null, so read-only callers add no empty
     * entries. Only addDialog passes true.
     */
    private static Stack<BaseDialog> getDialogList(Activity activity, boolean isCreate) {
        try {
            Stack<BaseDialog> stack = activityStackHashMap.get(activity);
            if(stack == null && isCreate) {
                stack = new Stack<>();
                activityStackHashMap.put(activity, stack);
            }

            return stack;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized void addDialog(Activity activity, BaseDialog dialog) {
        try {
            Stack<BaseDialog> dialogList = getDialogList(activity, true);
            if(dialogList == null) {
                return;
            }

            if(dialog == null) {
                return;
            }

            // A dialog already anywhere in the stack is ignored: it is neither moved to the top
            // nor shown again.
            if(!dialogList.contains(dialog)) {
                if(dialogList.size() > 0) {
                    BaseDialog topDialog = dialogList.peek();
                    if(topDialog != null && topDialog.isShowing()) {
                        // The covered dialog is only dismissed, not popped, so it stays beneath
                        // the new one and showPrevious can bring it back.
                        topDialog.dismiss();
                    }
                }

                dialogList.push(dialog);
                BaseDialog newTop = dialogList.peek();
                // refreshData is called before show, after any params from startDialog were
                // attached with setData.
                newTop.refreshData();
                newTop.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static synchronized void removeDialog(Activity activity, BaseDialog dialog) {
        try {
            Stack<BaseDialog> dialogList = getDialogList(activity);
            if(dialogList == null) {
                return;
            }

            if(dialog == null) {
                return;
            }

            // Removes the dialog from any position, not only the top. Unlike showPrevious, it does
            // not show the dialog that becomes the new top.
            if(dialogList.contains(dialog)) {
                dialogList.remove(dialog);
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void closeAll(Activity activity) {
        try {
            Stack<BaseDialog> dialogList = getDialogList(activity);
            if(dialogList == null) {
                return;
            }

            if(dialogList.size() == 0) {
                return;
            }

            // Only the top is dismissed; lower entries are not touched before the stack is
            // cleared, and the Activity's map entry is kept for reuse.
            BaseDialog topDialog = dialogList.peek();
            topDialog.dismiss();
            removeAllDialog(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static synchronized void removeAllDialog(Activity activity) {
        try {
            Stack<BaseDialog> dialogList = getDialogList(activity);
            if(dialogList == null) {
                return;
            }

            // Clears without dismissing anything, so a dialog still on screen stays visible but is
            // no longer tracked.
            dialogList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static synchronized void exitAllDialog(Activity activity) {
        try {
            Stack<BaseDialog> dialogList = getDialogList(activity);
            if(dialogList == null) {
                return;
            }

            // A Stack iterates from bottom to top, and iterator.remove keeps the walk valid while
            // each dialog is dismissed and dropped.
            Iterator<BaseDialog> iterator = dialogList.iterator();

            while(iterator.hasNext()) {
                BaseDialog dialog = iterator.next();
                dialog.dismiss();
                iterator.remove();
            }

            // Removing the entry releases the Activity reference, so a later addDialog starts a
            // fresh stack.
            activityStackHashMap.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes off the top and reveals the one beneath it. For a stack [A, B] with B showing, B is
     * dismissed and removed, then A gets refreshData and show. If B was not showing, A is shown
     * without refreshData.
     */
    public static void showPrevious(Activity activity) {
        try {
            Stack<BaseDialog> dialogList = getDialogList(activity);
            if(dialogList == null) {
                return;
            }

            if(dialogList.empty()) {
                return;
            }

            BaseDialog topDialog = dialogList.peek();
            if(topDialog == null) {
                return;
            }

            if(topDialog.isShowing()) {
                topDialog.dismiss();
                // addDialog never pushes a duplicate, so removing by value here removes the top
                // entry.
                dialogList.remove(topDialog);
                if(dialogList.size() > 0) {
                    BaseDialog previous = dialogList.peek();
                    previous.refreshData();
                    previous.show();
                }
            } else {
                topDialog.dismiss();
                dialogList.remove(topDialog);
                if(dialogList.size() > 0) {
                    dialogList.peek().show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The shorter overloads default params to null and dismissCurrent to false.
     */
    public static void startDialog(Activity activity, Class<? extends BaseDialog> dialogClass) {
        startDialog(activity, dialogClass, false);
    }

    public static void startDialog(Activity activity, Class<? extends BaseDialog> dialogClass, Map<String, Object> params) {
        startDialog(activity, dialogClass, params, false);
    }

    public static void startDialog(Activity activity, Class<? extends BaseDialog> dialogClass, boolean dismissCurrent) {
        startDialog(activity, dialogClass, null, dismissCurrent);
    }

    public static void startDialog(Activity activity, Class<? extends BaseDialog> dialogClass, Map<String, Object> params, boolean dismissCurrent) {
        try {
            // dialogClass needs a public constructor taking a single Context, as BaseDialog's
            // does. Any reflection failure is caught, and no dialog is shown.
            BaseDialog dialog = dialogClass.getConstructor(Context.class).newInstance(activity);
            // params may be null through the shorter overloads. It is attached before addDialog
            // calls refreshData and show.
            dialog.setData(params);

            BaseDialog curDialog = getCurDialog(activity);
            // With dismissCurrent, the current top is dismissed even if it is not showing. It
            // still stays in the stack below the new dialog, so showPrevious can return to it. If
            // construction failed, none of this runs.
            if(curDialog != null && dismissCurrent) {
                curDialog.dismiss();
            }

            addDialog(activity, dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
