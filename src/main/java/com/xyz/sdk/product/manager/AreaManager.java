/*
 * Singleton that loads area data from bundled classpath resources. World destinations are read
 * once in the constructor: the text of the XML destination elements is joined and parsed as JSON
 * into continents. China provinces come lazily from one of two JSON files, one with counties and
 * one without, when their getter is first called. Static helpers then walk province to city to
 * county by code. clearMemory empties the China lists so the next getter reloads them, and
 * preLoadData fills the same fields on a background thread.
 */
package com.xyz.sdk.product.manager;

import android.content.Context;
import android.util.Xml;

import com.xyz.sdk.XYZSDKManager;
import com.xyz.sdk.json.XYZJson;
import com.xyz.sdk.product.bean.plan.AreaBase;
import com.xyz.sdk.product.bean.plan.City;
import com.xyz.sdk.product.bean.plan.Continent;
import com.xyz.sdk.product.bean.plan.CountryBase;
import com.xyz.sdk.product.bean.plan.County;
import com.xyz.sdk.product.bean.plan.Province;
import com.xyz.sdk.product.resources.PlanResourses;
import com.xyz.sdk.utils.XYZSdkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AreaManager {

	/**
	 * Built when the class is initialised, so the world XML is parsed the first time AreaManager
	 * is used.
	 */
	private static AreaManager mInstance = new AreaManager();

	private Context mContext = null;

	private ArrayList<Province> provinces = null;
	private ArrayList<Province> provincesWithCounties = null;
	private ArrayList<Continent> continents = null;

	private AreaManager() {
		mContext = XYZSDKManager.getContext();
		continents = new ArrayList<Continent>();

		// continents must exist before this call, because initWorldArea appends into it.
		initWorldArea(getWorldAreaJson());
	}

	public static AreaManager getInstance() {
		return mInstance;
	}

	public ArrayList<Province> getProvinces() {
		// Reloads when the list is null or empty, so the first call after clearMemory re-reads
		// address.json; if that file yields no provinces, it is parsed again on every call.
		if (provinces == null || provinces.size() == 0) {
			provinces = initChinaArea(getChinaAreaJson());
		}
		return provinces;
	}

	public ArrayList<Province> getProvincesContairCounty() {
		if (provincesWithCounties == null || provincesWithCounties.size() == 0) {
			provincesWithCounties = initChinaArea(getChinaAreaJsonContairCounty());
		}
		return provincesWithCounties;
	}

	public Province getProvince(String provinceCode) {

		if (XYZSdkUtils.isEmpty(provinceCode)) {
			return null;
		}

		// Searches only the address.json list and never triggers loading, so it returns null until
		// getProvinces or preLoadData has filled that list.
		if (XYZSdkUtils.isEmpty(provinces)) {
			return null;
		}

		for (Province province : provinces) {
			String code = province.getCode();
			if (XYZSdkUtils.isEmpty(code)) {
				continue;
			}

			if (provinceCode.equals(code)) {
				return province;
			}
		}

		return null;
	}

	/**
	 * Scans the province's cities in order and returns the first whose code matches; cities with
	 * an empty code are skipped.
	 */
	public static City getCity(Province province, String cityCode) {
		if (XYZSdkUtils.isEmpty(province)) {
			return null;
		}

		if (XYZSdkUtils.isEmpty(cityCode)) {
			return null;
		}
		ArrayList<City> leaves = province.getLeaves();

		if (XYZSdkUtils.isEmpty(leaves)) {
			return null;
		}
		for (City city : leaves) {
			String code = city.getCode();
			if (XYZSdkUtils.isEmpty(code)) {
				continue;
			}

			if (cityCode.equals(code)) {
				return city;
			}
		}

		return null;
	}

	public static County getCounty(City city, String countyCode) {
		if (XYZSdkUtils.isEmpty(city)) {
			return null;
		}

		if (XYZSdkUtils.isEmpty(countyCode)) {
			return null;
		}
		List<County> leaves = city.getLeaves();

		if (leaves == null) {
			return null;
		}
		for (County county : leaves) {
			// Unlike getCity, no empty-code check is made, so every county must have a non-null
			// code.
			if (county.getCode().equals(countyCode)) {
				return county;
			}
		}

		return null;
	}

	/**
	 * 获取目的地列表
	 * 
	 * @return
	 */
	public ArrayList<Continent> getContinents() {
		return continents;
	}

	/**
	 * 获取中国国内省份
	 */
	private ArrayList<Province> initChinaArea(String json) {
		// A failed parse leaves areaBase null and gives an empty list, not null; a parsed object
		// is expected to have a non-null areas list.
		AreaBase areaBase = XYZJson.parseJson(json, AreaBase.class);

		ArrayList<Province> provinces = new ArrayList<Province>();
		if (areaBase != null) {
			for (int i = 0; i < areaBase.getAreas().size(); i++) {
				// Provinces without a leaves list are dropped, so every returned province has a
				// city list.
				if (areaBase.getAreas().get(i).getLeaves() != null) {
					provinces.add(areaBase.getAreas().get(i));
				}
			}
			return provinces;
		} else {
			return provinces;
		}
	}
	/**
	 * 获取城市json
	 * @return
	 */
	private String getChinaAreaJson() {
		return getAreaJsonFromAssert("address.json");
	}
	/**
	 * 包含县城获取城市json
	 * @return
	 */
	private String getChinaAreaJsonContairCounty(){
		return getAreaJsonFromAssert("newarea.json");
	}
	/**
	 * 获取城市json数据
	 * @param fileName 文件名
	 * @return
	 */
	private String getAreaJsonFromAssert(String fileName) {
		InputStream is = null;
		try {
			is = XYZSdkUtils.getInputStreamFromClassPath(fileName, PlanResourses.class);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// byte buffer[]转成json
			String json = new String(out.toByteArray(), "utf-8");
			return json;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		// On an IOException the caller gets an empty string, which initChinaArea then turns into
		// an empty province list.
		return "";
	}

	/**
	 * 初始化世界各国地区的列表
	 * 
	 * @param json
	 */
	private void initWorldArea(String json) {
		CountryBase countryBase = XYZJson.parseJson(json,
				CountryBase.class);
		if (countryBase != null) {
			for (int i = 0; i < countryBase.getAreas().size(); i++) {
				// Continents without leaves are skipped; since this appends and only the
				// constructor calls it, continents is filled exactly once.
				if (countryBase.getAreas().get(i).getLeaves() != null) {
					continents.add(countryBase.getAreas().get(i));
				}
			}
		} else {
			return;
		}
	}

	private String getWorldAreaJson() {
		StringBuilder sb = new StringBuilder("");
		XmlPullParser xmlPullParser = Xml.newPullParser();

		InputStream inputStream=XYZSdkUtils.getInputStreamFromClassPath("destinationstrings.xml", PlanResourses.class);

		// Any exception while parsing ends the loop silently and returns the text gathered so far.
		try {
			xmlPullParser.setInput(inputStream, "UTF-8");
			while (xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xmlPullParser.getEventType() == XmlPullParser.START_TAG
						&& xmlPullParser.getName().equals("destination")) {
					// nextText returns the element's text and leaves the parser on its END_TAG;
					// the pieces are joined with no separator, and that joined text is what
					// initWorldArea parses.
					sb.append(xmlPullParser.nextText());
				}
				xmlPullParser.next();
			}
		} catch (Exception e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return sb.toString();

	}

	/**
	 * 清理内存中保存的信息,和清理内存作用类似,
	 *
	 * 只会释放部分内存,在执行与地区有关的数据的时候,会重新初始化数据
	 *
	 * 如果想主动获取数据,请执行preLoadData方法
	 *
	 * 程序会重新初始化数据,请谨慎操作
	 */
	public void clearMemory(){
		// Empties each list but keeps the objects, so the getters' size check reloads them.
		if(provinces != null){
			// Only the two China lists are cleared; continents is filled once in the constructor,
			// and nothing would reload it.
			provinces.clear();
		}
		if(provincesWithCounties != null){
			provincesWithCounties.clear();
		}
	}

	/**
	 * 预先异步初始化数据
	 */
	public void preLoadData(){
		// Runs both loads one after the other on a new thread; a getter that reads the same fields
		// before the thread assigns them loads the data itself.
		new Thread(new Runnable() {
			@Override
			public void run() {
				provinces = initChinaArea(getChinaAreaJson());
				provincesWithCounties = initChinaArea(getChinaAreaJsonContairCounty());
			}
		}).start();
	}

	/**
	 * 预先异步初始化数据
	 * @param isContairCounty true 加载包括县级的,否则加载不包括县级的
	 */
	public void preLoadData(final boolean isContairCounty){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// false loads the address.json list; true loads the newarea.json list that
				// includes counties.
				if(!isContairCounty){
					provinces = initChinaArea(getChinaAreaJson());
				}else{
					provincesWithCounties = initChinaArea(getChinaAreaJsonContairCounty());
				}
			}
		}).start();
	}

}
