package com.prirator.xyzInsurance.model.bean;

import com.xyz.sdk.product.bean.plan.City;
import com.xyz.sdk.product.bean.plan.HomeType;
import com.xyz.sdk.product.bean.plan.Province;
import com.xyz.sdk.product.manager.AreaManager;

import java.io.Serializable;

/**
 * The insured property of a home plan: house type, province and city of the house, its zip code
 * (code) and its address.
 */
public class PropertyItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private HomeType homeType;
	private Province province;
	private City city;
	private String code;
	private String address;

	public PropertyItem() {
	}

	/**
	 * Takes the property of an insured person from the server: the "code:name" house type, the
	 * assets province and city codes (looked up in AreaManager's loaded provinces), zip code and
	 * address. A house type not in "code:name" form is left null.
	 */
	public PropertyItem(Insured insured) {
		String type = insured.getHomeType();
		if (type != null) {
			String[] parts = type.split(":");
			if (parts.length == 2) {
				homeType = new HomeType(parts[0], parts[1]);
			}
		}
		province = AreaManager.getInstance().getProvince(insured.getAssetsProvince());
		city = AreaManager.getCity(province, insured.getAssetsCity());
		code = insured.getZipCode();
		address = insured.getAssetsAddress();
	}

	public HomeType getHomeType() {
		return homeType;
	}

	public void setHomeType(HomeType homeType) {
		this.homeType = homeType;
	}

	public Province getProvince() {
		return province;
	}

	public void setProvince(Province province) {
		this.province = province;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
