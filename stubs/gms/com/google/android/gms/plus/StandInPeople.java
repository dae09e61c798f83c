// Stand-in for Google Play services' Plus.PeopleApi: the signed-in person, and the visible people
// in pages of PAGE_SIZE whose page token is the offset of the next page.
package com.google.android.gms.plus;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.StandInApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

public final class StandInPeople implements People {
    public static final int PAGE_SIZE = 100;

    StandInPeople() {
    }

    @Override
    public Person getCurrentPerson(GoogleApiClient apiClient) {
        StandInApiClient.SignedIn account = ((StandInApiClient) apiClient).signedIn();
        return person(account.id, account.displayName, account.birthday, account.imageUrl);
    }

    @Override
    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient apiClient, String pageToken) {
        List<String> ids = ((StandInApiClient) apiClient).signedIn().visiblePeopleIds;
        int from = pageToken == null ? 0 : Integer.parseInt(pageToken);
        int to = Math.min(from + PAGE_SIZE, ids.size());
        final List<Person> page = new ArrayList<Person>();
        for (String id : ids.subList(from, to))
            page.add(person(id, null, null, null));
        final String next = to < ids.size() ? String.valueOf(to) : null;
        final LoadPeopleResult result = new LoadPeopleResult() {
            @Override
            public Status getStatus() {
                // Never fails; the real load can report a failing status, such as a network error.
                return new Status(0);
            }

            @Override
            public PersonBuffer getPersonBuffer() {
                return new PersonBuffer(page);
            }

            @Override
            public String getNextPageToken() {
                return next;
            }
        };
        return new PendingResult<LoadPeopleResult>() {
            @Override
            public void setResultCallback(final ResultCallback<LoadPeopleResult> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        };
    }

    private static Person person(final String id, final String displayName, final String birthday,
                                 final String imageUrl) {
        return new Person() {
            @Override
            public String getBirthday() {
                return birthday;
            }

            @Override
            public boolean hasBirthday() {
                return birthday != null;
            }

            @Override
            public String getDisplayName() {
                return displayName;
            }

            @Override
            public String getId() {
                return id;
            }

            @Override
            public Image getImage() {
                return new Image() {
                    @Override
                    public String getUrl() {
                        return imageUrl;
                    }
                };
            }

            @Override
            public boolean hasImage() {
                return imageUrl != null;
            }
        };
    }
}
