/*
 * Loader callbacks for SignInHubActivity. Creating the loader builds a zbc from the activity and
 * the list from GoogleApiClient.getAllClients(). When the loader finishes, the activity is given a
 * result taken from its own static accessors and is then closed.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import unnamed.DataLoader;
import unnamed.LoaderRegistry;

final class zbw implements LoaderRegistry.Callbacks {
    final SignInHubActivity zba;

    @Override
    public final void onLoadFinished(DataLoader loader, Object data) {

        SignInHubActivity signInHubActivity = this.zba;
        // The loaded data is ignored. The result is set before finish() so the calling activity
        // receives it.
        signInHubActivity.setResult(SignInHubActivity.zba(signInHubActivity), SignInHubActivity.zbb(signInHubActivity));
        this.zba.finish();
    }

    public zbw(SignInHubActivity signInHubActivity, zbv marker) {
        this.zba = signInHubActivity;
    }

    @Override
    public final DataLoader onCreateLoader(int id, Bundle bundle) {
        return new zbc(this.zba, GoogleApiClient.getAllClients());
    }

    @Override
    public final void onLoaderReset(DataLoader loader) { }
}
