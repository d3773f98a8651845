package com.brabetix.streaming.mymenu.dca.presenter;

import com.google.gson.reflect.TypeToken;
import com.brabetix.streaming.mymenu.model.UserDetailSymbolApiGw;

import java.util.List;

/**
 * The subclass keeps the List element type past erasure so Gson can read it at runtime.
 */
final class PolicyListTypeToken extends TypeToken<List<UserDetailSymbolApiGw>> {
    // Carries the generic list type for Gson
}
