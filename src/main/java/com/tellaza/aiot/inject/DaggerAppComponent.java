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

import g.a.a_2;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the provider graph once in initialize; every accessor then reads from a stored provider.
 */
public final class DaggerAppComponent implements AppComponent {
    private a_2<Context> contextProvider;

    private a_2<Bus> busProvider;

    private a_2<Gson> gsonProvider;

    private a_2<ServiceManager> serviceManagerProvider;

    private a_2<UserService> userServiceProvider;

    private a_2<MessageService> messageServiceProvider;

    private a_2<SystemService> systemServiceProvider;

    private a_2<DeviceService> deviceServiceProvider;

    private a_2<Retrofit> retrofitProvider;

    private a_2<OkHttpClient> okHttpClientProvider;

    private a_2<d.k.a.d.k> uploadManagerProvider;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters, since each provider takes those built before it: context before the client,
     * then client and Gson before Retrofit, then Retrofit before the four services, and those
     * before ServiceManager.
     */
    private void initialize(final Builder builder) {
        this.contextProvider = e.b.a_2.a(ContextFactory.create(builder.appModule));
        this.busProvider = e.b.a_2.a(BusFactory.create(builder.appModule));
        this.gsonProvider = e.b.a_2.a(GsonFactory.create(builder.appModule));
        this.okHttpClientProvider = e.b.a_2.a(OkHttpClientFactory.create(builder.networkModule, this.contextProvider));
        this.retrofitProvider = e.b.a_2.a(RetrofitFactory.create(builder.networkModule, this.okHttpClientProvider, this.gsonProvider));
        this.userServiceProvider = e.b.a_2.a(UserServiceProvider.create(builder.networkModule, this.retrofitProvider));
        this.messageServiceProvider = e.b.a_2.a(MessageServiceFactory.create(builder.networkModule, this.retrofitProvider));
        this.systemServiceProvider = e.b.a_2.a(SystemServiceFactory.create(builder.networkModule, this.retrofitProvider));
        this.deviceServiceProvider = e.b.a_2.a(DeviceServiceFactory.create(builder.networkModule, this.retrofitProvider));
        this.serviceManagerProvider = e.b.a_2.a(ServiceManager_Factory.create(userServiceProvider, messageServiceProvider, systemServiceProvider, deviceServiceProvider));
        // The upload manager depends only on the network module.
        this.uploadManagerProvider = e.b.a_2.a(UploadManagerFactory.create(builder.networkModule));
    }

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
    public d.k.a.d.k uploadManager() {
        return uploadManagerProvider.get();
    }

    /**
     * Reached only through DaggerAppComponent.builder(), because the constructor is private.
     */
    public static final class Builder {
        private AppModule appModule;
        private NetworkModule networkModule;

        private Builder() {}

        /**
         * Both modules are required; a missing one fails here with IllegalStateException naming
         * its class.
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

        public Builder appModule(AppModule appModule) {
            e.b.c_2.a(appModule);
            this.appModule = appModule;
            return this;
        }

        public Builder networkModule(NetworkModule networkModule) {
            e.b.c_2.a(networkModule);
            this.networkModule = networkModule;
            return this;
        }
    }
}
