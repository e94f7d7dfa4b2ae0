package com.prirator.suitcase.bean.translate;

import com.prirator.suitcase.bean.pub.RespBase;
import com.prirator.suitcase.business.translate.bean.TranslateItem;
import com.prirator.suitcase.business.translate.util.Base64;
import com.prirator.suitcase.common.annotation.ResponseObject;
import com.prirator.suitcase.common.util.SDCardUtils;
import com.prirator.suitcase.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

@ResponseObject(parseSelf=true)
public class TextToSpeechResp extends RespBase {

	private TranslateItem item;

	public TranslateItem getItem() {
		return item;
	}

	public void setItem(TranslateItem item) {
		this.item = item;
	}

	@Override
	public void parseStream(InputStream is) {
		// Without an SD card nothing is written and the item's audio path stays as it was.
		if(!SDCardUtils.ExistSDCard()){
			return;
		}
		
		String filePath = Constant.Path.SUITCASE_ABSOLUTE_PATH;
		File fileDir = new File(filePath);
		if (!fileDir.exists()) {
			fileDir.mkdir();
		}

		try {
			// Source en, target fr and text "hi there" give entofrhi+there.mp3, so identical
			// requests overwrite the same file.
			String tranFile = filePath + "/" + item.getSourceLang() + "to" + item.getTranslationLang()
					+ URLEncoder.encode(item.getSourceTxt(), "UTF-8") + ".mp3";
			FileOutputStream fos = new FileOutputStream(tranFile);
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = is.read(buffer)) != -1) {
				fos.write(buffer, 0, length);
			}

			fos.flush();
			fos.close();

			// The audio path is set only after the whole file has been written.
			this.item.setAudioPath(tranFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseJson(String msg) {
		if(!SDCardUtils.ExistSDCard()){
			return;
		}
		
		String filePath = Constant.Path.SUITCASE_ABSOLUTE_PATH;
		File fileDir = new File(filePath);
		if (!fileDir.exists()) {
			fileDir.mkdir();
		}
		
		try {
			String tranFile = filePath + "/" + item.getSourceLang() + "to" + item.getTranslationLang() + URLEncoder.encode(item.getSourceTxt(), "UTF-8") + ".mp3";
			
			// The reply body is Base64; decoding first lets the blocked-traffic page be recognised
			// before any file is created.
			byte[] buf = Base64.decode(msg.getBytes());
			String str = new String(buf, "utf-8");
			if(str.contains("Our systems have detected unusual traffic from your computer network.")){
				return;
			}
			FileOutputStream fos = new FileOutputStream(tranFile);
			int length = buf.length;
			int offset = 0;
			// Writes in 1024-byte slices, so 2500 bytes go out as 1024, 1024 and 452.
			while (offset < length) {
				if (length - offset < 1024) {
					fos.write(buf, offset, length - offset);
				} else {
					fos.write(buf, offset, 1024);
				}
				offset += 1024;
			}

			fos.flush();
			fos.close();
			
			this.item.setAudioPath(tranFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
