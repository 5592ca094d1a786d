/*
 * Template for background tasks that report to a caller. The constructor stores the caller's
 * callback. Subclasses do the work in doInBackground, then read getCallback inside onResult to
 * deliver the result.
 */
package com.brivanix.kuaiya.ws.base.task;

import android.os.AsyncTask;

/**
 * AsyncTask that carries a callback for its caller and hands the result to onResult on the main
 * thread. A failure in onResult is printed, not rethrown.
 */
public abstract class CallbackAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * Typed as Object, so onResult must cast it to whatever the caller passed in. It is held
     * strongly for the task's whole life.
     */
    private final Object callback;

    public CallbackAsyncTask(Object callback) {
        this.callback = callback;
    }

    protected Object getCallback() {
        return callback;
    }

    @Override
    protected void onPostExecute(Result result) {
        // AsyncTask skips onPostExecute for a cancelled task and calls onCancelled instead, so
        // onResult never runs for a cancelled task.
        try {
            onResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onResult(Result result);
}
