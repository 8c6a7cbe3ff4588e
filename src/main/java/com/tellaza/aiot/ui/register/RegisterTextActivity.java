/*
 * Shows registration hint text that depends on the account type, then hands off to
 * RegisterActivity. showRegisterHint reads the account and ACCOUNT_TYPE (default 1) extras and
 * closes the screen when the account is empty. It picks the mail strings for type 1 and the phone
 * strings for any other type. The submit button forwards both extras unchanged, and the
 * "different" link simply finishes.
 */
package com.tellaza.aiot.ui.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity;

/**
 * 注册说明
 */
public class RegisterTextActivity extends BaseActivity {


    @BindView(R.id.tv_register)
    TextView mRegisterText;
    @BindView(R.id.tv_register_hint)
    TextView mRegisterHintText;
    @BindView(R.id.tv_register_different_text)
    TextView mDifferentRegisterText;

    @SuppressLint("SetTextI18n")
    private void showRegisterHint() {
        Intent intent = getIntent();
        String account = intent.getStringExtra("INTENT_EXTRA_DATA");
        int accountType = intent.getIntExtra("ACCOUNT_TYPE", 1);
        if (account.isEmpty()) {
            finish();
            return;
        }
        mRegisterHintText.setText(accountType == 1 ? R.string.register_by_mail_hint : R.string.register_by_phone_hint);
        mDifferentRegisterText.setText(accountType == 1 ? R.string.unReceive_mail : R.string.unReceive_sms);
        // The account is formatted into out_a_mail or send_phone_sms. For example, type 2 puts it
        // into send_phone_sms.
        mRegisterText.setText(accountType == 1 ? getString(R.string.out_a_mail, account) : getString(R.string.send_phone_sms, account));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_register);
        ButterKnife.bind(this);
        showRegisterHint();
    }

    @OnClick(R.id.bt_register_submit)
    public void onRegisterClick() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Both extras are re-read from this activity's own intent, so RegisterActivity gets the
        // same account and type. Its onPostCreate closes again if the account is empty.
        intent.putExtra("INTENT_EXTRA_DATA", getIntent().getStringExtra("INTENT_EXTRA_DATA"));
        intent.putExtra("ACCOUNT_TYPE", getIntent().getIntExtra("ACCOUNT_TYPE", 1));
        startActivity(intent);
    }

    @OnClick(R.id.tv_register_different_text)

    public void onRegisterDifferentClick() {
        finish();
    }
}
