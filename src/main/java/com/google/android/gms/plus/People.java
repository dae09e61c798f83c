package com.google.android.gms.plus;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

public interface People {
    PendingResult<LoadPeopleResult> loadVisible(com.google.android.gms.common.api.GoogleApiClient apiClient, String pageToken);

    com.google.android.gms.plus.model.people.Person getCurrentPerson(com.google.android.gms.common.api.GoogleApiClient apiClient);

    interface LoadPeopleResult extends Releasable, Result {
        com.google.android.gms.plus.model.people.PersonBuffer getPersonBuffer();

        String getNextPageToken();
    }
}
