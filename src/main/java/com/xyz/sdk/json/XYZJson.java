/*
 * Turns JSON object text into an instance of a given class. When JsonManager holds a parser, the
 * work is handed to it. Otherwise the text is first read into a tree of JsonParseBean maps whose
 * keys carry a type code, and that tree is then walked to create the target object and fill it
 * through its public setters by reflection. Nested objects and lists of objects recurse through
 * the same two steps, and number and text mismatches are converted before each setter call.
 */
package com.xyz.sdk.json;

import com.xyz.sdk.json.bean.JsonParseBean;
import com.xyz.sdk.json.interfaces.IJsonParse;
import com.xyz.sdk.json.manager.JsonManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class XYZJson {

	/**
	 * 
	 * @param jsonStr Json源字符串
	 * @param beanClass 需要返回对象的Class
	 * @return 解析出的对象，失败时为 null
	 */
	public static <T> T parseJson(String jsonStr, Class<T> beanClass) {
		// Any exception from either path, including a top-level JSON array failing the cast to
		// JSONObject, is printed and turned into a null result.
		try {
			// 判断是否设置了第三方Json解析类

			IJsonParse mJsonParse = JsonManager.getInstence().getJsonParse();

			if (mJsonParse != null) {
				// 调用第三方解析
				return mJsonParse.parseJson(jsonStr, beanClass);
			}

			// 将json通过JsonParseBean进行一层解析
			JsonParseBean mBean = parseJsonToBean(jsonStr);
			
			// 将刚才解析出来的JsonParseBean转化成指定类型的返回数据
			return parseJsonBean(mBean, beanClass);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 根据 JsonParseBean 转化出来的 HashMap 来还原对应的 Class 结构
	 */
	private static <T> T parseJsonBean(JsonParseBean jsonBean, Class<T> beanClass) {

		if (beanClass == null) {
			return null;
		}

		T t = null;
		// 先根据 beanClass 生成指定对象
		try {
			// Needs an accessible no-argument constructor; without one the whole result is null.
			t = beanClass.newInstance();
		} catch (Exception e) {
			return null;
		}

		// 取出JsonParseBean中类型对应的HashMap
		HashMap<String, Object> baseParams = jsonBean.getBaseParams();

		// 开始遍历
		for (String key : baseParams.keySet()) {
			// Each key fails on its own: a bad field is printed and skipped while the rest are
			// still filled.
			try {
				// 读出key 和 类型
				String[] keys = key.split("-");
				// Keys look like name-code, so planId-3 gives field planId and code 3; a JSON name
				// containing a dash is looked up by the text before its first dash only.
				String findKey = keys[0];
				String findType = keys[1];
				Object findValue = baseParams.get(key);
				// 填充数据,通过反射
				fullBean(t, findKey, Integer.valueOf(findType), findValue);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return t;
	}

	/**
	 * 通过反射调用对应的 setter 方法，把值填充到目标对象的字段中
	 */
	private static void fullBean(Object t, String fieldName, int fillType,
			Object fillValue) throws Exception {
		//通过反射来查找目标类中对应的方法
		String firstLetter = fieldName.substring(0, 1).toUpperCase();
		// replaceFirst drops the first word character, so planId becomes P plus lanId, giving
		// setPlanId.
		String setMethodName = firstLetter + fieldName.replaceFirst("\\w", "");
		// getDeclaredField sees only fields declared on the target class itself, not inherited
		// ones; a missing field throws and the key is skipped.
		Field field = t.getClass().getDeclaredField(fieldName);
		Method method;
		try {
			// The setter must be public and take the field's exact type; otherwise one taking a
			// String is tried, and if that is absent too the key is skipped.
			method = t.getClass().getMethod("set" + setMethodName,field.getType());
		} catch (NoSuchMethodException e) {
			// a setter that parses the text itself, e.g. setFastestActiveTimeUnit(String)
			method = t.getClass().getMethod("set" + setMethodName,String.class);
		}
		
		//如果是JsonParseBean类型，继续递归解析填充
		if(fillValue.getClass() == JsonParseBean.class){
			method.invoke(t, parseJsonBean((JsonParseBean)fillValue, field.getType()));
			return;
		}
		
		//如果是JsonParseBean列表，继续递归遍历解析，最后组装成list塞进去
		if(fillValue instanceof  List){
			List original = (List) fillValue;
			// Only lists whose first item is a JsonParseBean are rebuilt element by element; lists
			// of numbers, booleans or text fall through to the direct setter call.
			if(original.size()>0 && original.get(0).getClass() == JsonParseBean.class){
				//取出泛型参数的Class，开始递归填充
				List list = new ArrayList();
				for (Object item : original) {
					//调用反射获取对应Field的泛型参数
					Class genericClass = getGenericClass(field);
					//递归符值
					list.add(parseJsonBean((JsonParseBean) item, genericClass));
				}
				method.invoke(t, list);
				return;
			}
			//解释：如果不存在JsonParseBean列表泛型，直接进行填充，不需要递归遍历，会继续执行下面的赋值
		}
		
		//兼容Json解析Int类型与对象Integer的冲突
		fillValue = compatibleIntAndString(field.getType(), fillValue);
		//最后赋值
		method.invoke(t, fillValue);
	}
	
	
	/**
	 * 获取当前属性对象泛型List<?>中的?对应的Class
	 */
	private static Class getGenericClass(Field field) {
		//取出泛型参数（获取<T>中T的数据类型）
		Type genericType = field.getGenericType();
		// A field declared as List<Item> yields Item; a raw List yields null, and parseJsonBean
		// then returns null for every element.
		if(genericType instanceof ParameterizedType){
			ParameterizedType realType = (ParameterizedType) genericType;
			Type type = realType.getActualTypeArguments()[0];
			return (Class) type;
		}
		return null;
	}

	//兼容int 和 String的冲突转化
	private static Object compatibleIntAndString(Class<?> targetClass,Object fillValue){
		// Only the boxed Integer target is matched here, so a String bound for an int field passes
		// through unchanged.
		if(targetClass == Integer.class && fillValue.getClass() == String.class){
			return Integer.valueOf((String)fillValue);
		}
		if((targetClass == Long.class || targetClass == long.class) && fillValue.getClass() == String.class){
			return Long.valueOf((String)fillValue);
		}
		if((targetClass == Long.class || targetClass == long.class) && fillValue.getClass() == Integer.class){
			return ((Integer)fillValue).longValue();
		}
		// Decimal JSON numbers arrive as text because parseJsonObject stores them with putString,
		// so 1.5 reaches a double field through Double.valueOf.
		if((targetClass == Double.class || targetClass == double.class) && fillValue.getClass() == String.class){
			return Double.valueOf((String)fillValue);
		}
		if((targetClass == Double.class || targetClass == double.class) && fillValue.getClass() == Integer.class){
			return ((Integer)fillValue).doubleValue();
		}
		if((targetClass == Float.class || targetClass == float.class) && fillValue.getClass() == String.class){
			return Float.valueOf((String)fillValue);
		}
		if((targetClass == Float.class || targetClass == float.class) && fillValue.getClass() == Integer.class){
			return ((Integer)fillValue).floatValue();
		}
		if(targetClass == String.class 
				&& (fillValue.getClass() == Integer.class ||
						fillValue.getClass() == Double.class ||
						fillValue.getClass() == Float.class)){
			return fillValue + "";
		}
		return fillValue;
	}
	
	
	/**
	 * 将json字符串转化为JsonParseBean
	 */
	private static JsonParseBean parseJsonToBean(String jsonStr)
			throws JSONException {
		return parseJsonObject((JSONObject) new JSONTokener(jsonStr)
				.nextValue());
	}

	private static final JsonParseBean parseJsonObject(JSONObject json)
			throws JSONException {
		Iterator<String> keys = json.keys();
		JsonParseBean bean = new JsonParseBean();
		while (keys.hasNext()) {
			String key = keys.next();
			Object temp = json.get(key);

			if (temp instanceof JSONObject)// 当前key的值是JSONObject，递归解析
				bean.putObject(key, parseJsonObject((JSONObject) temp));
			else if (temp instanceof JSONArray) { // arrays

				JSONArray tempArray = ((JSONArray) temp);
				// Empty arrays leave no key, so the matching field keeps its default.
				if (tempArray.length() == 0) // 空数组直接忽略
					continue;

				bean.putArray(key, parseJsonArray((JSONArray) temp));
			} else { // bool,int,string

				// Long, Double and JSONObject.NULL values fall to the last branch and are stored
				// as text, so JSON null becomes the string null.
				if (temp instanceof Boolean) // bool
					bean.putBoolean(key, (Boolean) temp);
				else if (temp instanceof Integer) // int
					bean.putInt(key, (Integer) temp);
				else if (temp instanceof String) // string
					bean.putString(key, (String) temp);
				else
					bean.putString( key, temp+"");
			}
		}
		return bean;
	}

	private static List parseJsonArray(JSONArray temp) throws JSONException {
		// Element 0 decides for all elements: only when it is a JSONObject are elements converted,
		// and a later non-object element then fails its cast; callers pass only non-empty arrays.
		Object tempItem = temp.get(0);
		List list = new ArrayList<>();
		for (int i = 0; i < temp.length(); i++) {
			if (tempItem instanceof JSONObject)
				list.add(parseJsonObject((JSONObject) temp.get(i)));
			else
				list.add(temp.get(i));
		}
		return list;

	}
}
