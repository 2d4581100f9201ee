/*
 * Wraps a BehaviorProcessor as a one-argument Kotlin function, which loadFilterSelection uses to
 * push the restored selection. Each IssueFilter passed in goes to the processor's onNext, and the
 * call returns Unit. The constructor hands the processor to FunctionReference as the bound
 * receiver that onNextFilter reads, and the owner, name and signature overrides describe the
 * referenced onNext for Kotlin reflection.
 */
package com.raltalor.purple.android.kiosk.purple;

import io.reactivex.processors.BehaviorProcessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class SubjectOnNextFunction extends FunctionReference implements Function1 {
    public final void onNextFilter(IssueFilter issueFilter) {
        ((BehaviorProcessor) receiver).onNext(issueFilter);
    }

    @Override
    public Object invoke(Object obj) {
        onNextFilter((IssueFilter) obj);
        // Function1 must return a value, so the void forward is followed by Unit.
        return Unit.INSTANCE;
    }

    SubjectOnNextFunction(BehaviorProcessor processor) {
        super(1, processor);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(BehaviorProcessor.class);
    }

    @Override
    public final String getName() {
        return "onNext";
    }

    @Override
    public final String getSignature() {
        return "onNext(Ljava/lang/Object;)V";
    }
}
