/*
 * Reads fields from the JSON text held in a CustomRoomMsgBean's content, and tells whether a
 * message belongs to the current user. It compares either the content's "uid" field or the bean's
 * own uid with the user manager's number.
 */
package cn.talvavel.seefm.presenter.chat;

import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageHelper {


	/**
	 * Returns "" for an empty key, a null bean or content that won't parse; optString also gives
	 * "" when the key is absent.
	 */
	public static String getStringField(String key, CustomRoomMsgBean bean){
		if (!StringUtils.isNotEmpty(key) || bean == null) return "";
		JSONObject object = parseContent(bean);
		if (object == null) return "";
		return object.optString(key);
	}


	/**
	 * Returns null for a null bean, empty content or a JSONException, whose stack trace is
	 * printed.
	 */
	public static JSONObject parseContent(CustomRoomMsgBean bean) {
		if (bean != null) {
			String content = bean.getContent();
			if (StringUtils.isNotEmpty(content)) {
				JSONObject object = null;
				try {
					object = new JSONObject(content);
					return object;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}


	/**
	 * Checks the "uid" inside the content JSON, not the sender; a missing, empty or unequal uid,
	 * or bad JSON, gives false.
	 */
	public static boolean isSelfByContentUid(CustomRoomMsgBean bean){
		if (bean != null) {
			String content = bean.getContent();
			if (StringUtils.isNotEmpty(content)) {
				JSONObject object = null;
				try {
					String myUid = ModuleManager.getUserManager().getUserNumber();
					object = new JSONObject(content);
					String msgUid = object.optString("uid");
					if(StringUtils.isNotEmpty(msgUid)){
						if(msgUid.equals(myUid)){
							return true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}


	/**
	 * Uses the bean's own sender uid, so a null or empty uid gives false.
	 */
	public static boolean isSelfBySenderUid(CustomRoomMsgBean bean) {
		if (bean != null) {
			String myUid = ModuleManager.getUserManager().getUserNumber();
			String uid = bean.getUid();
			return StringUtils.isNotEmpty(uid) && uid.equals(myUid);
		}
		return false;
	}


}
