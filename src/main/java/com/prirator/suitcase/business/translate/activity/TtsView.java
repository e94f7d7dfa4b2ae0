/*
 * Speaks text through a Nuance SpeechKit session owned by TranslateActivity and animates a speaker
 * icon during playback. speakString() cancels any running transaction, starts a new one and keeps
 * it in _vocalizer. Its listener plays the audio chunks and resets the icon when that transaction
 * ends. setImageView() swaps the icon, and onDestroy() cancels the current transaction.
 */
package com.prirator.suitcase.business.translate.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.share.Language;
import com.prirator.suitcase.bean.share.LanguageList;
import com.prirator.suitcase.common.util.ImageManager;
import com.nuance.speechkit.Audio;
import com.nuance.speechkit.Transaction;
import com.nuance.speechkit.TransactionException;

public class TtsView {

	private TranslateActivity _activity;
	private Object _lastTtsContext = null;
	private Transaction _vocalizer;
	private Handler _handler = null;
	private ImageView speaker;

	public TtsView(TranslateActivity activity) {
		_activity = activity;
		_handler = new Handler();
		onCreate();
	}

	public void onCreate() {
		if (null != _vocalizer) {
			_vocalizer = null;
		}
	}

	/**
	 * lang is looked up in LanguageList to get the Nuance code. Autoplay is off, so audio plays
	 * only because onAudio hands each chunk to the session's audio player.
	 */
	public void speakString(String text, String lang) {
		if (null != _vocalizer) {
			_vocalizer.cancel();
			_vocalizer = null;
		}
		Language language = LanguageList.findLanguage(lang);
		com.nuance.speechkit.Language sLanguage = new com.nuance.speechkit.Language(language.getNuanceLangCode());
		Transaction.Options options = new Transaction.Options();
		options.setLanguage(sLanguage);
		options.setAutoplay(false);
		// The icon switches to the playing animation before the request is sent, not when audio
		// arrives.
		if (speaker != null){
	        speaker.clearAnimation();
	        speaker.setImageResource(R.drawable.translate_page_playing);
	        AnimationDrawable anim = (AnimationDrawable) speaker.getDrawable();
	        anim.start();
		}
		 
		_vocalizer = _activity.session.speakString(text, options, new Transaction.Listener() {
			@Override
			public void onAudio(Transaction transaction, Audio audio) {
				_activity.session.getAudioPlayer().playAudio(audio);
			}

			@Override
			public void onSuccess(Transaction transaction, String what) {
				// Comparing with _vocalizer ignores callbacks from a transaction that a later
				// speakString() has already replaced, so an old request cannot reset the icon of a
				// newer one.
				if (transaction == _vocalizer && speaker != null && speaker.getDrawable() instanceof AnimationDrawable){
					speaker.setImageResource(R.drawable.translate_page_playing);
					ImageManager.from(_activity).displayImage(speaker, R.mipmap.translate_page_loudspeak_normal, false);
				}
			}

			@Override
			public void onError(Transaction transaction, String arg1, TransactionException error) {
				// On error, the same transaction check applies; the animation is stopped and the
				// normal image restored.
				if (transaction == _vocalizer && speaker != null  && speaker.getDrawable() instanceof  AnimationDrawable ){
					AnimationDrawable animationtmp = (AnimationDrawable) speaker.getDrawable();
					animationtmp.stop();
					ImageManager.from(_activity).displayImage(speaker, R.mipmap.translate_page_loudspeak_normal, false);
				}
			}
		});
	}

	/**
	 * The outgoing icon has its animation stopped and its normal image restored before the new
	 * icon is stored.
	 */
	public void setImageView(ImageView speaker) {
		if (this.speaker != null && this.speaker.getDrawable() instanceof  AnimationDrawable ){
			AnimationDrawable animationtmp = (AnimationDrawable) this.speaker.getDrawable();
			animationtmp.stop();
			ImageManager.from(_activity).displayImage(this.speaker, R.mipmap.translate_page_loudspeak_normal, false);
		}
		this.speaker = speaker;
	}

	public void onDestroy() {
		if (null != _vocalizer) {
			_vocalizer.cancel();
			_vocalizer = null;
		}
	}
}
