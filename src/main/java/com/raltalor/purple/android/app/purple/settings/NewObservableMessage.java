/*
 * Supplies the fixed debug text logged when the delete view model builds its job. As a Function0
 * it can be invoked only at the point the message is actually needed.
 */
package com.raltalor.purple.android.app.purple.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NewObservableMessage
        extends Lambda<String>
        implements Function0<String>
{
    public static final NewObservableMessage INSTANCE = new NewObservableMessage();
    
    NewObservableMessage()
    {
        super(0);
    }
    
    @Override
    public final String invoke()
    {
        return "new observable";
    }
}
