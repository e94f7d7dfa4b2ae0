/*
 * Lets the user edit a nickname while completing a profile, then hands the updated UserInfo back
 * to LoginActivity. The one-argument constructor stores the UserInfo in the fragment arguments.
 * onActivityCreated runs initView, which sets up the host title bar, reads UserInfo back from the
 * arguments, fills the input box and attaches a length-limiting watcher. The finish button and the
 * back path both hide the soft keyboard and call gotoInfrmationFragment(1, userInfo); only finish
 * first writes the trimmed nickname into userInfo.
 */
package com.prirator.suitcase.business.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.login.bean.UserEditResp;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.http.SCResponse;

import java.lang.Character.UnicodeBlock;
import java.util.Observable;
import java.util.Observer;

/**
 * 完善资料 昵称页面
 */
public class LoginNicknameFragment extends CommonFragment implements View.OnClickListener, Observer {

    // 软键盘管理类
    InputMethodManager imm = null;

    // 昵称输入框
    private EditText login_page_fragment_nickname_et;

    // 保存注册信息
    private UserInfo userInfo;

    /**
     * Host activity cast in initTitle; its title-bar views are shared with other fragments, so
     * each one is set explicitly here.
     */
    FragmentActivityWithTitle title;

    public LoginNicknameFragment() {
    }

    public LoginNicknameFragment(UserInfo userInfo) {
        this.userInfo = userInfo;
        // The arguments come back when the system recreates this fragment.
        Bundle arguments = new Bundle();
        arguments.putParcelable("userInfo", userInfo);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containers, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_page_fragment_nickname, containers, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, so this has to run after onCreateView has
        // produced the layout.
        this.initView();
    }

    private void initTitle() {
        // Throws ClassCastException unless the host activity is a FragmentActivityWithTitle.
        title = (FragmentActivityWithTitle) getActivity();
        title.suitcase_title.setVisibility(View.VISIBLE);
        title.suitcase_title_back.setOnClickListener(this);
        title.suitcase_title_second_right_action.setVisibility(View.GONE);
        title.setCustomTitle(R.string.login_page_title_nickname);
        title.suitcase_title_right_action.setVisibility(View.VISIBLE);
        title.suitcase_title_right_action.setImageResource(R.drawable.title_finish_bg);
        title.suitcase_title_right_action.setEnabled(true);
        title.suitcase_title_right_action.setOnClickListener(this);
    }

    private void initView() {
        this.initTitle();

        // Fetched here because both onClick and onBack use it to hide the keyboard.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        login_page_fragment_nickname_et = (EditText) getActivity().findViewById(
                R.id.login_page_fragment_nickname_et);
        // userInfo is given to the one-argument constructor; after the system recreates this
        // fragment with the no-argument constructor, it is read back from the arguments.
        userInfo = getArguments().getParcelable("userInfo");
        // The watcher is attached after this call, so a prefilled nickname is not length-checked
        // until the user edits it.
        login_page_fragment_nickname_et.setText(userInfo.getNickName());

        login_page_fragment_nickname_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 如果输入框为空则返回
                if (s == null || StringUtils.isNull(s.toString())) {
                    return;
                }

                // Chinese characters and punctuation count as two and others as one, e.g. "ab中"
                // gives 1 + 1 + 2 = 4.
                int weightedLength = 0;
                String strData = s.toString().trim();
                int len = strData.length();

                // 获取到当前输入框的字符，根据汉字占两个英文字符的规则计算当前输入的英文字符长度
                for (int i = 0; i < len; i++) {
                    char c = strData.charAt(i);
                    if (isChinese(c)) {
                        weightedLength = weightedLength + 2;
                    } else {
                        weightedLength = weightedLength + 1;
                    }
                }
                // 长度最大20个字符，超出则去掉最后一个字
                if (weightedLength > 20) {
                    // This setText fires onTextChanged again synchronously, so one character is
                    // dropped per pass until the weighted length is 20 or less. For example, 11
                    // Chinese characters (22) become 10 (20) and stop. Leading and trailing spaces
                    // are also trimmed away.
                    login_page_fragment_nickname_et.setText(s.toString().trim()
                            .substring(0, s.toString().trim().length() - 1));
                    // Replacing the text resets the cursor, so it is moved back to the end.
                    login_page_fragment_nickname_et.setSelection(login_page_fragment_nickname_et.getText()
                            .toString().length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }

    /** * 判断字符串是否包含中文 * @param str * @return */
    public boolean isChinese(String str) {
        // Stops at the first matching character; an empty string yields false.
        char[] chars = str.toCharArray();
        boolean containsChinese = false;
        for (int i = 0; i < chars.length; i++) {
            if (isChinese(chars[i])) {
                containsChinese = true;
                break;
            }
        }
        return containsChinese;
    }

    // 根据UnicodeBlock方法判断中文及中文标点符号
    private boolean isChinese(char c) {
        // Besides CJK ideographs, this also matches general punctuation, CJK symbols and
        // halfwidth/fullwidth forms, so fullwidth Latin letters also weigh two.
        UnicodeBlock ub = UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.GENERAL_PUNCTUATION || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The title-bar back button goes through onBack so both exit paths behave the same.
        switch (v.getId()) {
        case R.id.suitcase_title_back:
            onBack();
            break;

        // Finish: saves the trimmed nickname into the shared userInfo before navigating, so an
        // empty or all-space entry is stored as an empty string.
        case R.id.suitcase_title_right_action:
            // 先隐藏软键盘
            imm.hideSoftInputFromWindow(login_page_fragment_nickname_et.getWindowToken(), 0);
            // 获取到昵称
            String nickName = login_page_fragment_nickname_et.getText().toString().trim();

            // 将昵称设置到注册用户userinfo中，然后跳转到完善信息页
            userInfo.setNickName(nickName);// 注册信息添加昵称

            ((LoginActivity) getActivity()).gotoInfrmationFragment(1, userInfo);
            break;
        }
    }

    @Override
    public boolean onBack() {
        // 先隐藏软键盘
        imm.hideSoftInputFromWindow(login_page_fragment_nickname_et.getWindowToken(), 0);

        ((LoginActivity) getActivity()).gotoInfrmationFragment(1, userInfo);
        // Navigates with userInfo unchanged, so text typed here is not saved on this path.
        return false;
    }

    @Override
    public void update(Observable observable, Object data) {
        SCResponse response = (SCResponse) observable;
        if (response.getResponse() instanceof UserEditResp) {
        }
    }
}
