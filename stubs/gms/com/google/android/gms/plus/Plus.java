// Stand-in for Google Play services' com.google.android.gms.plus.Plus (not served by any registry
// here): the Plus API and its options, its scopes, and the people and account APIs, which answer
// for the account a StandInApiClient is signed in as.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public final class Plus {
    public static final Api<PlusOptions> API = new Api<PlusOptions>();
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");
    public static final People PeopleApi = new StandInPeople();
    public static final Account AccountApi = new StandInAccount();

    private Plus() {
    }

    public static final class PlusOptions {
        /** the visible activity types */
        final Set<String> visibleActivities = new HashSet<String>();

        PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            /**
             * Builds options with no activity types; the real Builder also lets callers add them.
             */
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }
}
