/*
 * A service through which Android's account manager reaches an authenticator for the sync account.
 * GetAccount builds the matching Account for a given type, always under the name from Constants.
 */
package com.dratavio.synchronizers;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.dratavio.utils.Constants;

/**
 * Authenticator of the app's local sync account. The account has no credentials: it exists so
 * that Android runs the sync adapter for it.
 */
public class GenericAccountService extends Service {

    private Authenticator authenticator;

    /**
     * Builds a new Account on each call; Account equality is by name and type, so repeated calls
     * with the same type refer to the same account.
     */
    public static Account GetAccount(String accountType) {
        return new Account(Constants.SYNC_ACCOUNT_NAME, accountType);
    }

    @Override
    public void onCreate() {
        // Created once per service instance; Android runs onCreate before any bind, so onBind
        // always finds the authenticator.
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The account manager calls through this binder, and each request reaches the matching
        // Authenticator method.
        return authenticator.getIBinder();
    }

    static class Authenticator extends AbstractAccountAuthenticator {

        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // An account with no credentials has no properties to edit, no tokens and no features,
            // so these operations throw.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) throws NetworkErrorException {
            // Returning null gives no result Bundle and no screen to launch, so this authenticator
            // offers no screen for adding an account or confirming credentials.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
                throws NetworkErrorException {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
                throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }
    }
}
