/*
 * Wires the app's object graph by hand, in the form Dagger generates. Each provider is a factory
 * wrapped in DoubleCheck, so each object is built on its first get() and the same instance is
 * returned afterwards. Building the component creates only the factories; the network client,
 * Retrofit and services are built lazily when an accessor first needs them. ServiceManager depends
 * on four services, which depend on Retrofit, which depends on the OkHttp client and Gson; the
 * client depends on the context.
 */
package com.tellaza.aiot.inject;

import android.content.Context;

import com.google.gson.Gson;
import com.hwangjr.rxbus.Bus;
import com.tellaza.aiot.data.remote.DeviceService;
import com.tellaza.aiot.data.remote.MessageService;
import com.tellaza.aiot.data.remote.ServiceManager;
import com.tellaza.aiot.data.remote.ServiceManager_Factory;
import com.tellaza.aiot.data.remote.SystemService;
import com.tellaza.aiot.data.remote.UserService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
    private Provider<Context> contextProvider;

    private Provider<Bus> busProvider;

    private Provider<Gson> gsonProvider;

    private Provider<ServiceManager> serviceManagerProvider;

    private Provider<UserService> userServiceProvider;

    private Provider<MessageService> messageServiceProvider;

    private Provider<SystemService> systemServiceProvider;

    private Provider<DeviceService> deviceServiceProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<com.qiniu.android.storage.UploadManager> uploadManagerProvider;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each create() captures a provider field's current value. A provider assigned
     * later than its user would be captured as null and would fail on the first get().
     */
    private void initialize(final Builder builder) {
        this.contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(builder.appModule));
        this.busProvider = dagger.internal.DoubleCheck.provider(BusFactory.create(builder.appModule));
        this.gsonProvider = dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.appModule));
        this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule, this.contextProvider));
        this.retrofitProvider = dagger.internal.DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, this.okHttpClientProvider, this.gsonProvider));
        this.userServiceProvider = dagger.internal.DoubleCheck.provider(UserServiceProvider.create(builder.networkModule, this.retrofitProvider));
        this.messageServiceProvider = dagger.internal.DoubleCheck.provider(MessageServiceFactory.create(builder.networkModule, this.retrofitProvider));
        this.systemServiceProvider = dagger.internal.DoubleCheck.provider(SystemServiceFactory.create(builder.networkModule, this.retrofitProvider));
        this.deviceServiceProvider = dagger.internal.DoubleCheck.provider(DeviceServiceFactory.create(builder.networkModule, this.retrofitProvider));
        this.serviceManagerProvider = dagger.internal.DoubleCheck.provider(ServiceManager_Factory.create(userServiceProvider, messageServiceProvider, systemServiceProvider, deviceServiceProvider));
        // The upload manager depends only on the network module, so its position in this sequence
        // is free.
        this.uploadManagerProvider = dagger.internal.DoubleCheck.provider(UploadManagerFactory.create(builder.networkModule));
    }

    /**
     * Because of DoubleCheck, every accessor below returns the same instance on each call.
     */
    @Override
    public Context context() {
        return contextProvider.get();
    }

    @Override
    public Bus globalBus() {
        return busProvider.get();
    }

    @Override
    public Gson gson() {
        return gsonProvider.get();
    }

    @Override
    public ServiceManager serviceManager() {
        return serviceManagerProvider.get();
    }

    @Override
    public com.qiniu.android.storage.UploadManager uploadManager() {
        return uploadManagerProvider.get();
    }

    /**
     * Both modules must be supplied before build(); AppInjector.init sets them both.
     */
    public static final class Builder {
        private AppModule appModule;
        private NetworkModule networkModule;

        private Builder() {}

        /**
         * A missing module throws IllegalStateException naming that module's class.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (networkModule == null) {
                throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        /**
         * A null module is rejected here at once with Dagger's NullPointerException, rather than
         * later at build().
         */
        public Builder appModule(AppModule appModule) {
            dagger.internal.Preconditions.checkNotNull(appModule);
            this.appModule = appModule;
            return this;
        }

        public Builder networkModule(NetworkModule networkModule) {
            dagger.internal.Preconditions.checkNotNull(networkModule);
            this.networkModule = networkModule;
            return this;
        }
    }
}
