/*
 * Shows countries grouped under continents, lets the user toggle countries into a selection keyed
 * by numeric country id, and hands that selection back through a caller-supplied Handler as
 * message what 0. Callers must call setPlan and setHandler before show, and may call setSelected
 * with a "/"-separated list of preset names. onCreate reads these to seed the selection, drop
 * countries the plan does not list, and build the letter index and search data, then queues the
 * list build to mHandler. Toggles from the list or from search results go through
 * destinationChecked; changes from the selected-items dialog come back through selectCallback.
 * Closing by the back key, the back button, OK or completion in the selected-items dialog each
 * sends the current selection to callBack before dismissing.
 */
package com.prirator.xyzInsurance.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.adapter.DestinationListAdapter;
import com.prirator.xyzInsurance.adapter.DestinationSeekHistoryAdapter;
import com.prirator.xyzInsurance.dialogs.views.ImageBtnWithText;
import com.prirator.xyzInsurance.interfaces.DataAfterInterface;
import com.prirator.xyzInsurance.interfaces.DataDealInterface;
import com.prirator.xyzInsurance.interfaces.DestinationsInPlanInterface;
import com.prirator.xyzInsurance.manager.ActivityAsyncTask;
import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.prirator.xyzInsurance.model.bean.Plan;
import com.prirator.xyzInsurance.utils.ToastUtil;
import com.xyz.sdk.product.bean.plan.Continent;
import com.xyz.sdk.product.bean.plan.Country;
import com.xyz.sdk.product.manager.AreaManager;
import com.xyz.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地选择对话框
 */
@SuppressLint("HandlerLeak")
public class DestinationChoiceDialog extends Dialog {
    /**
     * Caller's Handler; it gets message what 0 with obj set to the SparseArray<Country> selection
     * whenever the dialog closes, so setHandler must be called before any close path runs.
     */
    private Handler callBack;
    /**
     * Host activity, used for toasts, the input-method service, the adapters and the
     * selected-items dialog.
     */
    private Activity mActivity;
    /**
     * Supplies the tour-destination codes used for screening and the insurer id that picks the 50
     * or 110 name-size limit; it must be set before show because onCreate dereferences it.
     */
    private Plan plan;
    /** 传入的已选国家/地区 **/
    private String selectedCountry;

    private Button btn_back;
    // 搜索栏
    private EditText et_search;
    private Button btn_search;

    /**
     * Search-results panel; the click handlers switch between it and rl_list, so one of them is
     * shown after a search, a result tap or a back press.
     */
    private LinearLayout ll_search;
    private ListView lv_search;
    /**
     * Recreated on each search that finds matches; the result click listener reads rows from it,
     * so it is set whenever lv_search has rows to tap.
     */
    private DestinationSeekHistoryAdapter searchAdapter;

    // 小标签
    private TextView indexA;
    /**
     * Letter index labels; each click scrolls to the group whose name in azStrings equals that
     * letter.
     */
    private TextView indexB;
    private TextView indexC;
    private TextView indexD;
    private TextView indexE;
    private TextView indexF;
    private TextView indexG;
    private TextView indexH;
    private TextView indexI;
    private TextView indexJ;
    private TextView indexK;
    private TextView indexL;
    private TextView indexM;
    private TextView indexN;
    private TextView indexO;
    private TextView indexP;
    private TextView indexQ;
    private TextView indexR;
    private TextView indexS;
    private TextView indexT;
    private TextView indexU;
    private TextView indexV;
    private TextView indexW;
    private TextView indexY;
    private TextView indexX;
    private TextView indexZ;

    /** 所有目的地列表 */
    private ArrayList<Continent> continents;
    /** 已选目的地 **/
    private SparseArray<Country> selectedCountrys;
    // titile
    private TextView tv_title;
    /** 确认按钮 */
    private Button btn_save;
    /** 数量统计 */
    private ImageBtnWithText ibwt_number;
    /**
     * Container of the grouped country list, shown again whenever the search panel is hidden.
     */
    private RelativeLayout rl_list;
    /**
     * Groups are continents and children are countries; its group and child positions are the
     * indexes destinationChecked and the search results use.
     */
    private ExpandableListView el_sence;
    /** 列表适配器 */
    private DestinationListAdapter adapter;

    /**
     * Filled by autoTextDestination with the names of every country outside group 0, in list
     * order.
     */
    private String[] COUNTRIES;
    // 自动补全所需数据组
    private List<String> autoTextStrings = new ArrayList<String>();
    // 索引数据组
    private List<String> azStrings = new ArrayList<String>();
    /** 已选弹窗回调 **/
    private DestinationsInPlanInterface destinationListener = new DestinationsInPlanInterface() {

        // Runs when the count badge is tapped, since initView hands this listener to ibwt_number.
        // With an empty selection it only shows a toast; otherwise it opens
        // DestinationSelectedDialog with the plan and the current selection, and changes come back
        // through selectCallback.
        @Override
        public void onClickAfter() {
            if (selectedCountrys.size() == 0) {
                ToastUtil.showToast(mActivity, "您还没有选择任何地区!");
            } else {
                DestinationSelectedDialog destinationSelectedDialog = new DestinationSelectedDialog(mActivity);
                // Passes the group count of the screened continent list.
                destinationSelectedDialog.setSize(continents.size());
                destinationSelectedDialog.setPlan(plan);
                destinationSelectedDialog.setHandler(selectCallback);
                destinationSelectedDialog.setSelectArray(selectedCountrys);
                destinationSelectedDialog.show();
            }
        }
    };

    /**
     * Receives results from DestinationSelectedDialog. what 0 replaces the selection and refreshes
     * the list and badge while this dialog stays open; what 1 replaces it and closes this dialog
     * by forwarding it to callBack. Any other what is ignored.
     */
    private Handler selectCallback = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                // The cast is unchecked: a non-SparseArray payload fails here, but a wrong element
                // type fails only when an element is read.
                selectedCountrys = (SparseArray<Country>) msg.obj;
                // The adapter must be handed the new array, because the field now refers to the
                // object from the message.
                adapter.setSelected(selectedCountrys);
                adapter.notifyDataSetChanged();
                // 修改数字
                ibwt_number.setNum(String.valueOf(selectedCountrys.size()));
                break;

            case 1:// 完成
                selectedCountrys = (SparseArray<Country>) msg.obj;
                // Forwarded as what 0, the same shape as every other close path, so the caller
                // handles one message type.
                callBack.obtainMessage(0, selectedCountrys).sendToTarget();
                dismiss();
                break;
            }
        };
    };
    // 操作
    private View.OnClickListener clickListener = new View.OnClickListener() {

        // Each click first hides the soft keyboard and then dispatches on the view id; ids not
        // listed reach default and do nothing.
        @Override
        public void onClick(View v) {
            hideInputSoft();
            switch (v.getId()) {
            case R.id.publicTitleBack:
                // The back button closes with the current selection, like the system back key when
                // no search results are shown.
                back();
                break;

            case R.id.bt_destination_search:// 搜索
                hideInputSoft();
                // Trimmed, so input made only of spaces counts as empty.
                String keyword = et_search.getText().toString().trim();
                if ("".equals(keyword)) {
                    ToastUtil.showToast(mActivity, "请输入搜索关键词!");
                } else {
                    List<String[]> results = new ArrayList<String[]>();
                    results = destinationFilter(keyword);
                    // A miss leaves the grouped list visible with a toast; only a hit hides the
                    // list and shows the result panel.
                    if (results.size() == 0) {
                        ToastUtil.showToast(mActivity, "没有找到相关目的地!");
                        ll_search.setVisibility(View.GONE);
                        rl_list.setVisibility(View.VISIBLE);
                    } else {
                        ll_search.setVisibility(View.VISIBLE);
                        rl_list.setVisibility(View.GONE);

                        // A fresh adapter per search; its rows are the three-string arrays from
                        // destinationFilter.
                        searchAdapter = new DestinationSeekHistoryAdapter(mActivity, results);
                        lv_search.setAdapter(searchAdapter);
                    }
                }

                break;

            case R.id.tv_index_a:
                // azStrings holds continent names in group order, so indexOf yields the group
                // position; if no continent is named exactly "A", indexOf returns -1 and
                // setSelectedGroup receives -1.
                int groupPositionA = azStrings.indexOf("A");
                el_sence.setSelectedGroup(groupPositionA);
                break;

            case R.id.tv_index_b:
                int groupPositionB = azStrings.indexOf("B");
                el_sence.setSelectedGroup(groupPositionB);
                break;

            case R.id.tv_index_c:
                int groupPositionC = azStrings.indexOf("C");
                el_sence.setSelectedGroup(groupPositionC);
                break;

            case R.id.tv_index_d:
                int groupPositionD = azStrings.indexOf("D");
                el_sence.setSelectedGroup(groupPositionD);
                break;

            case R.id.tv_index_e:
                int groupPositionE = azStrings.indexOf("E");
                el_sence.setSelectedGroup(groupPositionE);
                break;

            case R.id.tv_index_f:
                int groupPositionF = azStrings.indexOf("F");
                el_sence.setSelectedGroup(groupPositionF);
                break;

            case R.id.tv_index_g:
                int groupPositionG = azStrings.indexOf("G");
                el_sence.setSelectedGroup(groupPositionG);
                break;

            case R.id.tv_index_h:
                int groupPositionH = azStrings.indexOf("H");
                el_sence.setSelectedGroup(groupPositionH);
                break;

            case R.id.tv_index_i:
                int groupPositionI = azStrings.indexOf("I");
                el_sence.setSelectedGroup(groupPositionI);
                break;

            case R.id.tv_index_j:
                int groupPositionJ = azStrings.indexOf("J");
                el_sence.setSelectedGroup(groupPositionJ);
                break;

            case R.id.tv_index_k:
                int groupPositionK = azStrings.indexOf("K");
                el_sence.setSelectedGroup(groupPositionK);
                break;

            case R.id.tv_index_l:
                int groupPositionL = azStrings.indexOf("L");
                el_sence.setSelectedGroup(groupPositionL);
                break;

            case R.id.tv_index_m:
                int groupPositionM = azStrings.indexOf("M");
                el_sence.setSelectedGroup(groupPositionM);
                break;

            case R.id.tv_index_n:
                int groupPositionN = azStrings.indexOf("N");
                el_sence.setSelectedGroup(groupPositionN);
                break;

            case R.id.tv_index_o:
                int groupPositionO = azStrings.indexOf("O");
                el_sence.setSelectedGroup(groupPositionO);
                break;

            case R.id.tv_index_p:
                int groupPositionP = azStrings.indexOf("P");
                el_sence.setSelectedGroup(groupPositionP);
                break;

            case R.id.tv_index_q:
                int groupPositionQ = azStrings.indexOf("Q");
                el_sence.setSelectedGroup(groupPositionQ);
                break;

            case R.id.tv_index_r:
                int groupPositionR = azStrings.indexOf("R");
                el_sence.setSelectedGroup(groupPositionR);
                break;

            case R.id.tv_index_s:
                int groupPositionS = azStrings.indexOf("S");
                el_sence.setSelectedGroup(groupPositionS);
                break;

            case R.id.tv_index_t:
                int groupPositionT = azStrings.indexOf("T");
                el_sence.setSelectedGroup(groupPositionT);
                break;

            case R.id.tv_index_u:
                int groupPositionU = azStrings.indexOf("U");
                el_sence.setSelectedGroup(groupPositionU);
                break;

            case R.id.tv_index_v:
                int groupPositionV = azStrings.indexOf("V");
                el_sence.setSelectedGroup(groupPositionV);
                break;

            case R.id.tv_index_w:
                int groupPositionW = azStrings.indexOf("W");
                el_sence.setSelectedGroup(groupPositionW);
                break;

            case R.id.tv_index_x:
                int groupPositionX = azStrings.indexOf("X");
                el_sence.setSelectedGroup(groupPositionX);
                break;

            case R.id.tv_index_y:
                int groupPositionY = azStrings.indexOf("Y");
                el_sence.setSelectedGroup(groupPositionY);
                break;

            case R.id.tv_index_z:
                int groupPositionZ = azStrings.indexOf("Z");
                el_sence.setSelectedGroup(groupPositionZ);
                break;

            // OK rejects an empty selection, then joins all selected names and checks the joined
            // size against the insurer's limit before handing the selection back.
            case R.id.bt_destination_ok:
                if (selectedCountrys == null || selectedCountrys.size() == 0) {
                    ToastUtil.showToast(mActivity, "您还没有选择任何城市!");
                } else {
                    String str = "";
                    // SparseArray.keyAt walks keys in ascending order, so names are joined in
                    // country-id order with no separator.
                    for (int i = 0; i < selectedCountrys.size(); i++) {
                        str += selectedCountrys.get(selectedCountrys.keyAt(i)).getName();
                    }
                    // 保险公司 102 限制 50 字符，其余限制 110 字符
                    if ("102".equals(plan.getInsComId()) && StringUtils.getCharSize(str) > 50) {
                        ToastUtil.showToast(mActivity, "选择的目的地或国家超出字符长度限制，只需选择主目的地或主签国+申根国家即可，无需选择全部目的地。");
                    } else if (!"102".equals(plan.getInsComId()) && StringUtils.getCharSize(str) > 110) {
                        ToastUtil.showToast(mActivity, "选择的目的地或国家超出字符长度限制，只需选择主目的地或主签国+申根国家即可，无需选择全部目的地。");
                    } else {
                        // Sends the selection field's array as obj, then dismisses.
                        callBack.obtainMessage(0, selectedCountrys).sendToTarget();
                        dismiss();
                    }
                }
                break;

            default:
                break;
            }
        }
    };
    // item点击
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The result panel closes before the toggle, so the list is showing even when the
            // toggle is rejected.
            ll_search.setVisibility(View.GONE);
            rl_list.setVisibility(View.VISIBLE);
            // Each row is {name, group index, child index}; the indexes are strings and are parsed
            // back with Integer.valueOf.
            String[] result = (String[]) searchAdapter.getItem(position);
            // The jump is scheduled only when destinationChecked returns true, which covers a
            // removal as well as an addition within the limit.
            if (destinationChecked(Integer.valueOf(result[1]), Integer.valueOf(result[2]))) {

                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("groupPosition", Integer.valueOf(result[1]));
                bundle.putInt("childPosition", Integer.valueOf(result[2]));
                msg.setData(bundle);
                // Posted with a 100 ms delay, so the scroll runs after this click returns and
                // after the visibility switch above; mHandler case 1 reads the two bundle ints.
                mHandler.sendMessageDelayed(msg, 100L);
            }
        }
    };

    /**
     * Sets up only the window and an empty selection; data loading waits for onCreate, so setPlan,
     * setHandler and setSelected can still be called between construction and show.
     */
    public DestinationChoiceDialog(Activity context) {
        super(context, R.style.dialog_destination_selected);
        mActivity = context;
        azStrings = new ArrayList<String>();
        selectedCountrys = new SparseArray<Country>();
        // ADJUST_PAN makes the window pan to keep the focused search field visible instead of
        // resizing the layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void setHandler(Handler callBack) {
        this.callBack = callBack;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    /**
     * Takes a "/"-separated list of country names to preselect; initContinent reads it in
     * onCreate, so it only has an effect if called before the dialog is first shown.
     */
    public void setSelected(String country) {
        this.selectedCountry = country;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_destination_choice);
        // Data is prepared before the views are looked up; the one step that needs views, the list
        // build, is queued to mHandler and handled only after onCreate returns.
        initData();
        initView();
        // Status bar styling is applied only where StatusBarManager reports that dark status-bar
        // text is supported.
        if (StatusBarManager.getInstences().canSetStatusBarDarkMode()) {
            StatusBarManager.getInstences().initStatusBarWhiteFontBlack(getWindow());
            StatusBarManager.getInstences().replaceStatusBarHeight(getContext(), getWindow(), Color.parseColor("#F9F9F9"));
        }
    }

    /**
     * Order matters: preset names are matched first, then countries the plan excludes are removed,
     * then the search names and letter index are taken from the screened list, and last the
     * adapter build is queued.
     */
    private void initData() {
        initContinent();
        destinationScreening();
        autoTextDestination();
        addAZStrings();
        // Queued rather than run inline because ibwt_number and el_sence are looked up only in
        // initView, which runs after this.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Looks up every view and wires the listeners; all buttons and letter labels share
     * clickListener, which dispatches on view id.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.publicTitle);
        tv_title.setText("选择目的地");
        btn_back = (Button) findViewById(R.id.publicTitleBack);
        btn_back.setOnClickListener(clickListener);
        btn_save = (Button) findViewById(R.id.bt_destination_ok);
        btn_save.setOnClickListener(clickListener);
        ibwt_number = (ImageBtnWithText) findViewById(R.id.publicTitleHandle);
        // Shows how many presets initContinent matched; mHandler case 0 sets it again.
        ibwt_number.setNum(String.valueOf(selectedCountrys.size()));
        ibwt_number.setDipInter(destinationListener);
        et_search = (EditText) findViewById(R.id.edit);
        btn_search = (Button) findViewById(R.id.bt_destination_search);
        btn_search.setOnClickListener(clickListener);
        ll_search = (LinearLayout) findViewById(R.id.ll_destination_search_result);
        rl_list = (RelativeLayout) findViewById(R.id.rl_destination_list_layout);
        lv_search = (ListView) findViewById(R.id.lv_destination_search_result);
        lv_search.setOnItemClickListener(itemClickListener);
        el_sence = (ExpandableListView) findViewById(R.id.el_scene);

        el_sence.setOnChildClickListener(childClickListener);
        el_sence.setOnGroupClickListener(groupClickListener);
        // 初始化索引
        indexA = (TextView) findViewById(R.id.tv_index_a);
        indexB = (TextView) findViewById(R.id.tv_index_b);
        indexC = (TextView) findViewById(R.id.tv_index_c);
        indexD = (TextView) findViewById(R.id.tv_index_d);
        indexE = (TextView) findViewById(R.id.tv_index_e);
        indexF = (TextView) findViewById(R.id.tv_index_f);
        indexG = (TextView) findViewById(R.id.tv_index_g);
        indexH = (TextView) findViewById(R.id.tv_index_h);
        indexI = (TextView) findViewById(R.id.tv_index_i);
        indexJ = (TextView) findViewById(R.id.tv_index_j);
        indexK = (TextView) findViewById(R.id.tv_index_k);
        indexL = (TextView) findViewById(R.id.tv_index_l);
        indexM = (TextView) findViewById(R.id.tv_index_m);
        indexN = (TextView) findViewById(R.id.tv_index_n);
        indexO = (TextView) findViewById(R.id.tv_index_o);
        indexP = (TextView) findViewById(R.id.tv_index_p);
        indexQ = (TextView) findViewById(R.id.tv_index_q);
        indexR = (TextView) findViewById(R.id.tv_index_r);
        indexS = (TextView) findViewById(R.id.tv_index_s);
        indexT = (TextView) findViewById(R.id.tv_index_t);
        indexU = (TextView) findViewById(R.id.tv_index_u);
        indexV = (TextView) findViewById(R.id.tv_index_v);
        indexW = (TextView) findViewById(R.id.tv_index_w);
        indexX = (TextView) findViewById(R.id.tv_index_x);
        indexY = (TextView) findViewById(R.id.tv_index_y);
        indexZ = (TextView) findViewById(R.id.tv_index_z);
        // 设置监听
        indexA.setOnClickListener(clickListener);
        indexB.setOnClickListener(clickListener);
        indexC.setOnClickListener(clickListener);
        indexD.setOnClickListener(clickListener);
        indexE.setOnClickListener(clickListener);
        indexF.setOnClickListener(clickListener);
        indexG.setOnClickListener(clickListener);
        indexH.setOnClickListener(clickListener);
        indexI.setOnClickListener(clickListener);
        indexJ.setOnClickListener(clickListener);
        indexK.setOnClickListener(clickListener);
        indexL.setOnClickListener(clickListener);
        indexM.setOnClickListener(clickListener);
        indexN.setOnClickListener(clickListener);
        indexO.setOnClickListener(clickListener);
        indexP.setOnClickListener(clickListener);
        indexQ.setOnClickListener(clickListener);
        indexR.setOnClickListener(clickListener);
        indexS.setOnClickListener(clickListener);
        indexT.setOnClickListener(clickListener);
        indexU.setOnClickListener(clickListener);
        indexV.setOnClickListener(clickListener);
        indexW.setOnClickListener(clickListener);
        indexX.setOnClickListener(clickListener);
        indexY.setOnClickListener(clickListener);
        indexZ.setOnClickListener(clickListener);
    }

    /**
     * Seeds selectedCountrys from the preset names. Each name is compared exactly against every
     * country in every continent, and a match is stored under its id parsed with Integer.parseInt,
     * which throws NumberFormatException for a non-numeric id. For example "Japan/France" selects
     * the countries named Japan and France, and a match already stored under the same id is
     * skipped through the indexOfKey check. Because it runs before destinationScreening, names are
     * matched against the unscreened list.
     */
    private void initContinent() {
        continents = AreaManager.getInstance().getContinents();
        if (selectedCountry != null && !"".equals(selectedCountry) && continents != null) {
            String[] selected = selectedCountry.split("/");
            if (selected.length > 0) {
                for (int i = 0, sizei = continents.size(); i < sizei; i++) {
                    ArrayList<Country> countryListInChild = continents.get(i).getLeaves();
                    for (int j = 0, sizej = countryListInChild.size(); j < sizej; j++) {
                        Country checkedCountry = countryListInChild.get(j);
                        String checkedCountryName = checkedCountry.getName();
                        for (int z = 0; z < selected.length; z++) {
                            if (checkedCountryName.equals(selected[z])
                                    && selectedCountrys.indexOfKey(Integer.parseInt(checkedCountry.getId())) < 0) {
                                selectedCountrys.put(Integer.parseInt(checkedCountry.getId()), checkedCountry);
                            }
                        }
                    }
                }
            }
        }
    }
    // 二级点击
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

        // Each child tap toggles that country; returning true marks the click handled whether or
        // not the toggle was accepted.
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            destinationChecked(groupPosition, childPosition);
            return true;
        }
    };
    // 一级点击
    private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

        // Returning true stops ExpandableListView's default expand or collapse, so tapping a
        // continent header does nothing and the groups expanded by mHandler stay open.
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

            return true;
        }
    };

    /**
     * 地区选择
     */
    private boolean destinationChecked(int groupPosition, int childPosition) {
        // Toggles the country at the given list position and returns false only when an addition
        // is undone for exceeding the length limit. The scan over keys decides whether its id is
        // already selected; a selected id is removed, and an unselected one is added before the
        // joined names of the whole selection are measured.
        Country country = (Country) adapter.getChild(groupPosition, childPosition);
        boolean isInSelected = false;
        for (int i = 0; i < selectedCountrys.size(); i++) {
            if (selectedCountrys.keyAt(i) == Integer.parseInt(country.getId())) {
                isInSelected = true;
            }
        }
        if (isInSelected) {
            selectedCountrys.remove(Integer.parseInt(country.getId()));
            // 修改数字
            ibwt_number.setNum(String.valueOf(selectedCountrys.size()));
        } else {
            // Added before measuring so the check covers the selection as it would be; the
            // rejection branches below remove it again.
            selectedCountrys.put(Integer.parseInt(country.getId()), country);
            String str = "";
            for (int i = 0; i < selectedCountrys.size(); i++) {
                str += selectedCountrys.get(selectedCountrys.keyAt(i)).getName();
            }
            // 保险公司 102 限制 50 字符，其余限制 110 字符，超出则撤销本次选择
            if ("102".equals(plan.getInsComId()) && StringUtils.getCharSize(str) > 50) {
                ToastUtil.showToast(mActivity, "选择的目的地或国家超出字符长度限制，只需选择主目的地或主签国+申根国家即可，无需选择全部目的地。");
                selectedCountrys.remove(Integer.parseInt(country.getId()));
                return false;
            } else if (!"102".equals(plan.getInsComId()) && StringUtils.getCharSize(str) > 110) {
                ToastUtil.showToast(mActivity, "选择的目的地或国家超出字符长度限制，只需选择主目的地或主签国+申根国家即可，无需选择全部目的地。");
                selectedCountrys.remove(Integer.parseInt(country.getId()));
                return false;
            }
            // 修改数字
            ibwt_number.setNum(String.valueOf(selectedCountrys.size()));
        }
        // Refreshes the list's check state from continents after either an addition or a removal.
        adapter.notifyAreaDataChanged(continents);
        return true;
    }

    /**
     * 索引数据组填充
     */
    private void addAZStrings() {
        // Index i of azStrings is the name of continent i, matching the adapter's group positions;
        // the letter-label clicks rely on this.
        for (int i = 0; i < continents.size(); i++) {
            azStrings.add(continents.get(i).getName());
        }
    }

    /**
     * 只保留计划中可选的目的地
     */
    private void destinationScreening() {
        // Keeps only countries whose code appears in the plan's tour destinations, editing each
        // continent's leaves list in place.
        List<String> tourDestinations = plan.getTourDestinations();
        // A null or empty tour-destination list leaves every country in place.
        if (tourDestinations != null && tourDestinations.size() != 0) {
            for (int i = 0, sizei = continents.size(); i < sizei; i++) {
                Continent continent = continents.get(i);
                int size = continent.getLeaves().size();
                // Countries to drop are gathered first and removed in a second pass; removing
                // inside the index loop would shift later elements down past j and skip them, and
                // size was read before the loop.
                List<Country> countries = new ArrayList<Country>();
                for (int j = 0; j < size; j++) {
                    if (!tourDestinations.contains(continent.getLeaves().get(j).getCode())) {
                        countries.add(continent.getLeaves().get(j));
                    }
                }
                int countriSize = countries.size();
                for (int z = 0; z < countriSize; z++) {
                    continent.getLeaves().remove(countries.get(z));
                }
                continents.set(i, continent);
            }
        }
    }

    /**
     * Hands ActivityAsyncTask a dataDeal step that collects country names into autoTextStrings and
     * copies them into COUNTRIES, and a dataAfter step that does nothing. It runs after
     * destinationScreening, so only countries the plan allows are collected.
     */
    private void autoTextDestination() {
        ActivityAsyncTask asyncTask = new ActivityAsyncTask();
        asyncTask.setDataDealInter(new DataDealInterface() {

            @Override
            public void dataDeal() {
                // Starts at 1, so countries in the first continent group are left out, as they are
                // in destinationFilter.
                for (int i = 1, sizei = continents.size(); i < sizei; i++) {
                    Continent continent = continents.get(i);
                    for (int j = 0, sizej = continent.getLeaves().size(); j < sizej; j++) {
                        autoTextStrings.add(continent.getLeaves().get(j).getName());
                    }
                }

                COUNTRIES = new String[autoTextStrings.size()];
                for (int i = 0, sizei = autoTextStrings.size(); i < sizei; i++) {
                    COUNTRIES[i] = autoTextStrings.get(i);
                }
            }
        });

        asyncTask.setDataAfterInter(new DataAfterInterface() {
            @Override
            public void dataAfter() {
            }
        });
        asyncTask.execute();
    }

    /**
     * 目的地搜索
     */
    private List<String[]> destinationFilter(String text) {
        // Returns one {name, group index, child index} array per country whose name contains text,
        // ignoring case, skipping group 0; null or empty text gives an empty list. For example
        // text "pan" against a country "Japan" at group 2, child 5 yields {"Japan", "2", "5"}.
        List<String[]> results = new ArrayList<String[]>();
        if (text == null || "".equals(text)) {

        } else {
            int i = 1;
            int j = 0;
            for (i = 1; i < continents.size(); i++) {
                Continent continent = continents.get(i);
                for (j = 0; j < continent.getLeaves().size(); j++) {
                    String destination = continent.getLeaves().get(j).getName().toLowerCase();
                    text = text.toLowerCase();
                    // Both sides end up upper-cased before contains, which makes the match
                    // case-insensitive; the name stored in the result keeps its original case.
                    destination = destination.toUpperCase();
                    text = text.toUpperCase();
                    if (destination.contains(text)) {
                        String[] point = new String[3];
                        point[0] = continent.getLeaves().get(j).getName();
                        point[1] = i + "";
                        point[2] = j + "";
                        results.add(point);
                    }
                }
            }
        }
        return results;
    }

    /**
     * 搜索栏隐藏键盘
     */
    private void hideInputSoft() {
        // Needs et_search's window token, so it works only after initView has assigned et_search.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search-result panel; a press with the grouped list showing closes
        // the dialog.
        if (ll_search.getVisibility() == View.VISIBLE) {
            ll_search.setVisibility(View.GONE);
            rl_list.setVisibility(View.VISIBLE);
        } else {
            back();
        }
    }

    /**
     * Closes without the length check, handing callBack whatever is currently selected, including
     * an empty selection.
     */
    private void back() {
        hideInputSoft();
        callBack.obtainMessage(0, selectedCountrys).sendToTarget();
        dismiss();
    }

    /**
     * Handles the deferred list build (what 0) and the jump to a tapped search result (what 1),
     * both on the thread that created the dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Rebuilds the adapter from the screened continents and the current selection, then
            // expands every group. destinationChecked dereferences adapter, so it depends on this
            // message having been handled first.
            case 0:// 更新列表数据
                ibwt_number.setNum(selectedCountrys.size() + "");
                adapter = new DestinationListAdapter(mActivity, continents, selectedCountrys);
                el_sence.setAdapter(adapter);
                int groupCount = adapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    // 展开
                    el_sence.expandGroup(i);
                }
                break;

            case 1:// 跳转到已选项
                Bundle bundle = msg.getData();
                // Passing true lets the target group expand if needed; missing bundle keys fall
                // back to group 0, child 0.
                el_sence.setSelectedChild(bundle.getInt("groupPosition", 0), bundle.getInt("childPosition", 0), true);
                break;

            default:
                break;
            }
        }
    };

}
