/*
 * Sends a Wi-Fi SSID and password to a device as sound through JJHomeSoundWaveConfiguratorTool. It
 * guides the user through the screen state held in step: 0 ready to send, 1 sending, 2 sent. Send
 * sets step 1 and starts the tool with sonicCallback. When the tool calls back, the send is
 * stopped and ConfigCompleteObserver sets step 2 on the main thread, which enables Next. Next
 * first hides the setup_1_layout intro, then opens NetConfigWaitConnectActivity. onStop stops any
 * send and returns an interrupted one to step 0.
 */
package com.tellaza.aiot.ui.netconfig.sound;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.WifiInfoBean;
import com.tellaza.aiot.p2p.jjhome.JJHomeSoundWaveConfiguratorTool;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.netconfig.NetConfigWaitConnectActivity;
import com.tellaza.aiot.ui.netconfig.select.SelectNetConfigActivity;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import sound.wave.network.config.core.SendConfigListener;

public class NetConfigWithSoundActivity extends BaseActivity {
    @BindView(R.id.setup_1_layout)
    View mSetup1Layout;
    @BindView(R.id.status_text)
    TextView mStatusText;
    @BindView(R.id.tip_text)
    TextView mTipText;
    @BindView(R.id.send_btn)
    Button mSendBtn;
    @BindView(R.id.next_btn)
    Button mNextBtn;

    /**
     * The callback stops the tool and then passes an already completed Completable through
     * observeOn(mainThread), so the step change runs on the UI thread. The Completable is bound to
     * ON_DESTROY.
     */
    private SendConfigListener sonicCallback = () -> {
        JJHomeSoundWaveConfiguratorTool.getInstance().stopSonicConfig();

        Completable.complete()
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfigCompleteObserver(NetConfigWithSoundActivity.this));
    };

    /**
     * Package-private so ConfigCompleteObserver can set it. Only updateStepUi turns it into view
     * state, so assign step before calling it.
     */
    int step = 0;

    /**
     * Step 0 enables Send and disables Next. Step 1 disables Next, shows the sending status and
     * clears the tip; Send itself is disabled afterwards by onSendSoundClick. Step 2 enables both
     * buttons and relabels Send as resend. Any other value changes nothing.
     */
    final void updateStepUi() {
        switch (step) {
            case 0:
                mNextBtn.setEnabled(false);
                mSendBtn.setEnabled(true);

                mStatusText.setText(R.string.send_sound_step_1_tip);
                break;

            case 1:
                mNextBtn.setEnabled(false);
                mSendBtn.setText(R.string.send_sound_step_1_tip_2);

                mStatusText.setText(R.string.sending);
                mTipText.setText("");
                break;

            case 2:
                mSendBtn.setEnabled(true);
                mNextBtn.setEnabled(true);

                mSendBtn.setText(R.string.resend);

                mStatusText.setText(R.string.send_sound_finish_status);
                mTipText.setText(R.string.send_sound_finish_tip);
                break;
        }
    }

    /**
     * Intent extra data: {@link WifiInfoBean}
     */
    private WifiInfoBean wifiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_net_config_with_sound);

        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the activity's reference to the callback lambda, which itself refers to this
        // activity.
        sonicCallback = null;
    }

    @OnClick(R.id.next_btn)
    void onNextClick() {
        // 第一步界面
        if (step == 0 && mSetup1Layout.getVisibility() == View.VISIBLE) {
            mSetup1Layout.setVisibility(View.GONE);
            mNextBtn.setEnabled(false);
            return;
        }

        // After a send, Next opens the wait-for-connection screen with the same extras. This
        // screen is reset to step 0 without finishing, so Back returns here ready to send again.
        startActivity(new Intent(this, NetConfigWaitConnectActivity.class)
                .putExtra("INTENT_EXTRA_DATA", getIntent().getSerializableExtra("INTENT_EXTRA_DATA"))
                .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA"))
                .putExtra("DEVICE_NET_CONFIG_NOT_BIND", getIntent().getSerializableExtra("DEVICE_NET_CONFIG_NOT_BIND")));

        mNextBtn.setEnabled(false);
        step = 0;
        updateStepUi();
    }

    @OnClick(R.id.other_mode_btn)
    public void onOtherModeClick() {
        startActivity(new Intent(this, SelectNetConfigActivity.class)
                .putExtra("INTENT_EXTRA_DATA", getIntent().getSerializableExtra("INTENT_EXTRA_DATA"))
                .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA"))
                .putExtra("DEVICE_NET_CONFIG_NOT_BIND", getIntent().getBooleanExtra("DEVICE_NET_CONFIG_NOT_BIND", false)));

        // Finishing means the mode list replaces this screen instead of stacking above it.
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        wifiInfo = (WifiInfoBean) getIntent().getSerializableExtra("INTENT_EXTRA_DATA");

        // Sending needs the Wi-Fi details, so without them the screen closes.
        if (wifiInfo == null) {
            finish();
            return;
        }

        Completable.complete()
                .delay(2L, TimeUnit.SECONDS)
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable p0) {

                    }
                });
    }

    @OnClick(R.id.send_btn)
    void onSendSoundClick() {
        // Step 1 is set before the tool starts, so the sending status shows first. The Send button
        // disabled below is enabled again by step 2 or by onStop's reset to step 0.
        step = 1;
        updateStepUi();

        JJHomeSoundWaveConfiguratorTool.getInstance()
                .startSonicConfig(wifiInfo.getSsid(), wifiInfo.getPassword(), sonicCallback);

        mSendBtn.setEnabled(false);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The tool is stopped whenever the screen leaves view, whether or not a send is running.
        JJHomeSoundWaveConfiguratorTool.getInstance().stopSonicConfig();

        // An interrupted send (step 1) goes back to step 0, so Send is enabled again. Step 0 does
        // not change the label, so it is set to resend here. A completed send at step 2 keeps its
        // state.
        if (step == 1) {
            step = 0;
            updateStepUi();
            mSendBtn.setText(R.string.resend);
        }
    }
}
