/*
 * Sends Wi-Fi credentials to a JJHome device as sound and listens for the device's configuration
 * result. The single instance starts a ConfigResultReceiveThread when it is constructed, and that
 * thread posts each result to the global event bus. startSonicConfig creates a fresh
 * SoundWaveConfigurator for each attempt, and stopSonicConfig stops and releases it.
 */
package com.tellaza.aiot.p2p.jjhome;

import com.blankj.utilcode.util.ToastUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.mqtt.NetConfigResultBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.util.Logger;

import sound.wave.network.config.core.ConfigResultReceiveThread;
import sound.wave.network.config.core.SendConfigListener;
import sound.wave.network.config.core.SoundWaveConfigurator;

public class JJHomeSoundWaveConfiguratorTool {
    private static JJHomeSoundWaveConfiguratorTool mInstance;
    private SoundWaveConfigurator mWaveConfigurator;
    private String mRandom;
    private boolean mHasGetConfigResult;


    private ConfigResultReceiveThread mReceiveThread;

    public JJHomeSoundWaveConfiguratorTool() {
        initReceive();
        init();
    }


    public static JJHomeSoundWaveConfiguratorTool getInstance() {
        if (mInstance == null) {
            synchronized (JJHomeSoundWaveConfiguratorTool.class) {
                if (mInstance == null) {
                    mInstance = new JJHomeSoundWaveConfiguratorTool();
                }
            }
        }
        return mInstance;
    }

    private void init() {
        SoundWaveConfigurator.init("p2pvoice.yjcam", 16 * 1000, 100, 128);
    }


    private void initReceive() {

        mReceiveThread = new ConfigResultReceiveThread();
        // Every result is posted as DEVICE_NET_CONFIG_RESULT with code 200, not only the first;
        // mHasGetConfigResult only records that at least one result arrived.
        mReceiveThread.setOnReceiveListener((result, did, token, ssid) -> {

            if (!mHasGetConfigResult) {
                mHasGetConfigResult = true;
            }
            AppInjector.component.globalBus().post("DEVICE_NET_CONFIG_RESULT", new NetConfigResultBean(200, result));
            Logger.logMessage("声波配网:" + result + ":" + token, new Object[0]);
        });
        mReceiveThread.start();
    }

    /**
     * Any attempt already in progress is stopped and released first. The session id is a six-digit
     * number: with r from Math.random() in [0,1), (r*9+1)*100000 lies in [100000, 1000000), so r =
     * 0.5 gives 550000. The user id, or an empty string when there is no signed-in user, is sent
     * along with the SSID and password.
     */
    public void startSonicConfig(String ssid, String pwd, SendConfigListener sendTaskListener) {
        stopSonicConfig();
        mWaveConfigurator = new SoundWaveConfigurator(16 * 1000);
        mWaveConfigurator.setSendConfigListener(sendTaskListener);
        int radom = (int) ((Math.random() * 9 + 1) * 100000);
        mRandom = "" + radom;
        AuthBean authBean = App.getInstance().getAuthBean();

        if (!mWaveConfigurator.isSending()) {
            mWaveConfigurator.startSend(mRandom, ssid, pwd, authBean != null && authBean.getUserId() != null ? authBean.getUserId() : "");
        }
    }

    /**
     * The null check makes repeated calls no-ops, and clearing the field lets the next start build
     * a new configurator.
     */
    public void stopSonicConfig() {
        if (mWaveConfigurator == null) {
            return;
        }
        if (mWaveConfigurator.isSending()) {
            mWaveConfigurator.stopSend();
        }
        mWaveConfigurator.release();
        mWaveConfigurator=null;
    }


    private SendConfigListener mISendConfigListener = () -> {
        ToastUtils.showShort("发送完毕，等待设备发出“接受成功”的提示");

        stopSonicConfig();
    };


}
