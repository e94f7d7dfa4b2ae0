/*
 * Edits the current user's email. The screen shows the stored address and checks the new one when
 * the title's finish action is tapped. It then either sends the address to the server or hands the
 * updated UserInfo back to LoginActivity's information screen, depending on the activity's
 * editEmail flag. The server reply arrives through update, which writes the email into the local
 * user table and reports back to the activity. editProcessing blocks repeat submits and is cleared
 * either by the reply or by a handler message five seconds later.
 */
package com.prirator.suitcase.business.login.fragment;

import android.app.Service;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.login.bean.UserEditReq;
import com.prirator.suitcase.business.login.bean.UserEditResp;
import com.prirator.suitcase.business.login.constant.Constant;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.common.util.IsMobileUtils;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.util.Observable;
import java.util.Observer;

public class LoginChangeEmailFragment extends CommonFragment implements View.OnClickListener, Observer {
    private EditText login_page_fragment_change_email_et;
    FragmentActivityWithTitle title;
    InputMethodManager imm = null;
    private UserInfo userInfo;
    boolean onlyChangeEmail = false;
    /**
     * True from a submit until the reply arrives or the 5-second handler message fires; while it
     * is true, further finish taps are ignored.
     */
    boolean editProcessing = false;

    /**
     * The system uses this constructor when it recreates the fragment; userInfo is then read back
     * from the saved arguments in initView.
     */
    public LoginChangeEmailFragment(){

    }

    public LoginChangeEmailFragment(UserInfo userInfo) {
        this.userInfo = userInfo;
        // The arguments come back when the system recreates this fragment.
        Bundle arguments = new Bundle();
        arguments.putParcelable("userInfo", userInfo);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_page_fragment_nickname, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initTitle() {
        title = (FragmentActivityWithTitle) getActivity();
        title.suitcase_title.setVisibility(View.VISIBLE);
        title.suitcase_title_back.setOnClickListener(this);
        title.suitcase_title_second_right_action.setVisibility(View.GONE);
        title.setCustomTitle(R.string.login_page_title_change_email);
        title.suitcase_title_right_action.setVisibility(View.VISIBLE);
        title.suitcase_title_right_action.setImageResource(R.drawable.title_finish_bg);
        title.suitcase_title_right_action.setEnabled(true);
        title.suitcase_title_right_action.setOnClickListener(this);
    }

    private void initView() {
        // Taken from the host LoginActivity. It decides, in onClick and onBack, whether this
        // screen stands alone (save to the server, finish on back) or is one step of the
        // information flow.
        this.onlyChangeEmail = ((LoginActivity)getActivity()).editEmail;
        initTitle();
        imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
        login_page_fragment_change_email_et = (EditText)getActivity().findViewById(R.id.login_page_fragment_nickname_et);
        // Replaces any value set by the constructor with the copy from the arguments, so the field
        // is filled even after recreation. This needs the userInfo constructor to have set the
        // arguments.
        userInfo = getArguments().getParcelable("userInfo");
        login_page_fragment_change_email_et.setText(userInfo.getEmail());
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.suitcase_title_back:
                onBack();
                break;
            case R.id.suitcase_title_right_action:
                imm.hideSoftInputFromWindow(login_page_fragment_change_email_et.getWindowToken(), 0);
                String email=login_page_fragment_change_email_et.getText().toString();
                // Only a value accepted by IsMobileUtils.isEmail is applied; anything else leaves
                // userInfo untouched and shows an error toast.
                if(IsMobileUtils.isEmail(email)){
					// The address is set before the request so that update can read it from
					// userInfo when it writes the local table.
					userInfo.setEmail(email);
                    if(onlyChangeEmail){
                        if(editProcessing) return;
                        editProcessing = true;
                        // Releases the guard after 5000 ms even if no reply comes, so the user can
                        // try again.
                        handler.sendEmptyMessageDelayed(0, 5000);
                        UserEditReq userEditReq=new UserEditReq();
                        userEditReq.setUserId(userInfo.getUserId());
                        userEditReq.setToken(userInfo.getToken());
                        userEditReq.setEmail(email);
                        SCRequest<UserEditReq> scRequest=new SCRequest<UserEditReq>(userEditReq);
                        scRequest.addObserver(this);
                        ICMgr.Creator.newInstance().requestUserEdit(scRequest);
                    }
                    else{
                        ((LoginActivity)getActivity()).gotoInfrmationFragment(2,userInfo);
                    }
                }else{
                    Toast.makeText(getActivity(),getResources().getString(R.string.login_page_email_is_error),Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Any message, including the delayed what=0 one, only clears the submit guard.
            editProcessing = false;
        }
    };

    @Override
    public boolean onBack() {
        imm.hideSoftInputFromWindow(login_page_fragment_change_email_et.getWindowToken(), 0);
        // A stand-alone edit closes the whole activity. Inside the information flow, back returns
        // with code 1, while a valid submit passes 2.
        if(onlyChangeEmail){
            getActivity().finish();
        }
        else{
            ((LoginActivity)getActivity()).gotoInfrmationFragment(1,userInfo);
        }
        return false;
    }

    @Override
    public void update(Observable observable, Object data) {
		// Cleared first, so any reply, successful or not, allows another submit.
		editProcessing = false;
        SCResponse scResponse = (SCResponse) observable;

        if (scResponse.getResponse() instanceof UserEditResp) {
            UserEditResp userEditResp = (UserEditResp) scResponse.getResponse();
            if (userEditResp == null)
                return;
            // On result 0 the email is written to TB_UserInfo for this userId before the UI is
            // touched, so the row is updated even if the fragment has already been detached.
            if (userEditResp.getResult() == 0) {

                ContentValues contentValues = new ContentValues();
                contentValues.put(Constant.Database.EMAIL, userInfo.getEmail());

                DBDataImpl.getInstance().update(Constant.Database.TB_USERINFO,contentValues,Constant.Database.USERID+" = ?",new String[]{userInfo.getUserId()});
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                ((LoginActivity)getActivity()).callback(userInfo);
            }
            else if (userEditResp.getResult() ==-6){
                if (getActivity() != null)
                    ((LoginActivity)getActivity()).gotoLoginFragment(0);
            }
            else {
                // Any result other than 0 or -6 shows only the first server message; a missing or
                // empty list shows nothing.
                if (!ListUtils.isEmpty(userEditResp.getErrMsg()) && getActivity() != null) {
                    Toast.makeText(getActivity(), userEditResp.getErrMsg().get(0), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }
}
