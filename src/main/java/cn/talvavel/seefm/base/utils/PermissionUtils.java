/*
 * Runs runtime permission requests through AndPermission and reports one granted-or-not boolean to
 * a PermissionCallback. The callback, permission list and scene in flight sit in static fields, so
 * only one request is tracked at a time; a new request overwrites them, and reset() clears them
 * once an outcome is delivered. On denial the user sees either a rationale dialog that retries the
 * request, or, for permanently denied permissions, a dialog that opens system settings; the host
 * activity must forward onActivityResult so the request is retried on return. The scene picks the
 * dialog text and the label of the dismiss button.
 */
package cn.talvavel.seefm.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    /**
     * Holds the callback across the asynchronous dialogs and the settings round trip; the retry
     * paths pass this field back in rather than the original argument.
     */
    private static PermissionCallback pendingCallback;
    private static String[] pendingPermissions;
    private static PermissionScene pendingScene;

    /**
     * Request code for the settings screen; onActivityResult reacts only to this code.
     */
    private static int REQUEST_SETTINGS = 666;

    /**
     * Called after every final outcome, so a later settings return finds no pending callback and
     * does nothing.
     */
    public static void reset() {
        if (pendingCallback != null) {
            pendingCallback = null;
        }
        if (pendingPermissions != null) {
            pendingPermissions = null;
        }

        if (pendingScene != null) {
            pendingScene = null;
        }
    }

    public static void requestWithCallback(PermissionCallback callback, String... permissions) {
        // Passing nulls lets requestWithActivity fill in MainActivity and the MAIN scene.
        requestWithActivity(null, null, callback, permissions);
    }

    public static void requestWithActivity(Activity activity, PermissionScene scene, final PermissionCallback callback, final String... permissions) {

        // When MainActivity.getInstance() returns null, a null activity stays null and
        // requestInternal reports false at once.
        if (MainActivity.getInstance() != null) {
            if (activity == null) {
                activity = MainActivity.getInstance();
            }
            if (scene == null) {
                scene = PermissionScene.MAIN;
            }
        }

        requestInternal(activity, scene, null, callback, permissions);
    }

    private static void requestInternal(final Activity activity,
                                        final PermissionScene scene,
                                        Rationale<List<String>> rationale,
                                        final PermissionCallback callback,
                                        final String... permissions) {
        // A missing activity or permission list fails immediately: the argument callback receives
        // false and pending state is cleared.
        if (activity == null || permissions == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            reset();
            return;
        }
        try {
            PermissionRequest request = AndPermission.with(activity)
                    .runtime()
                    .permission(permissions);
            if (request == null) {
                if (callback != null) {
                    callback.onResult(false);
                }
                reset();
                return;
            }
            // The pending fields are set only after the request is built, so the earlier failure
            // paths report through the argument callback instead.
            pendingCallback = callback;
            pendingPermissions = permissions;
            pendingScene = scene;
            if (rationale != null) {
                request.rationale(rationale);
            }
            // The granted action reads the static field when it fires, so it reports true to
            // whichever callback is pending at that moment, then clears state.
            request.onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> grantPermissions) {
                    if (pendingCallback != null) {
                        pendingCallback.onResult(true);
                    }

                    reset();
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(@android.support.annotation.NonNull List<String> deniedPermissions) {
                    // Denial reports nothing yet; permissions marked never-ask-again lead to the
                    // settings dialog, others to the rationale dialog, and the pending state waits
                    // for the user's choice there.
                    if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                        showSettingsDialog(activity, scene, permissions);
                    } else {
                        showRationaleDialog(activity, scene, permissions);
                    }
                }
            }).start();
        } catch (Exception e) {
            // An exception reports false through pendingCallback, which is only set once the
            // request has been built, and then clears state.
            e.printStackTrace();
            if (pendingCallback != null) {
                pendingCallback.onResult(false);
            }
            reset();
        }
    }

    private static void showRationaleDialog(final Activity activity, final PermissionScene scene, final String... permissions) {
        if (activity == null || permissions == null) {
            if (pendingCallback != null) {
                pendingCallback.onResult(false);
            }
            reset();
        } else {
            // transformText turns permission strings into readable group names, which are joined
            // one per line into the message resource.
            List<String> permissionNames = Permission.transformText(activity, Arrays.asList(permissions));
            String message;
            String cancelTitle;
            // The WELCOME scene uses the rationale text and an exit label on the dismiss button;
            // any other scene uses the ask-again text and a cancel label.
            if (PermissionScene.WELCOME == scene) {
                message = activity.getString(R.string.zg_permission_rationale, TextUtils.join("\n", permissionNames));
                cancelTitle = "退出";
            } else {
                message = activity.getString(R.string.zg_permission_Again, TextUtils.join("\n", permissionNames));
                cancelTitle = "取消";
            }
            new AlertDialog.Builder(activity).setCancelable(false)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Granting restarts the whole request with the same scene and
                            // permissions, so a second denial comes back to one of these dialogs.
                            requestWithActivity(activity, scene, pendingCallback, permissions);
                        }
                    })
                    .setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing ends the request: the pending callback receives false and
                            // state is cleared.
                            if (pendingCallback != null) {
                                pendingCallback.onResult(false);
                            }
                            reset();
                        }
                    })
                    .show();
        }
    }

    private static void showSettingsDialog(final Activity activity, final PermissionScene scene, final String... permissions) {
        if (activity == null) {
            if (pendingCallback != null) {
                pendingCallback.onResult(false);
            }
            reset();
        } else {
            // Unlike the rationale dialog, only a null activity is checked here.
            List<String> permissionNames = Permission.transformText(activity, Arrays.asList(permissions));
            String message;
            String cancelTitle;
            message = activity.getString(R.string.zg_permission_always, TextUtils.join("\n", permissionNames));
            if (PermissionScene.WELCOME == scene) {
                cancelTitle = "退出";
            } else {
                cancelTitle = "取消";
            }
            new android.support.v7.app.AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Opens the app's system settings page under REQUEST_SETTINGS; pending
                            // state is kept so onActivityResult can pick the request up again.
                            AndPermission.with(activity).runtime().setting().execute(REQUEST_SETTINGS);
                        }
                    })
                    .setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (pendingCallback != null) {
                                pendingCallback.onResult(false);
                            }
                            reset();
                        }
                    })
                    .show();
        }
    }

    /**
     * Acts only when a request is pending and the code is REQUEST_SETTINGS. If MainActivity
     * exists, the request is re-run in the MAIN scene so any grant made in settings is checked
     * again; otherwise, for a pending WELCOME scene, it posts EventMsg 1006 carrying WELCOME and
     * leaves the pending state in place.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingCallback != null) {
            if (requestCode == REQUEST_SETTINGS) {
                if (MainActivity.getInstance() != null) {
                    requestWithActivity(MainActivity.getInstance(), PermissionScene.MAIN, pendingCallback, pendingPermissions);
                } else if (pendingScene != null && pendingScene == PermissionUtils.PermissionScene.WELCOME) {
                    EventBusHelper.postEvent(new EventMsg(1006, PermissionUtils.PermissionScene.WELCOME));
                }
            }
        }
    }

    public interface PermissionCallback {
        /**
         * true comes only from the granted action; every other outcome reports false.
         */
        void onResult(boolean allGranted);
    }

    public enum PermissionScene {
        WELCOME,
        MAIN
    }

    /**
     * Shows an explanation dialog before the system prompt; confirming resumes the request through
     * executor.execute(), cancelling calls executor.cancel().
     */
    private static class RationaleListener implements Rationale<List<String>> {
        @Override
        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
            String message = context.getString(R.string.zg_permission_rationale,
                    TextUtils.join("\n", Permission.transformText(context, permissions)));

            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executor.execute();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executor.cancel();
                        }
                    })
                    .show();
        }
    }
}
