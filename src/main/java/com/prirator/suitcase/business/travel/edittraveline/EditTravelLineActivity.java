/*
 * Hosts the travel-guide screens in one container, swapping between a guide list, an entry screen
 * and a create/edit form, and returns results to the screen that launched it. onCreate reads the
 * launch flags and, when an item to edit is supplied, opens the form at once. Both title buttons
 * route through onClick. The right action saves the form's guide into items or returns it as a
 * result. back() decides whether to pop the form, swap fragments or finish. Activity results are
 * forwarded to whichever fragment holds the container.
 */
package com.prirator.suitcase.business.travel.edittraveline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;

import java.util.ArrayList;

public class EditTravelLineActivity extends FragmentActivityWithTitle implements View.OnClickListener,CreateTravelEntranceFragment.onAddTravelListener {
    FragmentTransaction fragmentTransaction;
    /**
     * The launching intent, kept so results can be returned on it through setResult.
     */
    Intent intent;
    /**
     * Guides created during this visit, newest first; the list is shared with TravelListFragment,
     * and its size goes back to the home screen as result_assis_num.
     */
    ArrayList<TravelAssistantItem> items = new ArrayList<TravelAssistantItem>();
    boolean fromMain = false;
    boolean fromTravelAssis = false;//是否从TravelAssistantFragment中跳转过来

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travelassistant_page);

        intent = getIntent();
        if(intent!=null){
            if(intent.hasExtra("from_travelassistantFragment")){
                fromTravelAssis = intent.getBooleanExtra("from_travelassistantFragment",false);

            }
        }
        if (intent != null) {
            // Opening the form here adds no back-stack entry, so back() finds nothing named
            // CreateTravelFragment to pop. fromMain is only read when this extra is present.
            if(intent.hasExtra("detail_edit_item")){
                fromMain = intent.getBooleanExtra("from_main",false);
                initTitle();
                gotOCreateFragment(0,(TravelAssistantItem) intent.getParcelableExtra("detail_edit_item"));
            }
        }
    }
    public  void setTopRightBtnVisibility(int visivility){
        suitcase_title_right_action.setVisibility(visivility);
    }
    /**
     * Wires both title buttons to onClick and shows the list icon on the right action;
     * gotOCreateFragment swaps in the finish icon.
     */
    private void initTitle() {
        getView(R.string.main_page_griditem_travelassistant);
        suitcase_title_back.setOnClickListener(this);

        suitcase_title_right_action.setVisibility(View.VISIBLE);
        suitcase_title_right_action.setImageResource(R.drawable.account_assistant_page_title_action_bg);
        suitcase_title_right_action.setOnClickListener(this);
    }

    public void gotoListFragment(int back) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.travelassistant_page_fragmentfather, new TravelListFragment(items));
        fragmentTransaction.commit();
        initTitle();
    }

    public void gotoEntranceFragment(int back) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.travelassistant_page_fragmentfather, new CreateTravelEntranceFragment());
        fragmentTransaction.commit();
        initTitle();
    }


    /**
     * Shows the form for the given item, or a blank form for null. With back == 1 the transaction
     * is pushed under the name CreateTravelFragment, which back() checks before popping.
     */
    public void gotOCreateFragment(int back, TravelAssistantItem travelAssistantItem) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.travelassistant_page_fragmentfather, new CreateTravelFragment(travelAssistantItem));
        if (back == 1) {
            fragmentTransaction.addToBackStack("CreateTravelFragment");
        }
        fragmentTransaction.commit();
        suitcase_title_right_action.setImageResource(R.drawable.travel_page_title_finish_bg);
        suitcase_title_txt_id.setText(R.string.travelassistant_page_create_travel);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suitcase_title_back:
                back();
                break;
            case R.id.suitcase_title_right_action:
                // While the form is showing, the right action saves; otherwise it opens a blank
                // form.
                if(getSupportFragmentManager().findFragmentById(R.id.travelassistant_page_fragmentfather) instanceof CreateTravelFragment) {
                    TravelAssistantItem item = ((CreateTravelFragment) getSupportFragmentManager().findFragmentById(R.id.travelassistant_page_fragmentfather)).saveTravel();
                    // When editing an existing guide, the saved item goes back to the caller under
                    // list_detail_item and the activity ends.
                    if (intent != null&&intent.getParcelableExtra("detail_edit_item")!=null) {
                        intent.putExtra("list_detail_item", item);
                        setResult(RESULT_OK, intent);
                        this.finish();
                        return;
                    }
                    suitcase_title_right_action.setImageResource(R.drawable.account_assistant_page_title_action_bg);
                    suitcase_title_txt_id.setText(R.string.main_page_griditem_travelassistant);
                    // The guide goes to the front only if items does not already contain it (by
                    // equals), so saving the same item twice adds one entry.
                    if(!items.contains(item)){
                        items.add(0,item);
                    }
                    if(items.size()>0){
                        // From the home screen, the count is returned instead of showing the list;
                        // e.g. one saved guide finishes with result_assis_num 1.
                        if(fromMain){//从首页进入，编辑完成后返回给首页一个结果
                            getIntent().putExtra("result_assis_num",items.size());
                            setResult(RESULT_OK,getIntent());
                            this.finish();
                            return;
                        }
                        gotoListFragment(1);
                    }else{
                        gotoEntranceFragment(1);
                    }
                }else {
                    gotOCreateFragment(1,null);
                }
                break;
        }
        // The tap is also passed on to the form when it occupies the container, so the form can
        // react to title-bar clicks itself.
        if(getSupportFragmentManager().findFragmentById(R.id.travelassistant_page_fragmentfather) instanceof CreateTravelFragment) {
            ((CreateTravelFragment)getSupportFragmentManager().findFragmentById(R.id.travelassistant_page_fragmentfather)).onClick(v);
        }
    }

    /**
     * Returns the tapped guide and its row position on the launch intent, then closes.
     */
    public void onItemClick(TravelAssistantItem item,int position) {
        intent.putExtra("list_detail_item", item).putExtra("list_detail_pos",position);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Returns false when it navigated inside the activity (popped the form or swapped in a list or
     * entry fragment) and true when it finished; onKeyDown uses this to decide whether to consume
     * the key.
     */
    public boolean back() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // The form is popped only when the top back-stack entry carries the name
        // gotOCreateFragment(1, …) gave it.
        if(getSupportFragmentManager().findFragmentById(R.id.travelassistant_page_fragmentfather) instanceof CreateTravelFragment && count > 0 && getSupportFragmentManager().getBackStackEntryAt(count - 1).getName().equals("CreateTravelFragment")) {
            getSupportFragmentManager().popBackStack();
            initTitle();
            return false;
        }
        if(fromMain){//从首页跳转过来，返回后需要返回攻略的条数给首页
            getIntent().putExtra("result_assis_num",items.size());
            setResult(RESULT_OK,getIntent());
            this.finish();
            return true;
        }
        if(fromTravelAssis){//是从TravelAssistantFragment界面中跳转过来的
            setResult(RESULT_OK,intent);
            this.finish();
            return true;
        }
        //这里表示是从攻略卡片编辑页面跳转过来的，退出编辑界面时回到原页面即可
        if(intent!=null&&intent.getParcelableExtra("detail_edit_item")!=null){
            this.finish();
            return true;
        }
        if (getSupportFragmentManager().findFragmentById(R.id.travelassistant_page_fragmentfather) instanceof TravelListFragment || getSupportFragmentManager().findFragmentById(R.id.travelassistant_page_fragmentfather) instanceof CreateTravelEntranceFragment) {

            EditTravelLineActivity.this.finish();
            return true;
        }
        // Otherwise the list is rebuilt when guides exist, or the entry screen when none do.
        if(items.size()>0) {
            gotoListFragment(1);
        }else{
            gotoEntranceFragment(1);
        }
        return false;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A false from back() means navigation was handled here, so the key is consumed and the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!back()){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calendar (request 6) and city-choice requests started by MTravelListAdapter through this
        // activity reach the form this way; super is not called.
        getSupportFragmentManager().findFragmentById(R.id.travelassistant_page_fragmentfather).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAdd() {
        // Called by CreateTravelEntranceFragment; since the entry screen is not a
        // CreateTravelFragment, this tap opens a blank form on the back stack.
        onClick(suitcase_title_right_action);
    }
    @Override
    public void onBackPressed(){
        // After the default handling pops or finishes, the title icon and text are matched to
        // whichever fragment now fills the container.
        super.onBackPressed();
        if(getSupportFragmentManager().findFragmentById(R.id.travelassistant_page_fragmentfather) instanceof CreateTravelFragment){
            suitcase_title_right_action.setImageResource(R.drawable.travel_page_title_finish_bg);
            suitcase_title_txt_id.setText(R.string.travelassistant_page_create_travel);
        }else{
            suitcase_title_right_action.setImageResource(R.drawable.account_assistant_page_title_action_bg);
            suitcase_title_txt_id.setText(R.string.main_page_griditem_travelassistant);

        }
    }


}
