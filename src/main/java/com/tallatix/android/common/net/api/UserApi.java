/*
 * Retrofit calls for the user account and for batch chapter downloads, each wrapped in
 * RetrofitResult: fetching the account, listing a book's batch download options, and checking
 * payment for a batch.
 */
package com.tallatix.android.common.net.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserAccount;
import com.tallatix.android.model.json.result.BatchDownloadListResult;
import com.tallatix.android.model.json.result.CheckPayResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    @GET("/ci/user/account/get")
    Call<RetrofitResult<UserAccount>> getUserAccount();

    @GET("/ci/book/batch/list")
    Call<RetrofitResult<BatchDownloadListResult>> getBatchDownloadList(@Query("book_id") String bookId);

    /**
     * A form-encoded POST, so book_id, chapterIds and payment go in the request body rather than
     * the URL; chapterIds is a single string, so all chapters travel as one field value.
     */
    @FormUrlEncoded
    @POST("/ci/book/batch/checkPay")
    Call<RetrofitResult<CheckPayResult>> checkBatchPay(
            @Field("book_id") String bookId,
            @Field("chapterIds") String chapterIds,
            @Field("payment") int payment
    );

}
