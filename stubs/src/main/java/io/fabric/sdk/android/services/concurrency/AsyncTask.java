// Stand-in for Fabric's copy of AsyncTask (io.fabric.sdk.android.services.concurrency.AsyncTask),
// which no registry serves here. It hands the work on to android.os.AsyncTask: execute runs
// doInBackground in the background and then onPostExecute on the main thread.
package io.fabric.sdk.android.services.concurrency;

public abstract class AsyncTask<Params, Progress, Result> {

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        new android.os.AsyncTask<Params, Progress, Result>() {
            @Override
            protected Result doInBackground(Params... args) {
                return AsyncTask.this.doInBackground(args);
            }

            @Override
            protected void onPostExecute(Result result) {
                AsyncTask.this.onPostExecute(result);
            }
        }.execute(params);
        return this;
    }
}
