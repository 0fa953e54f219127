// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) "after a positive rating"
// step, under the shrunk name com.zipoapps.premiumhelper.util.G_2 the app uses:
// G_2(Boolean, Activity, Continuation?) launched as a suspend CoroutineScope.() -> Unit. It opens
// the app's store page; a device without a store opens nothing.
package com.zipoapps.premiumhelper.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class G_2 extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    private final boolean fromRelaunch;
    private final Activity activity;

    /** fromRelaunch: the rating came from the relaunch flow (not read by the stand-in). */
    @SuppressWarnings("unchecked")
    public G_2(boolean fromRelaunch, Activity activity, Continuation<?> completion) {
        super(2, (Continuation<Object>) completion);
        this.fromRelaunch = fromRelaunch;
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation<?>) new G_2(fromRelaunch, activity, completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((G_2) (Continuation<?>) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no store on this device
        }
        return Unit.INSTANCE;
    }
}
