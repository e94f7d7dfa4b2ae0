/*
 * Token-authenticated upload of hotel records for data sync. It sends the lock identity under
 * userLock.* keys, then asks each TripHelperHotelDTO to write its own fields under its list index.
 * setModules converts modules with the userId that is already set, and setUserId replaces the
 * token with the stored one. Callers therefore set the user before the modules, and call setToken
 * afterwards only to override the stored token.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.prirator.suitcase.bean.sync.TripHelperHotelDTO;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class TAHotelUploadReq extends BaseTravelRequestParams {
	private static final long serialVersionUID = 1L;

	private ArrayList<TripHelperHotelDTO> hotelDTOs;
	private String deviceNo, userId;
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;

		if (!StringUtils.isNull(userId)) {
			String[] colums = { "token" };
			// Single quotes are doubled so the userId stays inside one SQL literal; a row that is
			// found replaces any token set earlier.
			String selection = "userId=" + "'" + userId.replace("'", "''") + "'";
			ArrayList<String> infos = DBDataImpl.getInstance().select("TB_UserInfo", colums, selection, null, null);
			if (!ListUtils.isEmpty(infos)) {
				setToken(infos.get(0));
			}
		}
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public ArrayList<TripHelperHotelDTO> getHotelDTOs() {
		return hotelDTOs;
	}

	public void setHotelDTOs(ArrayList<TripHelperHotelDTO> hotelDTOs) {
		this.hotelDTOs = hotelDTOs;
	}

	/**
	 * Replaces any previous list; every module must be a HoteledItem or the cast throws
	 * ClassCastException, and a null modules list throws NullPointerException.
	 */
	public void setModules(ArrayList<Module> modules) {
		int size = modules.size();
		hotelDTOs = new ArrayList<TripHelperHotelDTO>();
		for (int i = 0; i < size; i++) {
			TripHelperHotelDTO item = new TripHelperHotelDTO();
			item.convert((HoteledItem) (modules.get(i)), this.userId);
			hotelDTOs.add(item);
		}
	}

	@Override
	protected void buildRequestParams(RequestParams params) {
		params.put("userLock.userId", userId);
		params.put("userLock.deviceNo", deviceNo);
		params.put("userLock.token", token);

		// When ListUtils.isEmpty reports no DTOs, only the three lock fields are sent.
		if (!ListUtils.isEmpty(hotelDTOs)) {
			for (int i = 0; i < hotelDTOs.size(); i++) {
				try {
					// The index is passed so each DTO writes its own entries, e.g. 0 and 1 for two
					// hotels; a DTO that throws IllegalAccessException or IllegalArgumentException
					// is logged and skipped, and the loop still adds the others.
					hotelDTOs.get(i).buildRequestParams(params, i);
				} catch (IllegalAccessException | IllegalArgumentException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/datasync/triphelper/upload";
	}

	@Override
	protected boolean needToken() {
		return true;
	}

}
