/*
 * Runs a runtime-permission request for one screen and reports a single yes or no through
 * PermissionResultCallback. Callers chain addPermission, which keeps only permissions not yet
 * granted, and then call request. The host Activity must forward its permission result to
 * onPermissionResult and its activity result to onSettingsResult, matched by the two request codes
 * given to the constructor. Denied permissions are asked for again until each is granted or the
 * system will no longer prompt. At that point a dialog lists them by label and can open the app's
 * settings page. Below Marshmallow every permission counts as granted.
 */
package cn.talvavel.seefm.base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PermissionRequester {

    private Activity activity;
    private PermissionScene scene;

    private int settingsRequestCode = -1;
    private int permissionRequestCode = -1;

    public static final int REQUEST_CODE_1 = 11120;
    public static final int REQUEST_CODE_2 = 11121;
    public static final int REQUEST_CODE_3 = 11122;
    public static final int REQUEST_CODE_4 = 11123;
    public static final int REQUEST_CODE_5 = 11124;
    public static final int REQUEST_CODE_6 = 11125;

    private PermissionResultCallback resultCallback;
    /**
     * When false, the settings dialog is skipped and the caller just gets false. The constructor
     * sets it false only for the LOCATION scene.
     */
    private boolean showDeniedDialog = false;
    /**
     * Permissions still missing. onPermissionResult and filterGranted remove entries as they
     * become granted; addPermission fills pendingLabels alongside this list.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    private List<String> pendingLabels = new ArrayList<>();

    private final Map<String, String> permissionLabels = new HashMap<>();

    public enum PermissionScene {WELCOME, LOCATION, START_PUSH, LINK_MIC, SED_MOMENT}

    public interface PermissionResultCallback {
        void onResult(boolean ok);
    }

    public PermissionRequester(int settingsRequestCode, int permissionRequestCode, Activity activity, PermissionScene scene, PermissionResultCallback resultCallback) {
        this.activity = activity;
        this.scene = scene;
        this.resultCallback = resultCallback;
        this.settingsRequestCode = settingsRequestCode;
        this.permissionRequestCode = permissionRequestCode;
        this.showDeniedDialog = scene != PermissionScene.LOCATION;
        initLabels();
    }

    private String getLabel(String permission) {
        return permissionLabels.get(permission);
    }

    /**
     * Display names shown in the settings dialog. A permission not listed here maps to a null
     * label.
     */
    private void initLabels() {
        permissionLabels.put(Manifest.permission.CAMERA, "相机");
        permissionLabels.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        permissionLabels.put(Manifest.permission.READ_PHONE_STATE, "拨打电话和管理通话");
        permissionLabels.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储空间");
        permissionLabels.put(Manifest.permission.ACCESS_FINE_LOCATION, "GPS");
        permissionLabels.put(Manifest.permission.READ_CONTACTS, "读取");
        permissionLabels.put(Manifest.permission.CALL_PHONE, "电话");
        permissionLabels.put(Manifest.permission.WRITE_CONTACTS, "写入");
        permissionLabels.put(Manifest.permission.READ_EXTERNAL_STORAGE, "读取数据");
    }

    /**
     * A null or empty name is ignored. Each call runs a fresh check, so an already granted
     * permission is never queued, and adding the same missing one twice queues it twice.
     */
    public PermissionRequester addPermission(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return this;
        }

        int grantResult = checkPermission(permission);
        if (grantResult != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(permission);
            pendingLabels.add(getLabel(permission));
        }

        return this;
    }

    /**
     * Asks the system for all queued permissions in one prompt, or reports true at once when none
     * is queued. Below Marshmallow nothing is ever queued.
     */
    public void request() {
        if (pendingPermissions != null && pendingPermissions.size() > 0
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), permissionRequestCode);
        } else if (pendingPermissions != null && pendingPermissions.size() == 0 && resultCallback != null) {
            resultCallback.onResult(true);
        }
    }

    private int checkPermission(String permission) {
        int grantResult = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            grantResult = activity.checkSelfPermission(permission);
        }
        return grantResult;
    }

    /**
     * Results for another request code are ignored. An empty result array, which Android delivers
     * when the prompt is interrupted, produces no callback.
     */
    public void onPermissionResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
        if (requestCode != permissionRequestCode) {
            return;
        }

        if (grantResults.length > 0) {
            for (int idx = 0; idx < grantResults.length; idx++) {
                if (grantResults[idx] == PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.remove(permission[idx]);
                }
            }

            if (pendingPermissions.isEmpty()) {
                notifyGranted();
            } else {
                // A false rationale flag for a still-denied permission means the system will not
                // prompt for it again, so the user is sent to settings. If every remaining
                // permission still allows a prompt, all are requested again, and this repeats
                // until they are granted or permanently denied.
                for (String permiss : pendingPermissions) {
                    boolean should = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        should = activity.shouldShowRequestPermissionRationale(permiss);
                    }
                    if (!should) {
                        showRationaleDialog(pendingPermissions);
                        return;
                    }
                }

                requestAll(pendingPermissions);
            }
        }
    }

    /**
     * Runs when the user returns from the app settings page. filterGranted drops permissions
     * granted there from pendingPermissions. If any remain the dialog is shown again; otherwise
     * the caller gets true.
     */
    public void onSettingsResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode != settingsRequestCode) {
            return;
        }

        if (filterGranted(pendingPermissions) != null && filterGranted(pendingPermissions).size() > 0) {
            showRationaleDialog(filterGranted(pendingPermissions));
        } else {
            if (resultCallback != null) {
                resultCallback.onResult(true);
            }
        }
    }

    /**
     * Removes granted entries from the given list in place and returns that same list, so calling
     * it on pendingPermissions shrinks the pending set itself.
     */
    private List<String> filterGranted(List<String> permisList) {
        Iterator<String> iterator = permisList.iterator();
        int grantResult;
        while (iterator.hasNext()) {
            grantResult = checkPermission(iterator.next());
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                iterator.remove();
            }
        }
        return permisList;
    }

    private List<String> mapLabels(List<String> permisList) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < permisList.size(); i++) {
            labels.add(getLabel(permisList.get(i)));
        }
        return labels;
    }

    private void requestAll(List<String> permisList) {
        if (permisList != null && permisList.size() > 0
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permisList.toArray(new String[permisList.size()]), permissionRequestCode);
        }
    }

    /**
     * Example: pending CAMERA and RECORD_AUDIO give the message header followed by the camera and
     * microphone labels on separate lines. Cancelling the dialog, or tapping the negative button
     * (labelled exit on the WELCOME scene and cancel elsewhere), reports false. The positive
     * button opens this app's details page in system settings, and its return arrives in
     * onSettingsResult.
     */
    private void showRationaleDialog(List<String> permisList) {
        if (!showDeniedDialog) {
            if (resultCallback != null) {
                resultCallback.onResult(false);
            }
            return;
        }

        List<String> labels = mapLabels(permisList);
        // An empty list shows nothing and sends no callback.
        if (labels != null && labels.size() > 0) {
            String message = ("请前往“设置界面”授权以下权限：\n" + labels.get(0));
            for (int idx = 1; idx < labels.size(); idx++) {
                message = message.concat("\n " + labels.get(idx));
            }
            String option = (PermissionScene.WELCOME == scene) ? "退出" : "取消";

            new AlertDialog.Builder(activity)
                    .setTitle("提示").setMessage(message).setCancelable(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (resultCallback != null) {
                                resultCallback.onResult(false);
                            }
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            appSettings.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivityForResult(appSettings, settingsRequestCode);
                        }
                    }).setNegativeButton(option, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (resultCallback != null) {
                        resultCallback.onResult(false);
                    }
                }
            }).create().show();
        }
    }

    private void notifyGranted() {
        if (resultCallback != null) {
            resultCallback.onResult(true);
        }
    }
}
