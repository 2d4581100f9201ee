/*
 * Gson target for a JSON object whose "issues" array becomes a list of Issue objects, exposed
 * read-only.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IssuesResponse {

    @SerializedName("issues")
    private List<Issue> issues;

    public IssuesResponse() {
        issues = new ArrayList<>();
    }

    public List<Issue> getIssues() {
        return Collections.unmodifiableList(issues);
    }

}
