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

import d.k.a.d.l;
import d.p.a.b_2;

import f.a.b0;
import f.a.d0;
import f.a.f0;
import f.a.g0;
import f.a.h0;
import f.a.j0.b.a_2;
import f.a.u;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Posts feedback. Without images it sends one request; with images it uploads each one first and
 * then posts the comma-joined keys.
 */
public class FeedbackPresenter implements FeedbackContract.Presenter {

    private FeedbackContract.View view;
    private b_2<Lifecycle.Event> lifecycleProvider;

    FeedbackPresenter(FeedbackContract.View view, b_2<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        view.setPresenter(this);
    }

    @Override
    public void submitFeedback(String content, String deviceUid, String tel, int occurTime, List<String> paths) {
        AuthBean bean = App.getInstance().getAuthBean();
        StringBuilder builder = new StringBuilder();
        // The count lives in a one-element array so the lambdas below can increment it.
        int[] complete = new int[1];
        // With no images, a single request is sent with a null image list.
        if (paths == null || paths.isEmpty()) {
            AppInjector.component.serviceManager().getSystemService().feedback(bean.getToken(), bean.getUsername(), deviceUid, tel,
                    occurTime, content, null)
                    .a(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                    .a(a_2.a())
                    .a(() -> view.dismissProgressDialog())
                    .a(new f0<BaseResponse>() {
                        @Override
                        public void onSubscribe(f.a.k0.b_2 disposable) {
                            // Dismissing the progress dialog disposes the request.
                            view.showProgressDialog(disposable::dispose);
                        }

                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            view.showSuccess(baseResponse.getMessage());
                            // The screen closes only after a successful response. On error it
                            // stays open so the user can retry.
                            view.finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showError(ErrorMessageResolver.toUserMessage(e));
                            Logger.logError(e, "问题反馈");
                        }
                    });
        } else {
            List<u<String>> list = new ArrayList<>();
            for (String file : paths) {
                list.add(uploadImage(file));
            }
            // concat runs the uploads one after another in path order, so the keys are joined in
            // the same order as paths.
            u.concat(list)
                    .map(s -> {
                        // For three paths, map emits "k1,", "k1,k2," and "k1,k2,k3". Only the last
                        // one has a count equal to paths.size(), so only it reaches subFeedback.
                        complete[0]++;
                        builder.append(s);
                        if (complete[0] != paths.size())
                            builder.append(",");
                        return builder.toString();
                    })
                    .filter(s -> complete[0] == paths.size()) //过滤掉未完全完成的item
                    .observeOn(f.a.r0.b_2.b())
                    .flatMap(s -> AppInjector.component.serviceManager().getSystemService().subFeedback(bean.getToken(),
                            bean.getUsername(), deviceUid, tel, occurTime, content, s))
                    .compose(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                    .observeOn(a_2.a())
                    .doFinally(() -> view.dismissProgressDialog())
                    .subscribe(new b0<BaseResponse>() {

                        @Override
                        public void onSubscribe(f.a.k0.b_2 d) {
                            view.showProgressDialog(d::dispose);
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            view.showSuccess(baseResponse.getMessage());
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showError(ErrorMessageResolver.toUserMessage(e));
                            Logger.logError(e, "问题反馈");
                        }

                        @Override
                        public void onComplete() {
                            // Finishing happens on completion, after the post response. Any failed
                            // upload ends in onError and the screen stays open.
                            view.finish();
                        }
                    });
        }
    }

    /**
     * Each image gets its own upload token, then the file is uploaded with that token. The result
     * emits the stored key.
     */
    private u<String> uploadImage(String file) {
        File image = new File(file);
        // The MIME type is derived from the path and sent with the upload.
        String mimeType = FileUtils.getMimeType(file);

        return AppInjector.component.serviceManager().getSystemService().getQiNiuToken().b(f.a.r0.b_2.b())
                .d(BaseResponse::getData)
                .a((f.a.m0.n) ((f.a.m0.n<QiNiuBean, h0>) data -> d0.a((g0<Object>) emitter -> AppInjector.component.uploadManager()
                        .a(image, null, data.getToken(), (key, respInfo, jsonData) -> {
                            Log.e("七牛", key + ",\r\n " + respInfo.toString() + ",\r\n " + respInfo.o.toString());
                            // On success the key is read from the response JSON. On failure an
                            // ApiException carries the status, which errors the whole concat
                            // chain.
                            if (respInfo.e()) {
                                try {
                                    emitter.onSuccess(new JSONObject(respInfo.o.toString()).getString("key"));
                                } catch (Exception ignored) {
                                }
                            } else emitter.onError(new ApiException(respInfo.a, respInfo.e));
                        }, new l(null, mimeType, false, null, null))))).c(u::just);
    }

    @Override
    public void start() {

    }
}
