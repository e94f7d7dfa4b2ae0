/*
 * Shows a dialog holding a verification image fetched over HTTP and a text field. Tapping the
 * image fetches a new one. OK checks the input and the image key, passes both to the callback and
 * closes the dialog. The key is stored only when a fetch succeeds, so a failed refetch keeps the
 * previous key. showDialog creates the dialog and callback that the button handlers use.
 */
package com.prirator.suitcase.business;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.request.ImgVerificationReq;
import com.prirator.suitcase.bean.network.response.ImgVerificaitonResponse;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.common.util.DpPxUtil;

public class ImgVerificationDialog {
	private View view;
	private ImageView imageView;
	private String key;

	public void showDialog(Context context, Callback callback) {
		this.dlg = new Dialog(context, R.style.CustomDialog);
		this.callback = callback;
		Window window = this.dlg.getWindow();
		window.setContentView(getView(context));
		WindowManager.LayoutParams params = window.getAttributes();
		// Converts a width of 265 dp to pixels so the dialog keeps the same physical width on
		// every screen density.
		params.width = DpPxUtil.dip2px(context, 265.0F);
		window.setAttributes(params);
		this.dlg.show();
	}

	/**
	 * 获得弹出框
	 */
	private View getView(final Context context) {
		view = LayoutInflater.from(context).inflate(
				R.layout.img_verification_dialog, null);

		imageView = (ImageView) view.findViewById(R.id.ivVerificationImg);
		imageView.setOnClickListener(v -> requestVerificationImg(context));

		View cancel = view.findViewById(R.id.tvDialogCancel);
		cancel.setOnClickListener(v -> {
			dlg.dismiss();
		});
		View ok = view.findViewById(R.id.tvDialogOK);
		ok.setOnClickListener(v -> {
			ok(context);
		});

		// Each time the view is built, a first image is fetched, so the dialog never opens without
		// a request under way.
		requestVerificationImg(context);
		return view;
	}

	private void ok(final Context context) {
		EditText etEditText = (EditText) view
				.findViewById(R.id.etVerificationText);
		String value = etEditText.getText().toString();
		// Input made only of spaces is rejected. Otherwise the untrimmed text goes to the
		// callback.
		if (value.trim().length() <= 0) {
			Toast.makeText(context, "请输入图片验证码", Toast.LENGTH_SHORT).show();
			return;
		}

		// The key stays null until a fetch succeeds, and it pairs the typed code with the image
		// the server sent.
		if (key == null) {
			Toast.makeText(context, "图片验证码获取失败，请点击图片重试", Toast.LENGTH_SHORT).show();
			return;
		}
		callback.result(key, value);
		dlg.dismiss();
	}

	private void requestVerificationImg(final Context context) {
		FocusHttpClient.getInstance().requestGet(context,
				new ImgVerificationReq(),
				ImgVerificaitonResponse.class,
				new RequestListener<ImgVerificaitonResponse>() {

					@Override
					public void onRequestSuccess(ImgVerificaitonResponse result) {
						// The image arrives as raw bytes and is decoded into a Bitmap for the
						// ImageView.
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								result.getImg(), 0, result.getImg().length);
						imageView.setImageBitmap(bitmap);
						key = result.getKey();
					}

					@Override
					public void onRequestError(HttpError e) {
						Toast.makeText(context, "图片验证码获取失败，请点击图片重试", Toast.LENGTH_SHORT).show();
					}
				},  new DefaultJsonParserProxy());
	}

	public interface Callback {
		void result(String key, String verifyCode);
	}

	/**
	 * A new dialog is created on every showDialog call. Cancel and OK dismiss this one.
	 */
	private Dialog dlg;
	private Callback callback;
}
