package com.galralio.travall.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.galralio.travall.api.Instruments;
import com.galralio.travall.data.ECategory;
import com.galralio.travall.data.ESErvice;
import com.galralio.travall.data.ESaveCatIds;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResGetCategory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's persistent settings: one SharedPreferences file of the application, whatever Context
 * is passed. Objects are kept as JSON of their public fields.
 */
public class mSaveData {

	private SharedPreferences sp;

	public mSaveData(Context ctx) {
		sp = ctx.getApplicationContext().getSharedPreferences("travall", Context.MODE_PRIVATE);
	}

	private void putObj(String key, Object o) {
		sp.edit().putString(key, o == null ? null : Instruments.objToJson(o).toString()).commit();
	}

	private Object getObj(String key, Object into) {
		String s = sp.getString(key, null);
		if (s == null) return null;
		try {
			return Instruments.getObjectFromJson(into, new JSONObject(s));
		} catch (Exception e) {
			return null;
		}
	}

	/** The signed-in user, or null when signed out. */
	public ResAuth load_USER_INFO() {
		return (ResAuth) getObj("user", new ResAuth());
	}

	public void saveUSER_INFO(ResAuth user) {
		putObj("user", user);
	}

	/** Slot 0 holds the signed-in account; returns {password, login}. */
	public String[] loadAuth(int slot) {
		return new String[] { sp.getString("pass" + slot, null), sp.getString("login" + slot, null) };
	}

	public void saveAuth(String login, String pass, int slot) {
		sp.edit().putString("login" + slot, login).putString("pass" + slot, pass).commit();
	}

	public void saveSessionID(String id) {
		sp.edit().putString("session_id", id).commit();
	}

	/** The push (GCM) registration id. */
	public String loadMyId() {
		return sp.getString("my_id", "");
	}

	public void saveLOCALIZATION_ID(Integer id) {
		sp.edit().putInt("localization_id", id == null ? 0 : id).commit();
	}

	public Integer loadLOCALIZATION_ID() {
		return sp.getInt("localization_id", 0);
	}

	public Integer loadSHOW_PUSH() {
		return sp.getInt("show_push", 0);
	}

	public void saveSHOW_PUSH(int v) {
		sp.edit().putInt("show_push", v).commit();
	}

	public Integer loadPushCount() {
		return sp.getInt("push_count", 0);
	}

	public void savePushCount(int v) {
		sp.edit().putInt("push_count", v).commit();
	}

	public Integer loadExit() {
		return sp.getInt("exit", 0);
	}

	public void saveExit(int v) {
		sp.edit().putInt("exit", v).commit();
	}

	/** Each category is written on its own, as objToJson keeps list elements as they are. */
	public void save_category(ResGetCategory cat) {
		JSONArray arr = new JSONArray();
		for (ECategory c : cat.response) arr.put(Instruments.objToJson(c));
		sp.edit().putString("category", arr.toString()).commit();
	}

	public ResGetCategory load_category() {
		try {
			JSONObject jo = new JSONObject().put("response", new JSONArray(sp.getString("category", "[]")));
			return (ResGetCategory) Instruments.getObjectFromJson(new ResGetCategory(), jo);
		} catch (Exception e) {
			return new ResGetCategory();
		}
	}

	/** Nothing writes this list; null means none. */
	public ESaveCatIds load_NEED_CATEGORY() {
		return (ESaveCatIds) getObj("need_category", new ESaveCatIds());
	}

	/** The video upload MService reads this record back. */
	public void saveSERVICE_INFO(ESErvice s) {
		putObj("service", s);
	}

	public ESErvice load_SERVICE_INFO() {
		return (ESErvice) getObj("service", new ESErvice());
	}
}
