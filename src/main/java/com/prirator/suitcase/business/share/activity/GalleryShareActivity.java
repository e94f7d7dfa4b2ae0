/*
 * Lets the user edit the title, cover image and visibility flag of one travel-assistant record,
 * then share it to one of four targets. onCreate loads the record using the id passed in the
 * intent and shows its title, cover and visibility. A single onClick then dispatches on the
 * clicked view. The title is written back whenever the user leaves through the title back button,
 * the hardware back key or a share button. Sharing waits for a confirmation view from
 * YouJiShareMode, whose callback runs doShareAction; cover changes arrive through
 * onActivityResult.
 */
package com.prirator.suitcase.business.share.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.setting.constant.Constant;
import com.prirator.suitcase.business.usercenter.mode.YouJiShareMode;
import com.prirator.suitcase.common.util.Config;
import com.prirator.suitcase.common.util.ImageGetPop;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.ImageUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.database.operate.TravelDBOperate;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

public class GalleryShareActivity extends ActivityWithTitle
		implements View.OnClickListener {
	/**
	 * The record being edited; it is loaded in initData and changed in place by title, cover and
	 * visibility edits before each database update.
	 */
	private TravelAssistantItem item;
	
	private TextView galleryPowerTxt;
	
	private EditText nameInput;

	private Button coverB;
	private ImageView coverImg;
	
	private LinearLayout galleryPowerCell;
	
	private Button shareSinaIb;
	private Button shareSmsIb;
	private Button shareWeixinIb;
	private Button shareWeixinpengyouIb;
	/**
	 * Kept between onClick and the later share callback so doShareAction knows which button
	 * started the share.
	 */
	private View choosedShareView;

	/**
	 * A new popup is built on every tap of the visibility cell, and privateB and publicB are
	 * rebound to that newest popup's buttons.
	 */
	PopupWindow pw;
	
	Button privateB;
	Button publicB;
	
	/**
	 * Overwritten in initData with the raw intent extra, so it is null when the extra is absent.
	 */
	private String text ="";
	private String shareTitle="";
	
	/**
	 * Set only when the cover button is tapped; a camera result reads its path from here.
	 */
	private ImageGetPop imageGet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_share);
		
		initView();
		initData();
	}
	
	void initView(){
		this.getView(R.string.travel_jour_share);
		
		coverB = (Button) findViewById(R.id.gallery_share_bg_change_button);
		coverB.setOnClickListener(this);
		coverImg = (ImageView) findViewById(R.id.gallery_share_bg);
		nameInput = (EditText) findViewById(R.id.gallery_name_input);
		galleryPowerCell = (LinearLayout) findViewById(R.id.gallery_author);
		galleryPowerCell.setOnClickListener(this);
		galleryPowerTxt = (TextView) findViewById(R.id.gallery_power_txt);
		
		shareSinaIb = (Button) findViewById(R.id.gallery_share_sina);
		shareSinaIb.setOnClickListener(this);
		shareSmsIb = (Button) findViewById(R.id.gallery_share_sms);
		shareSmsIb.setOnClickListener(this);
		shareWeixinIb = (Button) findViewById(R.id.gallery_share_wx);
		shareWeixinIb.setOnClickListener(this);
		shareWeixinpengyouIb=(Button) findViewById(R.id.gallery_share_pengyouquan);
		shareWeixinpengyouIb.setOnClickListener(this);
		
		suitcase_title_back.setOnClickListener(this);
	}
	
	void initData(){
		text=getIntent().getStringExtra(Constant.SHARE_TEXT_KEY);
		// Falls back to a fixed default title when no share title extra was passed.
		if(getIntent().hasExtra("sharetitle")){
			shareTitle=getIntent().getStringExtra("sharetitle");
		}else{
			shareTitle="分享给小伙伴";
		}

		// The id defaults to 0 when missing, and the lookup takes the first matching row, so it
		// expects at least one row to exist.
		int travelassistantid =  getIntent().getIntExtra(Constant.SHARE_TRAVELASSISTANTID, 0);
		item = (TravelAssistantItem) DBDataImpl
				.getInstance().select("TB_TravelAssistant",
						"id =" + travelassistantid,
						null, null, TravelAssistantItem.class).get(0);
		// Runs before getShowImgPath is checked below.
		TravelDBOperate.searchCover(item, true);
		
		if (!StringUtils.isNull(item.title)) {
			nameInput.setText(item.title);
		}

		// A stored display path is loaded through the universal image loader; otherwise a bundled
		// default background is shown.
		if (!StringUtils.isNull(item.getShowImgPath())) {
			ImageLoader.getInstance().displayImage(item.getShowImgUri(),
					coverImg, Config.options, null);
		} else {
			ImageManager.from(this).displayImage(this.coverImg,
					R.mipmap.travelassistant_default_bg,false);
		}
		
		// priva is a string flag: "0" shows the private label, and any other value, including
		// null, shows the public one.
		if ("0".equals(item.priva)) {
			galleryPowerTxt.setText("私密");
		} else {
			galleryPowerTxt.setText("公开");
		}
	}
	
	void showPowerChoicePop(){
		pw = new PopupWindow(this);
		// The alpha is applied after showing: 204 of 255 is about 80% opaque.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setAnimationStyle(android.R.style.Animation_InputMethod);
		View view = getLayoutInflater().inflate(
				R.layout.gallery_share_power_pop, null, false);

		pw.setContentView(view);
		pw.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		pw.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		pw.getBackground().setAlpha(204);	
		
		privateB = (Button) view.findViewById(R.id.gallery_share_power_pop_private);
		privateB.setOnClickListener(this);
		publicB =  (Button) view.findViewById(R.id.gallery_share_power_pop_public);
		publicB.setOnClickListener(this);		
	}
	
	private void setPrivate(TravelAssistantItem item){
		TravelDBOperate.updateTravelAssistantItemPriva(item);
	}
	
	@Override
	public void onClick(View v) {
		// Branches compare view identity; privateB and publicB stay null until the popup has been
		// shown once, so their branches can't match before then.
		if(v == coverB){
			// Configured with a folder name and the item; the picture it yields comes back through
			// onActivityResult.
			imageGet = new ImageGetPop(this);
			imageGet.setFolderName("travelassistant");
			imageGet.setItem(item);
		}else if(v==galleryPowerCell){
			showPowerChoicePop();
		}else if(v == privateB){
			pw.dismiss();

			new AlertDialog.Builder(this).setTitle("")
			.setMessage("公开游记可评选上榜获得奖品，是否放弃？")
			        .setPositiveButton("公开", new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			    			galleryPowerTxt.setText("公开");
			    			item.priva="1";
			    			setPrivate(item);
			            }
			        }).setNegativeButton("私密", new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			    			galleryPowerTxt.setText("私密");
			    			item.priva="0";	
			    			setPrivate(item);		    			
			            }
			        }).create().show();

		}else if(v == publicB){
			// Public is applied at once with no confirmation.
			galleryPowerTxt.setText("公开");
			item.priva="1";
			pw.dismiss();	
			setPrivate(item);
		}else if(v.getId() == R.id.suitcase_title_back){
			saveTitle();
			this.finish();
		}else{
			// Any other clicked view is taken as a share button: focus is cleared, the title
			// saved, and the share itself deferred until the confirmation callback runs.
			nameInput.clearFocus();
			choosedShareView = v;
			saveTitle();
			if(item != null){
				new YouJiShareMode(this).showShareView(item, new YouJiShareMode.ShareListener() {
					
					@Override
					public void share() {
						doShareAction();
					}
				});
			}
		}	
	}
	
	/**
	 * Writes only when the trimmed input differs from the stored title, so repeated exits issue no
	 * redundant updates; a null stored title always counts as different.
	 */
	private void saveTitle(){
		if(!nameInput.getText().toString().trim().equals(item.title)){
			item.title = nameInput.getText().toString().trim();
			TravelDBOperate.updateTravelAssistantItemTitle(item);
		}
	}
	
	/**
	 * Hook from ActivityWithTitle; saving here keeps edits when leaving through the title bar.
	 */
	@Override
	protected void ccTitleBack() {
		saveTitle();
	}
	
	/**
	 * Three targets open ShareContentActivity with the text, cover path and a target tag, while
	 * SMS opens a composer through an smsto: URI with the text in sms_body. Each branch finishes
	 * this screen after launching, and the first target's intent carries no share title extra.
	 */
	private void doShareAction(){
		if(choosedShareView == shareSinaIb){
			Intent shareIntent = new Intent(this,ShareContentActivity.class);
			shareIntent.putExtra(Constant.SHARE_TEXT_KEY, text);
			shareIntent.putExtra(Constant.SHARE_IMAGEPATH_KEY, item.getShowImgPath());
			shareIntent.putExtra("title", "分享至新浪微博");
			shareIntent.putExtra("isFromSetting", false);
			shareIntent.putExtra("isFromTravelBill", false);
			// The target tag is carried in the intent's flags field rather than in an extra.
			shareIntent.setFlags(ShareContentActivity.XINLANGWEIBO_TAG);
			startActivity(shareIntent);
			this.finish();
		}else if(choosedShareView == shareSmsIb){
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", text);
			startActivity(intent);
			this.finish();
		}else if(choosedShareView==shareWeixinIb){
			Intent shareIntent = new Intent(this,ShareContentActivity.class);
			shareIntent.putExtra(Constant.SHARE_TEXT_KEY, text);
			shareIntent.putExtra(Constant.SHARE_IMAGEPATH_KEY, item.getShowImgPath());
			shareIntent.putExtra(Constant.SHARE_TITLE_KEY, shareTitle);
			shareIntent.putExtra("isFromSetting", false);
			shareIntent.putExtra("isFromTravelBill", false);
			shareIntent.putExtra("title","分享至微信");
			shareIntent.setFlags(ShareContentActivity.WEIXIN_TAG);
			startActivity(shareIntent);
			this.finish();
		}else if(choosedShareView == shareWeixinpengyouIb){
			Intent shareIntent = new Intent(this,ShareContentActivity.class);
			shareIntent.putExtra(Constant.SHARE_TEXT_KEY, text);
			shareIntent.putExtra(Constant.SHARE_IMAGEPATH_KEY, item.getShowImgPath());
			shareIntent.putExtra(Constant.SHARE_TITLE_KEY, shareTitle);
			shareIntent.putExtra("isFromSetting", false);
			shareIntent.putExtra("isFromTravelBill", false);
			shareIntent.putExtra("title","分享至微信朋友圈");
			shareIntent.setFlags(ShareContentActivity.WEIXINPENGYOU_TAG);
			startActivity(shareIntent);
			this.finish();
		}
	}	
	
	/**
	 * Only RESULT_OK is handled: a camera result takes its path from imageGet, a gallery result
	 * from the single_path extra, and any other request code shows a lost-photo toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == ImageGetPop.CAMERA_PIC) {
				// The path is read before refresh() is called on the picker.
				String imgpath = imageGet.getImgpath();
				imageGet.refresh();
				setTravelCoverImg(imgpath);
			} else if (requestCode == ImageGetPop.PHOTO_PIC_SINGLE) {
				setTravelCoverImg(data.getStringExtra("single_path"));
			} else {
				Toast.makeText(this, "对不起，您的照片已丢失。", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	
	private void setTravelCoverImg(String imgPath) {
		if (StringUtils.isNull(imgPath)) {
			return;
		}

		// The bitmap is decoded only to check that the image can be read, and it is recycled once
		// the database is updated.
		Bitmap bitmap = ImageUtil.scaleImgByScreen(imgPath, this);
		if (bitmap == null || item == null) {
			Toast.makeText(this, "对不起，您选择的图片不存在，或因设备问题获取不到，请见谅。",
					Toast.LENGTH_LONG).show();
		} else {

			item.imgPath = imgPath;
			TravelDBOperate.updateTravelAssistantItemCoverImg(item);

			// An existing cover row is updated with status "2"; without one, a new image row with
			// status "1" is inserted and attached to the item. Both are flagged for upload.
			if (item.getCoverImg() != null) {
				item.getCoverImg().path = imgPath;
				item.getCoverImg().needUpload = 1;
				item.getCoverImg().status = "2";

				ImageDBOperate.updateImg(item.getCoverImg());
			} else {
				SuitcaseImage img = new SuitcaseImage(SuitcaseImage.moduleTypeTripHelper);
				img.moduleId = item.id;
				img.frameId = item.id;
				img.path = imgPath;
				img.needUpload = 1;
				img.status = "1";

				ImageDBOperate.addImg(img);
				
				item.setCoverImg(img);
			}
			bitmap.recycle();
		}

		// Runs in both branches, so after a failed decode the item's current cover is loaded
		// again.
		Picasso.with(this).load(item.getShowImgUri()).into(coverImg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saves the title before default handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveTitle();
		}
		return super.onKeyDown(keyCode, event);
	}
}
