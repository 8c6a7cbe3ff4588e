/*
 * Screen for adding a room or renaming one. In onPostCreate it reads an optional room from the
 * intent, picks the title and prefills the name field. onSaveClick checks the trimmed name, then
 * editRoom sends it to the user service with the room's number, or null in add mode. While the
 * request runs a progress dialog is shown; it is dismissed in doFinally, and cancelling it
 * disposes the request. On success the screen closes, and on failure it stays open with an error
 * message.
 */
package com.tellaza.aiot.ui.device.room.edit;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.util.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RoomEditorActivity extends BaseActivity {

    @BindView(R.id.item_room_name)
    EditText mRoomNameEdit;

    /**
     * Stays null in add mode; otherwise it is the room passed in by RoomManagementActivity, whose
     * number goes with the save request.
     */
    private DeviceRoomBean room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_editor);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has bound the views, so mRoomNameEdit already exists when it is
        // prefilled below.
        room = (DeviceRoomBean) getIntent().getSerializableExtra("INTENT_EXTRA_DATA");
        setTitle(room == null ? R.string.add_device_room : R.string.title_edit_device_room);
        // Prefill only on first creation: on recreation the EditText has already restored the
        // user's edited text, and setText would overwrite it.
        if (room != null && savedInstanceState == null) {
            mRoomNameEdit.setText(room.getName());
        }
    }

    @OnClick(R.id.btn_save)
    void onSaveClick() {
        // Trimming makes a name of only spaces count as empty.
        String roomName = mRoomNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(roomName)) {
            showError(getString(R.string.please_input_room_name));
            return;
        }
        // Checked on the trimmed name: 30 characters pass, 31 show the length tip and nothing is
        // sent.
        if (roomName.length() > 30) {
            showError(getString(R.string.edit_room_name_tips));
            return;
        }
        Integer number = room == null ? null : room.getNumber();
        editRoom(number, roomName);
    }

    public void editRoom(Integer number, String name) {
        AuthBean authBean = App.getInstance().getAuthBean();
        // The response body is not read; any success simply closes the screen, and the list screen
        // reloads in its onResume.
        AppInjector.component.serviceManager().getUserService().editUserRoom(authBean.getToken(), number, name)
                .subscribeOn(Schedulers.io())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissProgressDialog)
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancelling the progress dialog disposes the subscription, so neither
                        // onSuccess nor onError runs afterwards.
                        showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "编辑房间");
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }
}
