/*
 * Shows one feedback entry passed in through the "INTENT_EXTRA_DATA" extra and lets the user mark
 * it resolved or unsolved. onPostCreate reads the entry and fills the text views. Both button
 * handlers go through updateFeedbackStatus, which sends the chosen status along with the stored
 * auth token and the entry's id. The feedback field is set in onPostCreate and read by the status
 * request, so the buttons rely on that step having run with a non-null entry.
 */
package com.tellaza.aiot.ui.feedback.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.FeedbackBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.feedback.FeedbackActivity;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FeedbackDetailActivity extends BaseActivity {
    @BindView(R.id.reply_content_text)
    TextView mReplyContentText;
    @BindView(R.id.reply_time_text)
    TextView mReplyTimeText;
    @BindView(R.id.content_text)
    TextView mContentText;
    @BindView(R.id.time_text)
    TextView mTimeText;
    @BindView(R.id.bottom_layout)
    View mBottomLayout;
    /**
     * Entry being shown. It stays null when the extra is missing, and in that case the activity
     * finishes straight away.
     */
    private FeedbackBean feedback;

    @OnClick(R.id.unsolved_button)
    void onUnsolvedClick() {
        // The unsolved button sends status 3 and the resolved button sends status 2; onSuccess
        // below branches on the same number.
        updateFeedbackStatus(3);
    }

    @OnClick(R.id.resolved_button)
    void onResolvedClick() {
        updateFeedbackStatus(2);
    }

    /**
     * Sends the new status and shows a progress dialog whose cancel action disposes the request;
     * doFinally hides the dialog on success, error or disposal. The chain is bound to ON_DESTROY,
     * so a closed screen gets no callback. On success, status 3 also opens FeedbackActivity before
     * this screen finishes, while status 2 only finishes.
     */
    private void updateFeedbackStatus(final int status) {
        AuthBean auth = App.getInstance().getAuthBean();
        AppInjector.component.serviceManager()
                .getSystemService()
                .setFeedback(auth.getToken(), feedback.getId(), status)
                .subscribeOn(Schedulers.io())
                .map(BaseResponse::getData)
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissProgressDialog)
                .subscribe(new SingleObserver<List<FeedbackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(List<FeedbackBean> data) {
                        if (status == 3) {
                            startActivity(new Intent(FeedbackDetailActivity.this, FeedbackActivity.class));
                        }
                        finish();
                    }

                    @Override
                    public void onError(Throwable error) {
                        showError(ErrorMessageResolver.toUserMessage(error));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        feedback = (FeedbackBean) getIntent().getSerializableExtra("INTENT_EXTRA_DATA");
        if (feedback == null) {
            finish();
            return;
        }
        setTitle(feedback.getContent());
        mReplyContentText.setText(feedback.getReplayContent());
        mContentText.setText(feedback.getContent());
        // The times are multiplied by 1000L before formatting, which makes this long arithmetic,
        // so a value such as 1600000000 becomes 1600000000000 without int overflow.
        mTimeText.setText(TimeUtils.millis2String(
feedback.getTimeStamp() * 1000L));
        mReplyTimeText.setText(TimeUtils.millis2String(
feedback.getReplayTime() * 1000L));
        // Hides the resolve and unsolve buttons when the entry is already resolved, so a finished
        // entry cannot be changed again here.
        mBottomLayout.setVisibility(feedback.getStatus() == FeedbackBean.STATUS_RESOLVED ? View.GONE : View.VISIBLE);
    }
}
