/*
 * Handles Messages with what 10001 that carry a push client id. While no user is logged in, a
 * non-empty id is saved under the "ge_tui_cid" preference; otherwise it goes to updateClientId.
 * Other what values are ignored.
 */
package cn.talvavel.seefm.service;

import android.os.Handler;
import android.os.Message;

import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

public class PushHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10001) {
			String clientId = (String) msg.obj;
			if (StringUtils.isNotEmpty(clientId)) {
				if(!ModuleManager.getUserManager().isLoggedIn()){
					AppPrefs.putString("ge_tui_cid", clientId);
				}else{
					ModuleManager.getUserManager().updateClientId(clientId);
				}
			}
		}
	}
}
