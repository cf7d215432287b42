/*
 * Lets the user pick a server environment from a list and, after confirming, stores the choice as
 * an integer under the preference "change_host_type" and restarts the app. showEnvSwitcher builds
 * a single-select dialog whose header shows the default and current environment names; choosing an
 * item calls switchEnv, which asks for confirmation in a second dialog. Stored values 0 to 3 stand
 * for "dev", "test", "rc" and the default; envNameOf maps those same values back to display names,
 * and 3 is the fallback both when reading the preference and in defaultEnvName.
 */
package cn.talvavel.seefm.base.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.view.SingleSelectDialog;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.Arrays;

public class HostEnvSwitcher {

    public void showEnvSwitcher(String[] env) {
        // A null or empty list shows no dialog at all.
        if (env != null && env.length > 0) {
            // Any exception while building or showing the dialog is printed and no dialog appears.
            try {
                // 最后面添加
                String[] envs = Arrays.copyOf(env, env.length + 1);
                // The appended last entry is the restore item; switchEnv recognizes it by this
                // exact string and maps it to stored value 3.
                envs[envs.length - 1] = "还原";
                View view = View.inflate(MainActivity.getInstance(), R.layout.layout_single_header_view, null);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.gravity = Gravity.CENTER;
                String title = "切换环境";
                String defaultName = defaultEnvName();
                String curName = currentEnvName();
                // With stored value 1, the title gains the default name and then "test" as the
                // current name.
                if (StringUtils.isNotEmpty(defaultName)) {
                    title = title.concat("  初始:").concat(defaultName);
                }
                if (StringUtils.isNotEmpty(curName)) {
                    title = title.concat("  当前:").concat(curName);
                }
                TextView titleView = (TextView) view.findViewById(R.id.title_tv);
                titleView.setText(title);
                view.setLayoutParams(linearLayoutParams);
                SingleSelectDialog singleSelectDialog = new SingleSelectDialog();
                singleSelectDialog.showItemsWithHeader(view, envs);
                singleSelectDialog.setItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index, String value) {
                        // Only the selected string decides the target environment.
                        switchEnv(index, value);
                    }
                }, false);
                singleSelectDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void switchEnv(int index, final String envName) {
        ZGDialog zgDialog = new ZGDialog(MainActivity.getInstance());
        zgDialog.setCancelButton("取消", null);
        String defaultName = defaultEnvName();
        if (!StringUtils.isNotEmpty(defaultName)) {
            defaultName = "是否还原初始环境";
        }
        String message;
        String button;
        // The restore item gets its own message and uses its label as the confirm button; every
        // other entry gets a switch message.
        if ("还原".equals(envName)) {
            button = envName;
            message = "是否还原初始"+defaultName + "环境";
        } else {
            message = "是否切换" + envName + "环境";
            button = "切换";
        }
        zgDialog.setMessage(message);
        zgDialog.setOkButton(button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the value stored now, defaulting to 3, to compare with the chosen target.
                int index = AppPrefs.getInt("change_host_type", 3);
                int hostTag;
                if ("dev".equals(envName)) {
                    hostTag = 0;
                } else if ("test".equals(envName)) {
                    hostTag = 1;
                } else if ("rc".equals(envName)) {
                    hostTag = 2;
                } else if ("pro".equals(envName) || "还原".equals(envName)) {
                    hostTag = 3;
                } else {
                    hostTag = 3;
                }
                // Choosing the environment already stored only shows a toast; no preference write
                // and no restart happen.
                if (index == hostTag) {
                    ToastUtils.showToast("当前环境一致");
                    return;
                }
                // The new value is saved before the restart so the restarted app reads it.
                AppPrefs.putInt("change_host_type", hostTag);
                ModuleManager.getContentApi();
                App.restartApp();
            }
        });
        zgDialog.show();
    }

    private String currentEnvName() {
        String current = "";
        int index = AppPrefs.getInt("change_host_type", 3);
        current = envNameOf(index);
        return current;
    }

    private String defaultEnvName() {
        int index = 3;
        String defaultName = envNameOf(index);
        return defaultName;
    }

    /**
     * Values outside 0 to 3 give an empty string, which the StringUtils checks in showEnvSwitcher
     * keep out of the title.
     */
    private String envNameOf(int index) {
        String name = "";
        //host index
        if (index == 0) {
            name = "dev";
        } else if (index == 1) {
            name = "test";
        } else if (index == 2) {
            name = "rc";
        } else if (index == 3) {
            name = "正式";
        }
        return name;
    }
}
