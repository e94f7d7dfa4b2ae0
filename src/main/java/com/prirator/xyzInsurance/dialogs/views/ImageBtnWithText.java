/*
 * A RelativeLayout that shows a string set through setNum in a TextView and passes each click on
 * its Button to the DestinationsInPlanInterface set with setDipInter.
 */
package com.prirator.xyzInsurance.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.interfaces.DestinationsInPlanInterface;

public class ImageBtnWithText extends RelativeLayout {
	private TextView BttvTv;
	private Button BttvBt;
	private DestinationsInPlanInterface dipInter;
	
	public ImageBtnWithText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Only this constructor, the one used when inflating from XML, inflates my_button_layout and
	 * finds the child views. The other two constructors leave BttvTv and BttvBt null, so setNum
	 * needs an instance built here.
	 */
	public ImageBtnWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.my_button_layout, this,true);
		BttvTv = (TextView) this.findViewById(R.id.tv_bttv_layout);
		BttvBt = (Button) this.findViewById(R.id.bt_bttv_layout);
		BttvBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is read when the click happens, so setDipInter may be called before
				// or after inflation; if none is set, the click does nothing.
				if(dipInter != null){
					dipInter.onClickAfter();
				}
			}
		});

	}

	public ImageBtnWithText(Context context) {
		super(context);
	}
	
	public void setNum(String num){
		BttvTv.setText(num);
	}

	public DestinationsInPlanInterface getDipInter() {
		return dipInter;
	}

	public void setDipInter(DestinationsInPlanInterface dipInter) {
		this.dipInter = dipInter;
	}
	
	

}
