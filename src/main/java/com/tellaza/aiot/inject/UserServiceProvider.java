/*
 * Dagger factory for UserService: each get() asks NetworkModule to build the service from the
 * Retrofit instance the injected provider currently returns, and it rejects a null result.
 */
package com.tellaza.aiot.inject;

import com.tellaza.aiot.data.remote.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserServiceProvider implements Factory<UserService> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofitProvider;

  public UserServiceProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static UserServiceProvider create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new UserServiceProvider(module, retrofitProvider);
  }

  @Override
  public UserService get() {
	  UserService service = module.createUserService(retrofitProvider.get());
    // Fails fast with a NullPointerException instead of handing a null service to the injection
    // graph.
    Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
