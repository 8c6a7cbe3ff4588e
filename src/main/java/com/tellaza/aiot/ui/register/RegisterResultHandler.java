package com.tellaza.aiot.ui.register;

import android.util.SparseArray;

import com.tellaza.aiot.data.bean.BaseResponse;

import io.reactivex.functions.Function;

// Feeds a register response into the result array and passes the array on.
public final class RegisterResultHandler implements Function {
    /**
     * This is one shared array. Every call writes into it and returns the same instance.
     */
    private final SparseArray resultArray;


    public RegisterResultHandler(SparseArray outResult) {
        this.resultArray = outResult;
    }

    @Override
    public final Object apply(Object it) throws Exception {

        BaseResponse baseResponse = (BaseResponse) it;
        RegisterActivity.handleRegisterResponse(resultArray, baseResponse);
        return resultArray;
    }
}
