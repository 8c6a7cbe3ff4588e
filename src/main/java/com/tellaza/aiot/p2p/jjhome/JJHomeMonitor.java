/*
 * Single shared entry point for talking to JJHome cameras through the DeviceUtils SDK: it opens
 * video connections and issues device settings queries. Every settings query reports through one
 * ResultCallback, which repackages the result as a Message for a main-looper Handler, so the
 * registered OnSettingListener is called on the UI thread. connectDevice(did, devicePsw) first
 * asks the master server for the device's server address. It then funnels through the four- and
 * seven-argument overloads to DeviceUtils.connectDevice.
 */
package com.tellaza.aiot.p2p.jjhome;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.v.ResultCallback;
import com.jjhome.master.http.RequestCallback;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.JJHomeServiceIp;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.util.Logger;

public class JJHomeMonitor {
    private static JJHomeMonitor mInstance;
    public final static int VIDEO_DPI_SD = 0;
    public final static int VIDEO_DPI_HD = 1;
    public final static int VIDEO_DPI_LD = 2;
    public final static String TAG = JJHomeMonitor.class.getSimpleName();


    /**
     * Runs on whatever thread the SDK calls back on. Failures use what = -1 and successes use the
     * command code, so a success whose cmd is -1 reaches the listener as a failure.
     */
    private ResultCallback mSettingListener = new ResultCallback() {
        @Override
        public void onFailure(String errMsg) {

            Log.e("jjhomeERROR", errMsg);

            Message message = new Message();
            message.what = -1;
            message.obj = errMsg;
            mMainHandler.sendMessage(message);
        }

        @Override
        public void onSuccess(int cmd, Object result) {
            Log.e("jjhome", cmd + result.toString());
            Message message = new Message();
            message.what = cmd;
            message.obj = result;
            mMainHandler.sendMessage(message);
        }
    };



    public static JJHomeMonitor getInstance() {
        if (mInstance == null) {
            synchronized (JJHomeMonitor.class) {
                if (mInstance == null) {
                    mInstance = new JJHomeMonitor();
                }
            }
        }
        return mInstance;
    }

    /**
     * Fires five separate queries; each answer arrives as its own onSuccess or onFailure call,
     * told apart only by cmd.
     */
    public void getDeviceSettingsInfo(String did) {


        DeviceUtils.queryTimeZone(did, mSettingListener);
        DeviceUtils.queryDeviceInfo(did, mSettingListener);
        DeviceUtils.queryResolution(did, mSettingListener);
        DeviceUtils.queryIndicator(did, mSettingListener);
        //get screen orientation
        DeviceUtils.queryScreenOrientation(did, mSettingListener);
    }

    public void searchDeviceScreenOrentation(String did) {
        DeviceUtils.queryScreenOrientation(did, mSettingListener);
    }

    public void searchStatusIndicator(String did) {
        DeviceUtils.queryIndicator(did, mSettingListener);
    }

    public void searchTimeZone(String did) {
        DeviceUtils.queryTimeZone(did, mSettingListener);
    }

    public void searchVideoDpi(String did) {
        DeviceUtils.queryResolution(did, mSettingListener);
    }


    /**
     * Bound to the main looper so results reach mOnSettingListener on the UI thread; a message
     * that arrives while no listener is set is dropped.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {


        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (mOnSettingListener != null) {
                if (what == -1) {
                    mOnSettingListener.onFailure(String.valueOf(msg.obj));
                } else {
                    mOnSettingListener.onSuccess(what, msg.obj);
                }
            }

        }
    };

    /**
     * Single slot: setting a new listener replaces the previous one, and setting null stops
     * delivery.
     */
    private OnSettingListener mOnSettingListener;


    public void setOnSettingListener(OnSettingListener mOnSettingListener) {
        this.mOnSettingListener = mOnSettingListener;
    }


    /**
     * Defaults wakeMode to "0", reConnect to false and sn to null.
     */
    public void connectDevice(String did, String user, String devicePsw, String serverAddr) {
        connectDevice(did, user, devicePsw, "0", false, null, serverAddr);
    }

    /**
     * A missing did or password stops with a toast; a null serverAddr only shows a toast, and the
     * SDK call still goes ahead with null.
     */
    public void connectDevice(String did, String user, String devicePsw,
                              String wakeMode, boolean reConnect, String sn, String serverAddr) {
        if (did == null || did.isEmpty() || devicePsw == null || devicePsw.isEmpty()) {
            ToastUtils.showShort(R.string.monitor_check_auth);
            return;
        }

        if (serverAddr == null) {
            ToastUtils.showShort(R.string.address_book2);
        }
        DeviceUtils.connectDevice(did, user, devicePsw, wakeMode, reConnect, sn, serverAddr);

    }

    public void connectDevice(String did, String devicePsw){
        if (devicePsw == null || devicePsw.isEmpty()) {
            ToastUtils.showShort("密码为空，无法打开视频");
            return;
        }
        // The lookup answers asynchronously. On success the JSON is parsed and the first device
        // entry's IP and port become serverAddr in the form "ip-port" (host h and port 32100 give
        // "h-32100"), and the connection uses the fixed user "appuser".
        App.getInstance().getMasterRequest().getServerIp(did, new RequestCallback() {
            @Override
            public void onFailure(int returnCode, String errorMsg) {
                Log.e(TAG, returnCode + "GetIP失败" + errorMsg);
                // Return code -111 is the only failure shown to the user as a toast; the others
                // are just logged.
                if (returnCode == -111) {
                    ToastUtils.showShort("Please connect device");
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "GetIP" + s);
                JJHomeServiceIp obj=null;
                // A parse exception is logged and leaves obj null, which falls into the
                // server_request_failed toast below.
                try {
                    obj = AppInjector.component.gson().fromJson(s, JJHomeServiceIp.class);
                } catch (Exception ex) {
                    Logger.logError(ex, "获取JJHome视频的Server IP");
                }

                if (obj != null && obj.getDeviceList() != null && !obj.getDeviceList().isEmpty()) {
                    Log.e(TAG, "GetIP" + obj.toString());
                    JJHomeServiceIp.ServiceIp serviceIp = obj.getDeviceList().get(0);
                    String server = serviceIp.getServiceIp() + "-" + serviceIp.getServicePort();
                    connectDevice(did, "appuser", devicePsw,  server);
                } else {
                    ToastUtils.showShort(R.string.server_request_failed);
                }

            }

        });


    }


    public interface OnSettingListener {
        void onFailure(String result);

        void onSuccess(int cmd, Object result);
    }


}
