/*
 * Serializable part of the server config. Deserialization fills its private field, which holds the
 * text template for sharing an issue.
 */
package com.raltalor.purple.android.app.config;

import java.io.Serializable;

/**
 * Sharing settings of the server's app config.
 */
public class ShareConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Template of the shared issue text; {issueUrl} stands for the link.
     */
    private String issueUrl;

    public String getIssueUrl() {
        return issueUrl;
    }
}
