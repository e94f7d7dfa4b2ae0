/*
 * Translates text and speech over HTTP, chaining steps when Yue is the source or target language.
 * Each call sends its request through an HttpHandler with a new SCResponse, whose observers
 * receive the result. In multi-step flows ClientTrans observes the response itself and continues
 * in update. A Yue source goes to Baidu for Yue-to-Chinese, then back through translate for
 * Chinese-to-target; a Yue target is translated to Chinese first, then sent to Baidu for
 * Chinese-to-Yue. ndRequestTranslate and ndRequestStt hold the caller's requests so that the final
 * response reaches the caller's observers.
 */
package com.prirator.suitcase.http;

import com.prirator.suitcase.bean.share.Language;
import com.prirator.suitcase.bean.share.LanguageList;
import com.prirator.suitcase.bean.translate.BaiduHiTranslateReq;
import com.prirator.suitcase.bean.translate.BaiduTranslateReq;
import com.prirator.suitcase.bean.translate.BaiduTranslateResp;
import com.prirator.suitcase.bean.translate.SpeechToTextReq;
import com.prirator.suitcase.bean.translate.SpeechToTextResp;
import com.prirator.suitcase.bean.translate.TextToSpeechResp;
import com.prirator.suitcase.bean.translate.TranslateReq;
import com.prirator.suitcase.bean.translate.TranslateResp;
import com.prirator.suitcase.business.translate.bean.TranslateItem;
import com.prirator.suitcase.business.translate.constant.Constants.Data;
import com.prirator.suitcase.business.translate.util.Base64;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.ErrorInfo;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.common.util.interruptable.proxy.SCProxy;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public interface ICTrans {
	/**
	 * 翻译接口。源语言为粤语时，先调用百度翻译将其翻译为中文。<br>
	 * 目标语言为粤语时，先翻译为中文，再由百度翻译为粤语。<br>
	 * 
	 * @param request
	 *            包含返回后的回调函数
	 */
	public void translate(final SCRequest<?> request);

	/**
	 * 百度翻译接口
	 * 
	 * @param request
	 *            包含返回后的回调函数
	 */
	public void baiduTranslate(final SCRequest<?> request);

	/**
	 * 语音识别接口
	 * 
	 * @param request
	 */
	public void speechToText(final SCRequest<?> request);

	/**
	 * 语音合成接口
	 * 
	 * @param request
	 */
	public void textToSpeech(final SCRequest<?> request, TranslateItem item);

	/**
	 * Factory for the one implementation; the private constructor keeps it from being
	 * instantiated.
	 */
	public static class Creator {
		private Creator() {

		}

		/*
		 * 客户端翻译器
		 */
		private static class ClientTrans implements ICTrans, Observer {

			/**
			 * Caller's translate request: its observers, source language, text and target label
			 * the final result. Each unchained translate call replaces it, and it is kept across
			 * chained steps.
			 */
			private SCRequest<TranslateReq> ndRequestTranslate;
			/**
			 * Last speech request; its language becomes the source of the follow-up translation,
			 * and its observers receive the outcome.
			 */
			private SCRequest<SpeechToTextReq> ndRequestStt;

			/**
			 * Each request passed in from outside is kept; the call made from update, which carries
			 * this object as an observer, keeps that request, so results report to its observers
			 * and use its source text and target language.
			 */
			@Override
			/**
			 * 若原文为粤语，先通过百度翻译成中文，再进行不同语言的翻译
			 */
			public void translate(SCRequest<?> request) {
				// 保留外部传入的翻译请求，用于后续回调
				boolean chained = false;
				// A request counts as chained when this object is among its observers, as with the
				// Chinese-to-target step that update creates.
				for (Observer l : request.getObservers()) {
					if (l == this) {
						chained = true;
					}
				}
				ndRequestTranslate = !chained ? (SCRequest<TranslateReq>) request
						: ndRequestTranslate;
				// Yue source: the Base64 text is decoded and sent to Baidu for Yue-to-Chinese, and
				// the flow resumes in update when that result arrives.
				if (Data.YUE_LANG_CODE.equals(((TranslateReq) request.getRequest()).getSl())) {
					BaiduHiTranslateReq req = new BaiduHiTranslateReq();
					try {
						req.setQ(Base64.decode(((TranslateReq) request.getRequest()).getText()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					req.setFrom(Data.YUE_BAIDU_LANG_CODE);
					req.setTo(Data.CHI_BAIDU_LANG_CODE);
					req.setSalt();
					req.setSign();
					baiduTranslate(new SCRequest<BaiduHiTranslateReq>(req));
					return;
				}
				HttpHandler handler = new HttpHandler();
				SCResponse<TranslateResp> response = new SCResponse<TranslateResp>(
						TranslateResp.class);
				// 目标语言是否为粤语
				boolean isYue = Data.YUE_LANG_CODE.equals(((TranslateReq) request.getRequest())
						.getTl());
				// 设置源语言
				TranslateItem item = new TranslateItem();
				item.setSourceLang(((TranslateReq) request.getRequest()).getSl());
				item.setSourceTxt(((TranslateReq) request.getRequest()).getText());
				// For a Yue target the service is asked for Chinese first; update then sees
				// translationLang differ from the requested target and passes the text on to
				// Baidu.
				item.setTranslationLang(isYue ? Data.CHI_LANG_CODE : ((TranslateReq) request
						.getRequest()).getTl());

				response.getResponse().setItem(item);

				handler.setResponse(response);
				// In a chained call this object is among the request's observers, so it is copied
				// onto the response and update receives the last step.
				if (isYue) {
					response.addObserver(this);
				} else {
					for (Observer l : request.getObservers()) {
						response.addObserver(l);
					}
				}
				handler.sendRequest(request);
			}

			@Override
			public void baiduTranslate(SCRequest<?> request) {
				HttpHandler handler = new HttpHandler();
				SCResponse<BaiduTranslateResp> response = new SCResponse<BaiduTranslateResp>(
						BaiduTranslateResp.class);
				handler.setResponse(response);
				// Once any translate call has stored a caller request, Baidu results go to update
				// instead of to the request's own observers.
				if (ndRequestTranslate != null) {
					response.addObserver(this);
				} else {
					for (Observer l : request.getObservers()) {
						response.addObserver(l);
					}
				}
				handler.sendRequest(request);
			}

			/**
			 * 粤语->文字翻译->其他语言文字翻译
			 */
			@Override
			public void update(Observable observable, Object data) {
				if (!(observable instanceof SCResponse)) {
					return;
				}
				// Detaches so this object handles each response only once.
				observable.deleteObserver(this);

				SCResponse<?> response = (SCResponse<?>) observable;
				if (response.getResponse() instanceof TranslateResp) { // 第一次粤语-》文字翻译
					if (data == null) {

						// Item language equal to the caller's target marks the last step: the item
						// is relabeled with the caller's source language, text and target, then
						// loaded to the caller's observers.
						TranslateResp resp = (TranslateResp) response
								.getResponse();
						// 判断是粤语转文字
						if (ndRequestTranslate.getRequest().getTl()
								.equals(resp.getItem().getTranslationLang()) ){
							SCResponse<TranslateResp> response2 = new SCResponse<TranslateResp>(TranslateResp.class);
							resp.getItem().setSourceLang(
									ndRequestTranslate.getRequest().getSl());
							resp.getItem().setSourceTxt(
									ndRequestTranslate.getRequest().getText());
							resp.getItem().setTranslationLang(
									ndRequestTranslate.getRequest().getTl());
							response2.setResponse(resp);
							addObsrverTranslate(response2);
							response2.notifyLoaded();
							
						} else { // 再由百度将中文翻译成粤语
							// Example: English to Yue; the service returned Chinese (item language
							// Chinese, target Yue), so that Chinese text goes to Baidu for
							// Chinese-to-Yue.
							BaiduTranslateReq request = new BaiduTranslateReq();
							try {
								request.setQ(resp.getTrans());
							} catch (Exception e) {
								e.printStackTrace();
							}
							request.setFrom(Data.CHI_BAIDU_LANG_CODE);
							request.setTo(Data.YUE_BAIDU_LANG_CODE);
							baiduTranslate(new SCRequest<BaiduTranslateReq>(
									request));
						}
					} else {
						// Errors arrive as an ErrorInfo in data; its description is reported to
						// the caller's observers.
						addObsrverTranslate(new SCResponse<TranslateResp>(
								TranslateResp.class)).notifyError(((ErrorInfo) data)
								.getDescripe());
					}
				} else if (response.getResponse() instanceof BaiduTranslateResp) { // 百度翻译后的信息
					if (data == null) {

						BaiduTranslateResp resp = (BaiduTranslateResp) response
								.getResponse();
						// A Baidu result whose to equals the target's Baidu code ends the flow
						// with the first result's dst; otherwise it was the Yue-to-Chinese step.
						Language targetLanguage = LanguageList
								.findLanguage(ndRequestTranslate.getRequest()
										.getTl());
						
						// 百度翻译到最终语言
						if (resp.getTo().equals(targetLanguage.getBaiduLangCode())) {
							SCResponse<TranslateResp> response2 = new SCResponse<TranslateResp>(TranslateResp.class);
							TranslateItem item = new TranslateItem();
							item.setSourceLang(ndRequestTranslate.getRequest().getSl());
							item.setSourceTxt(ndRequestTranslate.getRequest().getText());
							item.setTranslationLang(ndRequestTranslate.getRequest().getTl());
							response2.getResponse().setItem(item);
							response2.getResponse().setTrans(resp.getTrans_result().get(0).getDst());
							addObsrverTranslate(response2);
							response2.notifyLoaded();
							
						} else {
							// Example: Yue to English; Baidu returned Chinese, so a
							// Chinese-to-English request is built with this object as observer,
							// which makes the translate call chained and keeps the caller request
							// stored.
							TranslateReq req = new TranslateReq();
							req.setSl(Data.CHI_LANG_CODE);
							req.setTl(ndRequestTranslate.getRequest().getTl());

							StringBuffer txt = new StringBuffer("");
							if (!StringUtils.isNull(resp.getTrans_result()
									.get(0).getDst())) {
								txt = new StringBuffer(resp.getTrans_result()
										.get(0).getDst());

								// A trailing Chinese full stop is dropped, so 你好。 becomes 你好; when
								// isNull holds for dst the text stays empty.
								if (resp.getTrans_result().get(0).getDst()
										.endsWith("。")) {
									txt.deleteCharAt(txt.length() - 1);
								}
							}

							req.setText(txt.toString());

							SCRequest<TranslateReq> reqt = new SCRequest<TranslateReq>(
									req);
							reqt.addObserver(this);
							translate(reqt);
						}
					} else { // error 网络出错或者翻译语言不全等信息
						addObsrverTranslate(new SCResponse<TranslateResp>(
								TranslateResp.class)).notifyError(((ErrorInfo) data)
								.getDescripe());
					}
				} else if (response.getResponse() instanceof SpeechToTextResp) {
					SpeechToTextResp resp = (SpeechToTextResp) response
							.getResponse();
					// A failed recognition, or an utterance that is null or only whitespace, ends
					// here: the speech caller's observers get either the error description or a
					// load with no utterance.
					if (data != null || resp.getUtterance() == null
							|| "".equals(resp.getUtterance().trim())) {
						SCResponse<TextToSpeechResp> resp2 = new SCResponse<TextToSpeechResp>(
								TextToSpeechResp.class);
						addObsrverSttResp(resp2);
						if (data != null) {
							resp2.notifyError(((ErrorInfo) data).getDescripe());
						} else {
							resp2.notifyLoaded();
						}

					} else {
						// Recognized text is translated from the speech request's language. The
						// new request carries the speech caller's observers and, being unchained,
						// becomes the stored caller request.
						@SuppressWarnings("unchecked")
						ArrayList<Language> languages = (ArrayList<Language>) CacheUtils
								.getInstance().getData("selected_language");
						TranslateReq req = new TranslateReq();
						req.setSl(ndRequestStt.getRequest().getLang());
						// 第二个是翻译语言
						req.setTl(languages.get(1).getLangCode());
						req.setText(resp.getUtterance());
						SCRequest<?> request = new SCRequest<TranslateReq>(req);
						addObserverStt(request);
						translate(request);
					}
				}
			}

			/**
			 * Copies the stored caller's non-null observers onto resp and returns it so a notify
			 * call can follow; with no stored request, no observers are added.
			 */
			private SCResponse<?> addObsrverTranslate(SCResponse<?> resp){
				if(ndRequestTranslate != null){
					for(Observer l : ndRequestTranslate.getObservers()){
						if(l == null){
							continue;
						}
						resp.addObserver(l);
					}
				}
				return resp;
			}
			
			/**
			 * Copies the speech caller's non-null observers onto the follow-up translate request,
			 * so its results go to them.
			 */
			private void addObserverStt(SCRequest<?> request) {
				if (ndRequestStt != null) {
					for(Observer l : ndRequestStt.getObservers()){
						if(l == null){
							continue;
						}
						request.addObserver(l);
					}
				}
			}

			/**
			 * Copies the speech caller's non-null observers onto a response used to report a
			 * failed or blank recognition.
			 */
			private void addObsrverSttResp(SCResponse<?> resp) {
				if (ndRequestStt != null) {
					for(Observer l : ndRequestStt.getObservers()){
						if(l == null){
							continue;
						}
						resp.addObserver(l);
					}
				}
			}

			/**
			 * 语音合成
			 */
			@Override
			public void textToSpeech(SCRequest<?> request, TranslateItem item) {
				HttpHandler handler = new HttpHandler();
				SCResponse<TextToSpeechResp> response = new SCResponse<TextToSpeechResp>(
						TextToSpeechResp.class);
				// The item is set on the response before sending, so observers receive it together
				// with the synthesis result.
				response.getResponse().setItem(item);
				handler.setResponse(response);
				for (Observer l : request.getObservers()) {
					response.addObserver(l);
				}
				handler.sendRequest(request);
			}

			@Override
			public void speechToText(SCRequest<?> request) {
				HttpHandler handler = new HttpHandler();
				SCResponse<SpeechToTextResp> response = new SCResponse<SpeechToTextResp>(
						SpeechToTextResp.class);
				// Stored before sending so update can read its language and observers. Only this
				// object is added as observer here, so results pass through update first.
				ndRequestStt = (SCRequest<SpeechToTextReq>) request;
				handler.setResponse(response);
				response.addObserver(this);
				handler.sendRequest(request);
			}
		}

		/**
		 * Each instance keeps the last outside translate request and the last speech request, so the flow
		 * state belongs to that instance.
		 */
		public static ICTrans newInstance() {
			return SCProxy
					.getProxyObject(new ClientTrans());
		}
	}
}
