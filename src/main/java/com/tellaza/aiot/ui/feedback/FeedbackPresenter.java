/*
 * Sends user feedback to the backend, either directly or after uploading images. With no paths, it
 * makes one feedback call with a null image argument. With paths, each file is uploaded one after
 * another through the Qiniu upload manager, after a fresh upload token is fetched. The returned
 * keys are joined with commas and sent through subFeedback. Both chains end when the activity
 * reaches ON_DESTROY, show a progress dialog whose cancel disposes the request, dismiss it in
 * doFinally and close the view on success.
 */
package com.tellaza.aiot.ui.feedback;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.tellaza.aiot.App;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.QiNiuBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ApiException;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.utils.FileUtils;

import com.qiniu.android.storage.UploadOptions;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedbackPresenter implements FeedbackContract.Presenter {

    private FeedbackContract.View view;
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    /**
     * Registers itself on the view, so the activity needs no separate setter call.
     */
    FeedbackPresenter(FeedbackContract.View view, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        view.setPresenter(this);
    }

    @Override
    public void submitFeedback(String content, String deviceUid, String tel, int occurTime, List<String> paths) {
        // The token and username from the stored auth data go into both backend calls.
        AuthBean bean = App.getInstance().getAuthBean();
        StringBuilder builder = new StringBuilder();
        // A one-element array so the lambdas below can increment the count. It and the builder
        // hold state across the map calls of a single submission.
        int[] complete = new int[1];
        if (paths == null || paths.isEmpty()) {
            AppInjector.component.serviceManager().getSystemService().feedback(bean.getToken(), bean.getUsername(), deviceUid, tel,
                    occurTime, content, null)
                    .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> view.dismissProgressDialog())
                    .subscribe(new SingleObserver<BaseResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Cancelling the progress dialog disposes the request.
                            view.showProgressDialog(disposable::dispose);
                        }

                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            view.showSuccess(baseResponse.getMessage());
                            view.finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showError(ErrorMessageResolver.toUserMessage(e));
                            Logger.logError(e, "问题反馈");
                        }
                    });
        } else {
            // concat subscribes to one upload at a time, so uploads run in order and the keys keep
            // the order of paths.
            List<Observable<String>> list = new ArrayList<>();
            for (String file : paths) {
                list.add(uploadImage(file));
            }
            Observable.concat(list)
                    .map(s -> {
                        complete[0]++;
                        builder.append(s);
                        if (complete[0] != paths.size())
                            builder.append(",");
                        return builder.toString();
                    })
                    .filter(s -> complete[0] == paths.size()) //过滤掉未完全完成的item
                    .observeOn(Schedulers.io())
                    .flatMap(s -> AppInjector.component.serviceManager().getSystemService().subFeedback(bean.getToken(),
                            bean.getUsername(), deviceUid, tel, occurTime, content, s))
                    .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> view.dismissProgressDialog())
                    .subscribe(new Observer<BaseResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showProgressDialog(d::dispose);
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // Only the final joined string passes the filter, so this runs at most
                            // once.
                            view.showSuccess(baseResponse.getMessage());
                        }

                        // Any failed upload errors the concat, so this fires, the feedback is not
                        // sent and the screen stays open.
                        @Override
                        public void onError(Throwable e) {
                            view.showError(ErrorMessageResolver.toUserMessage(e));
                            Logger.logError(e, "问题反馈");
                        }

                        @Override
                        public void onComplete() {
                            // Closing waits for completion, which follows the single subFeedback
                            // response.
                            view.finish();
                        }
                    });
        }
    }

    /**
     * Fetches an upload token on the io scheduler, then uploads the file with a null key. It emits
     * the "key" field of the JSON response as a one-item Observable so it fits concat.
     */
    private Observable<String> uploadImage(String file) {
        File image = new File(file);
        String mimeType = FileUtils.getMimeType(file);

        return AppInjector.component.serviceManager().getSystemService().getQiNiuToken().subscribeOn(Schedulers.io())
                .map(BaseResponse::getData)
                .flatMap((Function) ((Function<QiNiuBean, SingleSource>) data -> Single.create((SingleOnSubscribe<Object>) emitter -> AppInjector.component.uploadManager()
                        .put(image, null, data.getToken(), (key, respInfo, jsonData) -> {
                            // Logs the key, response info and raw response of every upload,
                            // successful or not.
                            Log.e("七牛", key + ",\r\n " + respInfo.toString() + ",\r\n " + respInfo.response);
                            if (respInfo.isOK()) {
                                try {
                                    emitter.onSuccess(new JSONObject(respInfo.response.toString()).getString("key"));
                                } catch (Exception ignored) {
                                }
                            } else emitter.onError(new ApiException(respInfo.statusCode, respInfo.error));
                        }, new UploadOptions(null, mimeType, false, null, null))))).flatMapObservable(Observable::just);

    }

    /**
     * Nothing needs to load when the screen starts; work begins only on submitFeedback.
     */
    @Override
    public void start() {

    }
}
