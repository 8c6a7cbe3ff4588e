/*
 * Root presenter contract, exposing a single start entry point.
 */
package com.tellaza.aiot.ui.base;

public interface IPresenter {

    void start();

}
