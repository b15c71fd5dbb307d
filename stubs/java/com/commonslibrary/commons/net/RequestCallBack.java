// Stand-in for the commons library's request callback: a small working replacement written from this app's calls.
package com.commonslibrary.commons.net;

/**
 * Result of a request made through {@link BaseRemoteModel}. Every method is called on the main
 * thread.
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(String errorMessage, Exception exception);

    /**
     * Download progress in bytes; total is -1 when the server sends no length. Ignored unless
     * overridden.
     */
    public void onProgress(long transferred, long total, boolean ended) {
    }
}
