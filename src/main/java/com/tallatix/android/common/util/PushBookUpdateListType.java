/*
 * Captures the generic type List<PushBookUpdateInfo> so that Gson can deserialize a JSON array
 * into that list.
 */
package com.tallatix.android.common.util;

import com.google.gson.reflect.TypeToken;
import com.tallatix.android.model.PushBookUpdateInfo;

import java.util.List;

final class PushBookUpdateListType extends TypeToken<List<PushBookUpdateInfo>>
{
}
