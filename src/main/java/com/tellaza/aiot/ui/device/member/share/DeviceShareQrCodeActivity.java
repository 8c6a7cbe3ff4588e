/*
 * Shows a QR code for the device passed in the "DEVICE_DATA" extra, finishing if that extra is
 * absent. The encoded text is "ZG:" followed by the device uid. showQrCode builds the bitmap with
 * QRCodeUtil on the computation scheduler, bound to end at ON_DESTROY, and sets it on the
 * ImageView on the main thread. On error nothing happens, and the image stays empty.
 */
package com.tellaza.aiot.ui.device.member.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.utils.QRCodeUtil;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceShareQrCodeActivity extends BaseActivity {

    @BindView(R.id.imageview_qr_code) ImageView mQRCodeImg;

    private DeviceInfoBean deviceInfo;

    private void showQrCode(String tag) {
        // Generation runs off the main thread; the bitmap is only touched in onSuccess after
        // observeOn moves delivery back to the main thread.
        Single.create((SingleOnSubscribe<Bitmap>) emitter -> emitter.onSuccess(QRCodeUtil.generate(tag, 250)))
                .subscribeOn(Schedulers.computation())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        mQRCodeImg.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_share_qr_code);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        if (deviceInfo == null) {
            finish();
            return;
        }
        // For example, a uid of "abc" gives the content "ZG:abc".
        String content = "ZG:" + deviceInfo.getUid();
        showQrCode(content);
    }
}
