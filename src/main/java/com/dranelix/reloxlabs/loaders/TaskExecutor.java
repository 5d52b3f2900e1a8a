/*
 * Holds a context and a bundle for subclasses, which implement executeTask; getResult returns the
 * result field, which this class itself never sets.
 */
package com.dranelix.reloxlabs.loaders;

import android.content.Context;
import android.os.Bundle;

public abstract class TaskExecutor {

    Context context;
    Bundle bundle;
    Object result;

    protected TaskExecutor(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    public Object getResult() {
        return result;
    }

    protected abstract Object executeTask();
}
