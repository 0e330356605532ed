/*
 * Wraps one android.os.AsyncTask and forwards its doInBackground and onPostExecute to this class's
 * abstract and overridable methods.
 */
package com.fenrofen.utils.task;

/**
 * A background task: doInBackground runs on a worker thread, onPostExecute on the main thread
 * (backed by android.os.AsyncTask's thread pool).
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * Created with the wrapper, so one wrapper runs at most once: android.os.AsyncTask throws
     * IllegalStateException on a second execute.
     */
    private final android.os.AsyncTask<Params, Progress, Result> mTask = new android.os.AsyncTask<Params, Progress, Result>() {
        @Override
        protected Result doInBackground(Params... params) {
            return AsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            AsyncTask.this.onPostExecute(result);
        }
    };

    public AsyncTask() {}

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {}

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        // The thread-pool executor lets tasks run in parallel instead of one after another on the
        // default serial executor.
        mTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
        return this;
    }
}
