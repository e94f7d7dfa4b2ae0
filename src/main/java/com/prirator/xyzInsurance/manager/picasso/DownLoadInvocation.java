/*
 * Wraps a Picasso Downloader in a dynamic proxy so that any call named load first looks in
 * PicassoPatchManager's cache directory for a file named after the MD5 of the URL and serves it
 * from disk, and only on a miss forwards with a ServerSetting-rewritten URL; other calls pass
 * straight through.
 */
package com.prirator.xyzInsurance.manager.picasso;

import android.content.Context;
import android.net.Uri;

import com.prirator.suitcase.common.http.ServerSetting;
import com.squareup.picasso.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DownLoadInvocation implements InvocationHandler {

	private Downloader target;

	private Context context;

	public DownLoadInvocation(Downloader target, Context context) {
		this.target = target;
		this.context = context;
	}

	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {

		if (method.getName().equals("load")) {

			Uri url = (Uri) args[0];

			File f = new File(PicassoPatchManager.getCatchDir(), MD5.MD532(url
					.toString()) + ".1");

			// A hit returns the file stream marked as cached, with its length, and makes no
			// network request.
			if (f.exists()) {
				return new Downloader.Response(new FileInputStream(f), true, f.length());
			}
			// The cache name stays that of the URL as loaded; the download goes to the server setting.
			args[0] = Uri.parse(ServerSetting.rewrite(url.toString()));
		}
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Rethrows the Downloader's own exception rather than the reflection wrapper.
			throw e.getCause();
		}
	}

	public Downloader create() {

		return (Downloader) Proxy.newProxyInstance(target.getClass()
				.getClassLoader(), target.getClass().getInterfaces(), this);
	}

}
