/*
 * Sends feeding-plan edits and one-off meal requests to a device over MQTT, then reports the
 * outcome to the view. Each method serialises its bean with the injected Gson and publishes it on
 * an io thread. The publish uses a callback that completes a Single; the reply string is parsed
 * back into a bean and delivered on the main thread. While a request runs, a progress dialog holds
 * the chain's dispose action, and the chain is also disposed at ON_DESTROY. When the request ends,
 * the dialog is dismissed and the MQTT callback registered under the command code is removed.
 */
package com.tellaza.aiot.ui.feeder.plan.edit;

import com.tellaza.aiot.R;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.StringUtils;
import com.tellaza.aiot.data.bean.FeederPlanBean;
import com.tellaza.aiot.data.mqtt.AddFeederBean;
import com.tellaza.aiot.data.mqtt.MqttResponseBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.util.Logger;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class FeederPlanEditPresenter implements FeederPlanEditContract.Presenter {
    /**
     * Provides bindUntilEvent, so pending requests stop when the owning screen reaches ON_DESTROY.
     */
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;
    private FeederPlanEditContract.View view;

    public FeederPlanEditPresenter(Context context, FeederPlanEditContract.View view,
            LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.view = view;
        // The presenter registers itself with the view as soon as it is constructed; the context
        // argument is not kept.
        this.view.setPresenter(this);
    }

    @Override
    public void addFeederPlan(final String uid, final FeederPlanBean feederPlanBean) {
        // Count is derived from the list size, so three plan entries give count 3. Count, topic
        // and command are set before serialisation so that they appear in the published JSON.
        feederPlanBean.setCount(feederPlanBean.getPlans().size());
        feederPlanBean.setTopic("app/" + uid);
        // Command code 90 is also passed to publishToDevice and to removePublicCallback in
        // doFinally, so all three uses must stay in step.
        feederPlanBean.setCmd(90);
        Single<FeederPlanBean> single = Single
                .create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                        // Serialisation runs inside subscribe, so it happens on the io thread
                        // chosen by subscribeOn and only after the fields above are set.
                        String json = AppInjector.component.gson().toJson(feederPlanBean);
                        MqttManager.getInstance().publishToDevice(90, uid, json,
                                new FeederPlanMqttCallback(FeederPlanEditPresenter.this, emitter));
                    }
                }).subscribeOn(Schedulers.io()).map(new Function<String, FeederPlanBean>() {
                    @Override
                    public FeederPlanBean apply(String json) {
                        // The reply JSON is parsed into a new FeederPlanBean, so the getStatus
                        // call below reads the device's reply, not the bean that was sent.
                        return (FeederPlanBean) AppInjector.component.gson()
                                .fromJson(json, FeederPlanBean.class);
                    }
                }).compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.dismissProgressDialog();
                        MqttManager.getInstance().removePublicCallback(uid, 90);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
        single.subscribe(new SingleObserver<FeederPlanBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // The dialog receives dispose as its action; invoking it cancels the request and
                // triggers doFinally.
                view.showProgressDialog(disposable::dispose);
            }

            @Override
            public void onSuccess(FeederPlanBean feederPlanBean) {
                // Any non-zero status counts as a failed save and shows an error, but the screen
                // finishes either way; status 0 finishes without a message.
                if (feederPlanBean.getStatus() != 0) {
                    view.showError(StringUtils.getString(R.string.feeder_plan_save_failed));
                }
                view.finish();
            }

            @Override
            public void onError(Throwable throwable) {
                // Publish or parse errors keep the screen open, show a resolved user message and
                // log the throwable under a tag.
                view.showError(ErrorMessageResolver.toUserMessage(throwable));
                Logger.logError(throwable, "编辑喂食");
            }
        });
    }

    @Override
    public void extraMeal(final String uid, final AddFeederBean mealBean) {
        // Follows the same publish-and-parse pattern as addFeederPlan, but with command code 83
        // and a MqttResponseBean reply; the meal bean is sent unchanged.
        Single
                .create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                        String json = AppInjector.component.gson().toJson(mealBean);
                        MqttManager.getInstance().publishToDevice(83, uid, json,
                                new ExtraMealMqttCallback(FeederPlanEditPresenter.this, emitter));
                    }
                }).subscribeOn(Schedulers.io()).map(new Function<String, MqttResponseBean>() {
                    @Override
                    public MqttResponseBean apply(String json) {
                        return (MqttResponseBean) AppInjector.component.gson()
                                .fromJson(json, MqttResponseBean.class);
                    }
                }).compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
                    // This doFinally sits after observeOn, so after a success or error it runs on
                    // the main thread once the observer's callback has returned.
                    @Override
                    public void run() throws Exception {
                        view.dismissProgressDialog();
                        MqttManager.getInstance().removePublicCallback(uid, 83);
                    }
                }).subscribe(new SingleObserver<MqttResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showProgressDialog(disposable::dispose);
                    }

                    @Override
                    public void onSuccess(MqttResponseBean mqttResponseBean) {
                        // Statuses 1, 2 and 3 each show their own error and keep the screen open.
                        // Status 0 shows success and finishes. Any other value shows nothing and
                        // leaves the screen open.
                        switch (mqttResponseBean.getStatus()) {
                            case 1:
                                view.showError(StringUtils.getString(R.string.extra_meal_error_1));
                                break;
                            case 2:
                                view.showError(StringUtils.getString(R.string.extra_meal_error_2));
                                break;
                            case 3:
                                view.showError(StringUtils.getString(R.string.extra_meal_error_3));
                                break;
                            case 0:
                                view.showSuccess(StringUtils.getString(R.string.extra_meal_success));
                                view.finish();
                                break;
                        }
                        MqttManager.getInstance().removePublicCallback(uid, 83);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MqttManager.getInstance().removePublicCallback(uid, 83);
                        view.showError(ErrorMessageResolver.toUserMessage(throwable));
                        Logger.logError(throwable, "加餐");
                    }
                });
    }

    /**
     * Nothing is loaded up front; all work starts from addFeederPlan or extraMeal.
     */
    @Override
    public void start() {
    }
}
