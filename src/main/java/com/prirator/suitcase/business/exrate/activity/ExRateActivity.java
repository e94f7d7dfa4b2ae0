/*
 * Drives a currency converter screen that shows one top currency and four rows of other
 * currencies, with a keypad that builds an arithmetic expression for the selected row and converts
 * its value into every other currency. Currency codes come from the user's saved choice, or else
 * from the countries of cached cities, topped up from defaults. Rates are read from the
 * TB_ExrateItem table, which is seeded from a bundled JSON asset and replaced when a network or
 * observed rate response arrives. Each keypad press edits the token list equation and the partial
 * number Str, then Calcu evaluates the list with opt, writes per-row amounts through
 * Express.displayMoney and sets the top amount. initData must run before getView, because getView
 * reads abbs and the rates to build the rows and the list adapter.
 */
package com.prirator.suitcase.business.exrate.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.ExrateAbbItem;
import com.prirator.suitcase.bean.exrate.ExrateResp;
import com.prirator.suitcase.bean.exrate.NewExrateReq;
import com.prirator.suitcase.bean.exrate.NewExrateResp;
import com.prirator.suitcase.bean.share.Money;
import com.prirator.suitcase.bean.share.MoneyList;
import com.prirator.suitcase.business.exrate.adapter.ExRateCalcItemsAdpater;
import com.prirator.suitcase.business.exrate.adapter.ExrRateShowListAdapter;
import com.prirator.suitcase.business.exrate.bean.ExrateShowItem;
import com.prirator.suitcase.business.exrate.bean.ExrateUnit;
import com.prirator.suitcase.business.exrate.view.SwipeListView;
import com.prirator.suitcase.business.moneychoice.activity.MoneyChoiceActivity;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.ScrollCallback;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.common.exception.UnknownTypeException;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.DoubleUtil;
import com.prirator.suitcase.common.util.ErrorInfo;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.common.util.SCJsonParser;
import com.prirator.suitcase.common.util.ThreadUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.SCResponse;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;

import org.json.JSONException;

/**
 * Also acts as the click listener for the top flag and as an Observer that stores rate responses
 * pushed to it.
 */
public class ExRateActivity extends ActivityWithTitle implements View.OnClickListener, ScrollCallback, Observer {

    private View exrate_page_calc_area;
    SwipeListView listView;
    GridView calcitems;
    TextView exrate_title_src_tv, exrate_title_des_tv, exrate_updata_tv, topDesMoney;
    ImageView topFlagImg;

    /**
     * Holds at most four rows, built by PrepareItems; saveChoose reads indexes 0 to 3, so fewer
     * than four rows makes it throw.
     */
    List<ExrateShowItem> exrateShowItems = new ArrayList<ExrateShowItem>();
    ExrateShowItem exrateShowItem = new ExrateShowItem();
    ExrRateShowListAdapter listAdapter;
    ArrayAdapter<Key> calAdapter;
    ArrayList<Key> keys = new ArrayList<ExRateActivity.Key>();
    ExrateUnit eu;
    SpannableString money_string;
    TextAppearanceSpan bigSpan;
    TextAppearanceSpan smallSpan;
    private ArrayList<Money> moneys = null;

    /**
     * Default codes, popped in the order CNY, USD, HKD, EUR, GBP to fill abbs up to five entries.
     */
    Stack<String> defAbb = new Stack<String>();
    /**
     * Distinct country names taken from cached cities, used to derive currency codes.
     */
    List<String> Countrys = new ArrayList<String>();
    /**
     * Currency codes in display order: index 0 is the top currency and the next four become rows.
     */
    List<String> abbs = new ArrayList<String>();
    TextView topAbb,topMoneyName;
    /**
     * Button images for the 4x4 keypad grid. Index i matches account_page_calc_griditem_value[i],
     * so operators sit at 3, 7, 11 and 15, the point at 13 and backspace at 14.
     */
    private final Integer[] account_page_calc_griditem_img = {R.drawable.account_page_calc_griditem_one_bg,
            R.drawable.account_page_calc_griditem_two_bg, R.drawable.account_page_calc_griditem_three_bg,
            R.drawable.account_page_calc_griditem_plus_bg, R.drawable.account_page_calc_griditem_four_bg,
            R.drawable.account_page_calc_griditem_five_bg, R.drawable.account_page_calc_griditem_six_bg,
            R.drawable.account_page_calc_griditem_minus_bg, R.drawable.account_page_calc_griditem_seven_bg,
            R.drawable.account_page_calc_griditem_eight_bg, R.drawable.account_page_calc_griditem_nine_bg,
            R.drawable.account_page_calc_griditem_multiply_bg, R.drawable.account_page_calc_griditem_zero_bg,
            R.drawable.account_page_calc_griditem_point_bg, R.drawable.account_page_calc_griditem_back_bg,
            R.drawable.account_page_calc_griditem_div_bg};
    Key key;
    /**
     * Preferences file that holds the saved currency choice and the first-visit flag.
     */
    SharedPreferences mychoose_spf;
    
    /**
     * Token each keypad position inserts; b stands for backspace and is never appended, and x is
     * turned into * before evaluation.
     */
    private final String[] account_page_calc_griditem_value = { "1", "2",
            "3", "+", "4", "5", "6", "-", "7", "8", "9", "x", "0", ".", "b",
        "/"};
    /**
     * Number currently being typed; when it is non-empty it is also the last entry of equation.
     */
    String Str ="";
    /**
     * Tokens of the expression for the selected row, alternating numbers and operator symbols,
     * e.g. ["12", "+", "3"].
     */
    List<String> equation = new ArrayList<String>();
    /**
     * Rate of the top currency, used as the numerator when the selected amount is converted to the
     * top amount.
     */
    Double topExrate;
    /**
     * selectIndex is the row whose amount the keypad edits; topId is the money id of the top
     * currency.
     */
    int topId, selectIndex = 0;

    /**
     * Keypad input state: havePoint means Str already has a decimal point, canPoint says whether a
     * point may be added, and canOp says whether an operator may follow.
     */
    boolean havePoint = false;
    boolean canPoint = false;
    boolean canNum = true;
    boolean canOp = false;
    
    @Override
    public void scrollFinish(View paramView, int paramInt) {
        
    }

    /**
     * One keypad button: img is its drawable resource, and number starts as 0.00.
     */
    public class Key{
        public int img;
        public String number="0.00";
    }
    
    /**
     * Builds the data before the views because getView reads abbs. Evaluating a single 0 token
     * fills every row amount and the top amount with zeros. The token is then cleared so the first
     * typed digit starts a fresh expression.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exrate_page);
        mychoose_spf = getSharedPreferences("mychoose", MODE_PRIVATE);
        initData();
        getView();
        equation.add("0");
        Calcu(true);
        equation.clear();
        
        // The hasLoadEXAct flag is written before the delayed call, so the swipe menu of row 1
        // opens after 300 ms only on the first visit.
        if(!mychoose_spf.getBoolean("hasLoadEXAct", false)) {
            mychoose_spf.edit().putBoolean("hasLoadEXAct", true).commit();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.smoothOpenMenu(1);
                }
            },300);
        }
    }

    /**
     * Persists the top code and the four row codes under fixed keys and sets isReChoosed, so
     * initData uses them on the next launch. Each value is committed in a separate edit.
     */
    private void saveChoose() {
        mychoose_spf.edit().putString("topAbb", topAbb.getText().toString()).commit();
        mychoose_spf.edit().putString("Abb01", exrateShowItems.get(0).getAbbreviation()).commit();
        mychoose_spf.edit().putString("Abb02", exrateShowItems.get(1).getAbbreviation()).commit();
        mychoose_spf.edit().putString("Abb03", exrateShowItems.get(2).getAbbreviation()).commit();
        mychoose_spf.edit().putString("Abb04", exrateShowItems.get(3).getAbbreviation()).commit();
        mychoose_spf.edit().putBoolean("isReChoosed", true).commit();
    }
    
    /**
     * True when s equals one of ten fixed country names; initData maps those countries to EUR
     * whatever matchRateMoneyABB returns.
     */
    boolean isEUR(String s){
        return s.equalsIgnoreCase("法国") || 
                    s.equalsIgnoreCase("德国") || 
                    s.equalsIgnoreCase("意大利") || 
                    s.equalsIgnoreCase("西班牙") || 
                    s.equalsIgnoreCase("希腊") || 
                    s.equalsIgnoreCase("比利时") || 
                    s.equalsIgnoreCase("荷兰") || 
                    s.equalsIgnoreCase("芬兰") || 
                    s.equalsIgnoreCase("爱尔兰") || 
                    s.equalsIgnoreCase("奥地利");
    }
    /**
     * Fills abbs, the keypad keys and the bundled rate table. Example with no cached cities and no
     * saved choice: Countrys stays empty, the loop pops all five defaults and abbs becomes [CNY,
     * USD, HKD, EUR, GBP].
     */
    private void initData(){
        defAbb.push("GBP");
        defAbb.push("EUR");
        defAbb.push("HKD");
        defAbb.push("USD");
        defAbb.push("CNY");
        // Seeds TB_ExrateItem before the rows are built, so getExrateForAbb has data even without
        // a network reply.
        initDateBase();
        // The network request is queued on MyApp.hander instead of being run inline; its result
        // only rewrites the table.
        MyApp.hander.post(new Runnable() {
            @Override
            public void run() {
                requestForExrate();
            }
        });
        express = new Express();
        for (int i = 0; i < account_page_calc_griditem_img.length; i++) {
            key = new Key();
            key.img = account_page_calc_griditem_img[i];
            keys.add(key);
        }
        // The country of the first city is always taken; later ones are skipped when they match
        // one fixed country name or are already listed.
        if(CacheUtils.getInstance().isExsit("selected_cities")){
            ArrayList<City> citys = BusinessUtil.getCities(true);
            Countrys.add(citys.get(0).getCountryName());
            for(int i=1;i<citys.size();i++){
                if(citys.get(i).getCountryName().equalsIgnoreCase("中国")) continue;
                if(!Countrys.contains(citys.get(i).getCountryName()))
                    Countrys.add(citys.get(i).getCountryName());
            }
        }
        
        MoneyList.init();
        // moneys backs every matchRateMoney lookup; if it is null or empty, those lookups return
        // "" or -1.
        moneys = (ArrayList<Money>) CacheUtils.getInstance().getData("total_moneys");
        // A country with no matching Money gives an empty code, which is dropped. Duplicates are
        // dropped too, so two euro countries add one EUR.
        for(int i=0;i<Countrys.size();i++){
            String abb = matchRateMoneyABB(Countrys.get(i));
            if(isEUR(Countrys.get(i))) abb = "EUR";
            if(!XYZUtils.isEmpty(abb) && !abbs.contains(abb)){
                abbs.add(abb);
            }
        }
        
        // Tops abbs up to five by popping defaults and skipping any code already present; with
        // five or more codes already, nothing is added. Codes beyond the fifth are ignored by
        // PrepareItems.
        for(int i=abbs.size();i<5;i++){
            String temp = defAbb.pop();
            while(abbs.contains(temp) && !defAbb.isEmpty()){
                temp = defAbb.pop();
            }
            if(!abbs.contains(temp)) abbs.add(temp);
        }
        
        // A saved choice overrides everything above; each missing key falls back to the same
        // default as the stack order.
        if(mychoose_spf.getBoolean("isReChoosed", false)) {
            abbs.clear();
            abbs.add(mychoose_spf.getString("topAbb", "CNY"));
            abbs.add(mychoose_spf.getString("Abb01", "USD"));
            abbs.add(mychoose_spf.getString("Abb02", "HKD"));
            abbs.add(mychoose_spf.getString("Abb03", "EUR"));
            abbs.add(mychoose_spf.getString("Abb04", "GBP"));
        }
        
    }
    
    /**
     * Fills in the rate, name, money id and row flag for a row whose abbreviation is already set.
     */
    private void PrepareItem(ExrateShowItem exrateShowItem){
        exrateShowItem.setExRate(getExrateForAbb(exrateShowItem.getAbbreviation()));
        exrateShowItem.setMoneyName(matchRateMoneyName(exrateShowItem.getAbbreviation()));
        exrateShowItem.setMoneyId(matchRateMoneyId(exrateShowItem.getAbbreviation()));
        exrateShowItem.setMoneyFlag(matchRateMoneyflag(exrateShowItem.getAbbreviation()));
    }
    
    /**
     * Sets the top currency view and fields; the top flag uses moneyflag1, while rows use
     * moneyflag.
     */
    private void PrepareTop(String abb){
        topAbb.setText(abb);
        topExrate = getExrateForAbb(abb);
        topMoneyName.setText(matchRateMoneyName(abb));
        topId = matchRateMoneyId(abb);
        topFlagImg.setImageResource(matchRateMoneyflag1(abb));
    }
    
    /**
     * Builds rows from abbs[1] onward and stops at four rows. The first row is marked selected,
     * matching the initial selectIndex of 0. Rows are appended, not replaced.
     */
    private void PrepareItems(){
        PrepareTop(topAbb.getText().toString());
        for(int i=1;i<abbs.size();i++){
            exrateShowItem = new ExrateShowItem();
            exrateShowItem.setAbbreviation(abbs.get(i));
            PrepareItem(exrateShowItem);
            if(i==1) exrateShowItem.setIsSelected(true);
            exrateShowItems.add(exrateShowItem);
            if(exrateShowItems.size() >= 4) break;
        }
        
    }

    /**
     * topAbb must be set from abbs[0] before PrepareItems, which reads it back. PrepareItems must
     * run before the adapter is made, since the adapter receives topExrate.
     */
    private void getView(){
        getView(R.string.exrate_page_title);
        topFlagImg = (ImageView) findViewById(R.id.exrate_page_top_moneyflag);
        topAbb = (TextView) findViewById(R.id.exrate_page_top_abb);
        topMoneyName = (TextView) findViewById(R.id.exrate_page_top_name);
        topDesMoney=(TextView) findViewById(R.id.exrate_page_top_desmoney);
        topAbb.setText(abbs.get(0));
        PrepareItems();
        listView=(SwipeListView) findViewById(R.id.exrate_page_list);
        exrate_page_calc_area = findViewById(R.id.exrate_page_calc_area);
        calcitems=(GridView) findViewById(R.id.exrate_page_calc_gridview);
        topFlagImg.setOnClickListener(this);

        listAdapter = new ExrRateShowListAdapter(this, exrateShowItems, topExrate);
        listAdapter.setClickListener(new ExrRateShowListAdapter.subClickListener() {
            
            @Override
            public void hide(boolean hide, int selectIndex) {
                ExRateActivity.this.selectIndex = selectIndex;
                if(hide){
                    equation.clear();
                    Str="";
                    canOp = false;
                    canPoint = false;
                    for (ExrateShowItem exrsi : exrateShowItems) {
                        exrsi.setEquation("0");
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
            
            @Override
            public void choose(int position) {
                // The row position becomes the request code, 0 to 3, which onActivityResult tells
                // apart from the top flag's code 100.
                startActivityForResult(
                        new Intent(ExRateActivity.this, MoneyChoiceActivity.class).putExtra(
                                "account_to_moneychoice_moneyname", exrateShowItems.get(position).getMoneyName()), position);
            }

            @Override
            public void showhistory(int position) {
                // Sends both codes as one comma-joined string, top first, e.g. "CNY,USD".
                startActivity(
                        new Intent(ExRateActivity.this, LineChartActivity.class).putExtra(
                                "show_history_exrate_moneyabb", topAbb.getText().toString() + "," + exrateShowItems.get(position).getAbbreviation()));
            }
        });
        listView.setAdapter(listAdapter);
        // The keypad grid uses the keys built in initData, one per image.
        calAdapter = new ExRateCalcItemsAdpater(this, keys);
        calcitems.setAdapter(calAdapter);
        calcitems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // The position selects the action from the parallel value array: digits,
                // operators, the point (13) or backspace (14).
                switch (postion) {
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
                    // Caps the typed number at eight characters.
                    if(Str.length()>=8){
                        Toast.makeText(ExRateActivity.this, "再大就算不准啦！",
                                Toast.LENGTH_SHORT).show();
                    }else{
                        //避免编辑栏满不下显示的情况
                        View itemView = listView.getChildAt(selectIndex);
                        TextView tv = (TextView) itemView.findViewById(R.id.exrate_page_money_list_item_equation);
                        int showLen = tv.getText().toString().length();//已经显示的字符长度
                        // Refuses the key when the row's equation text is already 32 characters
                        // long.
                        if((showLen + 1) > 32){
                            Toast.makeText(ExRateActivity.this, "显示不了啦！！",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        
                        // Blocks a second leading zero, so "00" cannot be typed.
                        if (postion == 12 && Str.equals("0"))
                            break;
                        if (canNum) {
                            // A non-empty Str is already the last token, so it is removed and
                            // re-added with the new digit. Pressing 1 then 2 leaves ["12"], not
                            // ["1", "12"].
                            if(!Str.equals("")) {
                                equation.remove(equation.size() - 1);
                            }
                            Str = Str + account_page_calc_griditem_value[postion];
                            canOp = true;
                            if(!havePoint) canPoint = true;
                        }
                        
                        equation.add(Str);
                        Calcu(true);
                    }
                    break;
                case 3:
                case 7:
                case 11:
                case 15:
                    // canOp means a number was just typed; that number is re-added as is, the
                    // operator is appended, and Str restarts empty. Calcu(false) only refreshes
                    // the list, so amounts keep the last evaluated value until another digit
                    // arrives.
                    if(canOp) {
                        if(equation.size() > 0) {
                            equation.remove(equation.size() - 1);
                            equation.add(Str);
                            equation.add(account_page_calc_griditem_value[postion]);
                            Str="";
                            canOp = false;
                            havePoint = false;
                            canPoint = false;
                            Calcu(false);
                        }
                    } else {
                        // With no number pending, an operator replaces a trailing operator, so
                        // ["5", "+"] followed by - gives ["5", "-"]; otherwise the key does
                        // nothing.
                        if (equation.size() > 0) {
                            String s = equation.get(equation.size() - 1);
                            if (s.equals("+") || s.equals("-")
                                    || s.equals("x") || s.equals("/")) {
                                equation.remove(equation.size() - 1);
                                equation.add(account_page_calc_griditem_value[postion]);
                            } else {
                                break;
                            }
                            Calcu(false);
                        }
                    }
                    
                    break;
                case 13:
                    // The point is allowed only when the current number has none. With Str empty,
                    // canPoint keeps its earlier value, which is false at start and after an
                    // operator, so a bare point is not accepted.
                    if(!Str.equals("")) {
                        if(Str.contains(".")) {
                            canPoint = false;
                            havePoint = false;
                        } else {
                            canPoint = true;
                        }
                    }
                    
                    // Appends the point in place of the last token, e.g. "12" becomes "12."; the
                    // value is unchanged, so only the list is refreshed.
                    if(canPoint) {
                        if (equation.size() > 0) {
                            Str = Str + account_page_calc_griditem_value[postion];
                            havePoint = true;
                            canPoint = false;
                            equation.remove(equation.size() - 1);
                            equation.add(Str);
                            Calcu(false);
                        } 
                    }
                    
                    break;
                case 14:
                    // Str is empty right after an operator or before any input; the last token is
                    // taken back for editing.
                    if(Str.equals("")) {
                        if(equation.size() >= 1){
                            Str = equation.get(equation.size() - 1);
                            equation.remove(equation.size() - 1);
                            // Deleting an operator makes the preceding number current again, so
                            // more digits extend it, and canOp is set so a new operator can
                            // follow.
                            if (Str.equals("+") || Str.equals("-")
                                    || Str.equals("x") || Str.equals("/")) {
                                Str = equation.get(equation.size() - 1);
                                Calcu(true);
                                if(equation.size() > 0) {
                                    canOp = true;
                                } 
                                break;
                            }
                            // Otherwise one character is removed from the taken-back number.
                            Str = Str.substring(0,Str.length() - 1);
                            
                            if (!Str.equals("")) {
                                equation.add(Str);
                                Calcu(true);
                            }else{
                                // When nothing is left, every row amount and the top amount are
                                // reset to zero.
                                if(equation.size() == 0) {
                                    express = new Express();
                                    express.displayMoney(0.0);
                                    topDesMoney.setText("0.00");
                                    Calcu(false);
                                } else {
                                    Calcu(false);
                                }
                            }
                        }
                    } else {
                        // Removes the last character of the typed number and clears havePoint if
                        // that character was the point, e.g. "12." becomes "12".
                        equation.remove(equation.size() - 1);
                        if(Str.charAt(Str.length() - 1) == '.') havePoint = false;
                        Str = Str.substring(0,Str.length() - 1);
                        if (!Str.equals("")) {
                            equation.add(Str);
                            Calcu(true);
                        }else{
                            if(equation.size() == 0) {
                                express = new Express();
                                express.displayMoney(0.0);
                                topDesMoney.setText("0.00");
                                Calcu(false);
                            } else {
                                Calcu(false);
                            }
                            
                        }
                    }
                    break;
                }
            }
        });
        DBDataImpl.getInstance().select("TB_ExrateItem", new String[] { "update_data" }, "id = 1", null, "id").size();
    }

    /**
     * Evaluates equation for the selected row and stores its text there. The top amount is the
     * result times topExrate divided by the selected row's rate, e.g. 100 at row rate 1 with top
     * rate 6.5 gives 650. Evaluation errors are printed and leave the result at 0.
     */
    void Calcu(boolean isShow){
        try {
            Double result = 0.0;
            // A single token is parsed directly, so a typed number such as "12." is evaluated
            // without opt.
            if(equation.size() == 1) {
                result = Double.valueOf(equation.get(0));
                exrateShowItems.get(selectIndex).setEquation(equation.get(0));
            } else {
                String temp = "";
                for (String string : equation) {
                    if(string.equals("x")) {
                        temp += "*";
                    } else {
                        temp += string;
                    }
                }
                // The joined text is also what the row shows, e.g. ["12", "x", "3"] becomes
                // "12*3".
                exrateShowItems.get(selectIndex).setEquation(temp);
                try {
                    result = opt(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Double dt = 0.0;
            // A zero result skips the rate ratio and shows zero.
            if(result == 0) {
                dt = 0.0;
            } else {
                dt = result * (topExrate / exrateShowItems.get(selectIndex).getExRate());
            }
            
            // isShow recomputes every row and the top amount; false only refreshes the list, for
            // steps that leave the value unchanged.
            if(isShow) {
                express = new Express();
                DecimalFormat df1 = new DecimalFormat("##0.000");
                express.displayMoney(result);
                // Uses two decimals when the thousandths digit rounds to 0, else three: 650.5
                // gives 650500, so "650.50", while 1.237 gives 1237, so "1.237".
                if(Math.round(dt * 1000) % 10 == 0) {
                    DecimalFormat df2 = new DecimalFormat("##0.00");
                    topDesMoney.setText(df2.format(dt));
                } else {
                    topDesMoney.setText(df1.format(dt));
                }
            } else {
                listAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    
    }
    
    /**
     * Evaluates a flat expression of numbers and + - * / by splitting it recursively. It splits at
     * the last '+', else the last '-', else the first '*', else the last '/'. Because '+' and '-'
     * are split first they bind loosest, so "12+3*4" becomes 12 + opt("3*4") = 24. An empty
     * operand evaluates to 0, so "5+" gives 5 and "5*" gives 0. A leading '-' gives a negative
     * value.
     */
    public static Double opt(String expression) throws Exception {
        double result = 0;
        if (expression == null || "".equals(expression.trim())) {
            result = 0;
        } else {
            int add = expression.lastIndexOf("+");
            int sub = expression.lastIndexOf("-");
            // * is found with indexOf, but the others with lastIndexOf. Because / is split only
            // when no * remains, "8/2*4" becomes opt("8/2") * 4 = 16 and "16/2/2" becomes
            // opt("16/2") / 2 = 4, both evaluated left to right.
            int mul = expression.indexOf("*");
            int div = expression.lastIndexOf("/");
            
            // With no operator left, the text is a plain number and is parsed; a malformed number
            // throws NumberFormatException to the caller.
            if (add == -1 && sub == -1 && mul == -1 && div == -1) {
                if (expression == null || "".equals(expression.trim())) {
                    throw new Exception("operate error");
                } else {
                    result = Double.parseDouble(expression.trim());
                }
            } else {
                if (add != -1) {
                    result = opt(expression.substring(0, add))
                            + opt(expression.substring(add + 1, expression.length()));
                } else if (sub != -1) {
                    result = opt(expression.substring(0, sub))
                            - opt(expression.substring(sub + 1, expression.length()));
                } else if (mul != -1) {
                    result = opt(expression.substring(0, mul))
                            * opt(expression.substring(mul + 1, expression.length()));
                } else if (div != -1) {
                    // Division by zero gives Infinity rather than an exception, since the values
                    // are doubles.
                    result = opt(expression.substring(0, div))
                            / opt(expression.substring(div + 1, expression.length()));
                } else {
                    result = Double.parseDouble(expression.trim());
                }
            }
        }
        return result;
    }
    
    /**
     * Only the top flag is handled; it opens the currency chooser with request code 100 and the
     * current top name.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.exrate_page_top_moneyflag:
            startActivityForResult(
                    new Intent(ExRateActivity.this, MoneyChoiceActivity.class).putExtra(
                            "account_to_moneychoice_moneyname", topMoneyName.getText().toString()), 100);
            break;
        default:
            break;
        }
    }
    
    /**
     * Fetches fresh rates; on success updateDB replaces the stored table. Rows already built keep
     * the rates they read earlier.
     */
    public void requestForExrate() {
        NewExrateReq request = new NewExrateReq();
        FocusHttpClient.getInstance().requestGet(this, request, NewExrateResp.class,
                new RequestListener<NewExrateResp>() {
                    
                    @Override
                    public void onRequestError(HttpError httpError) {
                    }
                    
                    @Override
                    public void onRequestSuccess(NewExrateResp response) {
                        updateDB(response.getResponse());
                    }
                }, null);
    }
    
    /**
     * Current Express; Calcu, displayMoney and the backspace resets each replace it with a new
     * instance.
     */
    Express express;
    /**
     * Holds operand and operator state for a two-number sum; displayMoney also writes converted
     * amounts into every row.
     */
    class Express{
        /** 符号前面的数字*/
        BigDecimal preNumber;
        /** 符号后面的数字*/
        BigDecimal oprNumber;
        /** 前面的数字整数部分*/
        StringBuffer preBefore;
        /** 前面的数字小数部分*/
        StringBuffer preAfter;
        /** 后面的数字整数部分*/
        StringBuffer oprBefore;
        /** 后面的数字小数部分*/
        StringBuffer oprAfter;
        /** 是否在设置前面的数字*/
        boolean isOprPre;
        /** 小数点后面是否有数字*/
        boolean isOprPoint;
        /** 前面是否是结果*/
        boolean isPreResult;
        /** 用户选择的运算符号*/
        String operator;
        
        TextAppearanceSpan bigSpan;
        TextAppearanceSpan smallSpan;
        SpannableString string;
        
        /**
         * Both operands start at Float.MIN_VALUE converted to BigDecimal, with all digit buffers
         * empty and the operator blank.
         */
        public Express() {
            preNumber = new BigDecimal(Float.MIN_VALUE);
            oprNumber = new BigDecimal(Float.MIN_VALUE);
            preBefore = new StringBuffer("");
            preAfter = new StringBuffer("");
            oprBefore = new StringBuffer("");
            oprAfter = new StringBuffer("");
            isOprPre =true;
            isOprPoint = false;
            isPreResult =false;
            operator="";
            
        }
        /**
         * Splits d at its decimal point into the integer and fraction buffers and sets preNumber.
         * d must contain a point, because with none indexOf gives -1 and substring throws.
         */
        void mySetPreNumber(String d){
            preBefore.append(d.substring(0, d.indexOf(".")));
            preAfter.append(d.substring(d.indexOf(".") + 1));
            preNumber = new BigDecimal(d);
        }
        
        /**
         * Sets each row's amount to money times that row's rate divided by the selected row's
         * rate, to three decimals, so the selected row gets money itself. E.g. money 100, selected
         * rate 1 and row rate 7.8 give "780.000". Zero money writes "0.000" everywhere.
         */
        void displayMoney(Double money) {
            // Also replaces the outer express with a fresh instance.
            express= new Express();
            DecimalFormat df2 = new DecimalFormat("##0.000");
            String desNum = df2.format(money);
            exrateShowItems.get(selectIndex).setDesNum(desNum);
            for (int i = 0; i < exrateShowItems.size(); i++) {
                if (money != 0) {
                    String des = df2
                            .format(money*(exrateShowItems.get(i).getExRate() / exrateShowItems.get(selectIndex).getExRate()));
                    exrateShowItems.get(i).setDesNum(des);
                } else {
                    exrateShowItems.get(i).setDesNum("0.000");
                }
            }
            listAdapter.notifyDataSetChanged();
        }
        
        /**
         * Adds when operator is + and subtracts for any other value. It shows a toast when the
         * integer part has ten or more digits but still returns the text. The result text must
         * contain a point, as with mySetPreNumber.
         */
        String getResult(){
            BigDecimal result= null;
            if("+".equals(operator)){
                result = preNumber.add(oprNumber);
            }else{
                result = preNumber.subtract(oprNumber);
            }
            String temp = result.toString();
            if(temp.substring(0, temp.indexOf(".")).length() >=10){
                Toast.makeText(ExRateActivity.this,
                        getString(R.string.account_page_cannot_calc), Toast.LENGTH_SHORT).show();
            }
            return temp ;
        }
        
    }
    
    /**
     * A null Intent changes nothing. Code 100 changes the top currency, and codes 0 to 3 change
     * that row; either way the choice is then saved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data != null){
            String abbreviation = data.getStringExtra("moneychoice_to_exrate_moneyabb");
            DecimalFormat df2 = new DecimalFormat("##0.000");
            if(requestCode ==100 ){
                PrepareTop(abbreviation);
                // Recomputes the top amount from row 0, since every row holds the same value in
                // its own currency: "100.000" at rate 1 with top rate 7.8 gives "780.000".
                String tmp =df2.format(Double.valueOf(exrateShowItems.get(0).getDesNum().toString())*topExrate/exrateShowItems.get(0).getExRate());
                topDesMoney.setText(tmp);
            }else{
                exrateShowItems.get(requestCode).setAbbreviation(abbreviation);
                exrateShowItems.get(requestCode).setExRate(getExrateForAbb(abbreviation));
                exrateShowItems.get(requestCode).setMoneyName(matchRateMoneyName(abbreviation));
                exrateShowItems.get(requestCode).setMoneyId(matchRateMoneyId(abbreviation));
                exrateShowItems.get(requestCode).setMoneyFlag(matchRateMoneyflag(abbreviation));
                // If the changed row is the one being edited, the whole expression is re-evaluated
                // against its new rate.
                if (exrateShowItems.get(requestCode).isSelected()) {
                    Calcu(true);
                } else {
                    String str = "";
                    // Otherwise only this row is converted from the selected row's amount: 100 at
                    // rate 1 into a row with rate 7.8 gives "780.000". With no selected row, str
                    // stays empty.
                    for (int i = 0; i < exrateShowItems.size(); i++) {
                        if (exrateShowItems.get(i).isSelected()) {
                            double selectedAmount = Double.valueOf(exrateShowItems.get(i).getDesNum());
                            double newRate = exrateShowItems.get(requestCode).getExRate();
                            double selectedRate = exrateShowItems.get(i).getExRate();
                            str = df2.format(selectedAmount * (newRate / selectedRate));
                        }
                    }
                    exrateShowItems.get(requestCode).setDesNum(str);
                }
                listAdapter.notifyDataSetChanged();
            }
            saveChoose();
        }
    }
    
    
    /**
     * Linear scan of moneys, case-insensitive on abbreviation; the last match wins, and "" is
     * returned when none matches.
     */
    public String matchRateMoneyName(String abbreviation) {
        String money_name = "";
        if (moneys != null && moneys.size() > 0) {
            for (Money m : moneys) {
                if (m.abbreviation.equalsIgnoreCase(abbreviation)) {
                    money_name = m.name;
                }
            }
        }
        return money_name;
    }

    /**
     * Same scan as matchRateMoneyName; returns -1 when no Money matches.
     */
    public int matchRateMoneyId(String abbreviation) {
        int money_id = -1;
        if (moneys != null && moneys.size() > 0) {
            for (Money m : moneys) {
                if (m.abbreviation.equalsIgnoreCase(abbreviation)) {
                    money_id = m.moneyid;
                }
            }
        }
        return money_id;
    }

    /**
     * Reads, by reflection, the static int field of R.mipmap named by the matching Money's
     * moneyflag; a missing field leaves -1.
     */
    public int matchRateMoneyflag(String abbreviation) {
        int moneyflag = -1;
        if (moneys != null && moneys.size() > 0) {
            for (Money m : moneys) {
                if (m.abbreviation.equalsIgnoreCase(abbreviation)) {
                    try {
                        moneyflag = R.mipmap.class.getField(m.moneyflag).getInt(R.mipmap.class);
                    } catch (Exception e) {

                    }
                }
            }
        }

        return moneyflag;
    }
    /**
     * Same lookup as matchRateMoneyflag but with moneyflag1, the image used for the top currency.
     */
    public int matchRateMoneyflag1(String abbreviation) {
        int moneyflag = -1;
        if (moneys != null && moneys.size() > 0) {
            for (Money m : moneys) {
                if (m.abbreviation.equalsIgnoreCase(abbreviation)) {
                    try {
                        moneyflag = R.mipmap.class.getField(m.moneyflag1).getInt(R.mipmap.class);
                    } catch (Exception e) {

                    }
                }
            }
        }
        
        return moneyflag;
    }

    /**
     * Reverse lookup from country to abbreviation; the last matching Money wins, and "" means
     * none.
     */
    public String matchRateMoneyABB(String country) {
        String money_ABB = "";
        if (moneys != null && moneys.size() > 0) {
            for (Money m : moneys) {
                if (m.country.equalsIgnoreCase(country)) {
                    money_ABB = m.abbreviation;
                }
            }
        }
        return money_ABB;
    }

    /**
     * ErrorInfo values are ignored. Any other value casts the Observable to SCResponse, so a
     * different Observable makes the cast throw. An ExrateResp inside it is handed to
     * ThreadUtils.execute to be written to the table.
     */
    @Override
    public void update(Observable observable, Object o) {
        if(o instanceof ErrorInfo){
            
        }
        else{
            SCResponse response = (SCResponse) observable;
            if(response.getResponse() instanceof ExrateResp){
                final ExrateResp mResp = (ExrateResp) response.getResponse();
                ThreadUtils.execute(new Runnable() {
                    
                    @Override
                    public void run() {
                        updateDB(mResp);
                        DBDataImpl.getInstance()
                                .select("TB_ExrateItem", new String[] { "update_data" }, "id = 1", null, "id");
                    }
                });
            }
        }
    }

    /**
     * Turns each declared field of obj's own class into an ExrateAbbItem built from the field
     * name, the value text and updateDate, so field names act as the codes that getRate matches.
     * Null fields are skipped; an access error ends the loop and returns the items collected so
     * far.
     */
    public ArrayList<ExrateAbbItem> getExrateUnitValues(Object obj, String updateDate) {
        ArrayList<ExrateAbbItem> exrateItems = new ArrayList<ExrateAbbItem>();
        Field[] allFields = obj.getClass().getDeclaredFields();
        try {
            for (Field field : allFields) {
                String fieldName = field.getName();
                field.setAccessible(true);
                // A null field gives a null value and is skipped.
                Object rawValue = field.get(obj);
                String fieldValue = rawValue == null ? null : String.valueOf(rawValue);
                if (fieldValue != null && fieldValue != "") {
                    ExrateAbbItem item = new ExrateAbbItem(fieldName, fieldValue, updateDate);
                    Log.e("item :", fieldName + " " + fieldValue+" "+ updateDate);
                    exrateItems.add(item);
                }
            }
        } catch (IllegalArgumentException | IllegalAccessException e) {
        }
        return exrateItems;
    }
    
    /**
     * Stamps items with today's date as yyyy-MM-dd, empties the table if it exists, then inserts
     * one row per non-null field of resp.
     */
    public void updateDB(ExrateResp resp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = dateFormat.format(new Date());
        if (DBDataImpl.getInstance().isTheTableExist("TB_ExrateItem")) {
            DBDataImpl.getInstance().clearFeedTable("TB_ExrateItem");
        }
        ArrayList<ExrateAbbItem> items = getExrateUnitValues(resp, date);
        DBDataImpl.getInstance().insert("TB_ExrateItem", items);
    }

   /**
    * Parses the bundled exrate.json asset into eu, which later serves as the fallback rate source;
    * parse errors are only printed, so the method goes on to the table check.
    */
   public void initDateBase(){
       eu=new ExrateUnit();
       try {
           SCJsonParser.parseAssets(eu,
                   "exrate.json");
       } catch (IllegalArgumentException e) {
           e.printStackTrace();
       } catch (SecurityException e) {
           e.printStackTrace();
       } catch (IOException e) {
           e.printStackTrace();
       } catch (IllegalAccessException e) {
           e.printStackTrace();
       } catch (InstantiationException e) {
           e.printStackTrace();
       } catch (UnknownTypeException e) {
           e.printStackTrace();
       } catch (NoSuchFieldException e) {
           e.printStackTrace();
       } catch (JSONException e) {
           e.printStackTrace();
       }
       // Fall back to the bundled rate table when the DB table is missing or empty
       if(!DBDataImpl.getInstance().isTheTableExist("TB_ExrateItem")
               || DBDataImpl.getInstance().isTheTableClear("TB_ExrateItem")) {
           // A missing table is rebuilt first so the bundled rows can be inserted into it.
           if(!DBDataImpl.getInstance().isTheTableExist("TB_ExrateItem")){
               DBDataImpl.getInstance().rebuildExrateTable();
           }
           // Seeded rows carry a fixed date string instead of today's date.
           ArrayList<ExrateAbbItem> items = getExrateUnitValues(eu, "2015-10-20");
           DBDataImpl.getInstance().insert("TB_ExrateItem", items);
       }
   }

   /**
    * Takes the first stored rate row for abb, ordered by id. An empty value, 0, or exactly 1 for
    * any code but EUR counts as unusable, and the bundled rate from eu is used instead, as it is
    * when no row exists. If neither source has the code, getRate passes "" to
    * DoubleUtil.parseDouble.
    */
   Double getExrateForAbb(String abb){
       String exrate="";
       // escape quotes so the abbreviation cannot break out of the SQL literal
       String safeAbb = abb == null ? null : abb.replace("'", "''");
       ArrayList<String> storedRates = DBDataImpl.getInstance().select("TB_ExrateItem", new String[] { "rate" }, "abb ='"+safeAbb+"'",
               null, "id");
       if(storedRates.size()>0){
           exrate=storedRates.get(0);
           if(XYZUtils.isEmpty(exrate) || Float.parseFloat(exrate)==0 || (!"EUR".equals(abb) && Float.parseFloat(exrate)==1)){
               exrate=getRate(abb, getExrateUnitValues(eu, "2015-10-20"));
           }
       }else{
           exrate=getRate(abb, getExrateUnitValues(eu, "2015-10-20"));
       }
       return DoubleUtil.parseDouble(exrate);
     
   }
   /**
    * Returns the rate of the first item whose abb equals abb exactly, case-sensitive, or "" with
    * an error log when none matches.
    */
   public String getRate(String abb,ArrayList<ExrateAbbItem> items){
       for(ExrateAbbItem e :items){
           if(e.abb.equals(abb)){
               return e.rate;
           }
       }
       Log.e("error", "no rate of " + abb);
       return "";
   }
}
