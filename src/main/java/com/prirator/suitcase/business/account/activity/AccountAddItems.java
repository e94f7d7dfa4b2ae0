/*
 * Runs the add, view and edit screen for one bill entry (AccountItem) inside AccountEditActivity,
 * using views that the activity has already inflated. The constructor builds the category and
 * keypad data, then wires the views. setAccountItem or mSetAccountItem must run before any click
 * that reads item. Keypad taps build a token list that opt evaluates, and Express.displayMoney
 * shows the amount, writes item.money and enables or disables both save controls. Photos from
 * onActivityResult are decoded at reduced size, added to the photo grid and to item's photo list.
 * The title action and the bottom button pass item and its snapshot cloneItem back to the activity
 * with an add, update or delete code.
 */
package com.prirator.suitcase.business.account.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.AccountMember;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.business.account.adapter.AccountItemPicAdapter;
import com.prirator.suitcase.business.account.adapter.AccountPageCalcItemsAdapter;
import com.prirator.suitcase.business.account.adapter.AccountPageItemsAdapter;
import com.prirator.suitcase.business.account.constant.Constants;
import com.prirator.suitcase.business.clock.activity.CalendarActivity;
import com.prirator.suitcase.business.moneychoice.activity.MoneyChoiceActivity;
import com.prirator.suitcase.business.pub.pubview.PointView;
import com.prirator.suitcase.business.pub.pubview.ScrollLayout;
import com.prirator.suitcase.business.travel.adapter.TravelMemberListAdapter;
import com.prirator.suitcase.common.util.AnimationUtil;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageGetPop;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as a controller for views that belong to the activity and is the click listener for several
 * of them, so it has no layout of its own.
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class AccountAddItems implements OnClickListener{
	/**
	 * Every findViewById call goes through this activity, so the activity's content view must be
	 * set before the constructor runs.
	 */
	AccountEditActivity context;
	/**
	 * Replaced with a new Express each time the amount is reset or recalculated, so each redraw
	 * starts with fresh fields.
	 */
	Express express;
	public PopupWindow pw;
	LinearLayout account_add_page_account_ll;
	/**账单添加界面布局**/
	private View account_page_add_zone;
	private View account_add_page_top;
	private View account_add_page_money_date_right_blank;
	private View account_add_page_money_mark_right_blank;
	private View account_add_page_relation_right_blank;
	private View account_add_page_below_area;
	private View account_add_page_money_mark_area;
	private View account_add_page_relation;
	/**图标及旁边金额类别等信息**/
	private View account_add_page_money_area;
	private TextView account_add_page_money;
	private TextView account_add_page_money_mark;
	private TextView account_add_page_money_symbol;
	private ImageView account_add_page_money_date_right_arrow;
	private ImageView account_add_page_money_mark_right_arrow;
	private ImageView account_add_page_relation_right_arrow;
	private PointView account_page_pointView;
	/**日期信息**/
	private TextView account_add_page_date;
	/**备注信息**/
	private TextView account_add_page_remark;

	/**账单分类**/
	private View account_add_page_account_type_area;
	private TextView account_add_page_account_type;
	private ImageView account_add_page_account_type_img;

	private FrameLayout account_add_page_btn;
	private TextView account_add_page_btn_txt;
	private ScrollLayout account_add_page_scrollLayout;
	/**关系**/
	TextView account_add_page_relation_txt; 
    /**计算公式显示**/
	TextView showEquation;

	private View account_page_calc_area;

	GridView items;
	ArrayAdapter<AccountType> itemsAdapter;
	/**
	 * Holds the first five categories (combined indices 0 to 4); secondTypes holds the rest, and
	 * item.accountType stores the combined index as a string.
	 */
	ArrayList<AccountType> types = new ArrayList<AccountType>();

	GridView secondItems;
	ArrayAdapter<AccountType> secondItemsAdapter;
	ArrayList<AccountType> secondTypes = new ArrayList<AccountType>();

	GridView calcitems;
	ArrayAdapter<Key> calAdapter;
	/**
	 * One Key per keypad drawable, in the same order as the value and image arrays, so a grid
	 * position indexes all three.
	 */
	ArrayList<Key> keys = new ArrayList<Key>();

	GridView itemsPics;
	ArrayAdapter<ItemPhoto> itemsPicsAdapter;
	/**
	 * Last value passed to updateDisplayPic; while it is true and the entry has fewer than three
	 * photos, the first photo tile is the add tile.
	 */
	boolean isDelable = true;
	/**
	 * Bitmaps decoded for the photo grid; clearLocalBitmap recycles them all before the grid is
	 * rebuilt.
	 */
	ArrayList<Bitmap> localBitmap_List = new ArrayList<Bitmap>();
	ArrayList<ItemPhoto> itempicsArrayList = new ArrayList<ItemPhoto>();
	/**
	 * Set to 45dp and 5dp in pixels by updateDisplayPic and reused by dealWhenChoosePic to widen
	 * the grid one column at a time.
	 */
	int picgridview_ColumWidth = 0;
	int picgridview_Colum_Interval_Width = 0;

	/**账单信息对象**/
	AccountItem item;
	/**
	 * Copy of an existing entry taken when it opens in view mode; restore copies it back, and the
	 * add, update and delete callbacks receive it alongside item.
	 */
	AccountItem cloneItem;
	AccountType type;
	Key key;

	/**多成员显示使用**/
	ArrayList<AccountMember> members;
	TravelMemberListAdapter rightAdapter;
	/**隐藏的那部分菜单**/
	DrawerLayout mDrawer_layout;
	RelativeLayout mMenu_layout_right;
	ListView add_count_right_list_view;

	/**
	 * Keypad labels in grid order: positions 3, 7, 11 and 15 are operators, 13 is the point and 14
	 * ("b") is backspace; "x" becomes "*" before evaluation.
	 */
	private final String [] account_page_calc_griditem_value = {"1","2","3","+","4","5","6","-","7","8","9","x","0",".","b","/"};
	private final Integer [] account_page_calc_griditem_img = {R.drawable.account_page_calc_griditem_one_bg,
			R.drawable.account_page_calc_griditem_two_bg,
			R.drawable.account_page_calc_griditem_three_bg,
			R.drawable.account_page_calc_griditem_plus_bg,
			R.drawable.account_page_calc_griditem_four_bg,
			R.drawable.account_page_calc_griditem_five_bg,
			R.drawable.account_page_calc_griditem_six_bg,
			R.drawable.account_page_calc_griditem_minus_bg,
			R.drawable.account_page_calc_griditem_seven_bg,
			R.drawable.account_page_calc_griditem_eight_bg,
			R.drawable.account_page_calc_griditem_nine_bg,
			R.drawable.account_page_calc_griditem_multiply_bg,
			R.drawable.account_page_calc_griditem_zero_bg,
			R.drawable.account_page_calc_griditem_point_bg,
			R.drawable.account_page_calc_griditem_back_bg,
			R.drawable.account_page_calc_griditem_div_bg};


	

	/**拍照or选择手机照片**/
	ImageGetPop imageGet;//照片来源
	String imgpath;

	Button menu1 = null; //菜单项1
	Button menu2 = null; //菜单项2
	Button menu3 = null; //菜单项3

	/**
	 * initData must come before initViews because the adapters created there wrap the lists that
	 * initData fills.
	 */
	public AccountAddItems(AccountEditActivity context) {
		this.context = context;
		express = new Express();
		initData();
		initViews();
	}

	/**
	 * Splits the shared category tables by index: entry 7, for example, becomes secondTypes[2],
	 * and selecting it later stores "7" as the account type.
	 */
	private void initData() {
		for (int i = 0; i < Constants.Data.account_page_items_griditem_img.length; i++) {
			type = new AccountType();
			type.isSelected = false;
			type.img_normal = Constants.Data.account_page_items_griditem_img_normal[i];
			type.img_pressed = Constants.Data.account_page_items_griditem_img_pressed[i];
			type.txt = Constants.Data.account_page_items_txt[i];
			if (i < 5) {
				types.add(type);
			} else {
				secondTypes.add(type);
			}
		}

		for (int i = 0; i < account_page_calc_griditem_img.length; i++) {
			key = new Key();
			key.img = account_page_calc_griditem_img[i];
			keys.add(key);
		}
	}

	private void initViews() {
		/**添加账单界面**/
		account_page_add_zone = context.findViewById(R.id.account_page_add_zone);
		account_page_calc_area = context.findViewById(R.id.account_page_calc_area);
		account_page_calc_area.setOnClickListener(this);
		account_add_page_money_area = context.findViewById(R.id.account_add_page_money_area);
		account_add_page_money_area.setOnClickListener(this);
		account_add_page_money = (TextView) context.findViewById(R.id.account_add_page_money);
		account_add_page_money_mark = (TextView) context.findViewById(R.id.account_add_page_money_mark);
		account_add_page_money_symbol = (TextView) context.findViewById(R.id.account_add_page_money_symbol);
		account_add_page_remark = (TextView) context.findViewById(R.id.account_add_page_remark);
		account_add_page_date = (TextView) context.findViewById(R.id.account_add_page_date);
		account_page_pointView = (PointView) context.findViewById(R.id.account_page_pointView);
		account_page_pointView.setPointNum(2);
		account_add_page_money_date_right_arrow = (ImageView) context.findViewById(R.id.account_add_page_money_date_right_arrow);
		ImageManager.from(context).displayImage(account_add_page_money_date_right_arrow,R.mipmap.travel_page_listitem_right_icon_arrow, false);
		account_add_page_money_mark_right_arrow = (ImageView) context.findViewById(R.id.account_add_page_money_mark_right_arrow);
		ImageManager.from(context).displayImage(account_add_page_money_mark_right_arrow,R.mipmap.travel_page_listitem_right_icon_arrow, false);
		account_add_page_relation_right_arrow =  (ImageView) context.findViewById(R.id.account_add_page_relation_right_arrow);
		ImageManager.from(context).displayImage(account_add_page_relation_right_arrow,R.mipmap.travel_page_listitem_right_icon_arrow, false);
		account_add_page_money_date_right_blank =  context.findViewById(R.id.account_add_page_money_date_right_blank);
		account_add_page_money_mark_right_blank =  context.findViewById(R.id.account_add_page_money_mark_right_blank);
		account_add_page_relation_right_blank = context.findViewById(R.id.account_add_page_relation_right_blank);
		account_add_page_btn = (FrameLayout) context.findViewById(R.id.account_add_page_btn);
		account_add_page_btn.setOnClickListener(this);
		account_add_page_btn_txt = (TextView) context.findViewById(R.id.account_add_page_btn_txt);
		account_add_page_scrollLayout = (ScrollLayout) context.findViewById(R.id.account_add_page_scrollLayout);
		account_add_page_account_type_area = context.findViewById(R.id.account_add_page_account_type_area);
		account_add_page_account_type = (TextView) context.findViewById(R.id.account_add_page_account_type);
		account_add_page_top = context.findViewById(R.id.account_add_page_top);
		account_add_page_account_type_img = (ImageView) context.findViewById(R.id.account_add_page_account_type_img);
		account_add_page_below_area = context.findViewById(R.id.account_add_page_below_area);
		account_add_page_money_mark_area = context.findViewById(R.id.account_add_page_money_mark_area);
		account_add_page_relation = context.findViewById(R.id.account_add_page_relation);
		showEquation = (TextView) context.findViewById(R.id.account_add_page_equation);

		/**账单种类选择**/
		items = (GridView) context.findViewById(R.id.account_page_items_gridview);
		itemsAdapter = new AccountPageItemsAdapter(context, types);
		items.setAdapter(itemsAdapter);
		items.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Walks the currently laid-out children, marks only the tapped tile, records its
				// index as the type and clears the same indices on the second page, so one
				// category stays selected across both pages.
				int count = parent.getChildCount();
				for (int i = 0; i < count; i++) {
					AccountType accountType = (AccountType) parent.getItemAtPosition(i);
					accountType.isSelected = (i == position) ? true : false;
					item.accountType = (i == position) ? ""+i : item.accountType;
					secondTypes.get(i).isSelected = false;
				}
				itemsAdapter.notifyDataSetChanged();
				secondItemsAdapter.notifyDataSetChanged();
			}
		});

		/**更多账单种类选择**/
		secondItems = (GridView) context.findViewById(R.id.account_page_second_items_gridview);
		secondItemsAdapter = new AccountPageItemsAdapter(context, secondTypes);
		secondItems.setAdapter(secondItemsAdapter);
		secondItems.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = parent.getChildCount();
				for (int i = 0; i < count; i++) {
					AccountType accountType = (AccountType) parent.getItemAtPosition(i);
					accountType.isSelected = (i == position) ? true : false;
					// Adds 5 so the stored type indexes the combined tables; tapping the third
					// tile here stores "7".
					item.accountType = (i == position) ? ""+(i+5) : item.accountType;
					types.get(i).isSelected = false;
				}
				itemsAdapter.notifyDataSetChanged();
				secondItemsAdapter.notifyDataSetChanged();
			}
		});

		/**简易计算器**/
		calcitems = (GridView) context.findViewById(R.id.account_page_calc_gridview);
		calAdapter = new AccountPageCalcItemsAdapter(context, keys);
		calcitems.setAdapter(calAdapter);
		calcitems.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Str is the operand being typed and equation holds the tokens, with the last
				// token being a copy of Str while typing continues.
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
					// Operands are capped at eight characters; a further digit shows a toast and
					// is dropped without touching equation.
					if(Str.length()>=8){
						Toast.makeText(context, "再大就算不准啦！", Toast.LENGTH_SHORT).show();
						break;
					}
					// Pressing 0 while the operand is exactly "0" is ignored, so the operand never
					// becomes "00".
					if(position==12&&Str.equals("0")){
						break;
					}
					// The previous copy of Str is removed before the longer one is appended,
					// keeping one token per operand: typing 1 then 2 turns ["1"] into ["12"].
					if(canNum){
						if(!Str.equals("")){
							equation.remove(equation.size()-1);
						}
						Str += account_page_calc_griditem_value[position];

						canOp = true;
						if(!havePoint)
							canPoint = true;						
					}						
					equation.add(Str);
					// Every accepted digit recalculates and redraws the amount.
					Calcu(true);
					break;
				case 3:
				case 7:
				case 11:
				case 15:
					// An operator is accepted only after an operand: "12" then + yields ["12","+"]
					// and clears Str; Calcu(false) updates the equation line but leaves the shown
					// amount as it was.
					if(canOp){
						if(equation.size()>0){
							equation.remove(equation.size()-1);	
							equation.add(Str);							
							equation.add(account_page_calc_griditem_value[position]);
							Str = "";
							canOp = false;
							havePoint = false;
							canPoint = false;
							Calcu(false);
						}
					}
					else{
						// An operator pressed straight after another one replaces it, so
						// ["12","+"] followed by x becomes ["12","x"].
						if(equation.size()>0){
							String lastInput = equation.get(equation.size()-1);
							if(lastInput.equals("+") ||lastInput.equals("-")
									||lastInput.equals("x")||lastInput.equals("/")){
								equation.remove(equation.size()-1);
								equation.add(account_page_calc_griditem_value[position]);
								Calcu(false);
							}
						}
					}
					break;
				case 13:
					// Recomputes canPoint from the operand text, so a second point in the same
					// operand is refused.
					if(!Str.equals("")){
						if(Str.contains(".")){
							canPoint = false;
							havePoint = false;
						}else
							canPoint = true;
					}
					// A point needs a non-empty operand: "3" then point gives "3.", which still
					// parses as 3.0 in Calcu.
					if(canPoint && !Str.equals("") && equation.size()>0){
						Str += account_page_calc_griditem_value[position];
						havePoint = true;
						canPoint = false;						
						equation.remove(equation.size()-1);
						equation.add(Str);

						Calcu(false);
					}
					break;
				case 14:
					// Backspace with no operand in progress pops the last token; if it was an
					// operator, the operand before it becomes Str again, e.g. ["12","+"] becomes
					// ["12"] with Str "12" and the amount recalculated.
					if(Str.equals("")){
						if(equation.size()>=1){
							Str = equation.get(equation.size()-1);
							equation.remove(equation.size()-1);
							if(Str.equals("+") ||Str.equals("-")
									||Str.equals("x")
									||Str.equals("/")){
								Str = equation.get(equation.size()-1);
								Calcu(true);
								if(equation.size()>0)
									canOp = true;	
								break;
							}
							// Otherwise the popped token loses its last character, and it is put
							// back only if something remains.
							Str = Str.substring(0, Str.length()-1);
							if(!Str.equals("")){
								equation.add(Str);	

								Calcu(true);	
								break;
							}
							if(equation.size()==0){
								express = new Express();
								express.displayMoney("0.00");
								Calcu(false);
							}
							else Calcu(false);
						}
						break;
					}
					// Normal backspace drops the last character of Str; "3." returns to "3" and
					// clears havePoint, while "3.5" becomes "3." and keeps it.
					equation.remove(equation.size()-1);
					if('.' == Str.charAt(Str.length()-1)){
						havePoint=false;
					}	
					Str = Str.substring(0, Str.length()-1);
					if(!Str.equals("")){
						equation.add(Str);

						Calcu(true);	
						break;
					}
					// Once every token is gone, the amount resets to "0.00", which also disables
					// the save controls through displayMoney.
					if(equation.size()==0){
						express = new Express();
						express.displayMoney("0.00");
						Calcu(false);
					}
					else Calcu(false);
					break;
				}
			}
		});

		/**选择的照片显示**/
		itemsPics = (GridView) context.findViewById(R.id.account_page_itempics_gridview);
		itemsPicsAdapter = new AccountItemPicAdapter(context, itempicsArrayList);
		itemsPics.setAdapter(itemsPicsAdapter);
		itemsPics.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The add tile opens ImageGetPop. The camera result (CAMERA_PIC) later reads its
				// path from this instance.
				if(itemsPicsAdapter.getItem(position).isTag){
					imageGet = new ImageGetPop(context);
					imageGet.setFolderName("accountimg");
				}else{
					//if has a add button, it will add a second index ,because of having more than 0 items in this condition;
					int curPos = (item.getPhotos().size()<3 && isDelable )?position-1:position;
					// Request code 11 is matched in onActivityResult, which then replaces item's
					// photos with the viewer's list.
					context.startActivityForResult(new Intent(context,AccountAddPicActivity.class).putParcelableArrayListExtra("picinfo", 
							(ArrayList<? extends Parcelable>) item.getPhotos()).putExtra("index", curPos).putExtra("isDelable", isDelable), 11);
				}
			}
		});

		mDrawer_layout = (DrawerLayout) context.findViewById(R.id.drawer_layout);
		mMenu_layout_right = (RelativeLayout)context.findViewById(R.id.menu_layout_right);
		add_count_right_list_view = (ListView)  mMenu_layout_right.findViewById(R.id.add_account_right_list_view);

		/**get the account members**/
		ArrayList memberList = DBDataImpl.getInstance().select("TB_AccountMember", AccountMember.class);
		members = new ArrayList<AccountMember>();
		AccountMember acMember = new AccountMember();
		acMember.membername = "本人";
		members.add(0,acMember);
		int memberSize = memberList.size();
		if (memberSize > 0) {
			for (int i = 0; i < memberSize; i++) {
				members.add((AccountMember) memberList.get(i));
			}
		}
		account_add_page_relation_layout = context.findViewById(R.id.account_add_page_relation_layout);
		if(members.size()>1){
			account_add_page_relation_layout.setVisibility(View.VISIBLE);
			account_add_page_relation_layout.setOnClickListener(this);
		}
		else mDrawer_layout.removeView(mMenu_layout_right);
		rightAdapter = new TravelMemberListAdapter(context,members,null);
		add_count_right_list_view.setAdapter(rightAdapter);
		add_count_right_list_view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The text view is assigned just below; this listener runs only on a later tap,
				// after initViews has returned.
				account_add_page_relation_txt.setText(members.get(position).membername);
				item.member = members.get(position).membername;
				mDrawer_layout.closeDrawer(mMenu_layout_right);
			}
		});
		
		account_add_page_relation_txt = (TextView) context.findViewById(R.id.account_add_page_relation_txt);
	}
	
	/**
	 * Keypad state: havePoint marks a point in the current operand, canPoint allows one, and canOp
	 * allows an operator once an operand has been typed since the last operator.
	 */
	boolean havePoint = false;
	boolean canPoint = false;
	boolean canNum = true;
	boolean canOp = false;
	String Str = "";
	private View account_add_page_relation_layout;
	
	/**
	 * A single token is parsed directly; several tokens are joined with x turned into * and
	 * evaluated by opt, so ["12","+","3.5"] gives "12+3.5", then 15.5, shown as "15.50".
	 */
	void Calcu(boolean isShowResult){
		Double result = 0.0;
		if(equation.size()==1){
			result = Double.valueOf(equation.get(0));
			showEquation.setText(equation.get(0));
		}else{
			String calculate = "";
			for(String a : equation){
				if(a.equals("x"))
					a="*";
				calculate += a;
			}
			showEquation.setText(calculate);
			// If evaluation throws or gives no finite number, result is 0.0, so a shown result reads "0.00".
			try {
				result = Double.valueOf(opt(calculate));
				if (result.isInfinite() || result.isNaN())
					result = 0.0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(isShowResult){
			express = new Express();
			// The US symbols force "." as the decimal separator, which displayMoney and
			// setPreNumber split on.
			DecimalFormat df = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
			String resultStr = df.format(result);
			express.displayMoney(resultStr);
		}
	}
	
	/**
	 * Tokens alternate between operands and operators, starting with an operand.
	 */
	List<String> equation = new ArrayList<String>();
	/**
	 * Evaluates recursively: it splits at the last +, otherwise the last -, otherwise the first *,
	 * otherwise the last /. Because + and - split first, * and / bind tighter: "2+3*4" becomes 2 +
	 * opt("3*4") = 14, and "10-2-3" becomes opt("10-2") - 3 = 5. An empty or blank side evaluates
	 * to 0, so "12+" gives 12.
	 */
	public static Double opt(String f) throws Exception {
		if (f == null || "".equals(f.trim())) {
			return 0d;
		}
		int plusIndex = f.lastIndexOf("+");
		int minusIndex = f.lastIndexOf("-");
		int multi = f.indexOf("*");
		int divide = f.lastIndexOf("/");
		int kuoHao = f.indexOf("(");

		double result = 0d;

		if ((plusIndex == -1) && (minusIndex == -1) && (multi == -1) && (divide == -1)) {

			if ((f.trim() == null) || ("".equals(f.trim()))) {
				throw new Exception("operate error");
			}

			result = Double.parseDouble(f.trim());

			return result;
		}

		// The keypad produces no parentheses; for strings that contain them, the value of the
		// first "(" up to the first ")" is substituted back into the string and the whole is
		// evaluated again.
		if (kuoHao != -1) {
			int hasHao = f.indexOf(")");
			if (hasHao == -1) {
				throw new Exception("括号不匹配");
			} else {
				String inner = f.substring(kuoHao + 1, hasHao).trim();

				Double innerValue = opt(inner);
				return opt(f.replace(
						f.substring(kuoHao, hasHao + 1),
						String.valueOf(innerValue)));
			}
		}

		// Splitting at the last + or - keeps chains left-associative, so "8/4/2" goes through
		// opt("8/4") / 2 = 1.
		if (plusIndex != -1) {
			result = opt(f.substring(0, plusIndex))

			+ opt(f.substring(plusIndex + 1, f.length()));
		} else if (minusIndex != -1) {

			result = opt(f.substring(0, minusIndex))
			- opt(f.substring(minusIndex + 1, f.length()));
		} else if (multi != -1) {

			result = opt(f.substring(0, multi))

			* opt(f.substring(multi + 1, f.length()));
		} else if (divide != -1) {

			result = opt(f.substring(0, divide))
			/ opt(f.substring(divide + 1, f.length()));
		} else if ((minusIndex == -1) && (plusIndex == -1) && (kuoHao == -1)) {

			result = Double.parseDouble(f.trim());
		}

		return result;
	}

	/**
	 * Formats the amount for display; each instance creates its own spans from the outer activity,
	 * so it needs the enclosing instance.
	 */
	class Express {
		BigDecimal preNumber = new BigDecimal(Float.MIN_VALUE);
		BigDecimal oprNumber = new BigDecimal(Float.MIN_VALUE);
		StringBuffer preBefore = new StringBuffer("");
		StringBuffer preAfter = new StringBuffer("");
		StringBuffer oprBefore = new StringBuffer("");
		StringBuffer oprAfter = new StringBuffer("");
		boolean isOprPre = true;
		boolean isOprPoint = false;
		boolean isPreResult = false;
		String operator = "";
		TextAppearanceSpan bigSpan = new TextAppearanceSpan(context, R.style.account_page_moneylist_big_txt_size);
		TextAppearanceSpan smallSpan = new TextAppearanceSpan(context, R.style.account_page_moneylist_small_txt_size);
		SpannableString string;

		public  Express(){}

		/**
		 * The number must contain ".": "12.50" puts "12" in preBefore and "50" in preAfter before
		 * the amount is displayed and parsed.
		 */
		void setPreNumber(String number){
			preBefore.append(number.substring(0, number.indexOf(".")));
			preAfter.append(number.substring(number.indexOf(".")+1));
			displayMoney(number);
			preNumber = new BigDecimal(number);
		}
		
		/**
		 * A leading point gets a 0 and a value with no point gets ".00": "15" shows "15.00", ".5"
		 * shows "0.5", and "3.5" stays "3.5". The integer part uses the big style and the fraction
		 * the small one.
		 */
		void displayMoney(String money){
			if(money.indexOf(".")==0)
				money = "0"+money;
			String money_show = (money.contains("."))?money.substring(0, money.indexOf(".")+1):money+".";
			money_show += (money.contains("."))?money.substring(money.indexOf(".")+1):"00";
			string = new SpannableString(money_show);
			string.setSpan(bigSpan, 0, money_show.indexOf("."),   Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			string.setSpan(smallSpan, money_show.indexOf(".")+1, money_show.length(),   Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			account_add_page_money.setText(string);

			// Any value other than "0.00" enables saving and stores the shown text in item.money;
			// "0.00" disables saving and leaves item.money unchanged.
			if(!string.toString().equals("0.00")){
				saveAndAgain(true);
				item.money = account_add_page_money.getText().toString();
			}else{
				saveAndAgain(false);
			}
		}
		
		/**
		 * Adds when operator is "+" and subtracts for anything else; an integer part of ten or
		 * more digits shows a toast, but the result is still returned.
		 */
		String getResult(){
			String result = ("+".equals(operator)) ? preNumber.add(oprNumber).toString() : preNumber.subtract(oprNumber).toString();
			if(result.substring(0,result.indexOf(".")).length()>=10){
				Toast.makeText(context, context.getString(R.string.account_page_cannot_calc), Toast.LENGTH_SHORT).show();
			}
			return result;
		}
	}

	/**
	 * Enables the title action and the bottom button together, and the button text colour follows
	 * the same state.
	 */
	private void saveAndAgain(boolean isActive){	
		context.suitcase_title_right_action.setEnabled(isActive);
		account_add_page_btn.setEnabled(isActive);
		account_add_page_btn_txt.setTextColor(isActive?context.getResources().getColor(R.color.travel_page_start_travel_txt_normal):context.getResources().getColor(R.color.travel_page_start_travel_txt_disabled));
	}

	/**
	 * Edit mode shows the top area and hides the category summary; the title action click checks
	 * that summary's visibility to tell view mode from edit mode.
	 */
	private void editMode(boolean isEditMode) {
		if (isEditMode) {
			account_add_page_top.setVisibility(View.VISIBLE);
			account_add_page_account_type_area.setVisibility(View.GONE);
		} else {
			account_add_page_top.setVisibility(View.GONE);
			account_add_page_account_type_area.setVisibility(View.VISIBLE);
		}
	}

	/**编辑模式**/
	public void mSetAccountItem(AccountItem item, boolean isDelable,boolean isEdit){
		// Does nothing unless isEdit is true. It sets up the same edit layout as a new entry but
		// with saving enabled, and it neither resets the keypad state nor takes a cloneItem
		// snapshot.
		if(isEdit == false)
			return;
		this.item = item;
		setCalcAreaVisibility(View.GONE);
		context.getView(R.string.account_add_page_title);
		context.suitcase_title_right_action.setImageResource(R.drawable.travel_page_title_finish_bg);
		context.suitcase_title_right_action.setOnClickListener(this);
		editMode(true);
		saveAndAgain(true);
		account_add_page_btn.setVisibility(View.VISIBLE);
		account_add_page_btn_txt.setText(R.string.account_add_page_save_and_again);
		account_add_page_money_date_right_arrow.setVisibility(View.VISIBLE);
		account_add_page_money_mark_right_arrow.setVisibility(View.VISIBLE);
		account_add_page_relation_right_arrow.setVisibility(View.VISIBLE);
		account_add_page_money_date_right_blank.setVisibility(View.GONE);
		account_add_page_money_mark_right_blank.setVisibility(View.GONE);
		account_add_page_relation_right_blank.setVisibility(View.GONE);
		for(int i=0;i<types.size();i++){
			types.get(i).isSelected = false;
			secondTypes.get(i).isSelected = false;
		}
		// accountType must be a numeric string: values below 5 select on the first page, others
		// select secondTypes[type-5] and scroll to page 1, e.g. "7" selects secondTypes[2].
		int itemtype = Integer.parseInt(item.accountType);
		if(itemtype<5){
			types.get(itemtype).isSelected = true;
			account_add_page_scrollLayout.setToScreen(0);
		}else{
			secondTypes.get(itemtype-5).isSelected = true;
			account_add_page_scrollLayout.setToScreen(1);
		}
		itemsAdapter.notifyDataSetChanged();
		secondItemsAdapter.notifyDataSetChanged();
		express = new Express();
		express.setPreNumber(item.money);
		account_add_page_money_mark.setText(item.moneyName);
		account_add_page_money_symbol.setText(item.moneyMark);
		account_add_page_date.setText(item.date);
		account_add_page_remark.setText(item.remark);
		account_add_page_account_type.setText(Constants.Data.account_page_items_txt[Integer.parseInt(item.accountType)]);
		ImageManager.from(context).displayImage(account_add_page_account_type_img,Constants.Data.account_page_items_griditem_img_normal[Integer.parseInt(item.accountType)], false);
		updateDisplayPic(isDelable);
	}

	/**新增或查看账单**/
	public void setAccountItem(AccountItem item,boolean isDelable) {
		// A "0.00" amount marks a new entry, shown in edit mode with saving disabled. Any other
		// amount is an existing entry, shown read-only after a snapshot is taken, with the bottom
		// button labelled delete but hidden. Keypad state is reset first in both cases.
		this.item = item;
		equation.clear();
		Str = "";
		havePoint = false;
		canPoint = false;
		canOp = false;
		showEquation.setText("");
		setCalcAreaVisibility(View.GONE);
		if("0.00".equals(item.money)) {	
			context.getView(R.string.account_add_page_title);
			context.suitcase_title_right_action.setImageResource(R.drawable.travel_page_title_finish_bg);
			context.suitcase_title_right_action.setOnClickListener(this);
			editMode(true);
			saveAndAgain(false);
			account_add_page_btn.setVisibility(View.VISIBLE);
			account_add_page_btn_txt.setText(R.string.account_add_page_save_and_again);
			account_add_page_money_date_right_arrow.setVisibility(View.VISIBLE);
			account_add_page_money_mark_right_arrow.setVisibility(View.VISIBLE);
			account_add_page_relation_right_arrow.setVisibility(View.VISIBLE);
			account_add_page_money_date_right_blank.setVisibility(View.GONE);
			account_add_page_money_mark_right_blank.setVisibility(View.GONE);
			account_add_page_relation_right_blank.setVisibility(View.GONE);
			// The last chosen currency is saved as "name/mark" when the currency picker returns,
			// and is applied to each new entry; "noData" means nothing has been saved yet.
			String moneyMark = SharedPreferenceUtil.getString("moneyMark", "noData");
			if(!"noData".equals(moneyMark)){
				item.moneyName = (moneyMark.split("/"))[0];
				item.moneyMark = (moneyMark.split("/"))[1];
			}
		} else {		
			cloneItem = new AccountItem();
			cloneItem.copy(item);
			context.getView(R.string.account_add_page_detail_title);
			context.suitcase_title_right_action.setImageResource(R.drawable.travel_page_title_action_bg);
			context.suitcase_title_right_action.setOnClickListener(this);
			editMode(false);
			saveAndAgain(true);
			account_add_page_btn.setVisibility(View.GONE);
			// The button label also works as a mode flag: onClick compares it with the delete
			// string to choose between update or delete and add.
			account_add_page_btn_txt.setText(R.string.account_add_page_delete);
			account_add_page_money_date_right_arrow.setVisibility(View.GONE);
			account_add_page_money_mark_right_arrow.setVisibility(View.GONE);
			account_add_page_relation_right_arrow.setVisibility(View.GONE);
			account_add_page_money_date_right_blank.setVisibility(View.VISIBLE);
			account_add_page_money_mark_right_blank.setVisibility(View.VISIBLE);
			account_add_page_relation_right_blank.setVisibility(View.VISIBLE);
		}
		for(int i=0;i<types.size();i++){
			types.get(i).isSelected = false;
			secondTypes.get(i).isSelected = false;
		}
		int itemtype = Integer.parseInt(item.accountType);
		if(itemtype<5){
			types.get(itemtype).isSelected = true;
			account_add_page_scrollLayout.setToScreen(0);
		}else{
			secondTypes.get(itemtype-5).isSelected = true;
			account_add_page_scrollLayout.setToScreen(1);
		}
		itemsAdapter.notifyDataSetChanged();
		secondItemsAdapter.notifyDataSetChanged();
		// item.money must contain "." here, because setPreNumber splits on it.
		express = new Express();
		express.setPreNumber(item.money);
		account_add_page_money_mark.setText(item.moneyName);
		account_add_page_money_symbol.setText(item.moneyMark);
		account_add_page_date.setText(item.date);
		account_add_page_remark.setText(item.remark);
		account_add_page_relation_txt.setText(item.getMember());
		account_add_page_account_type.setText(Constants.Data.account_page_items_txt[Integer.parseInt(item.accountType)]);
		ImageManager.from(context).displayImage(account_add_page_account_type_img,Constants.Data.account_page_items_griditem_img_normal[Integer.parseInt(item.accountType)], false);
		updateDisplayPic(isDelable);
	}

	/**恢复数据为进入时数据**/
	public void restore() {
		// Copies the snapshot's values into the same item object, so callers holding item see the
		// original values again.
		if(item != null){
			if(cloneItem != null){
				item.copy(cloneItem);
			}
		}	
	}

	
	/**
	 * The keypad and the equation line always change visibility together; while they are shown,
	 * the amount row is highlighted and the rows below are greyed.
	 */
	private void setCalcAreaVisibility(int visibility) {
		account_page_calc_area.setVisibility(visibility);
		showEquation.setVisibility(visibility);
		if(visibility==View.GONE){
			account_add_page_money_area.setBackgroundColor(Color.WHITE);
			account_add_page_below_area.setBackgroundColor(Color.WHITE);
			account_add_page_money_mark_area.setBackgroundColor(Color.WHITE);
			account_add_page_relation.setBackgroundColor(Color.WHITE);
		}else{
			account_add_page_money_area.setBackgroundResource(R.drawable.account_add_item_page_item_checked);				
			account_add_page_below_area.setBackgroundColor(context.getResources().getColor(R.color.account_page_add_item_gray));
			account_add_page_money_mark_area.setBackgroundColor(context.getResources().getColor(R.color.account_page_add_item_gray));
			account_add_page_relation.setBackgroundColor(context.getResources().getColor(R.color.account_page_add_item_gray));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tapping the keypad area while it is open closes it and commits the displayed amount to
		// item.money if it is not "0.00".
		if (id == R.id.account_page_calc_area && account_page_calc_area.getVisibility() == View.VISIBLE) {
			setCalcAreaVisibility(View.GONE);
			if (!"0.00".equals(account_add_page_money.getText().toString())) {
				saveAndAgain(true);
				item.money = account_add_page_money.getText().toString();
			}
			return;
		}else if(v.getId() == R.id.account_add_page_relation_layout){
			// The bottom button is hidden only in view mode, so checking its visibility keeps the
			// drawer and the field editors closed until the entry is switched to edit.
			if ( account_add_page_btn.getVisibility() == View.GONE ) {
				return;
			}
			mDrawer_layout.openDrawer(Gravity.RIGHT);
			return;
		}
		
		switch (v.getId()) {
		case R.id.account_add_page_money_area:
			//can not click when delete mode
			if ( account_add_page_btn.getVisibility() == View.GONE ) {
				return;
			}
			if (account_page_calc_area.getVisibility() == View.GONE) {
				setCalcAreaVisibility(View.VISIBLE);
			}
			break;

		case R.id.account_add_page_money_date_area:
			if ( account_add_page_btn.getVisibility() == View.GONE ) {
				return;
			}
			// The current date is passed in; the chosen date comes back under
			// FROM_ACCOUNT_TO_CALENDAR in onActivityResult.
			context.startActivityForResult(new Intent(context,CalendarActivity.class).putExtra("account_to_calendar", item.date),Constant.QuestCode.FROM_ACCOUNT_TO_CALENDAR);
			break;

		case R.id.account_add_page_money_mark_area:
			if ( account_add_page_btn.getVisibility() == View.GONE ) {
				return;
			}
			context.startActivityForResult(new Intent(context,MoneyChoiceActivity.class).putExtra("account_to_moneychoice_moneyname", item.moneyName),Constant.QuestCode.FROM_ACCOUNT_TO_MONEYCHOICE);
			break;
			
		case R.id.account_add_page_remark_area:
			//can not click when delete mode
			if ( account_add_page_btn.getVisibility() == View.GONE ) {
				return;
			}
			context.startActivityForResult(new Intent(context,RemarkActivity.class).putExtra("account_to_remark_remark", item.remark),Constant.QuestCode.FROM_ACCOUNT_TO_REMARK);
			break;
			
		case R.id.suitcase_title_right_action:
			// A visible category summary means view mode, so the title action switches to edit
			// mode and shows the photo grid with its add tile, without saving anything.
			if(account_add_page_account_type_area.getVisibility()==View.VISIBLE){
				editMode(true);
				updateDisplayPic(true);
				account_add_page_btn.setVisibility(View.VISIBLE);
				context.suitcase_title_right_action.setImageResource(R.drawable.travel_page_title_finish_bg);
				account_add_page_money_date_right_arrow.setVisibility(View.VISIBLE);
				account_add_page_money_mark_right_arrow.setVisibility(View.VISIBLE);
				account_add_page_relation_right_arrow.setVisibility(View.VISIBLE);
				account_add_page_money_date_right_blank.setVisibility(View.GONE);
				account_add_page_money_mark_right_blank.setVisibility(View.GONE);
				account_add_page_relation_right_blank.setVisibility(View.GONE);
			}else{
				// A delete label means an existing entry is being edited, so it is committed as an
				// update; otherwise it is added. A zero amount only shows a toast.
				if(context.getString(R.string.account_add_page_delete).equals(account_add_page_btn_txt.getText().toString())){
					if(!"0.00".equals(item.money))
						context.callback(item,cloneItem,Constants.Constant.ACCOUNTITEM_UPDATE);
					else
						Toast.makeText(context, context.getString(R.string.account_page_add_toast), Toast.LENGTH_SHORT).show();
					break;
				}
				if(!"0.00".equals(item.money))
					context.callback(item,cloneItem,Constants.Constant.ACCOUNTITEM_ADD);
				else
					Toast.makeText(context, context.getString(R.string.account_page_add_toast), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.account_add_page_btn:
			// With the delete label this deletes the entry; otherwise it saves, then starts a
			// fresh entry on the same date so several can be entered in a row, and slides the form
			// in after 500 ms.
			if(context.getString(R.string.account_add_page_delete)
					.equals(account_add_page_btn_txt.getText().toString())){
				context.callback(item,cloneItem,Constants.Constant.ACCOUNTITEM_DELETE);
			}
			else{
				if(!"0.00".equals(item.money))
				{
					context.updateRelevantData(item,cloneItem,Constants.Constant.ACCOUNTITEM_ADD);
				
					//after finished edit this account ,needing dismiss the keypad		
					AccountItem mItem = new AccountItem();
					mItem.date = item.date;
					// setAccountItem treats the fresh item as a new entry only if its money reads
					// "0.00".
					setAccountItem(mItem,true);
					Toast.makeText(context,R.string.account_add_page_saving, Toast.LENGTH_SHORT).show();
					account_page_add_zone.postDelayed(new Runnable(){
						@Override
						public void run() {
							account_page_add_zone.startAnimation(AnimationUtil.getAnimation(context,R.anim.push_left_in));							
						}						
					}, 500);
				}
				else
					Toast.makeText(context, context.getString(R.string.account_page_add_toast), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PHOTO_PIC_SINGLE returns a path in "single_path", and request 11 is the photo viewer,
		// which answers with result code 11.
		if(data != null){
			// Each request code updates one field of item and its row; the currency is also saved
			// as "name/mark" for the next new entry.
			if(requestCode == Constant.QuestCode.FROM_ACCOUNT_TO_MONEYCHOICE){
				item.moneyName = data.getStringExtra("moneychoice_to_account_moneyname");
				item.moneyMark = data.getStringExtra("moneychoice_to_account_moneymark");
				account_add_page_money_mark.setText(item.moneyName);
				account_add_page_money_symbol.setText(item.moneyMark);
				SharedPreferenceUtil.saveString("moneyMark", item.moneyName+"/"+item.moneyMark);
			}
			if(requestCode	==Constant.QuestCode.FROM_ACCOUNT_TO_REMARK){
				item.remark = data.getStringExtra("remark_to_account_remark");
				account_add_page_remark.setText(item.remark);
			}
			if(requestCode == Constant.QuestCode.FROM_ACCOUNT_TO_CALENDAR){
				item.date = data.getStringExtra("calendar_to_account");
				account_add_page_date.setText(item.date);
			}
		}
		
		/**以下信息是选择图库的时候显示出来的信息**/
		if(requestCode == Constant.QuestCode.PHOTO_PICKED_WITH_DATA){
			if(data != null){
				// The content Uri is resolved to a file path through the MediaStore DATA column,
				// so the image is read from the file system.
				Uri uri = data.getData();//得到Uri
				if(uri != null){    
					/*取得照片路径start*/
					String[] proj = {MediaStore.Images.Media.DATA};
					// 查询图片路径
					Cursor cursor = context.managedQuery(uri, proj, null, null, null);
					// 获得图片路径列的索引值   
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径   
					String path = cursor.getString(column_index);
					// The path is kept in the field because dealWhenChoosePic reads it to create
					// the photo record and then clears it.
					imgpath = new File(path).getAbsolutePath();
					/*取得照片路径end*/

					Bitmap bp = getBitmapByPicFiles(imgpath);
					if (bp == null) {
						Toast.makeText(context, "您选择的图片不存在", Toast.LENGTH_LONG).show();
					} else {
						dealWhenChoosePic(rotateBitmap(bp, imgpath));
					}
				}
			}
		}

		/*
		 * 根据返回的图片路径添加图片
		 */
		if (requestCode == ImageGetPop.PHOTO_PIC_SINGLE&&data!=null) {
			String str = data.getStringExtra("single_path");
			if(StringUtils.isNull(str)){
				return;
			}
			imgpath = str;
			Bitmap bp = getBitmapByPicFiles(imgpath);
			if (bp == null) {
				Toast.makeText(context, "您选择的图片不存在", Toast.LENGTH_LONG).show();
			} else {
				dealWhenChoosePic(rotateBitmap(bp, imgpath));
			}
		}

		/**
		 * 拍照后添加图片
		 */
		if (requestCode == ImageGetPop.CAMERA_PIC&&resultCode==Activity.RESULT_OK) {
			// Reads the path from the ImageGetPop created by the add-tile tap, so that tap must
			// have happened on this instance first.
			imgpath = imageGet.getImgpath();
			imageGet.refresh();
			Bitmap bp = getBitmapByPicFiles(imgpath);
			if (bp != null)
				dealWhenChoosePic(rotateBitmap(bp, imgpath));
		}

		if(requestCode==11&&resultCode==11){
			// The viewer's list replaces item's photos entirely, and the grid is rebuilt from it.
			item.setPhotos(data.<SuitcaseImage>getParcelableArrayListExtra("picinfo"));
			boolean isDelable = data.getBooleanExtra("isDelable", true);
			updateDisplayPic(isDelable);
		}
	}

	/**
	 * Appends one tile and widens the grid by one column. When a fourth tile arrives behind the
	 * add tile, the add tile is dropped, so three photos remain: the width goes down one column
	 * and back up one, still three columns.
	 */
	private void dealWhenChoosePic(Bitmap picBit) {
		LayoutParams picGrivLayoutParms = (LayoutParams) itemsPics.getLayoutParams();

		ItemPhoto picInfo = new ItemPhoto();
		picInfo.isTag = false;//选择进来的图片，不是添加按钮
		picInfo.picBit = picBit;

		//更新gridview内数据与GridView显示相关start
		itempicsArrayList.add(picInfo);
		if(itempicsArrayList.size()==4 && itempicsArrayList.get(0).isTag){
			itempicsArrayList.remove(0);
			picGrivLayoutParms.width = picGrivLayoutParms.width-picgridview_Colum_Interval_Width-picgridview_ColumWidth;
		}

		if(itempicsArrayList.size()<4){
			picGrivLayoutParms.width = picGrivLayoutParms.width+picgridview_Colum_Interval_Width+picgridview_ColumWidth;
			itemsPics.setLayoutParams(picGrivLayoutParms);

			itemsPics.setNumColumns(itempicsArrayList.size());
			itemsPics.setColumnWidth(picgridview_ColumWidth);
			itemsPics.setHorizontalSpacing(picgridview_Colum_Interval_Width);        		
		}
		//更新gridview内数据与GridView显示相关end

		localBitmap_List.add(picBit);
		itemsPicsAdapter.notifyDataSetChanged();
		// A photo record is created only while imgpath holds a path, and imgpath is then emptied,
		// so each new record needs a fresh path set beforehand.
		if(!StringUtils.isNull(imgpath)){
			SuitcaseImage image = new SuitcaseImage(SuitcaseImage.moduleTypeTallyNote);
			image.path = imgpath;
			image.status = "1";
			image.needUpload = 1;
			if(item.getPhotos()==null){
				ArrayList<SuitcaseImage> albumImageList = new ArrayList<SuitcaseImage>();
				item.setPhotos(albumImageList);
			}						
			item.getPhotos().add(image);
		}
		imgpath ="";
	}

	/**添加指定路径的图片到账单**/
	public void setSnapPicWhenGcc(String imgpath){
		// Decodes the file at reduced size and passes it on; a file that cannot be decoded is
		// skipped silently.
		Bitmap bp = getBitmapByPicFiles(imgpath);
		if (bp != null)
			dealWhenChoosePic(rotateBitmap(bp, imgpath));
	}

	/**根据是否添加按钮是否存在及图片信息填充及显示**/
	public void updateDisplayPic(boolean isDelable){
		// Rebuilds the grid from item's photos. Any count other than three starts with either the
		// add tile (if deletable) or the first photo as the lead tile; exactly three starts with
		// the first photo. The width then fits the tile count: n tiles take n×45dp plus (n−1)×5dp.
		picgridview_ColumWidth = DpPxUtil.dip2px(context.getApplicationContext(), 45);
		picgridview_Colum_Interval_Width = DpPxUtil.dip2px(context.getApplicationContext(), 5);

		LayoutParams layoutParams = (LayoutParams) itemsPics.getLayoutParams();
		layoutParams.width = picgridview_ColumWidth;
		itemsPics.setLayoutParams(layoutParams);

		// Interim settings; for more than three tiles the switch below leaves them as they are.
		itemsPics.setNumColumns(10);
		itemsPics.setColumnWidth(picgridview_ColumWidth);
		itemsPics.setHorizontalSpacing(picgridview_Colum_Interval_Width);        		

		/**clear local bitmap loaded start*/
		clearLocalBitmap();
		/**clear local bitmap loaded end*/
		int size = item.getPhotos()!=null?item.getPhotos().size():0;
		boolean addAvailable = false;
		if(size!=3){
			Bitmap picBit = null;
			ItemPhoto picInfo = new ItemPhoto();
			if(isDelable){
				picBit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.account_add_page_add_pic);
				picInfo.isTag = true;// a add button
				addAvailable = true;
			}else{
				if(size==0){
					// Not deletable with no photos shows an empty grid and returns before
					// this.isDelable is updated, so the field keeps its previous value.
					return;
				}
				//随便找一张照片
				picBit = rotateBitmap(getBitmapByPicFiles(item.getPhotos().get(0).path), item.getPhotos().get(0).path);
				picInfo.isTag = false;
			}
			if (picBit != null){
				picInfo.picBit = picBit;
				itempicsArrayList.add(picInfo);
				localBitmap_List.add(picBit);
			}
		}else{
			Bitmap bp = getBitmapByPicFiles(item.getPhotos().get(0).path);
			if(bp!=null){
				ItemPhoto pitem = new ItemPhoto();
				pitem.isTag = false;
				pitem.picBit = rotateBitmap(bp, item.getPhotos().get(0).path);
				itempicsArrayList.add(pitem);
				localBitmap_List.add(bp);
			}
		}

		// with the add button every photo still needs loading, otherwise the first one is already shown
		int index = addAvailable?0:1;
		// Starting at 1 skips the photo already shown as the lead tile; a file that cannot be
		// decoded is left out of the grid but stays in item's list.
		for(int i=index;i<size;i++){
			Bitmap bp = getBitmapByPicFiles(item.getPhotos().get(i).path);
			if(bp!=null){
				ItemPhoto pitem = new ItemPhoto();
				pitem.isTag = false;
				pitem.picBit = rotateBitmap(bp, item.getPhotos().get(i).path);
				itempicsArrayList.add(pitem);
				localBitmap_List.add(bp);
			}
		}

		/**图片的显示及gridview显示宽度等的处理start**/
		switch (itempicsArrayList.size()) {
		case 1://第一的时候，不需要宽度大小的调整
			layoutParams.width = picgridview_ColumWidth;
			itemsPics.setLayoutParams(layoutParams);
			itemsPics.setColumnWidth(picgridview_ColumWidth);
			itemsPics.setNumColumns(1);
			itemsPics.setHorizontalSpacing(picgridview_Colum_Interval_Width);
			break;

		case 2:
			layoutParams.width = picgridview_ColumWidth*2+picgridview_Colum_Interval_Width;
			itemsPics.setLayoutParams(layoutParams);
			itemsPics.setColumnWidth(picgridview_ColumWidth);
			itemsPics.setNumColumns(2);
			itemsPics.setHorizontalSpacing(picgridview_Colum_Interval_Width);
			break;

		case 3:
			layoutParams.width = picgridview_ColumWidth*3+picgridview_Colum_Interval_Width*2;
			itemsPics.setLayoutParams(layoutParams);
			itemsPics.setColumnWidth(picgridview_ColumWidth);
			itemsPics.setNumColumns(3);
			itemsPics.setHorizontalSpacing(picgridview_Colum_Interval_Width);
			break;

		default:
			break;
		}
		/**图片的显示及gridview显示宽度等的处理end**/
		calAdapter.notifyDataSetChanged();
		// The photo grid click uses this value to map tile positions to photo indices.
		this.isDelable = isDelable;
	}

	/**设置小图片start**/
	public Bitmap getBitmapByPicFiles(String imgpath){
		// Reads only the bounds first, then sets the sample size to image area over screen area,
		// using integer division: a 4000×3000 image on a 1080×1920 screen gives
		// 12,000,000/1920/1080 = 5. Callers treat a null result as a missing image.
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int displayWidth = manager.getDefaultDisplay().getWidth();
		int displayHeight = manager.getDefaultDisplay().getHeight();
		Options options = new Options();
		options.inSampleSize = 1;
		options.inJustDecodeBounds = true;
		options.inInputShareable = true;
		options.inPurgeable = true;
		Bitmap bit = BitmapFactory.decodeFile(imgpath, options);
		int tempSize = (options.outHeight * options.outWidth)/displayHeight/displayWidth;
		if(tempSize > 1){
			options.inSampleSize = tempSize;
		}else{
			options.inSampleSize = 1;
		}
		options.inJustDecodeBounds = false;
		bit = BitmapFactory.decodeFile(imgpath, options);
		return bit;	
	}

	/**
	 * One tile of the photo grid; the add tile carries a bitmap from the app's resources rather
	 * than from a photo file.
	 */
	public class ItemPhoto{
		public boolean isTag = false;//是否是添加图片按钮
		public Bitmap picBit;
	}

	/**
	 * Keeps the two-dot page indicator in step with the category page that is shown.
	 */
	public void scrollFinish(int currentScreen){
		account_page_pointView.setCurrentPoint(currentScreen);
	}

	/**clear local bitmap loaded **/
	public void clearLocalBitmap(){
		// The tiles are cleared and the adapter is notified before recycling, so the grid no
		// longer holds the bitmaps being recycled.
		itempicsArrayList.clear();
		itemsPicsAdapter.notifyDataSetChanged();
		if(localBitmap_List.size()>0){
			for(Bitmap bitmap : localBitmap_List){
				if(bitmap!=null&&!bitmap.isRecycled()){
					bitmap.recycle();
				}
			}
			localBitmap_List.clear();
		}
	}

	/**根据EXIF方向计算旋转角度，返回原图**/
	@SuppressLint("NewApi") 
	public Bitmap rotateBitmap(Bitmap bitmap,String path){
		// A missing or unreadable file leaves orientation ORIENTATION_UNDEFINED.
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int orientation = ExifInterface.ORIENTATION_UNDEFINED;
		if(exif!=null){
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
		}			
		Matrix matrix = new Matrix();
		int degrees = 0;
		// Any orientation other than these three leaves degrees at 0.
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;				
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:				
			degrees = 180;				
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:				
			degrees = 270;				
			break;
		default:
			break;
		}
		if(degrees!=0)
			matrix.postRotate(degrees);

		return bitmap;
	}

	/**
	 * One keypad button; only img is read in this class, to supply the button's drawable.
	 */
	public static class Key{
		public String number = "0.00";
		public int img;
	}

	/**
	 * One category tile; the grid clicks and the setup methods toggle isSelected, and the adapter
	 * draws it.
	 */
	public class AccountType {
		public boolean isSelected;
		public int img_normal;//正常的图片
		public int img_pressed;//被选中的图片
		public int txt;//文字
	}
}
