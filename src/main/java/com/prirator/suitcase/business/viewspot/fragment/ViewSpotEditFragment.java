/*
 * Edits one planned sightseeing spot for a day of a trip: its address, ticket price, currency,
 * head count and up to three photos. initView binds the layout and a 16-key on-screen calculator
 * whose keys build the `equation` token list; Calcu evaluates it with opt and writes the formatted
 * result through Express.displayMoney into the price label and viewSpot. The title bar's right
 * button either saves (local table, then a server request answered in update) or, while the photo
 * viewer is open, deletes the shown photo. The sync dialog turns price times head count into an
 * account record on a worker thread, then recomputes the matching day and trip totals through the
 * two calcMoney overloads.
 */
package com.prirator.suitcase.business.viewspot.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.bean.network.request.ViewSpotSaveReq;
import com.prirator.suitcase.bean.network.response.ViewSpotSaveResp;
import com.prirator.suitcase.business.GaoDPositionMgr;
import com.prirator.suitcase.business.account.activity.AccountAddItems;
import com.prirator.suitcase.business.account.adapter.AccountPageCalcItemsAdapter;
import com.prirator.suitcase.business.map.activity.LocationSourceActivity;
import com.prirator.suitcase.business.moneychoice.activity.MoneyChoiceActivity;
import com.prirator.suitcase.business.myaccount.manager.Manager;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.ScrollCallback;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.pub.pubview.ScrollLayout;
import com.prirator.suitcase.business.viewspot.ViewSpotPlanActivity;
import com.prirator.suitcase.business.viewspot.adapter.ViewSpotPhotoAdapter;
import com.prirator.suitcase.common.util.Config;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageGetPop;
import com.prirator.suitcase.common.util.ImageUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.common.util.TextUtil;
import com.prirator.suitcase.common.util.ThreadUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;
import com.prirator.suitcase.manager.TripHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * 景点计划编辑界面
 */
public class ViewSpotEditFragment extends CommonFragment implements View.OnClickListener,Observer {
    /**
     * Snapshot of the spot taken in the constructor; onBack copies it back into viewSpot so that
     * edits made in the form are undone when the user leaves without saving.
     */
    private ViewedSpotItem old = new ViewedSpotItem();/**景点old*/
    /**************************************Calc-start*********************************************/
    ArrayAdapter<AccountAddItems.Key> calAdapter;
    /**
     * One calculator key per entry of account_page_calc_griditem_img, filled by initData in grid
     * order, so a grid position indexes both arrays.
     */
    ArrayList<AccountAddItems.Key> keys = new ArrayList<AccountAddItems.Key>();
    /**
     * Replaced by a fresh instance whenever Calcu shows a result or backspace clears the equation,
     * so it carries no state from one display to the next.
     */
    Express express = new Express();
    /***************************************Calc-end**********************************************/
    private ImageView viewspot_page_fragment_photo;
    private GridView viewspot_page_photo_gridview;/**景点图片GridView*/
    /**
     * The photos list is always padded to this many entries with empty strings; an empty entry is
     * an "add photo" slot in the grid.
     */
    private static final int PHOTO_NUM = 3;// 景点编辑界面显示图片的个数
    ScrollLayout viewspot_page_fragment_photo_bg;/** 放大显示查看照片  **/
    ArrayAdapter<String> photoAdapter;
    GridView viewspot_page_calc_gridview;/**gridview*/
    private TextView viewspot_page_viewspot_name;/**景点名称*/
    private TextView viewspot_page_viewspot_address;/**景点地点*/
    private TextView auto_get;/**自动获取*/
    private TextView show_equation;/**显示算式*/
    private TextView viewspot_page_viewspot_price;/**景点价格*/
    private TextView viewspot_page_viewspot_price_mark;/**景点价格符号*/
    private TextView viewspot_page_currency;/**货币种类*/
    private TextView viewspot_page_peoplenum;/**景点人头数*/
    private TextView viewspot_page_sync;/**同步到* **/
    private ViewedSpotItem viewSpot;
    ImageGetPop imageGet;/***照相界面**/
    /**
     * Per-pass cache for calcMoney: day totals already computed and written, keyed by date, so
     * several day rows that share a date are summed only once per trip recalculation.
     */
    HashMap<String, DayAssistantItem> updatedDaysByDate = new HashMap<String, DayAssistantItem>();
    /**
     * Set once the trip total's currency mark has been taken from the first account found in a
     * calcMoney pass; cleared at the start of each pass.
     */
    boolean setSymbol = false;
    ArrayList<String> photos = new ArrayList<String>();/**照片**/
    View viewspot_page_calc_area;
    InputMethodManager imm = null;
    DayAssistantItem dayItem;
    private GaoDPositionMgr gaoDPositionMgr = new GaoDPositionMgr();
    /**
     * The spot and the day are passed in directly. `old` takes a copy straight away, so it holds
     * the values from before any edit.
     */
    @SuppressLint("ValidFragment")
    public ViewSpotEditFragment(ViewedSpotItem viewSpot, DayAssistantItem dayItem) {
        this.viewSpot = viewSpot;
        old.copy(viewSpot);
        this.dayItem = dayItem;
    }
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.viewspot_page_fragment_edit, container, false);
	}
	
	/**
	 * initView must run first because it sets up `title` and every view that the listeners and
	 * later callbacks use.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// The listener ignores fixes with no province and stops updates after the first fix that
		// has one; onDestroy also stops them in case no such fix arrives.
		gaoDPositionMgr.startLocation(new BDLocationListener(){

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null || StringUtils.isNull(location.getProvince())){
                    return;
                }
                stopLocation();
            }
        
        });
	}
	
	/**
	 * Reassigned in initTitle, which initView calls before it sets any listener that reads this
	 * field.
	 */
	FragmentActivityWithTitle title = (FragmentActivityWithTitle) getActivity();
	
	/**
	 * Shows the shared title bar with the spot name and sends both the back button and the right
	 * action button to onClick; the right action starts out as the "finish" button.
	 */
	private void initTitle() {
		title = (FragmentActivityWithTitle) getActivity();
		title.suitcase_title.setVisibility(View.VISIBLE);
		title.setCustomTitle(viewSpot.name);
		title.suitcase_title_back.setOnClickListener(this);
		title.suitcase_title_right_action.setEnabled(true);
		title.suitcase_title_right_action.setImageResource(R.drawable.title_finish_bg);
		title.suitcase_title_right_action.setOnClickListener(this);
		title.suitcase_title_second_right_action.setVisibility(View.GONE);
	}
	
    /**
     * Builds the calculator keys, then loads the photo slots from the comma-separated imgPath. An
     * empty imgPath splits to one empty string, so the result is three empty slots.
     */
    private void initData() {
        for (int i = 0; i < account_page_calc_griditem_img.length; i++) {
            key = new AccountAddItems.Key();
            key.img = account_page_calc_griditem_img[i];
            keys.add(key);
        }
        // 显示原有的图片
        initPhoto(viewSpot.imgPath.split(","));
    }
	
	/**
	 * Finds every view through the activity, fills the fields from viewSpot and wires the
	 * calculator and photo grids. The price label is set directly, and then again through
	 * Express.setPreNumber, which also writes the same price back to viewSpot.
	 */
	public void initView(){
		initTitle();
        initData();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		viewspot_page_viewspot_name = (TextView) getActivity().findViewById(R.id.viewspot_page_viewspot_name);
		viewspot_page_viewspot_name.setText(viewSpot.name);
		viewspot_page_viewspot_address = (TextView) getActivity().findViewById(R.id.viewspot_page_viewspot_address);
		viewspot_page_viewspot_address.setText(viewSpot.address);
		auto_get = (TextView) getActivity().findViewById(R.id.auto_get);
		auto_get.setOnClickListener(this);
		viewspot_page_sync = (TextView) getActivity().findViewById(R.id.viewspot_page_sync);
		viewspot_page_sync.setOnClickListener(this);
		show_equation = (TextView) getActivity().findViewById(R.id.account_add_page_equation);
		viewspot_page_viewspot_price = (TextView) getActivity().findViewById(R.id.viewspot_page_viewspot_price);
		viewspot_page_viewspot_price.setText(TextUtil.getString(getActivity(), viewSpot.getPrice(), 
				R.style.account_page_moneylist_small_txt_size,
				R.style.account_page_moneylist_txt_size_12));
		express.setPreNumber(viewSpot.getPrice());
		viewspot_page_viewspot_price_mark = (TextView) getActivity().findViewById(R.id.viewspot_page_viewspot_price_mark);
		viewspot_page_viewspot_price_mark.setText(viewSpot.getMoneyMark());
		viewspot_page_currency = (TextView) getActivity().findViewById(R.id.viewspot_page_currency);
		viewspot_page_currency.setText(viewSpot.currencyName);
		viewspot_page_peoplenum = (TextView) getActivity().findViewById(R.id.viewspot_page_peoplenum);
		viewspot_page_peoplenum.setText(viewSpot.getPeopleNumStr());
		viewspot_page_photo_gridview = (GridView) getActivity().findViewById(R.id.viewspot_page_photo_gridview);
		viewspot_page_calc_area = getActivity().findViewById(R.id.viewspot_page_calc_area);
		viewspot_page_calc_area.setOnClickListener(this);
        viewspot_page_calc_gridview = (GridView) getActivity().findViewById(R.id.viewspot_page_calc_gridview);
        calAdapter = new AccountPageCalcItemsAdapter(getActivity(), keys);
        viewspot_page_calc_gridview.setAdapter(calAdapter);
        // Key presses edit `Str`, the operand being typed, and `equation`, whose last token is
        // `Str` whenever `Str` is not empty. Digits refresh the price immediately (Calcu(true));
        // operators and the point only update the equation line (Calcu(false)).
        viewspot_page_calc_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				switch (position) {
				case 0:
				case 1:
				case 2:
				case 4:
				case 5:
				case 6:
				case 8:
				case 9:
				case 10:
				case 12:
					// Caps an operand at 8 characters; a further digit only shows a toast and
					// leaves the equation unchanged.
					if (Str.length() >= 8) {
						Toast.makeText(ViewSpotEditFragment.this.getActivity(), "再大就算不准啦！", Toast.LENGTH_SHORT).show();
						break;
					}
					// Position 12 is "0": a second leading zero is ignored, so "0" never becomes
					// "00".
					if (position == 12 && Str.equals("0")) {
						break;
					}
					if (canNum) {
						// A non-empty Str is already the last token, so it is removed and re-added
						// after the digit is appended. Example: after "1" and "2", equation is
						// ["12"], not ["1","12"].
						if (!Str.equals(""))
							equation.remove(equation.size() - 1);
						Str += account_page_calc_griditem_value[position];
						canOp = true;
						if (!havePoint)
							canPoint = true;
						
					}
					equation.add(Str);
					Calcu(true);
					break;
				// Operator keys "+", "-", "x" and "/". After an operand they close it and append
				// the operator; right after another operator they replace it, so "12", "+", "-"
				// leaves ["12","-"].
				case 3:
				case 7:
				case 11:
				case 15:
					// canOp is only true after a digit, so the last token is the finished operand,
					// which is re-added before the operator and then reset.
					if (canOp) {
						if (equation.size() > 0) {
							equation.remove(equation.size() - 1);
							equation.add(Str);
							equation.add(account_page_calc_griditem_value[position]);
							Str = "";
							canOp = false;
							havePoint = false;
							canPoint = false;
							Calcu(false);
						}
					} else {
						// No operand was typed since the last operator, so if the last token is an
						// operator it is swapped for the new one; with an empty equation the key
						// does nothing.
						if (equation.size() > 0) {
							String temp = equation.get(equation.size() - 1);
							if (temp.equals("+") || temp.equals("-") || temp.equals("x") || temp.equals("/")) {
								equation.remove(equation.size() - 1);
								equation.add(account_page_calc_griditem_value[position]);
								Calcu(false);
							}
						}
					}
					break;
				// Point key: allowed once per operand and only after at least one digit. "12" then
				// "." gives "12.", which Calcu reads as 12.0.
				case 13: //" . "
					if (!Str.equals("")) {  //如果已经本操作数已经输入了数字
                        if (Str.contains(".")) { //如果己经输入了点点
                            canPoint = false;
							havePoint = false;
                        } else { //如果没有输入过点点
                            canPoint = true;
                        }
                    }
					// havePoint marks that the current operand has its point, so later digits in
					// the digit branch leave canPoint false.
					if (canPoint && !Str.equals("")) {//可以输入点点了
						if (equation.size() > 0) {
							Str += account_page_calc_griditem_value[position];
							havePoint = true;
							canPoint = false;
							equation.remove((equation.size() - 1));
							equation.add(Str);
							Calcu(false);
						}
					}
					break;
				// Backspace ("b"). With no operand in progress it steps back into the equation;
				// otherwise it trims the current operand by one character.
				case 14:
				    if (Str.equals("")) { //此操作数已经没有了,同级回退
				        if (equation.size() >= 1) {
							// Pops the last token. An operand loses its last character; an
							// operator is dropped, and the operand before it becomes Str again.
							Str = equation.get((equation.size() - 1));
							equation.remove((equation.size() - 1));
							if (!Str.equals("+") && !Str.equals("-") && 
									!Str.equals("x") && !Str.equals("/")) { // 判断是否为运算符
								// When the trimmed operand is empty it is not re-added, and
								// control falls to the empty-equation check below.
								Str = Str.substring(0, Str.length() - 1); 
								// 剪切Str,防止回退两次，大于9的数字回退到小于9的数字
								if (!Str.equals("")) {
									equation.add(Str);
									Calcu(true);
									break;
								}
								
							} else {
								// The operand before the removed operator is now the last token
								// and becomes Str again. Example: ["12","+"] becomes ["12"], Str
								// is "12", and the price shows 12.00.
								Str = equation.get((equation.size() - 1));
								Calcu(true);
								if (equation.size() > 0) {
									canOp = true;
								}
								break;
							}
							// Once every token is gone the price is reset to 0.00; Calcu(false)
							// then shows an empty equation, since opt returns 0 for an empty
							// string.
							if (equation.size() == 0) {
								express = new Express();
								express.displayMoney("0.00");
								Calcu(false);
								break;
							}
							Calcu(false);
						}
						
					} else { 
						// The current operand is always the last token, so it is removed before
						// trimming. Deleting a trailing point re-allows the point key.
						equation.remove((equation.size() - 1));
						if (Str.charAt(Str.length() - 1) == '.') {
							havePoint = false;
						}
						Str = Str.substring(0, Str.length() - 1);
						if (!Str.equals("")) {
							equation.add(Str);
							Calcu(true);
							break;
						} 
						// Same reset as above: deleting the only operand returns the price to
						// 0.00.
						if (equation.size() == 0) {
							express = new Express();
							express.displayMoney("0.00");
							Calcu(false);
							break;
						}
						Calcu(false);
					}
					break;
				}
			}
		});

        viewspot_page_viewspot_price_area = getActivity().findViewById(R.id.viewspot_page_viewspot_price_area);
        viewspot_page_viewspot_price_area.setOnClickListener(this);
        viewspot_page_viewspot_currency_area = getActivity().findViewById(R.id.viewspot_page_viewspot_currency_area);
        viewspot_page_viewspot_currency_area.setOnClickListener(this);
		photoAdapter = new ViewSpotPhotoAdapter(getActivity(), photos);
		viewspot_page_photo_gridview.setAdapter(photoAdapter);
		// An empty slot opens the camera/album picker, whose result arrives in onActivityResult. A
		// filled slot opens the full-screen viewer at that index.
		viewspot_page_photo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// Photo slots hold "" for empty, so the item's string decides between adding and
				// viewing.
				if (StringUtils.isNull(arg0.getItemAtPosition(position).toString())) {
					imageGet = new ImageGetPop(getActivity());
					imageGet.setFolderName("travelassistant");
				} else {
                    checkPhotoDesc(View.VISIBLE);
					initViewList(position);
				}
			}
		});
		// Full-screen pager holding one page per photo; each finished scroll shows the position in
		// the title, e.g. "2/3" on the second of three pages.
		viewspot_page_fragment_photo_bg = (ScrollLayout) getActivity().findViewById(R.id.viewspot_page_fragment_photo_bg);
		viewspot_page_fragment_photo_bg.setCallback(new ScrollCallback() {
			
			@Override
			public void scrollFinish(View view, int scroll) {
				title.setCustomTitle((viewspot_page_fragment_photo_bg.getCurScreen() + 1) + "/" + viewspot_page_fragment_photo_bg.getChildCount());
			}
		});
		
	}
	
	// 栈
    class Express {
        /**
         * Both operands start at the BigDecimal of Float.MIN_VALUE until setPreNumber assigns a
         * value.
         */
        BigDecimal preNumber = new BigDecimal(Float.MIN_VALUE);// 栈底操作数
        BigDecimal oprNumber = new BigDecimal(Float.MIN_VALUE);// 栈顶操作数
        StringBuffer preBefore = new StringBuffer("");
        StringBuffer preAfter = new StringBuffer("");
        StringBuffer oprBefore = new StringBuffer("");
        StringBuffer oprAfter = new StringBuffer("");
        /**
         * Flags and the before/after-point buffers record entry state; the methods below only set
         * preBefore, preAfter and preNumber.
         */
        boolean isOprPre = true;// 标识是在操作栈底还是栈顶
        boolean isOprPoint = false;// 操作的是否是点后面的数字
        boolean isPreResult = false;// 已经输出了结果
        String operator = "";

		// 设置第一个输入的数字 (正数,负数)
        void setPreNumber(String pre) {
            // Splits the price at its decimal point, so it expects a string containing "." —
            // "12.50" gives preBefore "12" and preAfter "50". It then shows and stores the price
            // and parses it into preNumber.
            preBefore.append(pre.substring(0, pre.indexOf(".")));
            preAfter.append(pre.substring(pre.indexOf(".") + 1));
			displayMoney(pre);
            preNumber = new BigDecimal(pre);
        }

		// 输出结果
        void displayMoney(String pre) {
			// Normalises to a string with a point: ".5" becomes "0.5", "5" becomes "5.00", and
			// "12.3" stays "12.3". The result is both displayed and stored as the spot price.
			String show = "";
			if (pre.indexOf(".") == 0) {
				pre = "0" + pre;
			}
			show = pre.contains(".") ? pre.substring(0, pre.indexOf(".") + 1) : pre + ".";
			show += pre.contains(".") ? pre.substring(pre.indexOf(".") + 1) : "00";

			viewspot_page_viewspot_price.setText(TextUtil.getString(ViewSpotEditFragment.this.getActivity(),
					show, R.style.account_page_moneylist_small_txt_size,
					R.style.account_page_moneylist_txt_size_12));
			viewSpot.setPrice(show);
        }
		//获取结果
		String getResult() {
			// Applies the stored operator: "+" adds and any other operator subtracts. Example:
			// 12.50 and 3 with "+" give "15.50".
			String result = "";
			// A result with 10 or more integer digits only triggers a toast; the value is still
			// returned.
			BigDecimal bigResult = ("+".equals(operator) ?
                    preNumber.add(oprNumber) : preNumber.subtract(oprNumber));
			result = bigResult.toString();
			if (result.substring(0,result.indexOf(".")).length() >= 10) {
				Toast.makeText(ViewSpotEditFragment.this.getActivity(), ViewSpotEditFragment.this.getActivity().getString(R.string.account_page_cannot_calc), Toast.LENGTH_SHORT).show();
			}
			return result;
		}
    }

    /**
     * Scratch variable reused by initData. The two arrays that follow are parallel, in grid order
     * of 4 rows by 4 columns: the key images and the token each key produces ("b" is backspace).
     */
    AccountAddItems.Key key;
	// 底部的GridView
	private final Integer[] account_page_calc_griditem_img = { 
			R.drawable.account_page_calc_griditem_one_bg,
			R.drawable.account_page_calc_griditem_two_bg,
			R.drawable.account_page_calc_griditem_three_bg, R.drawable.account_page_calc_griditem_plus_bg,
			R.drawable.account_page_calc_griditem_four_bg, R.drawable.account_page_calc_griditem_five_bg,
			R.drawable.account_page_calc_griditem_six_bg, R.drawable.account_page_calc_griditem_minus_bg,
			R.drawable.account_page_calc_griditem_seven_bg, R.drawable.account_page_calc_griditem_eight_bg,
			R.drawable.account_page_calc_griditem_nine_bg, R.drawable.account_page_calc_griditem_multiply_bg,
			R.drawable.account_page_calc_griditem_zero_bg, R.drawable.account_page_calc_griditem_point_bg,
			R.drawable.account_page_calc_griditem_back_bg, R.drawable.account_page_calc_griditem_div_bg
		};
	// 需要输入的值
	private final String[] account_page_calc_griditem_value = {
			"1", "2", "3", "+", "4", "5", "6", "-",
			"7", "8", "9", "x", "0", ".", "b", "/"};

	/**
	 * Row that opens the currency chooser (MoneyChoiceActivity), whose result comes back in
	 * onActivityResult.
	 */
	private View viewspot_page_viewspot_currency_area;

	/**
	 * Row that shows the calculator when tapped.
	 */
	private View viewspot_page_viewspot_price_area;

    //以下为自定义计算器中使用的变量
	String Str = "";// 存放输入的 数字
	/**
	 * Tokens of the expression being typed: operands as strings, with operators "+", "-", "x" and
	 * "/". Calcu converts "x" to "*" before evaluating.
	 */
	List<String> equation = new ArrayList<String>();
	/**
	 * True once the current operand contains a point; cleared by operators and when backspace
	 * removes the point.
	 */
	boolean havePoint = false;
	boolean canPoint = false; // 能点点点点点点点点
	
	/**
	 * canNum gates the digit keys; canOp allows an operator and is true only after a digit has
	 * been typed.
	 */
	boolean canNum = true; // 1 2 3~
	boolean canOp = false; // + - / *
    /**
     * Posts the success toast from the sync worker thread through a Handler, which runs it on the
     * thread that created the fragment.
     */
    @SuppressLint("HandlerLeak")
	Handler mHander = new Handler(){
    	public void handleMessage(Message msg) {
			Toast.makeText(ViewSpotEditFragment.this.getActivity(), R.string.add_account_success, Toast.LENGTH_SHORT).show();
    	}
    };
    /*****************计算器 结束*******************/
    
	/**
	 * 初始化图片显示区域
	 * @param strs
	 */
	private void initPhoto(String[] strs) {
        // Clears and refills the shared list that photoAdapter displays; callers call
        // notifyDataSetChanged themselves when needed. Example: ["a.jpg"] gives ["a.jpg","",""].
        photos.clear();
		for (int i = 0; i < strs.length; i++) {
			photos.add(strs[i]);
		}
		// Pads with empty strings up to PHOTO_NUM; nothing is padded when strs already has that
		// many entries.
		for (int i = strs.length; i < PHOTO_NUM; i++) {
			photos.add("");
		}
	}
	
		/**
		 * Path of the last camera capture, read from ImageGetPop in onActivityResult.
		 */
		String imgpath = "";

		/**
		 * Rebuilds the viewer with one page per non-empty photo and tags each page with its path,
		 * which the delete action later reads back. While filled slots sit at the front of the
		 * list, the grid position equals the page index.
		 */
		private void initViewList(int position) {
			viewspot_page_fragment_photo_bg.removeAllViews();
			int length = photos.size();
			for (int i = 0; i < length; i++) {
				// Empty slots get no page, so the page count can be smaller than PHOTO_NUM.
				if (StringUtils.isNull(photos.get(i))){
					continue;
				}
				View imageView = LayoutInflater.from(getActivity()).inflate(R.layout.image_display, null);
				viewspot_page_fragment_photo = (ImageView) imageView.findViewById(R.id.display_photo);
				String uri = "file://" + photos.get(i);
				// Each page's image view is sized from ImageUtil's dimensions for that file before
				// the image is loaded.
				ImageUtil.Display display = ImageUtil.getDimenAccordingWidth(getActivity(), photos.get(i), 
				    0);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewspot_page_fragment_photo.getLayoutParams();
				layoutParams.width = display.width;
				layoutParams.height = display.height;
				viewspot_page_fragment_photo.setLayoutParams(layoutParams);
				// Both the image and its page carry the path; the delete branch of onClick reads
				// the page tag.
				viewspot_page_fragment_photo.setTag(photos.get(i));
				ImageLoader.getInstance().displayImage(uri, viewspot_page_fragment_photo, Config.options, null);
				imageView.setTag(photos.get(i));
				viewspot_page_fragment_photo_bg.addView(imageView);
			}
			if (viewspot_page_fragment_photo_bg.getChildCount() > 0) {
				// A position past the last page falls back to the first page. With no pages at
				// all, the viewer is hidden instead of opened.
				viewspot_page_fragment_photo_bg.setToScreen(position >= viewspot_page_fragment_photo_bg.getChildCount() ? 0 : position);
				title.setCustomTitle((viewspot_page_fragment_photo_bg.getCurScreen() + 1) + "/" + viewspot_page_fragment_photo_bg.getChildCount());
			} else {
				viewspot_page_fragment_photo_bg.setVisibility(View.GONE);
			}
		}
		
		/**
		 * 显示/隐藏照片查看区域
         * @param visible
         */
		private void checkPhotoDesc(int visible){
			// The right title button serves two purposes. With the viewer hidden it saves and
			// shows the finish icon, and the title goes back to the spot name. With the viewer
			// shown it deletes the photo and shows the delete icon.
			viewspot_page_fragment_photo_bg.setVisibility(visible);
			if (visible == View.GONE) {
				title.suitcase_title_right_action.setImageResource(R.drawable.title_finish_bg);
				title.setCustomTitle(viewSpot.name);
			} else {
				title.suitcase_title_right_action.setImageResource(R.drawable.title_delete_bg);
			}
		}
		
		/**
		 * 显示/隐藏计算器
		 * @param visible
		 */
		private void setCalcAreaVisibility(int visible){
			// While the calculator is visible the Done button is disabled, so a save cannot happen
			// mid-entry; tapping the calculator area hides it again (see onClick).
			viewspot_page_calc_area.setVisibility(visible);
			show_equation.setVisibility(visible);

			((FragmentActivityWithTitle)getActivity()).suitcase_title_right_action.setEnabled(visible == View.GONE);
		}

		// 计算
		void Calcu(boolean isAddToShow) {
			// Evaluates `equation` and optionally publishes it. A single token is parsed directly.
			// Otherwise the tokens are joined, shown and evaluated with opt, and a parse error
			// leaves the result at 0.0.
			Double resul = 0.0;
			if (equation.size() == 1) {
				resul = Double.valueOf(equation.get(0));
				show_equation.setText(equation.get(0));
			} else {
				// Example: ["12","x","3"] becomes "12*3", giving 36.0.
				String EquationToShow = "";
				for (String str : equation) {
					if (str.equals("x")) {
                        EquationToShow += "*";
						continue;
					}
					EquationToShow += str;
				}
				show_equation.setText(EquationToShow);
                // Any exception from opt (such as a missing bracket or an unparseable operand) is
                // printed and the price is not changed, because resul stays 0.0 only for display
                // purposes when isAddToShow is false.
                try {
                    resul = opt(EquationToShow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
			// Division by zero yields Infinity, or NaN for 0/0, and those results are not shown. A
			// valid result is formatted with US symbols to two decimals, so 15.5 becomes "15.50"
			// and 3-5 becomes "-2.00".
			if (isAddToShow && !resul.isInfinite() && !resul.isNaN()) {
				express = new Express();
				DecimalFormat df = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
				String result = df.format(resul);
				express.displayMoney(result);
			}
		}

    /*
     * 算数规则： 先识别所有的运算符，按照优先级高低运算
     */
    public static Double opt(String str) throws Exception {
        // Recursive evaluator. It splits the string at one operator and evaluates both sides: "+"
        // and "-" are split before "*" and "/", so multiplication and division bind tighter. An
        // empty or blank string counts as 0.
        if (str == null || "".equals(str.trim())) {
            return 0.00;
        }
        // 找到最后一个+号
        int addIndex = str.lastIndexOf("+");
        // 找到最后一个减号
        int subIndex = str.lastIndexOf("-");
        // 找到第一个乘号
        int multIndex = str.indexOf("*");
        // 找到最后一个除号
        int divIndex = str.lastIndexOf("/");
        // 找到第一个左括号
        int bracketIndexA = str.indexOf("(");
        // No operator left, so the trimmed text must be a number; an unparseable one throws
        // NumberFormatException.
        if (addIndex == -1 && subIndex == -1 && multIndex == -1 && divIndex == -1) {
            if (str.trim() == null || "".equals(str.trim())) {
                throw new Exception("operate error");
            }
            return Double.parseDouble(str.trim());
        }

        // 先算括号的值
        if (bracketIndexA != -1) {
            // Only reached when the string also contains an operator. The first "(" is paired with
            // the first ")", the inner value is spliced back in as text, and the result is
            // evaluated again.
            int bracketIndexB = str.indexOf(")");
            if (bracketIndexB == -1) {
                throw new Exception("括号不匹配");
            }
            // Example: "2*(3+1)" evaluates "3+1" to 4.0, becomes "2*4.0", and gives 8.0.
            Double len = opt(str.substring(bracketIndexA + 1, bracketIndexB).trim());
            str = str.replace(str.substring(bracketIndexA, (bracketIndexB + 1)), String.valueOf(len));
            return opt(str);
        }
        // 先加后减
        if (addIndex != -1) {
            // Splits at the last "+". For "5-2+1" this gives opt("5-2") + opt("1") = 4. A trailing
            // operator leaves an empty right side, which counts as 0.
            return opt(str.substring(0, addIndex)) + opt(str.substring((addIndex + 1), str.length()));
        } else if (subIndex != -1) {
            return opt(str.substring(0, subIndex)) - opt(str.substring((subIndex + 1), str.length()));
        } else if (multIndex != -1) {
            // "*" splits at its first occurrence and "/" at its last. For "8/4/2" this gives
            // opt("8/4") / 2 = 1.
            return opt(str.substring(0, multIndex)) * opt(str.substring((multIndex + 1), str.length()));
        } else if (divIndex != -1) {
            return opt(str.substring(0, divIndex)) / opt(str.substring((divIndex + 1), str.length()));
        }
        return Double.parseDouble(str.trim());
    }

	@Override
	public void onClick(View v) {
		// A tap on the visible calculator area closes it before the id switch; this branch always
		// returns.
		if(v.getId() == R.id.viewspot_page_calc_area && 
				viewspot_page_calc_area.getVisibility() == View.VISIBLE){
            setCalcAreaVisibility(View.GONE);
            // When the label reads exactly "0.00", the stored price is set to "0.00" as well.
            if ("0.00".equals(viewspot_page_viewspot_price.getText().toString())) {
                viewSpot.setPrice("0.00");
            }
			return;
		}
	    switch (v.getId()) {
	    case R.id.viewspot_page_sync: // 同步到相关账目
	        // An empty head-count field counts as 0; any other text is parsed as a float.
	        viewSpot.setPeopleNum(StringUtils.isNull(viewspot_page_peoplenum.getText().toString())?0:Float.parseFloat(viewspot_page_peoplenum.getText().toString()));
	        // Syncing needs both a non-zero price and a non-zero head count, because the account
	        // amount is their product.
	        if ("0.00".equals(viewSpot.getPrice()) || viewSpot.getPeopleNum() == 0) {
                Toast.makeText(getActivity(), R.string.viewspot_write_ticketinfo, Toast.LENGTH_SHORT).show();
                break;
            }
	        showDialog(viewSpot);
	        break;
	    case R.id.auto_get:/**自动获取*/
	        // Opens the map picker; the chosen address and coordinates arrive in onActivityResult
	        // under TO_MAP.
	        getActivity().startActivityForResult(new Intent(getActivity(), LocationSourceActivity.class), Constant.QuestCode.TO_MAP);
	        break;
	    case R.id.suitcase_title_back:/**返回**/
	        onBack();
	        break;
	    // The right action deletes while the viewer is open (see checkPhotoDesc) and saves
	    // otherwise.
	    case R.id.suitcase_title_right_action:/**完成**/
	        imm.hideSoftInputFromWindow(viewspot_page_viewspot_name.getWindowToken(), 0);
            if (viewspot_page_fragment_photo_bg.getVisibility() == View.VISIBLE) {
                // Whether the last page was shown must be read before removal, so the pager can
                // move to the new last page instead of pointing past the end.
                boolean isLast = viewspot_page_fragment_photo_bg.getCurScreen() == (viewspot_page_fragment_photo_bg.getChildCount() - 1);
                viewspot_page_fragment_photo_bg.removeViewAt(viewspot_page_fragment_photo_bg.getCurScreen());
                int childCount = viewspot_page_fragment_photo_bg.getChildCount();
                // After removing the only photo, the viewer closes and all slots are reset to
                // empty.
                if (childCount == 0) {
                    checkPhotoDesc(View.GONE);
                    initPhoto(new String[0]);
                } else {
                    if (isLast) {
                        viewspot_page_fragment_photo_bg.setToScreen(childCount - 1);
                    }
                    title.setCustomTitle((viewspot_page_fragment_photo_bg.getCurScreen() + 1) + "/"
                            + viewspot_page_fragment_photo_bg.getChildCount());
                    // The remaining page tags, in page order, become the new packed photo list.
                    String[] picPaths = new String[childCount];
                    for (int i = 0; i < picPaths.length; i++) {
                        picPaths[i] = viewspot_page_fragment_photo_bg.getChildAt(i).getTag().toString();
                    }
                    initPhoto(picPaths);
                }
                photoAdapter.notifyDataSetChanged();
            } else {
        	    // Copies the displayed values into viewSpot; the price is already there, written
        	    // by Express.displayMoney.
        	    viewSpot.address = viewspot_page_viewspot_address.getText().toString();
                viewSpot.setMoneyMark(viewspot_page_viewspot_price_mark.getText().toString());
                viewSpot.currencyName = viewspot_page_currency.getText().toString();
                viewSpot.setPeopleNum(StringUtils.isNull(viewspot_page_peoplenum.getText().toString()) ? 0 : Float.parseFloat(viewspot_page_peoplenum.getText().toString()));
        	    // The previous paths, padded to PHOTO_NUM, and the previous ":"-separated sync
        	    // statuses are passed to TripHelperManager with the new slots to compute the new
        	    // picstatus.
        	    List<String> pics = makePhotos(viewSpot.imgPath.split(","));
        	    List<String> old_syncs = makePhotos(viewSpot.picstatus.split(":"));
        	    viewSpot.picstatus = TripHelperManager.getImgSyncStatus(pics,
						photos, old_syncs);
        	    // imgPath is rebuilt from the non-empty slots joined by commas:
        	    // ["a.jpg","","b.jpg"] gives "a.jpg,b.jpg".
        	    viewSpot.imgPath = "";
				for (int i = 0; i < PHOTO_NUM; i++) {
					if (!StringUtils.isNull(photos.get(i))) {
					    viewSpot.imgPath += ("".equals(viewSpot.imgPath) ? "" : ",") + photos.get(i);
					}
				}
				// The spot is written locally first; the server request runs after the list screen
				// is shown, and its reply is handled in update.
				DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).updateNoUserId("TB_ViewedSpot", viewSpot);
				((ViewSpotPlanActivity)getActivity()).gotoListFragment();
				requestSave(viewSpot);
            }
	        break;
	    case R.id.viewspot_page_viewspot_price_area:
            imm.hideSoftInputFromWindow(viewspot_page_viewspot_name.getWindowToken(), 0);
            if (viewspot_page_calc_area.getVisibility() == View.GONE) {
                setCalcAreaVisibility(View.VISIBLE);
            }
	        break;
	    case R.id.viewspot_page_viewspot_currency_area:
	        // The current currency name is passed so the chooser can show it; the result arrives
	        // under TO_MONEYCHOICE.
	        getActivity().startActivityForResult(new Intent(getActivity(), MoneyChoiceActivity.class)
            .putExtra("account_to_moneychoice_moneyname", viewSpot.currencyName),
	        Constant.QuestCode.TO_MONEYCHOICE);
	        break;
	    }
	}

	/**
	 * Same padding as initPhoto, but into a new list, so the displayed photos are left alone.
	 */
	private List<String> makePhotos(String[] strs){
		List<String> photos = new ArrayList<String>();
		for (int i = 0; i < strs.length; i++) {
			photos.add(strs[i]);
		}
		for (int i = strs.length; i < PHOTO_NUM; i++) {
			photos.add("");
		}
		return photos;
	}
	
	/**
	 * Sends the spot to the server with this fragment as observer; update receives the response
	 * and stores any new spotId.
	 */
	private void requestSave(ViewedSpotItem viewSpot){
		ViewSpotSaveReq request = new ViewSpotSaveReq();
		request.copy(viewSpot, getActivity());
		SCRequest<ViewSpotSaveReq> scRequest = new SCRequest<ViewSpotSaveReq>(request);
        scRequest.addObserver(this);
        ICMgr.Creator.newInstance().requestViewspotSave(scRequest);
	}
	
    /**
     * Shows a confirmation dialog with price, currency and head count. On confirm, the ticket cost
     * is booked as an account item and the totals that depend on it are recalculated.
     */
    public void showDialog(final ViewedSpotItem viewSpot) {
        View save_ticket_info_view = LayoutInflater.from(getActivity()).inflate(R.layout.viewspot_page_sync_dialog, null);
        final Dialog dlg = new Dialog(getActivity(), R.style.CustomDialog);
        // The dialog is shown before its content view is set; its window gets the custom view and
        // a 265dp width at the end of this method.
        dlg.show();
        //初始化dialog_view
        ((TextView) save_ticket_info_view.findViewById(R.id.viewspot_page_viewspot_price)).setText(TextUtil.getString(getActivity(), viewSpot.getPrice(), 
                R.style.account_page_moneylist_small_txt_size,
                R.style.account_page_moneylist_txt_size_12));
        ((TextView) save_ticket_info_view.findViewById(R.id.viewspot_page_viewspot_price_mark)).setText(viewSpot.getMoneyMark());
        ((TextView) save_ticket_info_view.findViewById(R.id.viewspot_page_currency)).setText(viewSpot.currencyName);
        ((TextView) save_ticket_info_view.findViewById(R.id.viewspot_page_peoplenum)).setText(viewSpot.getPeopleNumStr());
        
        //初始化dialog中的取消按钮
        save_ticket_info_view.findViewById(R.id.travel_page_add_member_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        //初始化dialog中的确定按钮
        save_ticket_info_view.findViewById(R.id.travel_page_add_member_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database writes run on a background thread, while dismissal happens at once
                // on the UI thread.
                ThreadUtils.execute(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Account type "6" is given to ticket entries created here, dated on the
                        // day being edited.
                        AccountItem item = new AccountItem();
                        item.accountType = "6";
                        item.date = dayItem.date;
                        // Amount is price times head count to two decimals, e.g. "25.00" and 3
                        // people give "75.00"; a zero price or count gives "0.00".
                        item.money = ("0.00".equals(viewSpot.getPrice())||
                                viewSpot.getPeopleNum() == 0) ? "0.00" : String.format(Locale.US, "%.2f", 
                                        Double.parseDouble(viewSpot.getPrice()) * viewSpot.getPeopleNum());
                        // The toast is requested through mHander because this code runs off the UI
                        // thread.
                        mHander.sendEmptyMessage(0);
                        item.moneyMark = viewSpot.getMoneyMark();
                        item.moneyName = viewSpot.currencyName;
                        DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).insert("TB_AccountItem", item);
                        // Adds the amount, converted with Manager.exRate, to every travel bill
                        // whose date range contains the entry's date.
                        String where = "update TB_TravelBill set money = money+" + new BigDecimal(Manager.exRate(item)).toString() + " where endDate>='" + item.date
                                + "' AND startDate<='" + item.date + "'";
                        DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).execSQL(where);
                        where = "id in(select accountId from TB_DayAssistant where date='" + item.date + "')";
                        ArrayList<Module> modules = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).select(
                                "TB_TravelAssistant", where, null, TravelAssistantItem.class);
                        for (int i = 0, length = modules.size(); i < length; i++) {
                            TravelAssistantItem travel = (TravelAssistantItem) modules.get(i);
                            calcMoney(travel);
                        }
                    }
                });
                dlg.dismiss();
            }
        });
        
        // The custom layout is applied to the dialog window here, after show(), along with a fixed
        // width of 265dp converted to pixels.
        Window dlgWindow = dlg.getWindow();
        dlgWindow.setContentView(save_ticket_info_view);
        WindowManager.LayoutParams wl = dlgWindow.getAttributes();
        wl.width = DpPxUtil.dip2px(getActivity(), 265);
        dlgWindow.setAttributes(wl);
    }
    
    /**
     * Recomputes one trip's total from scratch. The total is reset to "0.00" and each of its days
     * is added in turn, with each day's total rebuilt from its account items on the way. The
     * pass-level cache and the currency flag are reset first.
     */
    private void calcMoney(TravelAssistantItem item){
        updatedDaysByDate.clear();
        setSymbol = false;
        ArrayList<Module> modules = DBDataImpl.getInstance()
            .select("TB_DayAssistant", "accountId=" + item.id, null,
                    DayAssistantItem.class);
            // The total's currency mark is taken from the first account found (see the overload),
            // so the starting amount is just zero.
            item.money = "0.00";
            for (int i = 0, length = modules.size(); i < length; i++) {
                calcMoney(item, (DayAssistantItem) modules.get(i), i);
            }
            // A trip with no spending is stored with the mark "¥".
            if ("0.00".equals(item.money)) {
                item.moneyMark = "¥";
            }
            ContentValues values = new ContentValues();
            values.put("money", item.money);
            values.put("moneyMark", item.moneyMark);
            DBDataImpl.getInstance().update("TB_TravelAssistant", values, "id=" + item.id, null); 
    }
    
    /**
     * Adds one day into the trip total. The first time a date is seen, that day's total is rebuilt
     * from all account items dated that day and written back; later days with the same date reuse
     * the cached result.
     */
    private void calcMoney(TravelAssistantItem item, DayAssistantItem dayItem, int position){
        AccountItem temp = new AccountItem();
        if (!updatedDaysByDate.containsKey(dayItem.date)) {
            String where = "date='" + dayItem.date + "'";
            ArrayList<Module> accounts = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select(
            "TB_AccountItem", where, null,
                AccountItem.class);
            int accountLength = accounts.size();
            // The day total starts at zero in the first account's currency, so the first account
            // is always added directly.
            dayItem.money = "0.00";
            if (accountLength > 0) {
                dayItem.moneyMark = ((AccountItem) accounts.get(0)).moneyMark;
                // Only the first day that has accounts sets the trip's currency mark in a pass.
                if (!setSymbol) {
                    item.moneyMark = ((AccountItem) accounts.get(0)).moneyMark;
                    setSymbol = true;
                }
                for (int j = 0; j < accountLength; j++) {
                    AccountItem account = (AccountItem) accounts.get(j);
                    // `temp` carries the running day total so it can go through Manager.exRate
                    // like an account item.
                    temp.moneyMark = dayItem.moneyMark;
                    temp.money = dayItem.money;
                    // Mixed currencies: both the running total and this account are converted with
                    // Manager.exRate and the day switches to "¥". Matching currencies add exactly,
                    // e.g. 10.00 and 20.00 "$" give 30.00 "$".
                    if (!dayItem.moneyMark.equals(account.moneyMark)) {
                        // 币种不同时换算成人民币相加
                        BigDecimal c = new BigDecimal(Manager.exRate(temp)).add(new BigDecimal(Manager.exRate(account)));
                        dayItem.money = c.toString();
                        dayItem.moneyMark = "¥";
                    } else {
                        BigDecimal c = new BigDecimal(temp.money);
                        BigDecimal cc = new BigDecimal(account.money);
                        dayItem.money = c.add(cc).toString();
                    }
                }
            } else {
                // A day with no accounts is stored as "0.00" "¥".
                dayItem.moneyMark = "¥";
            }
            ContentValues values = new ContentValues();
            values.put("money", dayItem.money);
            values.put("moneyMark", dayItem.moneyMark);
            // Every day row with this date is updated, not only the row that was passed in.
            DBDataImpl.getInstance().update("TB_DayAssistant", values, "date='" + dayItem.date + "'", null);
            // Keeps the fragment's own dayItem in step when it is the row just recalculated.
            if (this.dayItem.id == dayItem.id) {
                this.dayItem.money = dayItem.money;
                this.dayItem.moneyMark = dayItem.moneyMark;
            }
            // After saving, an empty day takes the trip's mark so that adding its zero below uses
            // the exact branch and not a conversion.
            if (accountLength == 0) {
                dayItem.moneyMark = item.moneyMark;
            } 
            updatedDaysByDate.put(dayItem.date, dayItem);
        } else {
            // A date already computed in this pass reuses the cached day object instead of
            // querying again.
            dayItem = updatedDaysByDate.get(dayItem.date);
        }
        AccountItem itemTotal=new AccountItem();
        itemTotal.moneyMark = item.moneyMark;
        itemTotal.money = item.money;
        temp.moneyMark = dayItem.moneyMark;
        temp.money = dayItem.money;
        // Different marks convert both values with Manager.exRate and switch the trip to "¥"; the
        // same mark adds exactly.
        if (!item.moneyMark.equals(temp.moneyMark)) {
            BigDecimal c = new BigDecimal(Manager.exRate(temp)).add(new BigDecimal(Manager.exRate(itemTotal)));
            item.money = c.toString();
            item.moneyMark = "¥";
        } else {
            BigDecimal c = new BigDecimal(temp.money);
            BigDecimal cc = new BigDecimal(itemTotal.money);
            item.money = c.add(cc).toString();
        }
    }

    /**
     * Back closes the photo viewer if it is open. Otherwise it restores viewSpot from the snapshot
     * and returns to the list, dropping unsaved edits.
     */
    @Override
    public boolean onBack() {
        imm.hideSoftInputFromWindow(viewspot_page_viewspot_name.getWindowToken(), 0);
        if (viewspot_page_fragment_photo_bg.getVisibility() == View.VISIBLE) {
            checkPhotoDesc(View.GONE);
        } else {
            viewSpot.copy(old);
            ((ViewSpotPlanActivity)getActivity()).gotoListFragment();
        }
        // Always returns false.
        return false;
    }

	/**
	 * Only RESULT_OK results are handled; cancelled pickers change nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			// Stores and shows the chosen currency name and mark.
			case Constant.QuestCode.TO_MONEYCHOICE://选择币种
			    viewSpot.currencyName = data.getStringExtra("moneychoice_to_account_moneyname");
			    viewSpot.setMoneyMark(data.getStringExtra("moneychoice_to_account_moneymark"));
			    viewspot_page_currency.setText(viewSpot.currencyName);
			    viewspot_page_viewspot_price_mark.setText(viewSpot.getMoneyMark());
				break;
			// The picked path goes into the first empty slot; when all PHOTO_NUM slots are full,
			// it is dropped.
			case ImageGetPop.PHOTO_PIC_SINGLE: // 从相册中选择
				if (data != null) {
					String uri = data.getStringExtra("single_path");
					if (StringUtils.isNull(uri)) {
						return;
					}
					for (int i = 0; i < PHOTO_NUM; i++) {
						if (StringUtils.isNull(photos.get(i))) {
							photos.set(i, uri);
							break;
						}
					}
					photoAdapter.notifyDataSetChanged();
					return;
				}
				break;
			// The camera path comes from the ImageGetPop created by the grid click. refresh is
			// called before the empty-path check, so it runs even when no path came back.
			case ImageGetPop.CAMERA_PIC:
				imgpath = imageGet.getImgpath();
				imageGet.refresh();
				if (StringUtils.isNull(imgpath)) {
					return;
				}
				for (int i = 0; i < PHOTO_NUM; i++) {
					if (StringUtils.isNull(photos.get(i))) {
						photos.set(i, imgpath);
						break;
					}
				}
				photoAdapter.notifyDataSetChanged();
				break;
			// Without an address nothing is changed; coordinates that are missing from the result
			// are stored as 200.
			case Constant.QuestCode.TO_MAP:
			    if(data != null && !StringUtils.isNull(data.getStringExtra("map_address"))){
                    viewSpot.address = data.getStringExtra("map_address");
                    viewSpot.setLatitude(String.valueOf(data.getFloatExtra("map_lat", Float.parseFloat("200"))));
                    viewSpot.setLongitude(String.valueOf(data.getFloatExtra("map_long", Float.parseFloat("200"))));
                    viewspot_page_viewspot_address.setText(viewSpot.address);
                }
                break;
			default:
				break;
			}
		}
	}
	

	/**
	 * Returns the bitmap rotated by the file's EXIF orientation (90, 180 or 270 degrees). Other
	 * orientations, or a file whose EXIF data cannot be read, return the input unchanged.
	 */
	@SuppressLint("NewApi")
	public Bitmap rotateBitmap(Bitmap bitmap, String path) {
		int degress = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exif != null) {
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degress = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degress = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degress = 270;
				break;
			}
		}
		if (degress != 0) {
			// 旋转图片
			Matrix m = new Matrix();
			m.postRotate(degress);
			// createBitmap returns a new rotated bitmap, which replaces the reference that is
			// returned.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		}
		return bitmap;
	}
	
	/**
	 * Decodes a file scaled down by roughly the ratio of its pixel area to the screen's. Example:
	 * 4000x3000 on a 1080x1920 screen gives 12,000,000 / 2,073,600 = 5 after integer division.
	 */
	public Bitmap getBitmapByPicFiles(String newPath) {
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// 设置缩放比例
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 根据屏的大小和图片大小计算出缩放比例
		opts.inSampleSize = 1;
		// 这个是必须的，设置为true,不会真正加载图片(Bitmap=null)，但是可以得到这张图片的信息，包括宽、高
		opts.inJustDecodeBounds = true;
		// Only the first decode runs in bounds-only mode, so outWidth and outHeight can be read
		// without allocating pixels.
		opts.inInputShareable = true;
		opts.inPurgeable = true;
		BitmapFactory.decodeFile(newPath, opts);
		// A ratio of 1 or less, for an image no larger than the screen area, decodes at full size.
		int size = (opts.outHeight * opts.outWidth) / (width * height);
		if (size > 1) {
			opts.inSampleSize = size;
		} else {
			opts.inSampleSize = 1;
		}
		// 这里一定要将其设置回false，因为之前我们将其设置成了true
		opts.inJustDecodeBounds = false;
		// Second pass with inJustDecodeBounds off, so real pixels are loaded at the chosen sample
		// size.
		Bitmap bitmap = BitmapFactory.decodeFile(newPath, opts);
		return bitmap;
	}


	/**
	 * Stops the location updates started in onActivityCreated; it is called both on the first
	 * usable fix and in onDestroy.
	 */
	private void stopLocation() {
        gaoDPositionMgr.endLocation();
    }

	@Override
	public void onDestroy() {
		stopLocation();
		super.onDestroy();
	}
    /**
     * Observer callback for requestSave. Only notifications without data are handled, and the
     * observable is treated as the SCResponse.
     */
    @SuppressWarnings("rawtypes")
	@Override
	public void update(Observable observable, Object data) {
    	if (data == null) {
    		SCResponse response = (SCResponse)observable;
    		if(response.getResponse() instanceof ViewSpotSaveResp){
	    		ViewSpotSaveResp resp = (ViewSpotSaveResp) response.getResponse();
	    		// On result 0, a spot id from the server that differs from the local one is
	    		// stored.
	    		if (resp.getResult() == 0) {
	    			if(viewSpot.spotId != resp.getResponse()){
	    				viewSpot.spotId = resp.getResponse();
						ContentValues values = new ContentValues();
						values.put("spotId",viewSpot.spotId);
						// The new spotId is written through both DBDataImpl and the TA_VIEWSPOT
						// manager, keyed by the local row id.
						DBDataImpl.getInstance().update("TB_ViewedSpot", values, "id="+viewSpot.id, null);
						DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).updateNoUserId("TB_ViewedSpot", values,"id="+viewSpot.id, null);
	    			}
				}
    		}
    	}
    }
}
