/*
 * Extends loopj's RequestParams, marked Serializable, with a lookup of a string value by key and
 * with an add that first seeds an absent key with an insertion-ordered set. Most put overloads
 * only forward to the superclass; the File array overload with a content type and a name is the
 * one that loops. AsyncHttpClientManager fills it through put and add when posting.
 */
package com.xyz.sdk.http.manager.asynchHttp;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AsyncHttpParam extends RequestParams implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Renders an index in square brackets, so position 3 gives "[3]".
	 */
	protected String formatPosition(int position) {
		return "["+position+"]";
	}

	
	/**
	 * Scans the superclass's params list in order and returns the value of the first entry whose
	 * name equals key, or null if none matches. A repeated name only ever yields its first value,
	 * and a null key never matches.
	 */
	public String getStringVlaue(String key){
		List<BasicNameValuePair> lists = super.getParamsList();
		for(int i = 0; i< lists.size();i++){
			BasicNameValuePair value = lists.get(i);
			if(value.getName().equals(key)){
				return value.getValue();
			}
		}
		return null;
	}
	public void put(String key, String value) {
		super.put(key, value);
	}

	public void put(String key, File[] files) throws FileNotFoundException {
		super.put(key, files);
	}

	public void put(String key, File[] files, String contentType,
			String customFileName) throws FileNotFoundException {
		// loopj 1.4.6 has no File[] form with type and name: each file goes in under the key,
		// which holds one file in that version.
		for (File file : files) {
			super.put(key, file, contentType, customFileName);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		super.put(key, file);
	}

	public void put(String key, String customFileName, File file)
			throws FileNotFoundException {
		super.put(key, customFileName, file);
	}

	public void put(String key, File file, String contentType)
			throws FileNotFoundException {
		super.put(key, file, contentType);
	}

	public void put(String key, File file, String contentType,
			String customFileName) throws FileNotFoundException {
		super.put(key, file, contentType, customFileName);
	}

	public void put(String key, InputStream stream) {
		super.put(key, stream);
	}

	public void put(String key, InputStream stream, String name) {
		super.put(key, stream, name);
	}

	public void put(String key, InputStream stream, String name,
			String contentType) {
		super.put(key, stream, name, contentType);
	}

	public void put(String key, InputStream stream, String name,
			String contentType, boolean autoClose) {
		super.put(key, stream, name, contentType, autoClose);
	}

	public void put(String key, Object value) {
		super.put(key, value);
	}

	public void put(String key, int value) {
		super.put(key, value);
	}

	public void put(String key, long value) {
		super.put(key, value);
	}

	@Override
	public void add(String key, String value) {
		// A null key or value is ignored without any error.
		if (key != null && value != null) {
			// Only an absent key is seeded with a LinkedHashSet before super.add runs; a key that
			// already holds a value keeps it.
			if (urlParamsWithObjects.get(key) == null) {
				put(key, new LinkedHashSet<String>());
			}
			super.add(key, value);
		}
	}

}
