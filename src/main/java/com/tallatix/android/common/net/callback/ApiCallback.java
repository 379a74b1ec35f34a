package com.tallatix.android.common.net.callback;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for RetrofitResult answers: code 100 goes to onSuccess; any other code, an
 * HTTP error or a transport failure goes to onFailure. onComplete and onFinish follow every outcome.
 */
public abstract class ApiCallback<T> implements Callback<RetrofitResult<T>> {

    public void onStart() {
    }

    public abstract void onSuccess(RetrofitResult<T> result);

    public void onFailure(Throwable t, Response<RetrofitResult<T>> response) {
    }

    public void onComplete() {
    }

    public void onFinish() {
    }

    @Override
    public void onResponse(Call<RetrofitResult<T>> call, Response<RetrofitResult<T>> response) {
        RetrofitResult<T> body = response.body();
        if (body != null && body.getCode() == 100) {
            onSuccess(body);
        } else {
            onFailure(null, response);
        }
        onComplete();
        onFinish();
    }

    @Override
    public void onFailure(Call<RetrofitResult<T>> call, Throwable t) {
        onFailure(t, null);
        onComplete();
        onFinish();
    }
}
