/*
 * Edits one hotel record in place. The fragment fills its views from the HoteledItem it is given
 * and keeps a copy in old so that Back can restore it. The finish action writes the edited fields
 * to TB_Hoteled and TB_Hotel, opens the detail fragment and sends a save request; the reply may
 * replace hotelId through update. The price is typed on a custom keypad: the grid listener builds
 * the token list equation, Calcu evaluates it with opt, and Express.displayMoney writes the result
 * into both the price view and hotel. Photos sit in a three-slot list and a swipe viewer, and the
 * sync dialog books price times rooms as an account item before recomputing day and assistant
 * totals.
 */
package com.prirator.suitcase.business.hotel.fragment;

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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.HotelItem;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.business.GaoDPositionMgr;
import com.prirator.suitcase.business.account.activity.AccountAddItems;
import com.prirator.suitcase.business.account.adapter.AccountPageCalcItemsAdapter;
import com.prirator.suitcase.business.hotel.activity.HotelActivity;
import com.prirator.suitcase.business.hotel.adapter.HotelPhotoAdapter;
import com.prirator.suitcase.business.hotel.bean.HotelSaveReq;
import com.prirator.suitcase.business.hotel.bean.HotelSaveResp;
import com.prirator.suitcase.business.map.activity.LocationSourceActivity;
import com.prirator.suitcase.business.moneychoice.activity.MoneyChoiceActivity;
import com.prirator.suitcase.business.myaccount.manager.Manager;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.ScrollCallback;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.pub.pubview.ScrollLayout;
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
 * 酒店详情编辑fragment
 * 
 */
public class HotelEditFragment extends CommonFragment implements View.OnClickListener,Observer {
    /**
     * The live item being edited. Keypad results, picked currencies, photos and map addresses are
     * written straight into it, so old is the only pre-edit state.
     */
    private HoteledItem hotel;
    private ScrollLayout hotel_page_fragment_photo_bg;
    private ImageView hotel_page_fragment_photo;
    private View hotel_page_hotel_price_area;
    private View hotel_page_hotel_currency_area;
    private TextView hotel_page_hotel_name;
    private EditText hotel_page_hotel_phone1;
    private EditText hotel_page_hotel_phone2;
    private TextView hotel_page_hotel_address;
    private TextView hotel_page_hotel_price;
    private TextView hotel_page_hotel_price_mark;
    private TextView hotel_page_currency;
    private TextView hotel_page_roomnum;
    private GridView  hotel_page_photo_gridview;
    private GridView  hotel_page_calc_gridview;
    private TextView show_equation;
    View hotel_page_calc_area;
    FragmentActivityWithTitle title;
    ArrayAdapter<AccountAddItems.Key> calAdapter;
    ArrayAdapter<String> photoAdapter;
    private TextView auto_get;
    private TextView hotel_page_sync;
    /**
     * Filled from hotel in the constructor and copied back into hotel by onBack when edits are
     * discarded.
     */
    private HoteledItem old = new HoteledItem();
    /**
     * One Key per keypad drawable, built in initData in grid order so a grid position indexes both
     * arrays below.
     */
    ArrayList<AccountAddItems.Key> keys = new ArrayList<AccountAddItems.Key>();
    AccountAddItems.Key key;
    /**
     * Replaced by a fresh instance each time a result is shown; its displayMoney is what stores
     * the price on hotel.
     */
    Express express = new Express();
    /**
     * Days already re-summed during one calcMoney(TravelAssistantItem) pass, keyed by date, so
     * several day rows on one date are queried and saved once.
     */
    HashMap<String,DayAssistantItem> updatedDaysByDate = new HashMap<String, DayAssistantItem>();
    /**
     * Set once the first account in the current assistant pass has decided the assistant's
     * currency mark; it is reset per assistant.
     */
    boolean setSymbol = false;
    /**
     * Fixed number of photo slots; photos is padded to this size, and an empty string marks a free
     * slot.
     */
    private static final int PHOTO_NUM = 3;
    ArrayList<String> photos = new ArrayList<String>();
    InputMethodManager imm = null;
    private GaoDPositionMgr gaoDPositionMgr = new GaoDPositionMgr();
    
    /**
     * Calls old.copy(hotel) before any edit happens. dayItem is the day whose money and mark the
     * second calcMoney updates when its id matches a recomputed day.
     */
    public HotelEditFragment(HoteledItem hotel,DayAssistantItem dayItem){
        this.hotel = hotel;
        old.copy(hotel);
        this.dayItem = dayItem;
    }
    
    DayAssistantItem dayItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates the layout; views are looked up later in initView, once the activity is
        // created.
        return inflater.inflate(R.layout.hotel_page_fragment_edit, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Reuses the host's title bar, so the host must be a FragmentActivityWithTitle. Back and the
     * right action both route to onClick, where the right action either saves or deletes a photo.
     */
    private void initTitle() {
        title = (FragmentActivityWithTitle) getActivity();
        title.suitcase_title.setVisibility(View.VISIBLE);
        title.suitcase_title_back.setOnClickListener(this);
        title.suitcase_title_right_action.setEnabled(true);
        title.suitcase_title_right_action.setImageResource(R.drawable.title_finish_bg);
        title.suitcase_title_right_action.setOnClickListener(this);
        title.suitcase_title_second_right_action.setVisibility(View.GONE);
    }
    
    /**
     * Builds the 16 keypad keys and loads the comma-separated imgPath into the photo slots; both
     * lists must exist before initView sets the adapters.
     */
    private void initData() {
        for (int i = 0; i < account_page_calc_griditem_img.length; i++) {
            key = new AccountAddItems.Key();
            key.img = account_page_calc_griditem_img[i];
            keys.add(key);
        }
        
        initPhoto(hotel.imgPath.split(","));
    }
    
    /**
     * Clears and refills the existing list rather than replacing it, because photoAdapter holds
     * this same list object. Example: ["a"] becomes ["a", "", ""].
     */
    private void initPhoto(String[] photosUrl) {
        photos.clear();
        for (int i = 0; i < photosUrl.length; i++) {
            photos.add(photosUrl[i]);
        }
        for (int j = photosUrl.length; j < PHOTO_NUM; j++) {
            photos.add("");
        }
    }
    
    /**
     * Same padding as initPhoto but into a new list, so stored paths and statuses can be compared
     * with photos without changing it.
     */
    private List<String> makePhotos(String[] photosUrl) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < photosUrl.length; i++) {
            list.add(photosUrl[i]);
        }
        for (int j = photosUrl.length; j < PHOTO_NUM; j++) {
            list.add("");
        }
        return list;
    }
    
    /**
     * Looks views up through getActivity().findViewById, so it runs from onActivityCreated, when
     * the layout is attached.
     */
    public void initView() {
        initTitle();
        initData();
        imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        hotel_page_hotel_name = (TextView) getActivity().findViewById(
                R.id.hotel_page_hotel_name);
        hotel_page_hotel_name.setText(hotel.name);
        hotel_page_hotel_name.setOnClickListener(this);
        hotel_page_hotel_phone1 = (EditText) getActivity().findViewById(
                R.id.hotel_page_hotel_phone1);
        hotel_page_hotel_phone1.setText(hotel.phone1);
        hotel_page_hotel_phone2 = (EditText) getActivity().findViewById(
                R.id.hotel_page_hotel_phone2);
        hotel_page_hotel_phone2.setText(hotel.phone2);
        hotel_page_hotel_address = (TextView) getActivity().findViewById(
                R.id.hotel_page_hotel_address);
        hotel_page_hotel_address.setText(hotel.address);
        
        auto_get = (TextView) getActivity().findViewById(R.id.auto_get);
        auto_get.setOnClickListener(this);
        
        hotel_page_sync = (TextView) getActivity().findViewById(R.id.hotel_page_sync);
        hotel_page_sync.setOnClickListener(this);
        
        show_equation = (TextView) getActivity().findViewById(R.id.account_add_page_equation);
        hotel_page_hotel_price = (TextView) getActivity().findViewById(
                R.id.hotel_page_hotel_price);
        hotel_page_hotel_price.setText(TextUtil.getString(getActivity(), hotel.getPrice(),
                R.style.account_page_moneylist_small_txt_size,
                R.style.account_page_moneylist_txt_size_12));
        // Seeds Express with the stored price, which must contain a "." because setPreNumber
        // splits there; the same call also shows the price.
        express.setPreNumber(hotel.getPrice());
        hotel_page_hotel_price_mark = (TextView) getActivity().findViewById(
                R.id.hotel_page_hotel_price_mark);
        hotel_page_hotel_price_mark.setText(hotel.moneyMark);
        hotel_page_currency = (TextView) getActivity().findViewById(
                R.id.hotel_page_currency);
        hotel_page_currency.setText(hotel.currencyName);
        hotel_page_roomnum = (TextView) getActivity().findViewById(
                R.id.hotel_page_roomnum);
        hotel_page_roomnum.setText(hotel.getRoomNumStr());
        
        hotel_page_photo_gridview = (GridView) getActivity().findViewById(
                R.id.hotel_page_photo_gridview);
        // 金额计算
        hotel_page_calc_area = getActivity().findViewById(R.id.hotel_page_calc_area);
        hotel_page_calc_area.setOnClickListener(this);
        hotel_page_calc_gridview = (GridView) getActivity().findViewById(
                R.id.hotel_page_calc_gridview);
        calAdapter = new AccountPageCalcItemsAdapter(getActivity(), keys);
        hotel_page_calc_gridview.setAdapter(calAdapter);
        // Keypad state: Str is the number being typed and, while non-empty, is also the last
        // element of equation. canOp, canPoint and havePoint decide which keys take effect.
        // position indexes account_page_calc_griditem_value.
        hotel_page_calc_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                switch (position) {
                // 运算符 + - x /
                case 3:
                case 7:
                case 11:
                case 15:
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
                        if (equation.size() > 0) {
                            String str = equation.get(equation.size() - 1);
                            if (str.equals("+") || str.equals("-") || str.equals("x") || str.equals("/")) {
                                equation.remove(equation.size() - 1);
                                equation.add(account_page_calc_griditem_value[position]);
                                Calcu(false);
                            }
                        }
                    }
                    break;
                // 数字 0-9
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
                    // Caps the typed number at eight characters, the point included.
                    if(Str.length()>=8){
                        Toast.makeText(getActivity(), "再大就算不准啦！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Position 12 is the 0 key; a second zero after a lone leading zero is
                    // refused.
                    if(position == 12 && Str.equals("0")){
                        break;
                    }
                    // The pending number is the last token, so it is removed before being
                    // extended. Example: Str "1" and key 5 turn equation [..., "1"] into [...,
                    // "15"].
                    if (canNum) {
                        if(!Str.equals("")){
                            equation.remove(equation.size()-1);
                        }
                        Str += account_page_calc_griditem_value[position];
                        canOp = true;
                        if (!havePoint) {
                            canPoint = true;
                        }
                    }
                    // Each digit re-evaluates with updatePrice true, so the shown price follows
                    // every digit.
                    equation.add(Str);
                    Calcu(true);
                    break;
                    
                // 小数点
                case 13:
                    // A point is accepted once per number and only after at least one digit. "12"
                    // then . gives "12."; Calcu runs without updating the price, so 12.00 stays
                    // shown.
                    if (!Str.equals("")) {
                        if (Str.contains(".")) {
                            canPoint = false;
                            havePoint = false;
                        } else {
                            canPoint = true;
                        }
                    }
                    if (canPoint && !Str.equals("") && equation.size()>0) {
                        Str += account_page_calc_griditem_value[position];
                        havePoint = true;
                        canPoint = false;
                        equation.remove(equation.size() - 1);
                        equation.add(Str);
                        Calcu(false);
                    }
                    break;
                    
                // 退格
                case 14:
                    // Backspace right after an operator pops the operator and reloads the number
                    // before it into Str, so further digits and backspaces continue that number.
                    if (Str.equals("")) {
                        if (equation.size() >= 1) {
                            Str = equation.get(equation.size()-1);
                            equation.remove(equation.size()-1);
                            if (Str.equals("+") || Str.equals("-") || Str.equals("x") || Str.equals("/")) {
                                Str = equation.get(equation.size()-1);
                                Calcu(true);
                                if (equation.size() > 0) {
                                    canOp = true;
                                }
                            } else {
                                // Otherwise the popped token is a number: one character is
                                // trimmed, and it is re-added only if something remains.
                                Str = Str.substring(0, Str.length()-1);
                                if(!Str.equals("")){
                                    equation.add(Str); 
                                    Calcu(true);
                                }else{
                                    // When the last token is erased, the price resets to 0.00
                                    // through a fresh Express.
                                    if(equation.size()==0){
                                        express = new Express();
                                        express.displayMoney("0.00");
                                        Calcu(false);
                                    } else {
                                        Calcu(false);
                                    }
                                }
                            }
                        }
                    } else {
                        // While typing, the last token is Str itself, so one character is trimmed
                        // from both and the shortened number is re-added.
                        equation.remove(equation.size() - 1);
                        char last = Str.charAt(Str.length()-1);
                        if (".".equals(last)) {
                            havePoint = false;
                        }
                        Str = Str.substring(0, Str.length() - 1);
                        if(!Str.equals("")){
                            equation.add(Str); 
                            Calcu(true);
                        }else{
                            if(equation.size()==0){
                                express = new Express();
                                express.displayMoney("0.00");
                                Calcu(false);
                            }else{
                                Calcu(false);
                            }
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        });
        hotel_page_hotel_price_area = getActivity().findViewById(
                R.id.hotel_page_hotel_price_area);
        hotel_page_hotel_price_area.setOnClickListener(this);
        hotel_page_hotel_currency_area = getActivity().findViewById(
                R.id.hotel_page_hotel_currency_area);
        hotel_page_hotel_currency_area.setOnClickListener(this);
        // The adapter shares the photos list, so later changes to it only need
        // notifyDataSetChanged.
        photoAdapter = new HotelPhotoAdapter(getActivity(), photos);
        hotel_page_photo_gridview.setAdapter(photoAdapter);
        hotel_page_photo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // An empty slot opens ImageGetPop to add a photo, which returns in
                // onActivityResult. A filled slot opens the swipe viewer at that slot and turns
                // the finish button into delete.
                if(StringUtils.isNull(parent.getItemAtPosition(position).toString())){
                    imageGet = new ImageGetPop(getActivity());
                    imageGet.setFolderName("travelassistant");
                }else{
                    checkPhotoDesc(View.VISIBLE);
                    initViewList(position);
                }
            }
        });
        hotel_page_fragment_photo_bg = (ScrollLayout)getActivity().findViewById(
                R.id.hotel_page_fragment_photo_bg);
        // Keeps the title as current page over total, e.g. "2/3", after every swipe.
        hotel_page_fragment_photo_bg.setCallback(new ScrollCallback() {
            @Override
            public void scrollFinish(View view, int currentScreen) {
                title.setCustomTitle((hotel_page_fragment_photo_bg.getCurScreen() + 1) + "/" + hotel_page_fragment_photo_bg.getChildCount());
            }
        });
    }
    
    /**
     * Shows the equation and evaluates it. A lone token is parsed directly. "x" is the keypad's
     * multiply token and becomes "*" because opt splits on "*". A failed evaluation leaves res at
     * 0. Only when updatePrice is true and the value is finite is the price replaced, formatted by
     * "##0.00": 12.5 gives "12.50"
     * and 0.333 gives "0.33". Operator and point presses pass false, so the shown price keeps the
     * last full value.
     */
    void Calcu(boolean updatePrice) {
        // Stays 0 when opt throws, so a malformed expression never changes the shown price.
        Double res = 0.0d;
        if (equation.size() == 1) {
            res = Double.valueOf(equation.get(0));
            show_equation.setText(equation.get(0));
        } else {
            String str = "";
            for (String s : equation) {
                if (s.equals("x")) {
                    str += "*";
                } else {
                    str += s;
                }
            }
            show_equation.setText(str);
            try {
                res = opt(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (updatePrice && !res.isInfinite() && !res.isNaN()) {
            express = new Express();
            // Locale.US fixes "." as the decimal separator, which displayMoney and setPreNumber
            // split on.
            DecimalFormat df = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
            String money = df.format(res);
            express.displayMoney(money);
        }
        
    }
    
    /**
     * Recursive evaluator for the text built by Calcu. It splits at the last "+", else the last
     * "-", else the first "*", else the last "/", so addition and subtraction bind loosest.
     * Example: "2+3*4" splits at "+" into 2 and "3*4", giving 14. An empty operand counts as 0, so
     * "5+" gives 5, "-5" gives -5 and a trailing "*" as in "5*" gives 0.
     */
    public static Double opt(String exper) throws Exception {
        if (exper == null || "".equals(exper.trim())) {
            return 0.0;
        }
        int add = exper.lastIndexOf("+");
        int sub = exper.lastIndexOf("-");
        int mul = exper.indexOf("*");
        int div = exper.lastIndexOf("/");
        // A bracketed part is evaluated first and its text replaced by the result, e.g. "(1+2)*3"
        // becomes "3.0*3", which gives 9. The keypad values contain no brackets.
        int lsk = exper.indexOf("(");
        int rsk;
        // No operator left, so the text must be a plain number; a blank string here throws.
        if (add == -1 && sub == -1 && mul == -1 && div == -1) {
            if (!(exper.trim() == null || "".equals(exper.trim()))) {
                return Double.parseDouble(exper.trim());
            } else {
                throw new Exception("operate error");
            }
        } else if (lsk != -1) {
            rsk = exper.indexOf(")");
            if (rsk == -1)
                throw new Exception("括号不匹配");
            double tmp = opt(exper.substring(lsk + 1, rsk).trim());
            return opt(exper.replace(exper.substring(lsk, rsk + 1), String.valueOf(tmp)));
        } else if (add != -1) {
            return opt(exper.substring(0, add)) + opt(exper.substring(add + 1, exper.length()));
        } else if (sub != -1) {
            // Splitting at the last "-" keeps left-to-right order: "10-3-2" is (10-3)-2 = 5.
            return opt(exper.substring(0, sub)) - opt(exper.substring(sub + 1, exper.length()));
        } else if (mul != -1) {
            return opt(exper.substring(0, mul)) * opt(exper.substring(mul + 1, exper.length()));
        } else if (div != -1) {
            // Division by zero on doubles gives Infinity or NaN instead of throwing, e.g. "5/0"
            // gives Infinity, which Calcu then declines to show.
            return opt(exper.substring(0, div)) / opt(exper.substring(div + 1, exper.length()));
        } else {
            return Double.parseDouble(exper.trim());
        }
    }
    
    private void initViewList(int position) {
        hotel_page_fragment_photo_bg.removeAllViews();
        int size=photos.size();
        for (int i = 0; i < size; i++) {
            if(StringUtils.isNull(photos.get(i))){
                continue;
            }else{
                View view =LayoutInflater.from(getActivity()).inflate(R.layout.image_display, null); 
                hotel_page_fragment_photo = (ImageView)view.findViewById(R.id.display_photo);
                String url = "file://" + photos.get(i);
                ImageUtil.Display display = ImageUtil.getDimenAccordingWidth(getActivity(), photos.get(i), 0);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) hotel_page_fragment_photo.getLayoutParams();
                param.width = display.width;
                param.height = display.height;
                hotel_page_fragment_photo.setLayoutParams(param);
                hotel_page_fragment_photo.setTag(photos.get(i));
                ImageLoader.getInstance().displayImage(url, hotel_page_fragment_photo, Config.options, null);
                view.setTag(photos.get(i));
                hotel_page_fragment_photo_bg.addView(view);
            }
        }
        if(hotel_page_fragment_photo_bg.getChildCount()>0){
            // position counts grid slots while pages skip empty ones; a position past the last
            // page falls back to the first page.
            hotel_page_fragment_photo_bg.setToScreen(position >= hotel_page_fragment_photo_bg.getChildCount() ? 0 : position);
            title.setCustomTitle((hotel_page_fragment_photo_bg.getCurScreen() + 1) + "/" + hotel_page_fragment_photo_bg.getChildCount());
        }else{
            hotel_page_fragment_photo_bg.setVisibility(View.GONE);
        }
    }

    /**
     * The finish button is disabled while the keypad is open and enabled again when it closes, so
     * saving cannot happen mid-entry.
     */
    private void setCalcAreaVisibility(int visibility) {
        hotel_page_calc_area.setVisibility(visibility);
        show_equation.setVisibility(visibility);
        ((FragmentActivityWithTitle) getActivity()).suitcase_title_right_action.setEnabled(visibility == View.GONE ? true : false);
    }
    
    /**
     * While the viewer shows, the finish button carries the delete icon; hiding the viewer
     * restores the finish icon and the hotel name as title.
     */
    private void checkPhotoDesc(int visibility){
        hotel_page_fragment_photo_bg.setVisibility(visibility);
        if(visibility == View.GONE){
            title.suitcase_title_right_action.setImageResource(R.drawable.title_finish_bg);
            title.setCustomTitle(hotel.name);
        }else{
            title.suitcase_title_right_action.setImageResource(R.drawable.title_delete_bg);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the open keypad area only closes it and returns; the switch below runs for the
        // other clicks.
        if(v.getId() == R.id.hotel_page_calc_area && hotel_page_calc_area.getVisibility() == View.VISIBLE){
            setCalcAreaVisibility(View.GONE);
            // A price text of exactly 0.00 is written back to hotel as "0.00".
            if("0.00".equals(hotel_page_hotel_price.getText().toString())){
                hotel.setPrice("0.00");
            }
            return;
        }
        switch (v.getId()) {
        case R.id.auto_get:
            getActivity().startActivityForResult(new Intent(getActivity(), LocationSourceActivity.class), Constant.QuestCode.TO_MAP);
            break;
        case R.id.suitcase_title_right_action:
            // The right action either deletes the shown photo or saves, depending on whether the
            // viewer is open.
            imm.hideSoftInputFromWindow(hotel_page_hotel_name.getWindowToken(),0);
            // Delete: the current page is removed and the position clamps to the new last page.
            // photos is then rebuilt from the remaining page tags, so later photos move forward.
            // Example: deleting b from [a, b, c] gives [a, c, ""]. When no page is left, the
            // viewer closes and all slots are cleared.
            if(hotel_page_fragment_photo_bg.getVisibility() == View.VISIBLE){
                boolean isLast = hotel_page_fragment_photo_bg.getCurScreen() == (hotel_page_fragment_photo_bg.getChildCount() - 1);
                hotel_page_fragment_photo_bg.removeViewAt(hotel_page_fragment_photo_bg.getCurScreen());
                int count = hotel_page_fragment_photo_bg.getChildCount();
                if(count == 0){
                    checkPhotoDesc(View.GONE);
                    initPhoto(new String[]{});
                }else{
                    if(isLast){
                        hotel_page_fragment_photo_bg.setToScreen(count - 1);
                    }
                    title.setCustomTitle((hotel_page_fragment_photo_bg.getCurScreen() + 1) + "/" + hotel_page_fragment_photo_bg.getChildCount());
                    String[] arr = new String[count];
                    for (int i = 0; i < count; i++) {
                        arr[i] = hotel_page_fragment_photo_bg.getChildAt(i).getTag().toString();
                    }
                    initPhoto(arr);
                }
                photoAdapter.notifyDataSetChanged();
                break;
            }
            // Save: view text is copied into hotel. The price is already on hotel through
            // displayMoney, and an empty room field counts as 0.
            hotel.address = hotel_page_hotel_address.getText().toString();
            hotel.moneyMark = hotel_page_hotel_price_mark.getText().toString();
            hotel.currencyName = hotel_page_currency.getText().toString();
            hotel.setRoomNum(StringUtils.isNull(hotel_page_roomnum.getText().toString())?0:Integer.parseInt(hotel_page_roomnum.getText().toString()));
            hotel.phone1 = hotel_page_hotel_phone1.getText().toString();
            hotel.phone2 = hotel_page_hotel_phone2.getText().toString();
            //原始图片地址
            List<String> syslist = makePhotos(hotel.imgPath.split(","));
            //新的图片地址
            List<String> newlist = photos;
            //原始同步状态
            List<String> prestatus = makePhotos(hotel.picstatus.split(":"));
            // The stored paths, the new slots and the ":"-separated statuses are all padded to
            // three before getImgSyncStatus derives the new picstatus.
            hotel.picstatus = TripHelperManager.getImgSyncStatus(syslist, newlist, prestatus);
            // imgPath is rebuilt from the non-empty slots joined by commas, e.g. [a, "", c] gives
            // "a,c".
            hotel.imgPath = "";
            for (int i = 0; i < PHOTO_NUM; i++) {
                if(!StringUtils.isNull(photos.get(i))){
                    hotel.imgPath += ( "".equals(hotel.imgPath) ? "" : ",") + photos.get(i);
                }
            }
            // Writes to TB_Hoteled and to TB_Hotel by hotelId, shows the detail fragment, then
            // starts the server save, whose reply arrives in update.
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).updateNoUserId("TB_Hoteled",hotel);
            HotelItem item = new HotelItem();
            item.copy(hotel);
            DBDataImpl.getInstance().update("TB_Hotel", item, "hotelId="+item.hotelId, null);
            ((HotelActivity) getActivity()).gotoDetailFragment(1, hotel);
            requestSave(hotel);
            break;
        case R.id.suitcase_title_back:
            onBack();
            break;
        case R.id.hotel_page_sync:
            // Room count is read from the view first. A price of 0.00 or zero rooms shows a prompt
            // instead of the sync dialog.
            hotel.setRoomNum(StringUtils.isNull(hotel_page_roomnum.getText().toString())?0:Integer.parseInt(hotel_page_roomnum.getText().toString()));
            if ("0.00".equals(hotel.getPrice()) ||
                    hotel.getRoomNum() == 0) {
                Toast.makeText(getActivity(), R.string.hotel_write_hotelinfo,
                Toast.LENGTH_SHORT).show();
            } else {
                showDialog(hotel);
            }
            break;
        case R.id.hotel_page_hotel_price_area:
            imm.hideSoftInputFromWindow(hotel_page_hotel_name.getWindowToken(), 0); 
            // Hides the soft keyboard and opens the keypad only if it is closed.
            if(hotel_page_calc_area.getVisibility() == View.GONE)
                setCalcAreaVisibility(View.VISIBLE);
            break;
        case R.id.hotel_page_hotel_currency_area:
            // Passes the current currency name; the chosen name and mark return in
            // onActivityResult under TO_MONEYCHOICE.
            getActivity().startActivityForResult(new Intent(getActivity(),
                    MoneyChoiceActivity.class).putExtra(
                    "account_to_moneychoice_moneyname",
                    hotel.currencyName), Constant.QuestCode.TO_MONEYCHOICE);
            break;
        case R.id.hotel_page_hotel_name:
            // The name is not edited on this screen; tapping it only shows a prompt.
            Toast.makeText(getActivity(), R.string.hotel_edit_name_prompt, Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
    }
    /**
     * Registers this fragment as observer on the request, so the save result reaches update.
     * req.copy receives the hotel and the activity.
     */
    private void requestSave(HoteledItem hoteled) {
        HotelSaveReq req = new HotelSaveReq();
        req.copy(hoteled, getActivity());
        SCRequest scRequest = new SCRequest(req);
        scRequest.addObserver(this);
        ICMgr.Creator.newInstance().requestHotelSave(scRequest);
    }
    ImageGetPop imageGet;
    /**
     * Shows the field hotel's price, mark, currency and room count for confirmation. The window is
     * 265 dp wide, and confirming books the stay as an account item.
     */
    public void showDialog(HoteledItem hoteled) {
        View parent = LayoutInflater.from(getActivity()).inflate(
                R.layout.hotel_page_sync_dialog, null);
        final Dialog dlg = new Dialog(getActivity(), R.style.CustomDialog);
        dlg.show();
        TextView money = (TextView) parent
                .findViewById(R.id.hotel_page_hotel_price);
        money.setText(TextUtil.getString(getActivity(), hotel.getPrice(),
                R.style.account_page_moneylist_small_txt_size,
                R.style.account_page_moneylist_txt_size_12));
        TextView currency = (TextView) parent
                .findViewById(R.id.hotel_page_hotel_price_mark);
        currency.setText(hotel.moneyMark);
        TextView moneyName = (TextView) parent
                .findViewById(R.id.hotel_page_currency);
        moneyName.setText(hotel.currencyName);

        TextView roomNumTv = (TextView) parent
                .findViewById(R.id.hotel_page_peoplenum);
        roomNumTv.setText(hotel.getRoomNumStr());

        View cancelBtn = parent
                .findViewById(R.id.travel_page_add_member_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        View confirmBtn = parent
                .findViewById(R.id.travel_page_add_member_sure);
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On a ThreadUtils worker: inserts an account item of type 5 on dayItem's date
                // with money = price × rooms to two decimals, e.g. 120.00 × 2 gives "240.00". It
                // then adds the converted amount to each TB_TravelBill whose date range covers
                // that date and recomputes each assistant with a day on that date.
                ThreadUtils.execute(new Runnable(){
                    @Override
                    public void run() {
                        AccountItem item = new AccountItem();
                        item.accountType = "5";
                        item.date = dayItem.date;
                        String money;
                        if("0.00".equals(hotel.getPrice()) || hotel.getRoomNum() == 0)
                            money = "0.00";
                        else
                            money = String.format(Locale.US, "%.2f",Double.parseDouble(hotel.getPrice()) * hotel.getRoomNum());
                        // The toast is shown by mHander, because this code runs off the main
                        // thread.
                        mHander.sendEmptyMessage(0);
                        item.money = money;

                        item.moneyMark = hotel.moneyMark;
                        item.moneyName = hotel.currencyName;
                        DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).insert(
                                "TB_AccountItem",item);
                        // Manager.exRate converts the item's amount, and the SQL adds it to each
                        // matching bill's existing money.
                        String updateBillsSql = "update TB_TravelBill set money = money+" +  (new BigDecimal(Manager.exRate(item))).toString() + " where endDate>='" + item.date + "'"+ 
                                " AND startDate<='" + item.date + "'";
                        DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).execSQL(updateBillsSql);
                        // Picks the assistants that own a TB_DayAssistant row on the booked date.
                        String where = "id in(select accountId from TB_DayAssistant where date='"+ item.date+"')";
                        ArrayList<Module> data = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).select(
                                "TB_TravelAssistant", where, null, TravelAssistantItem.class);
                        int length = data.size();
                        for(int i=0 ;i<length;i++){
                            calcMoney((TravelAssistantItem)data.get(i));
                        }
                    }
                });
                // The dialog closes at once while the database work continues on the worker.
                dlg.dismiss();
            }
        });

        // 获取Dialog所在的窗体
        Window dialogWindow = dlg.getWindow();
        // 设置Dialog内容
        dialogWindow.setContentView(parent);
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // 将属性设置给窗体
        lp.width = DpPxUtil.dip2px(getActivity(), 265);
        // Applies the 265 dp width, converted to pixels, to the dialog window.
        dialogWindow.setAttributes(lp);
    }
    
    /**
     * Bound to the thread that creates the fragment; it shows the success toast for any message,
     * whatever its what value.
     */
    Handler mHander = new Handler(){
        public void handleMessage(Message msg) {
            Toast.makeText(getActivity(), R.string.add_account_success, Toast.LENGTH_SHORT).show();
        };
    };

    /**
     * Rebuilds one assistant's total from all its days. updatedDaysByDate and setSymbol are reset for each
     * assistant, so within one call the first account found sets the assistant's mark. A total of
     * exactly "0.00" is marked ¥.
     */
    private void calcMoney(TravelAssistantItem data){
        updatedDaysByDate.clear();
        setSymbol = false;
        // Every day of this assistant, not only the booked date, is added again starting from
        // 0.00.
        ArrayList<Module> modules = DBDataImpl.getInstance().select("TB_DayAssistant", "accountId=" + data.id, null, DayAssistantItem.class);
        int size = modules.size();
        data.money = "0.00";
        for(int i=0;i<size;i++){
            DayAssistantItem dayData = (DayAssistantItem) modules.get(i);
            calcMoney(data, dayData, i);
        }
        if("0.00".equals(data.money)){
            data.moneyMark = "¥";
        }
        ContentValues value = new ContentValues();
        value.put("money", data.money);
        value.put("moneyMark", data.moneyMark);
        // Money and mark are written back together, so a ¥ total is stored with its mark.
        DBDataImpl.getInstance().update("TB_TravelAssistant", value, "id=" + data.id, null);
    }
    
    /**
     * Adds one day to data.money. A date not yet in updatedDaysByDate is first re-summed from
     * TB_AccountItem. With matching marks the amounts add as they are, e.g. 10.00 and 5.50 give
     * 15.50. With different marks both go through Manager.exRate and the sum is marked ¥.
     */
    private void calcMoney(TravelAssistantItem data,DayAssistantItem dayData,int i){
        AccountItem dayCalcAcc = new AccountItem();
        if(!updatedDaysByDate.containsKey(dayData.date)){
            String where = "date='" + dayData.date + "'";
            ArrayList<Module> dayCalc = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", where, null, AccountItem.class);
            int length = dayCalc.size();
            int i1=0;
            // The day is re-summed from 0.00 and takes the first account's mark. If no mark is set
            // yet in this pass, that account also sets the assistant's mark.
            dayData.money = "0.00";
            if(length>0){
                AccountItem daitem = (AccountItem) dayCalc.get(0);
                dayData.moneyMark = daitem.moneyMark;
                if(!setSymbol){
                    data.moneyMark = daitem.moneyMark;
                    setSymbol = true;
                }
                // Each account is added to the running day total held in dayCalcAcc. After a
                // mismatch has turned the day ¥, accounts in other marks are converted too.
                for(;i1<length;i1++){
                    AccountItem item = (AccountItem) dayCalc.get(i1);
                    dayCalcAcc.moneyMark = dayData.moneyMark;
                    dayCalcAcc.money = dayData.money;
                    if(!dayData.moneyMark.equals(item.moneyMark)){
                        dayData.money = (new BigDecimal(Manager.exRate(dayCalcAcc))).add(new BigDecimal(Manager.exRate(item))).toString();
                        dayData.moneyMark = "¥";
                    }else{
                        dayData.money = (new BigDecimal(dayCalcAcc.money)).add(new BigDecimal(item.money)).toString();
                    }
                }
            }else{
                // A day with no accounts keeps 0.00 and is saved marked ¥.
                dayData.moneyMark = "¥";
            }
            ContentValues value = new ContentValues();
            value.put("money", dayData.money);
            value.put("moneyMark", dayData.moneyMark);
            // The update is keyed by date, so every TB_DayAssistant row on that date gets the same
            // total.
            DBDataImpl.getInstance().update("TB_DayAssistant", value, "date='" + dayData.date + "'", null);
            // Keeps the fragment's own day in step with the stored total when it is among the days
            // recomputed.
            if(dayItem.id == dayData.id){
                dayItem.money = dayData.money;
                dayItem.moneyMark = dayData.moneyMark;
            }
            // After saving, an empty day takes the assistant's mark in memory so its 0.00 adds
            // without conversion.
            if(length == 0){
                dayData.moneyMark = data.moneyMark;
            }
            updatedDaysByDate.put(dayData.date, dayData);
        }else{
            dayData = updatedDaysByDate.get(dayData.date);
        }
        // The day total, fresh or cached, is then added to the assistant total with the same
        // matching or converting rule.
        AccountItem assistantTotal = new AccountItem();
        assistantTotal.moneyMark = data.moneyMark;
        assistantTotal.money = data.money;
        dayCalcAcc.moneyMark = dayData.moneyMark;
        dayCalcAcc.money = dayData.money;
        if(!data.moneyMark.equals(dayCalcAcc.moneyMark)){
            data.money = (new BigDecimal(Manager.exRate(dayCalcAcc))).add(new BigDecimal(Manager.exRate(assistantTotal))).toString();
            data.moneyMark = "¥";
        }else{
            data.money = (new BigDecimal(dayCalcAcc.money)).add(new BigDecimal(assistantTotal.money)).toString();
        }
    }
    
    /**
     * Back first closes the photo viewer. Otherwise it discards edits with hotel.copy(old) and
     * returns to the detail fragment. It returns false in both cases.
     */
    @Override
    public boolean onBack() {
        imm.hideSoftInputFromWindow(hotel_page_hotel_name.getWindowToken(), 0);
        if(hotel_page_fragment_photo_bg.getVisibility() == View.VISIBLE){
            checkPhotoDesc(View.GONE);
        }else{
            hotel.copy(old);
            ((HotelActivity) getActivity()).gotoDetailFragment(1, hotel);
        }
        return false;
    }

    /**
     * Keypad state read and changed only by the calculator grid listener.
     */
    boolean havePoint = false;
    boolean canPoint = false;
    boolean canNum = true;
    boolean canOp = false;
    String Str = "";
    /**
     * Drawables in keypad order, four per row, with operators in the last column; each index
     * matches account_page_calc_griditem_value.
     */
    private final Integer[] account_page_calc_griditem_img = {
            R.drawable.account_page_calc_griditem_one_bg,
            R.drawable.account_page_calc_griditem_two_bg,
            R.drawable.account_page_calc_griditem_three_bg,
            R.drawable.account_page_calc_griditem_plus_bg,// +
            R.drawable.account_page_calc_griditem_four_bg,
            R.drawable.account_page_calc_griditem_five_bg,
            R.drawable.account_page_calc_griditem_six_bg,
            R.drawable.account_page_calc_griditem_minus_bg,//-
            R.drawable.account_page_calc_griditem_seven_bg,
            R.drawable.account_page_calc_griditem_eight_bg,
            R.drawable.account_page_calc_griditem_nine_bg,
            R.drawable.account_page_calc_griditem_multiply_bg,//x
            R.drawable.account_page_calc_griditem_zero_bg,
            R.drawable.account_page_calc_griditem_point_bg,
            R.drawable.account_page_calc_griditem_back_bg,
            R.drawable.account_page_calc_griditem_div_bg// /
    };
    
    /**
     * "x" is the multiply token that Calcu turns into "*". "b" at index 14 is backspace, which the
     * listener handles by position rather than value.
     */
    private final String[] account_page_calc_griditem_value = {
            "1", "2", "3", "+", "4", "5", "6", "-", "7", "8", "9", "x", "0",
            ".", "b", "/"
    };

    /**
     * The expression tokens: typed numbers with operator symbols between them, evaluated by Calcu.
     */
    List<String> equation = new ArrayList<String>();

    /**
     * Holds the keypad amount as BigDecimal values and string parts. displayMoney is where a price
     * reaches both the price view and hotel.
     */
    class Express {
        BigDecimal preNumber = new BigDecimal(Float.MIN_VALUE); // 操作前金额
        BigDecimal oprNumber = new BigDecimal(Float.MIN_VALUE); // 操作的金额
        StringBuffer preBefore = new StringBuffer(""); // 初始数字整数字符串
        StringBuffer preAfter = new StringBuffer(""); // 初始数字小数字符串
        StringBuffer oprBefore = new StringBuffer(""); // 操作数字整数字符串
        StringBuffer oprAfter = new StringBuffer(""); // 操作数字小数字符串
        boolean isOprPre = true; // 是否改变操作前金额
        boolean isOprPoint = false; // 是否操作小数点
        boolean isPreResult = false; // 结果是否准备好（是否显示结果）
        String operator = ""; // 运算符号
        
        /**
         * 设置初始金额
         */
        void setPreNumber(String number) {
            // Needs a "." in number: "12.50" puts "12" in preBefore and "50" in preAfter before
            // showing the amount and storing it as preNumber.
            preBefore.append(number.substring(0, number.indexOf(".")));
            preAfter.append(number.substring(number.indexOf(".") + 1));
            displayMoney(number);
            preNumber = new BigDecimal(number);
        }
        
        /**
         * Normalises to digits, point and decimals: ".5" gives "0.5", "12" gives "12.00", and
         * "3.4" stays "3.4". The result goes to the price view and to hotel.setPrice.
         */
        void displayMoney(String price) {
            if(price.indexOf(".") == 0){
                price = "0" + price;
            }
            String output = 
                    (price.contains(".")?price.substring(0, price.indexOf(".") + 1):(price + ".")) +
                    (price.contains(".")?price.substring(price.indexOf(".") + 1):"00");
            hotel_page_hotel_price.setText(TextUtil.getString(getActivity(), output,
                    R.style.account_page_moneylist_small_txt_size,
                    R.style.account_page_moneylist_txt_size_12));
            hotel.setPrice(output);
        }
        
        /**
         * 获取运算结果
         */
        String getResult() {
            // Adds when operator is "+" and subtracts otherwise. A result with ten or more integer
            // digits is still returned, with a warning toast.
            String result = "+".equals(operator) ? preNumber.add(oprNumber)
                    .toString()
                    : preNumber.subtract(oprNumber).toString();
            if(result.substring(0, result.indexOf(".")).length()>=10){
                Toast.makeText(getActivity(), getActivity().getString(R.string.account_page_cannot_calc), Toast.LENGTH_SHORT).show();
            }
            return result;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TO_MONEYCHOICE returns a currency from MoneyChoiceActivity and TO_MAP an address from
        // LocationSourceActivity, both started in onClick. PHOTO_PIC_SINGLE and CAMERA_PIC return
        // photo paths.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.QuestCode.TO_MONEYCHOICE) {
                // The name and mark come back as extras and are shown at once; saving reads them
                // back from these views.
                hotel.currencyName = data.getStringExtra("moneychoice_to_account_moneyname");
                hotel.moneyMark = data.getStringExtra("moneychoice_to_account_moneymark");
                hotel_page_currency.setText(hotel.currencyName);
                hotel_page_hotel_price_mark.setText(hotel.moneyMark);
            }else if(requestCode == ImageGetPop.PHOTO_PIC_SINGLE){
                if(data!=null){
                    String photoUrl = data.getStringExtra("single_path");
                    if(StringUtils.isNull(photoUrl)){
                        return;
                    }else{
                        // A new photo fills the first empty slot; when all three slots are full it
                        // is dropped.
                        for(int i=0;i<PHOTO_NUM;i++){
                            if(StringUtils.isNull(photos.get(i))){
                                photos.set(i, photoUrl);
                                break;
                            }
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                }
            }else if(requestCode == ImageGetPop.CAMERA_PIC){
                 // The camera path comes from the ImageGetPop created by the photo grid; refresh
                 // runs before the path is checked.
                 imgpath = imageGet.getImgpath();
                 imageGet.refresh();
                 if(StringUtils.isNull(imgpath)){
                     return;
                 }else{
                     for(int i=0;i<PHOTO_NUM;i++){
                         if(StringUtils.isNull(photos.get(i))){
                             photos.set(i, imgpath);
                             break;
                         }
                     }
                     photoAdapter.notifyDataSetChanged();
                }
            }else if(requestCode == Constant.QuestCode.TO_MAP){
                if(null != data){
                    if(!StringUtils.isNull(data.getStringExtra("map_address"))){
                        hotel.address = data.getStringExtra("map_address");
                        // Coordinates are stored as strings of the float extras, with 200 used
                        // when an extra is missing.
                        hotel.setLatitude(String.valueOf(data.getFloatExtra("map_lat", Float.parseFloat("200"))));
                        hotel.setLongitude(String.valueOf(data.getFloatExtra("map_long", Float.parseFloat("200"))));
                        hotel_page_hotel_address.setText(hotel.address);
                    }
                }
            }
        }
    }
    /**
     * Last camera photo path read from imageGet.
     */
    String imgpath = "";
    
    /**
     * Reads the file's EXIF orientation and rotates by 90, 180 or 270 degrees. Unreadable EXIF and
     * any other orientation return the bitmap unchanged.
     */
    @SuppressLint("NewApi")
    public Bitmap rotateBitmap(Bitmap bitmap,String imgPath){
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(imgPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rotateXangle = 0;
        if(ei!=null){
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED); 
            switch (orientation) { 
                case ExifInterface.ORIENTATION_NORMAL:
                    break; 
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateXangle = 90; 
                    break; 
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateXangle = 180; 
                    break; 
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateXangle = 270; 
                    break; 
            }
        }
        if(rotateXangle != 0 ){
            Matrix matrix = new Matrix(); 
            matrix.postRotate(rotateXangle); 
            // Creates a new rotated bitmap with filtering; width and height swap for 90 and 270
            // degrees.
            bitmap = Bitmap.createBitmap(bitmap, 0,0, bitmap.getWidth(), 
                    bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Two-pass decode. The first pass only reads the image size; inSampleSize is then the image
     * area divided by the screen area, using integer division. Example: 4000×3000 on a 1080×1920
     * screen gives 12000000 / 2073600 = 5, which BitmapFactory rounds down to a power of two, 4.
     */
    public Bitmap getBitmapByPicFiles(String picFilesUri) {
        WindowManager manager = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        int disWidth = manager.getDefaultDisplay().getWidth();
        int disHeight = manager.getDefaultDisplay().getHeight();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        opts.inJustDecodeBounds = true;
        opts.inInputShareable = true;
        opts.inPurgeable = true;

        BitmapFactory.decodeFile(picFilesUri, opts);
        int realSize = opts.outHeight * opts.outWidth / (disWidth * disHeight);
        if (realSize > 1) {
            opts.inSampleSize = realSize;
        } else {
            opts.inSampleSize = 1;
        }
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(picFilesUri, opts);
    }
    /**
     * Receives the SCResponse of requestSave. Only a null data argument is handled here. On result
     * 0, a server hotelId that differs from the local one is stored on hotel, written to
     * TB_Hoteled by row id and to TB_Hotel by name, with single quotes doubled for SQL.
     */
    @Override
    public void update(Observable observable, Object data) {
        if(data == null){
            SCResponse response = (SCResponse) observable;
            if(response.getResponse() instanceof HotelSaveResp){
                HotelSaveResp resp = (HotelSaveResp) response.getResponse();
                if(resp.getResult() == 0){
                    if(resp.getResponse() != hotel.hotelId){
                        hotel.hotelId = resp.getResponse();
                        ContentValues values = new ContentValues();
                        values.put("hotelId", hotel.hotelId);
                        DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).updateNoUserId("TB_Hoteled", values, "id=" + hotel.id, null);
                        DBDataImpl.getInstance().update("TB_Hotel", values, "name='" + hotel.name.replace("'", "''") + "'", null);
                    }
                }
            }
        }
    }
}
