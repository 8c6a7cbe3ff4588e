/*
 * Runs the camera QR scanner, and also accepts a picture chosen from the gallery, then acts on the
 * decoded text. Camera hits arrive in onScanQRCodeSuccess, which pauses scanning, beeps and
 * vibrates, and passes the text to decodeImageQRCodeSuccess; gallery pictures go through the
 * presenter, which calls back into that same method or into decodeImageQRCodeError. When launched
 * with the boolean RESULT_DATA extra set, the text is returned to the caller; otherwise it is
 * routed by format to the device list or, after a presenter device-type lookup, to the binding
 * screen. The presenter is built in onPostCreate and reaches this activity through setPresenter.
 */
package com.tellaza.aiot.ui.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.tellaza.aiot.R;
import com.tellaza.aiot.codec.HobeianCode;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.bind_device.BindingIMEIActivity;
import com.tellaza.aiot.ui.device.list.DeviceListActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;

import java.io.IOException;

public class ScanQRCodeActivity extends BaseActivity
        implements ScanQRCodeContact.View, QRCodeView.Delegate {

    /**
     * Request code that onActivityResult matches to pick out the gallery picker's reply.
     */
    private static final int REQUEST_CODE_PHOTO = 1024;

    @BindView(R.id.zx_scan)
    ZXingView mZxScan;
    @BindView(R.id.iv_light)
    AppCompatImageView mIvLight;
    @BindView(R.id.tv_device_hint)
    TextView mDeviceHintText;
    @BindView(R.id.bt_add)
    Button mAddButton;

    /**
     * Read from the launching intent in onPostCreate; true means the scanned text goes back to the
     * caller instead of being routed.
     */
    private boolean returnResult = false;
    private boolean beepEnabled = true;
    private boolean vibrateEnabled = true;

    /**
     * Flipped after each tap on the light icon to track whether the torch is lit.
     */
    private boolean flashOn;

    private ScanQRCodeContact.Presenter presenter;
    /**
     * Set by the camera permission callback in onStart.
     */
    private boolean cameraPermitted;

    @Override
    public void setPresenter(ScanQRCodeContact.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void decodeImageQRCodeError() {
        // Scanning was paused when the code was read, so dismissing this dialog, by its button or
        // any other way, is what resumes it.
        new ConfirmDialog.Builder(this)
                .setDismissListener(dialogInterface -> restartScanning())
                .setContentStr(getString(R.string.qrcode_scan_faile))
                .setConfirmStr(getString(R.string.dialog_confirm), Dialog::dismiss)
                .build()
                .show();
    }

    @Override
    public void gotoBindSensor(DeviceTypeBean bean,String sensorImeiDataString) {
        final Intent intent = new Intent(this, BindingIMEIActivity.class);
        intent.putExtra("INTENT_EXTRA_DATA",sensorImeiDataString);
        intent.putExtra("DEVICE_TYPE_DATA",bean);
        startActivity(intent);
        // Finishing keeps the scanner off the back stack, so Back from the binding screen does not
        // return here.
        finish();
    }

    @Override
    public void decodeImageQRCodeSuccess(String qrString) {
        if (returnResult) {
            // The text has the HobeianCode prefix removed before it goes back, under the same
            // RESULT_DATA key that served as the launch flag.
            setResult(RESULT_OK, new Intent().putExtra("RESULT_DATA", HobeianCode.stripHobeianPrefix(qrString)));
            finish();
        } else {
            // Format 1 opens the device list directly with the stripped text; formats 2 and 3 need
            // a device-type lookup first and pass the whole text; any other value shows the error
            // dialog, whose dismissal restarts scanning.
            int format = HobeianCode.detectFormat(qrString);
            switch (format) {
                case 1:
                    DeviceListActivity.launch(this, 1, HobeianCode.stripHobeianPrefix(qrString));
                    break;
                case 2:
                case 3:
                    presenter.getDeviceTypeInfo(qrString);
                    break;
                default:
                    decodeImageQRCodeError();
                    break;
            }
        }
    }

    private void initBeepPlayer() {
        // Builds the player once while beepPlayer is null; if the data source or prepare throws
        // IOException, the player is released and left null, so playBeepAndVibrate skips the
        // sound.
        if (beepEnabled && beepPlayer == null) {
            // Routes the hardware volume keys to the music stream the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException ioe) {
                beepPlayer.release();
                beepPlayer = null;
            }
        }
    }

    private MediaPlayer beepPlayer;

    /**
     * Rewinding on completion lets the one prepared player be started again for the next scan
     * without preparing it again.
     */
    private final MediaPlayer.OnCompletionListener completionListener =
            mediaPlayer -> {
                // When the beep has finished playing, rewind to queue up another one.
                mediaPlayer.seekTo(0);
            };

    private void playBeepAndVibrate() {
        if (beepEnabled && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The duration is in milliseconds.
            vibrator.vibrate(200);
        }
    }

    private void restartScanning() {
        // Resumes spotting after onScanQRCodeSuccess paused it with stopSpotAndHiddenRect.
        mZxScan.startSpotAndShowRect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scan_qrcode);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initBeepPlayer();

        mZxScan.setDelegate(this);
        // The camera is opened here; spotting is started separately through restartScanning.
        mZxScan.startCamera();

        returnResult = getIntent().getBooleanExtra("RESULT_DATA", false);
        // The hint text and add button show only when routing, not when returning a result to the
        // caller.
        mDeviceHintText.setVisibility(returnResult ? View.GONE : View.VISIBLE);
        mAddButton.setVisibility(returnResult ? View.GONE : View.VISIBLE);
        // The presenter's constructor calls setPresenter, which is how this activity keeps the
        // instance; the new object is not stored here.
        new ScanQRCodePresenter(
                getApplicationContext(),
                this,
                getLifecycleProvider());

    }

    @Override
    @SuppressLint("CheckResult")
    public void onStart() {
        super.onStart();
        // When the permission is granted, the callback itself sets the flag and restarts scanning;
        // a denial, with or without a rationale, only clears cameraPermitted.
        new RxPermissions(this)
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (permission.granted) {
                        cameraPermitted = true;
                        restartScanning();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        cameraPermitted = false;
                    } else {
                        cameraPermitted = false;
                    }
                });


        // Scanning is also restarted directly if the flag is already true at this point.
        if (!cameraPermitted)
        {

            return;
        }

        restartScanning();
    }

    @OnClick(R.id.iv_light)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_light) {
            // Each tap switches the torch through the scan view and swaps the icon, then flips
            // flashOn to match.
            if (flashOn) {
                mIvLight.setImageResource(R.drawable.tag_flashlight_on);
                mZxScan.closeFlashlight();
            } else {
                mIvLight.setImageResource(R.drawable.tag_flashlight_off);
                mZxScan.openFlashlight();
            }
            flashOn = !flashOn;
        }
    }


    @Override
    public void onScanQRCodeOpenCameraError() {
        // ignore
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // ignore
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Spotting is paused before the result is handled so the same code is not reported again
        // meanwhile; a null or empty result just resumes it.
        mZxScan.stopSpotAndHiddenRect();
        playBeepAndVibrate();
        if (result != null && !result.isEmpty()) {
            decodeImageQRCodeSuccess(result);
        } else {
            restartScanning();
        }
    }

    @Override
    public void onStop() {
        if (mZxScan != null) {
            // The camera is released whenever the activity stops, and onStart's permission flow
            // restarts scanning when it returns.
            mZxScan.stopCamera();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mZxScan != null) {
            mZxScan.onDestroy();

        }
        // Frees the beep player prepared in onPostCreate.
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }


    @OnClick(R.id.bt_open_album)
    public void openAlbumClick() {
        // ACTION_PICK over external images lets the user choose one picture, and the reply returns
        // tagged with REQUEST_CODE_PHOTO.
        Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(innerIntent, REQUEST_CODE_PHOTO);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_PHOTO == requestCode && RESULT_OK == resultCode && null != data) {
            Uri selectedImage = data.getData();
            // The picture's file path is read from the media DATA column of the first row and
            // given to the presenter, which decodes it off the main thread.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            if (presenter != null) {
                presenter.decodeQRCodePic(picturePath);
            }
        }
    }

    @OnClick(R.id.bt_add)
    void onClick() {
        Intent intent = new Intent(this, BindingIMEIActivity.class);
        intent.putExtra("INTENT_EXTRA_DATA","");
        // Opens binding with empty IMEI data and forwards whatever DEVICE_TYPE_DATA extra this
        // activity was started with, then finishes.
        startActivity(new Intent(this, BindingIMEIActivity.class).putExtra("INTENT_EXTRA_DATA","").putExtra("DEVICE_TYPE_DATA",getIntent().getSerializableExtra("DEVICE_TYPE_DATA")));
        finish();
    }
}
