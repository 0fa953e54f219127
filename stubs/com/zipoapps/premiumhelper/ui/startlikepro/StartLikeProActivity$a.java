// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) purchase step of the
// start-like-pro screen, under the name StartLikeProActivity$a that app.ui.listeners uses:
// (PremiumHelper, StartLikeProActivity, offer, Continuation?) launched as a
// suspend CoroutineScope.() -> Unit. The billing stand-in answers unpaid, so nothing is bought and
// the screen stays open.
package com.zipoapps.premiumhelper.ui.startlikepro;

import com.zipoapps.premiumhelper.e_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class StartLikeProActivity$a extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    private final e_2 premiumHelper;
    private final StartLikeProActivity activity;
    private final StartLikeProActivity.Offer offer;

    @SuppressWarnings("unchecked")
    public StartLikeProActivity$a(e_2 premiumHelper, StartLikeProActivity activity,
            StartLikeProActivity.Offer offer, Continuation<?> completion) {
        super(2, (Continuation<Object>) completion);
        this.premiumHelper = premiumHelper;
        this.activity = activity;
        this.offer = offer;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation<?>) new StartLikeProActivity$a(premiumHelper, activity, offer, completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((StartLikeProActivity$a) (Continuation<?>) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Unpaid: the purchase of offer.a() does not happen.
        premiumHelper.j.m("purchase_unpaid", offer.a());
        return Unit.INSTANCE;
    }
}
