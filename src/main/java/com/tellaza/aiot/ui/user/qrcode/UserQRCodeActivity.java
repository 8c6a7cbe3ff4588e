/*
 * Shows the signed-in user's QR code. After onCreate binds the image view, onPostCreate sets the
 * username as the screen title. It then builds a QR bitmap of a fixed prefix plus the username on
 * the computation scheduler and displays it on the main thread. The work is bound to ON_DESTROY,
 * so a bitmap finishing after the screen is destroyed is never set.
 */
package com.tellaza.aiot.ui.user.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.utils.QRCodeUtil;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户二维码展示页面
 */
public class UserQRCodeActivity extends BaseActivity {
    // 二维码
    @BindView(R.id.iv_qr_code)
    ImageView mQRCodeImg;

    /**
     * 根据字符内容生成二维码
     */
    private void generateQRCode(String content) {
        // Single.create routes anything thrown by generate to onError, which does nothing, so on
        // failure the image just stays empty.
        Single.create((SingleOnSubscribe<Bitmap>) emitter -> {
            // 250 is the size argument QRCodeUtil receives.
            Bitmap bitmap = QRCodeUtil.generate(content, 250);

            emitter.onSuccess(bitmap);
        }).subscribeOn(Schedulers.computation())
            .compose(getLifecycleProvider().<Bitmap>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<Bitmap>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    // This runs on the main thread because of observeOn, which lets it set the
                    // image directly.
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
        setContentView(R.layout.activity_qr_code);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        AuthBean authBean = App.getInstance().getAuthBean();
        setTitle(authBean.getUsername());// 设置用户账号名
        // The encoded text is the literal prefix followed directly by the username, with no
        // separator beyond the colon.
        generateQRCode("@HOBEIAN:" + authBean.getUsername());
    }
}
