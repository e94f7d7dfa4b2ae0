/*
 * Speaks a text through the HCI cloud TTS player and animates a speaker icon while it plays. The
 * constructor loads account info. A caller then sets the text, the voice cap key and, if wanted,
 * the icon, and calls prepare(). prepare() initialises the SDK, builds or reuses one TTSPlayer,
 * and calls synth() to configure and start playback. Player events arrive in TTSEventProcess,
 * which posts message 0 or 1 to the handler to start or stop the icon animation, and onDestroy()
 * stops and releases the player.
 */
package com.prirator.suitcase.business.translate.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.translate.util.AccountInfo;
import com.prirator.suitcase.business.translate.util.HciCloudSysHelper;
import com.prirator.suitcase.common.util.ImageManager;
import com.sinovoice.hcicloudsdk.android.tts.player.TTSPlayer;
import com.sinovoice.hcicloudsdk.api.tts.HciCloudTts;
import com.sinovoice.hcicloudsdk.common.tts.TtsConfig;
import com.sinovoice.hcicloudsdk.common.tts.TtsInitParam;
import com.sinovoice.hcicloudsdk.common.tts.TtsSynthSyllable;
import com.sinovoice.hcicloudsdk.player.PlayerEvent;
import com.sinovoice.hcicloudsdk.player.TTSPlayerListener;

public class LYTtsView {
	String text;
	Context context;
	private AccountInfo mAccountInfo;
	private HciCloudSysHelper mHciCloudSysHelper;
	public void setText(String text) {
		this.text = text;
	}

	public void setLingyunLangCodeVoice(String lingyunLangCodeVoice) {
		this.lingyunLangCodeVoice = lingyunLangCodeVoice;
	}

	/**
	 * Cap key passed as the TTS capKey parameter in synth(); it stays null until
	 * setLingyunLangCodeVoice is called.
	 */
	String lingyunLangCodeVoice =null;
	public LYTtsView(Context context){
		this.context = context;
		mAccountInfo = AccountInfo.getInstance();
		boolean bLoadOk = mAccountInfo.loadAccountInfo(context);
		// When loading fails, only a toast is shown; the object is still built and prepare() can
		// still be called on it.
		if (!bLoadOk) {
			Toast.makeText(context.getApplicationContext(), "加载灵云服务失败！",
					Toast.LENGTH_SHORT).show();
			return;
		}
	}
	ImageView speek;
	public void setSpeek(ImageView imageView) {
		// Before a new icon is stored, the previous one is set back to the normal speaker image so
		// it stops showing the playing state.
		if(this.speek != null){
			ImageManager.from(context).displayImage(this.speek, R.mipmap.translate_page_loudspeak_normal, false);
		}
		this.speek = imageView;
	}
	public ImageView getSpeek() {
		return speek;
	}
	/**
	 * Created with no looper argument, so it handles messages on the thread that built this
	 * object, and player callbacks post here for their icon changes. what 0 starts the playing
	 * animation; what 1 stops it and restores the normal image.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				speek.clearAnimation();
				speek.setImageResource(R.drawable.translate_page_playing);
				// The cast holds only when translate_page_playing is an animation-list drawable.
				AnimationDrawable anim = (AnimationDrawable) speek.getDrawable();
				anim.start();
			}else if (msg.what == 1){
				if (speek.getDrawable() instanceof AnimationDrawable) {
					AnimationDrawable animation = (AnimationDrawable) speek.getDrawable();
					animation.stop();
				}
				ImageManager.from(context).displayImage(speek, R.mipmap.translate_page_loudspeak_normal, false);
			}
		}
	};
	public void prepare() {
		mHciCloudSysHelper = HciCloudSysHelper.getInstance();
		int initstatus = mHciCloudSysHelper.init(context);

		// Each step must succeed before the next runs: SDK init, then player init, then synthesis.
		// Any failure logs or toasts and returns without playing.
		if (initstatus != HciCloudSysHelper.HCI_ERR_NONE) {
			Log.e(TAG, "hci init error, error code = " + initstatus);
			return;
		}
		boolean initPlayerFlag = initPlayer();
		if(!initPlayerFlag){
			Toast.makeText(context, "播放器初始化失败", Toast.LENGTH_LONG).show();
			return;
		}
		synth(text);
	}

	public static final String TAG = "HciCloudTTSPlayer";

	private TtsConfig ttsConfig = null;

	private TTSPlayer mTtsPlayer = null;

	private TTSEventProcess mTtsEventProcess = null;

	/**
	 * Returns true only when the player reports state 1, the same state synth() requires before it
	 * calls play(). dataPath takes the app's files directory and replaces "files" with "lib", so
	 * /data/data/app/files becomes /data/data/app/lib.
	 */
	private boolean initPlayer() {
		// 开启TTS的方法
		String capKey = mAccountInfo.getCapKey();
		// 设置TTS初始化的参数
		TtsInitParam initparam = new TtsInitParam();
		// 获取HciCloudTTSPlayer应用lib目录下的资源文件
		initparam.addParam("dataPath", context
				.getApplicationContext().getFilesDir().getAbsolutePath()
				.replace("files", "lib"));
		initparam.addParam("initCapKeys", capKey);
		// 初始化需要使用的配置
		initparam.addParam("fileFlag", "android_so");

		// A player left from an earlier call is stopped first; any exception is printed and
		// ignored so init goes on.
		if (mTtsPlayer != null) {
			try {
				mTtsPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/* 如果没有创建 TTSPlayer 则重新创建，保证使用同一个TTSPlayer */
		if (null == mTtsEventProcess)
			mTtsEventProcess = new TTSEventProcess();
		// The listener and the player are created once and reused on later prepare() calls, so
		// events for every playback go through the same TTSEventProcess.
		if (null == mTtsPlayer) {
			mTtsPlayer = new TTSPlayer(mTtsEventProcess, context);
			mTtsPlayer.setRouteFlag(0);
		}
		/* 如果当前播放器状态不是空闲的则不进行播放 */

		ttsConfig = new TtsConfig();

		return mTtsPlayer.getPlayerState() == 1;

	}

	// 合成
	private void synth(String text) {
		mAccountInfo.getCapKey();
		// Builds a fresh config on each call with 16 kHz 16-bit PCM, the voice cap key set earlier
		// and speed 5. The same string is passed to hciTtsInit and to play().
		ttsConfig = new TtsConfig();
		ttsConfig.addParam("audioFormat", "pcm16k16bit");
		ttsConfig.addParam("capKey",lingyunLangCodeVoice);
		Log.e("lingyunLangCodeVoice",lingyunLangCodeVoice);
		ttsConfig.addParam("speed", "5");
		HciCloudTts.hciTtsInit(ttsConfig.getStringConfig());

		// 如果当前播放器状态不空闲，则先停止播放
		int iStatus = mTtsPlayer.getPlayerState();
		// States 2 and 3 are stopped first so the check below can find state 1. Any other state
		// ends with a toast and no playback.
		if (iStatus == 2
				|| iStatus == 3) {
			mTtsPlayer.stop();
		}

		// 重新播放
		if (mTtsPlayer.getPlayerState() == 1) {
			mTtsPlayer.play(text, ttsConfig.getStringConfig());
		} else {
			Toast.makeText(context, "播放器内部状态错误", Toast.LENGTH_SHORT).show();
			return;
		}
	}


	/* 实现 TTSPlayerListener 接口来实现对TTS Player的事件监听 */
	private class TTSEventProcess implements TTSPlayerListener {

		/**
		 * BEGIN asks the handler to start the animation. Any other state change stops a running
		 * animation here, then posts message 1 to restore the normal icon; nothing is posted if
		 * the icon is not animating.
		 */
		@Override
		public void onPlayerEventStateChange(PlayerEvent event) {
			Log.e(TAG, "onStateChange " + event.name());
			if (event == PlayerEvent.BEGIN){
				if (null != speek){
					Message msg = Message.obtain();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}else{
				if (null != speek){
					AnimationDrawable animation = null;
					if (speek.getDrawable() instanceof AnimationDrawable){
						animation = (AnimationDrawable) speek.getDrawable();
						animation.stop();
						Message msg = Message.obtain();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}
					
			}
		}

		@Override
		public void onPlayerEventProgressChange(PlayerEvent event,
				int currentpostion, int writepostion, int stage) {
		}

		@Override
		public void onPlayerEventSeek(PlayerEvent event, int offsettime) {
		}

		@Override
		public void onPlayerEventProgressChange(PlayerEvent event, int startpos,
				int endpos, String key, TtsSynthSyllable text) {
		}

		/**
		 * Errors reset the icon the same way as a non-BEGIN state change.
		 */
		@Override
		public void onPlayerEventPlayerError(PlayerEvent event, int errorcode) {
			Log.e(TAG, "onError " + event.name() + " code: " + errorcode);
			if (null != speek){
				if (speek.getDrawable() instanceof AnimationDrawable){
					AnimationDrawable animation = (AnimationDrawable) speek.getDrawable();
					animation.stop();
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		}
	}
	/**
	 * Errors from stop and release are swallowed. The field is nulled either way, so a later
	 * prepare() builds a new player.
	 */
	public void onDestroy() {
		if (null != mTtsPlayer) {
			try {
				mTtsPlayer.stop();
				mTtsPlayer.release();
			} catch (Exception e) {
			}
			mTtsPlayer = null;
		}
	}
	

}
