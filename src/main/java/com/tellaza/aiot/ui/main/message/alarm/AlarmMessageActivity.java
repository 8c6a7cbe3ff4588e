package com.tellaza.aiot.ui.main.message.alarm;

import com.tellaza.aiot.R;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.tellaza.aiot.App;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.message.MessageBean;
import com.tellaza.aiot.data.bean.message.MessageSection;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.main.message.BaseMessageListActivity;
import com.tellaza.aiot.util.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm-message screen: loads the alarm list and shows it as read and unread sections.
 */
public class AlarmMessageActivity extends BaseMessageListActivity {

    @Override
    protected void loadMessages() {
        // Assumes a signed-in session: a null auth bean throws here, before any request is sent.
        AuthBean authBean = App.instance.getAuthBean();
        AppInjector.component.serviceManager().getMessageService()
                .getAlarmMessageList(authBean.getToken())
                .subscribeOn(Schedulers.io())
                .map(BaseResponse::getData)
                .observeOn(Schedulers.computation())
                .map(list -> {
                    // An empty response gives an empty list with no headers, so neither section
                    // header is shown.
                    if (list.isEmpty())
                        return new ArrayList<MessageSection>();
                    // Split by unRead flag; each non-empty group gets its own header section
                    List<MessageSection> sectionsRead = new ArrayList<>();
                    List<MessageSection> sectionsUnread = new ArrayList<>();
                    for (MessageBean bean : list) {
                        // Only 0 counts as read; any other value, negative ones included, goes to
                        // the unread group.
                        if (bean.getUnRead() == 0) {
                            sectionsRead.add(new MessageSection(bean));
                        } else {
                            sectionsUnread.add(new MessageSection(bean));
                        }
                    }
                    // The read header is inserted at index 0 after the loop, so it comes before
                    // the read items already collected.
                    if (!sectionsRead.isEmpty())
                        sectionsRead.add(0, new MessageSection(true, getString(R.string.readed)));
                    // The unread header is appended before the unread items are added, giving read
                    // header, read items, unread header, unread items; e.g. 2 read and 1 unread
                    // make 5 entries.
                    if (!sectionsUnread.isEmpty())
                        sectionsRead.add(new MessageSection(true, getString(R.string.unread)));
                    sectionsRead.addAll(sectionsUnread);
                    return sectionsRead;
                })
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideRefreshState())
                .subscribe(new SingleObserver<List<MessageSection>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(List<MessageSection> bean) {
                        onNetResponseSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the empty layout shows a user-facing message in place of the
                        // list.
                        mEmptyText.setText(ErrorMessageResolver.toUserMessage(throwable));
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        Logger.logError(throwable, "获取系统消息数据");
                    }

                });
    }

    @Override
    protected void onCreate( android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each message screen sets its own code: 0 system, 1 alarm, 2 operation.
        this.messageType = 1;
    }

}
