/*
 * Plays speech in two ways: start() synthesises text with the iFlytek SpeechSynthesizer in a given
 * voice, and play() streams audio from a URL through a MediaPlayer. Both begin with stop(), which
 * ends synthesis, releases any player and resets the icon, so a new request first ends the
 * previous one. mSpeek holds the icon that both paths animate. isFinished, read through
 * isFinish(), is false while audio is expected and true once it ends, fails or is stopped.
 * onDestroy() destroys the synthesizer and releases the player.
 */
package com.prirator.suitcase.business.translate.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.common.util.ImageManager;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.io.IOException;

public class TtsViewUtil {
	private Activity mActivity;
	private SpeechSynthesizer mTts;
	private static String TAG = "TtsDemo";
	/**
	 * Latest buffering and playback percentages reported by the synthesis listener.
	 */
	int mPercentForBuffering = 0;
	int mPercentForPlaying = 0;
	private boolean isFinished;
	private MediaPlayer mPlayer;

	public TtsViewUtil(Activity activity) {
		mActivity = activity;
		onCreate();
	}

	private void onCreate() {
		mTts = SpeechSynthesizer.createSynthesizer(mActivity, mTtsInitListener);
		// Starts as true, so isFinish() reports idle before anything has played.
		isFinished = true;
	}

	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// A nonzero init code is only logged; mTts is kept, and start() will still use it.
			if (code != 0) {
				Log.d(TAG, "InitListener init() code = " + code);
			}
		}
	};

	/**
	 * Synthesis runs asynchronously, and isFinished turns false only in onSpeakBegin. A nonzero
	 * return from startSpeaking means synthesis did not start, so the flag stays true.
	 */
	public void start(ImageView speek, String tts, String voiceType) {
		if (mTts != null) {
			stop();
			setParam(voiceType);
			mSpeek = speek;
			Log.e("start--->", "");
			int code = mTts.startSpeaking(tts, mTtsListener);
			Log.e("start--->", "");
			if (code != 0) {
				isFinished = true;
			}
		}
	}
	private void stop(){
		if (null != mTts && mTts.isSpeaking())
			mTts.stopSpeaking();
		// mPlayer may be null here; the isPlaying call sits in a try block, and playing then stays
		// false.
		boolean playing = false;
		try {
			playing = mPlayer.isPlaying();
		} catch (Exception e) {

		}
		// The player is stopped only if it was playing. It is then released and dropped, so play()
		// creates a new one.
		if (null != mPlayer) {
			try {
				if (playing)
					mPlayer.stop();
				mPlayer.release();
			} catch (Exception e) {
			}
			mPlayer = null;
		}
		// Resets the icon of the previous request before the caller replaces mSpeek.
		if (mSpeek != null){
			ImageManager.from(mActivity).displayImage(mSpeek, R.mipmap.translate_page_loudspeak_normal, false);
		}
		isFinished = true;
	}

	/**
	 * Every call sets the cloud engine and the given voice name, with the same speed, pitch,
	 * volume and stream type for each request.
	 */
	private void setParam(String voiceType) {
		// 根据合成引擎设置相应参数
			mTts.setParameter("engine_type", "cloud");
		// 设置在线合成发音人
			mTts.setParameter("voice_name", voiceType);//设置发音人
	        mTts.setParameter("speed", "50");//设置语速
	        mTts.setParameter("pitch", "50");//设置音调
	        mTts.setParameter("volume", "50");//设置音量
	        
	        //设置播放器音频流类型
	        mTts.setParameter("stream_type", "3");
	}

	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			// isFinished goes false only once audio begins, not when start() returns.
			isFinished = false;
			Log.e("error--->", "onSpeakBegin");
			if (null != mSpeek){
				mSpeek.setImageResource(R.drawable.translate_page_playing);
				if (mSpeek.getDrawable() instanceof AnimationDrawable){
					AnimationDrawable animation = (AnimationDrawable) mSpeek.getDrawable();
					animation.start();
				}
			}
		}

		@Override
		public void onSpeakPaused() {
			Log.e("error--->", "onSpeakPaused");
		}

		@Override
		public void onSpeakResumed() {
			Log.e("error--->", "onSpeakResumed");
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
			mPercentForBuffering = percent;
			Log.e("error--->", "onBufferProgress");
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			mPercentForPlaying = percent;
			Log.e("error--->", "onSpeakBegin");
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Runs whatever the error argument holds; the icon is reset only if it is still
			// animating.
			isFinished = true;
			Log.e("error--->", "onCompleted");
			if (mSpeek != null) {
				if (mSpeek.getDrawable() instanceof AnimationDrawable) {
					AnimationDrawable animation = (AnimationDrawable) mSpeek.getDrawable();
					animation.stop();
					ImageManager.from(mActivity).displayImage(mSpeek, R.mipmap.translate_page_loudspeak_normal, false);
				}
			}

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {}
	};

	public boolean isFinish() {
		return isFinished;
	}

	private ImageView mSpeek;

	/**
	 * speek may be null, in which case no icon is animated. stop() runs first
	 * so any synthesis or earlier player is ended. isFinished stays false until the completion
	 * listener runs.
	 */
	public void play(ImageView speek, final String url) {
		stop();
		mSpeek = speek;
		isFinished = false;
		if (null != speek){
			speek.setImageResource(R.drawable.translate_page_playing);
			if (speek.getDrawable() != null &&  (speek.getDrawable() instanceof AnimationDrawable)){
				AnimationDrawable animation = (AnimationDrawable) speek.getDrawable();
				animation.start();
			}
			
		}
		// A new player is made for each call. If setDataSource throws IOException, the catch below
		// resets the icon and marks playback finished.
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(url);
			// prepareAsync returns at once; playback starts only when onPrepared runs.
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mPlayer.prepareAsync();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
				@Override
				public void onCompletion(MediaPlayer mp) {
					// On completion, the icon is reset, the flag is set to true and the player is
					// stopped and released.
					if (null != speek && (speek.getDrawable() instanceof AnimationDrawable)){
						AnimationDrawable animation = (AnimationDrawable) speek.getDrawable();
						animation.stop();
						ImageManager.from(mActivity).displayImage(speek, R.mipmap.translate_page_loudspeak_normal, false);
					}
						isFinished = true;
					if (mp != null) {
						mp.stop();
						mp.release();
					}	
				}
			});
		} catch (IOException e) {
			Log.e(TAG, "play setDataSource failed", e);
			if (null != speek && (speek.getDrawable() instanceof AnimationDrawable)){
				AnimationDrawable animation = (AnimationDrawable) speek.getDrawable();
				animation.stop();
				ImageManager.from(mActivity).displayImage(speek, R.mipmap.translate_page_loudspeak_normal, false);
			}
			isFinished = true;
		}
		
	 }

	/**
	 * Releases the synthesizer connection and any player. Unlike stop(), it leaves the icon and
	 * isFinished unchanged.
	 */
	public void onDestroy() {
		if (mTts != null) {
			mTts.stopSpeaking();
			// 退出时释放连接
			mTts.destroy();
		}
		if (null != mPlayer ) {
			try {
				mPlayer.stop();
				mPlayer.release();
			} catch (Exception e) {
			}
		}
		
	}

}
