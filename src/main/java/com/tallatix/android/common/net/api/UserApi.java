package com.tallatix.android.common.net.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserAccount;
import com.tallatix.android.model.json.result.BatchDownloadListResult;
import com.tallatix.android.model.json.result.CheckPayResult;

import f.b_2;
import f.b.c_2;
import f.b.e_2;
import f.b.f_2;
import f.b.o;
import f.b.t;

/**
 * Account and batch-purchase endpoints; each result is wrapped in RetrofitResult.
 */
public interface UserApi {

    @f_2(a = "/ci/user/account/get")
    b_2<RetrofitResult<UserAccount>> getUserAccount();

    @f_2(a = "/ci/book/batch/list")
    b_2<RetrofitResult<BatchDownloadListResult>> getBatchDownloadList(@t(a = "book_id") String bookId);

    @e_2
    @o(a = "/ci/book/batch/checkPay")
    b_2<RetrofitResult<CheckPayResult>> checkBatchPay(
            @c_2(a = "book_id") String bookId,
            @c_2(a = "chapterIds") String chapterIds,
            @c_2(a = "payment") int payment
    );

}
