/*
 * Entry page for the three message categories, each opening its own list activity. loadUnreadCount
 * fetches all three unread counts in one request: on creation of the view, and again each time the
 * page becomes visible. On success, showCount updates the three badges on this page and the same
 * counts are posted to the global bus for the tab badge.
 */
package com.tellaza.aiot.ui.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.UnReadMessageBeam;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.ui.base.BaseFragment;
import com.tellaza.aiot.ui.main.message.alarm.AlarmMessageActivity;
import com.tellaza.aiot.ui.main.message.opt.OperationMessageActivity;
import com.tellaza.aiot.ui.main.message.system.SystemMessageActivity;
import com.tellaza.aiot.util.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 消息界面：系统、报警、操作三类消息的入口，各显示未读条数
 */
public class MessageFragment extends BaseFragment {

    /**
     * These badge views are null until onViewCreated. Results only arrive after that, and the
     * request is dropped at ON_DESTROY.
     */
    private TextView mSystemCountText;
    private TextView mAlarmCountText;
    private TextView mOptCountText;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false because the fragment framework attaches the returned view to container itself.
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.message_title);
        mSystemCountText = view.findViewById(R.id.system_count_text);
        mAlarmCountText = view.findViewById(R.id.alarm_count_text);
        mOptCountText = view.findViewById(R.id.opt_count_text);
        view.findViewById(R.id.system_message_layout).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SystemMessageActivity.class)));
        view.findViewById(R.id.alarm_message_layout).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), AlarmMessageActivity.class)));
        view.findViewById(R.id.opt_message_layout).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), OperationMessageActivity.class)));
        // Loaded once here so the tab badge shows before this page is first opened.
        loadUnreadCount();
    }

    /**
     * Counts change while the message lists are read, so they are reloaded on every return.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        loadUnreadCount();
    }

    /**
     * Shows the count of each category and posts UPDATE_MESSAGE_COUNT, which puts the total on the
     * tab badge. A failed request keeps the counts shown.
     */
    private void loadUnreadCount() {
        AuthBean authBean = App.instance.getAuthBean();
        // The request runs on the io scheduler and its payload is unwrapped from BaseResponse. It
        // is bound to ON_DESTROY so it is dropped with the fragment, and the result is delivered
        // on the main thread, where the views can be touched. In RxJava a null returned by getData
        // is not passed on; it arrives in onError instead.
        AppInjector.component.serviceManager().getMessageService().getUnreadMessageCount(authBean.getToken())
                .subscribeOn(Schedulers.io())
                .map(BaseResponse::getData)
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<UnReadMessageBeam>() {
                    // Nothing to keep: the lifecycle binding already ends the request.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(UnReadMessageBeam counts) {
                        showCount(mSystemCountText, counts.getSystemMsgCount());
                        showCount(mAlarmCountText, counts.getAlarmMsgCount());
                        showCount(mOptCountText, counts.getOptMsgCount());
                        // Posted after the local badges are set, so the tab badge and this page
                        // show the same counts.
                        AppInjector.component.globalBus().post("UPDATE_MESSAGE_COUNT", counts);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logged; the badges keep their last values.
                        Logger.logError(e, "获取未读消息数");
                    }
                });
    }

    /**
     * A zero count hides its badge instead of showing "0". For example, 0 gives GONE, and 3 shows
     * "3" and makes it visible.
     */
    private void showCount(TextView countText, int count) {
        countText.setText(String.valueOf(count));
        countText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
