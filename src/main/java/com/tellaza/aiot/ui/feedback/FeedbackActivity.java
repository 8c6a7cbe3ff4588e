/*
 * Collects a feedback report and hands it to the presenter on submit. The report holds text, an
 * optional contact, an occurrence time, an optional faulty device and up to three images. The
 * image grid is backed by displayPaths, which copies selectedPaths and may add one empty
 * placeholder slot. Two results come back through onActivityResult: request code 1 returns a
 * picked image and 1024 returns a device from the device list. The presenter is created in
 * onPostCreate and stores itself through setPresenter, so the presenter field is set before any
 * submit click.
 */
package com.tellaza.aiot.ui.feedback;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.device.list.DeviceListActivity;
import com.tellaza.aiot.ui.feedback.list.FeedbackListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedbackActivity extends BaseActivity implements FeedbackContract.View {

    @BindView(R.id.tv_right)
    TextView mRightText;
    @BindView(R.id.et_content)
    EditText mContentEdit;
    @BindView(R.id.et_contact)
    EditText mContactEdit;
    @BindView(R.id.tv_occ_time)
    TextView mOccTimeText;
    @BindView(R.id.tv_device_select)
    TextView mDeviceFaultyText;
    @BindView(R.id.rv_feedback)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_submit)
    TextView mSubmitView;

    @BindView(R.id.tv_content_length)
    TextView mContentCountText;

    /**
     * Occurrence time. It defaults to now in onPostCreate, the time picker replaces it, and it is
     * sent as whole seconds.
     */
    private Date occurTime;
    private FeedbackAdapter adapter;

    private FeedbackContract.Presenter presenter;
    /**
     * Backing list shared with the adapter. It holds selectedPaths plus a trailing "" placeholder
     * while fewer than three images are chosen. For example, two chosen images give three items,
     * and the last one is "".
     */
    private List<String> displayPaths = new ArrayList<>(3);
    /**
     * Real file paths of the chosen images, passed to the presenter. Their indexes match
     * displayPaths because the placeholder is always the last item.
     */
    private List<String> selectedPaths = new ArrayList<>(3);
    private DeviceInfoBean device;

    private void initRecyclerView() {
        adapter = new FeedbackAdapter(displayPaths);
        // Each click is matched to the clicked child view: the image slot or the delete icon.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_image:
                    // Only the empty placeholder opens the picker; tapping a chosen image does
                    // nothing.
                    if (displayPaths.get(position).isEmpty()) {
                        pickImage();
                    }
                    break;
                case R.id.iv_delete:
                    // A non-empty slot is never the placeholder, so its position is also valid in
                    // selectedPaths, and both lists stay aligned after removal.
                    if (!displayPaths.get(position).isEmpty()) {
                        displayPaths.remove(position);
                        selectedPaths.remove(position);
                        refreshImageList();
                    }
                    break;
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceDecoration(SizeUtils.dp2px(5.0F)));
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

        // Seeds the first placeholder so the grid starts with one add-image slot. The adapter
        // shares this list, so no copy is needed.
        displayPaths.add("");
    }

    /**
     * Rebuilds the grid from selectedPaths and re-adds the placeholder if there is room. It is
     * called after every add or remove.
     */
    public void refreshImageList() {
        displayPaths.clear();
        displayPaths.addAll(selectedPaths);
        // Caps the images at three. With three chosen there is no placeholder, so the picker can
        // no longer be reached.
        if (selectedPaths.size() < 3) {
            displayPaths.add("");
        }
        adapter.notifyDataSetChanged();
    }

    void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned content URI is resolved to a file path by reading the MediaStore DATA
        // column of the first row.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            selectedPaths.add(picturePath);

            refreshImageList();
        } else if (requestCode == 1024 && resultCode == RESULT_OK && data != null) {
            // The device chosen in the device list comes back as a serializable extra. Its uid is
            // sent on submit and its name is shown.
            device = (DeviceInfoBean) data.getSerializableExtra("DEVICE_DATA");
            if (device != null)
                mDeviceFaultyText.setText(device.getDevName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mRightText.setText(R.string.results);
        occurTime = new Date();
        // The initial label uses the same "yyyy-MM-dd HH:mm" pattern as the picker callback, so
        // both display alike.
        mOccTimeText.setText(TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())));
        initRecyclerView();
        // The constructor calls setPresenter on this activity, so nothing needs to keep the
        // returned instance.
        new FeedbackPresenter(this, getLifecycleProvider()).start();
    }

    @OnClick(R.id.tv_right)
    void onRightClick() {
        startActivity(new Intent(this, FeedbackListActivity.class));
    }

    @OnClick(R.id.tv_device_select)
    void onSelectDeviceClick() {
        startActivityForResult(new Intent(this, DeviceListActivity.class), 1024);
    }

    @OnClick(R.id.btn_submit)
    void onSubmitClick() {
        String content = mContentEdit.getText().toString();
        String contact = mContactEdit.getText().toString();
        // Only a fully empty text is rejected here. The submit button is also disabled for
        // whitespace-only text by onTextChanged.
        if (content.isEmpty()) {
            showError("内容不允许为空");
            return;
        }
        // A null device uid means no device was chosen. The time goes from milliseconds to seconds
        // by integer division, so 90500 ms becomes 90.
        presenter.submitFeedback(content,
                device == null ? null : device.getUid(),
                contact, (int) (occurTime.getTime() / 1000),
                selectedPaths);
    }

    @OnTextChanged(value = R.id.et_content, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s) {
        // Shows the character count against 300. This only displays the count; it does not limit
        // input.
        mContentCountText.setText(s.length() + "/300");
        // Enables submit only when the text has non-whitespace content.
        mSubmitView.setEnabled(!s.toString().trim().isEmpty());
    }

    @OnClick(R.id.layout_occ_time)
    void onTimeClick() {
        Calendar calendar = Calendar.getInstance();
        // Opens the picker at the current occurrence time, not at today.
        calendar.setTime(occurTime);
        showTimePicker(calendar).show();
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Builds and returns the picker without showing it; the caller shows it. The end date is the
     * current moment, so a future time cannot be chosen.
     */
    private TimePickerView showTimePicker(Calendar calendar) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        // On confirm, both the stored occurrence time and its label are updated.
        return new TimePickerBuilder(this, (date, v) -> {
            occurTime = date;
            mOccTimeText.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())));

        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText(getString(R.string.all_cancel))
                .setSubmitText(getString(R.string.all_ok))
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(android.R.color.white))
                .setCancelColor(getResources().getColor(android.R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.bg_yellow))
                .setBgColor(getResources().getColor(android.R.color.white))
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setContentTextSize(16)
                .setLabel(getString(R.string.year), getString(R.string.moon), getString(R.string.day), getString(R.string.time), getString(R.string.minute), getString(R.string.one_second))
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }

    /**
     * Called from the FeedbackPresenter constructor.
     */
    @Override
    public void setPresenter(FeedbackContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
