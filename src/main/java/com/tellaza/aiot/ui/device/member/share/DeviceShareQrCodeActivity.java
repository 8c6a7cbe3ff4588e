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

import f.a.d0;
import f.a.f0;
import f.a.g0;

/**
 * Shows the selected device as a QR code that another user can scan.
 */
public class DeviceShareQrCodeActivity extends BaseActivity {

    @BindView(R.id.imageview_qr_code) ImageView mQRCodeImg;

    private DeviceInfoBean deviceInfo;

    /**
     * The image is made off the main thread and set on the view once it is ready. The chain is
     * tied to ON_DESTROY.
     */
    private void showQrCode(String tag) {
        d0.a((g0<Bitmap>) emitter -> emitter.onSuccess(QRCodeUtil.generate(tag, 250)))
                .b(f.a.r0.b_2.a())
                .a(getLifecycleProvider().a(Lifecycle.Event.ON_DESTROY))
                .a(f.a.j0.b.a_2.a())
                .a(new f0<Bitmap>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {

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
        // The code holds the device uid after a fixed prefix. A scanner reading it must expect the
        // same prefix.
        String content = "ZG:" + deviceInfo.getUid();
        showQrCode(content);
    }
}
